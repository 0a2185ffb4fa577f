/*
 * Renders a static, scrollable how-to-play page in Jetpack Compose. It stacks, in this order
 * inside ScreenBackground: a top bar, a heading block, numbered step cards, the joker panel, two
 * tinted notes and a play button. All copy is hard-coded. The step cards come from looping over
 * the private Steps list, and both notes go through InfoNote so they share one card style. The
 * screen keeps no state of its own and hands navigation to its callers: onBack goes to TopBar and
 * onPlay goes to ActionButton.
 */
package com.example.lowplenys.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lowplenys.R
import com.example.lowplenys.ui.components.ActionButton
import com.example.lowplenys.ui.components.ScreenBackground
import com.example.lowplenys.ui.components.TopBar
import com.example.lowplenys.ui.theme.Cream
import com.example.lowplenys.ui.theme.Gold
import com.example.lowplenys.ui.theme.GoldLight
import com.example.lowplenys.ui.theme.Ink
import com.example.lowplenys.ui.theme.Inter
import com.example.lowplenys.ui.theme.Muted
import com.example.lowplenys.ui.theme.Panel
import com.example.lowplenys.ui.theme.PanelAlt
import com.example.lowplenys.ui.theme.Teal
import com.example.lowplenys.ui.theme.Violet

/**
 * List order is on-screen order. The number string is shown in the badge exactly as written and is
 * not derived from position, so adding or reordering entries means renumbering by hand. The icon
 * is a drawable resource id resolved later by painterResource.
 */
private val Steps = listOf(
    RuleStep("1", "Memorize the board", "Every round opens with a short preview of all cards.", R.drawable.ic_eye),
    RuleStep("2", "Flip two cards", "Tap any two cards to reveal the lions.", R.drawable.ic_card_sim),
    RuleStep("3", "Find the emotion", "Matching lion faces stay revealed.", R.drawable.ic_smile),
    RuleStep("4", "Beat the clock", "Match every pair before time runs out.", R.drawable.ic_timer),
)

/**
 * The two callbacks run only when TopBar or ActionButton fire them. Nothing here is remembered, so
 * each recomposition simply rebuilds the same layout.
 */
@Composable
fun RulesScreen(onBack: () -> Unit, onPlay: () -> Unit) {
    ScreenBackground(Color(0xC20D0915), scrollable = true) {
        TopBar(title = "How to play", onBack = onBack)

        // The 6dp spacing keeps the title and intro visually grouped, tighter than the 10dp gap
        // used between cards below.
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                "Rally every lion.",
                color = Cream,
                fontSize = 27.sp,
                fontWeight = FontWeight.Black,
                fontFamily = Inter,
            )
            Text(
                "Lowplenys is a fast memory game. Reveal cards, remember each emotion, and find all matching pairs.",
                color = Muted,
                fontSize = 14.sp,
                fontFamily = Inter,
                lineHeight = 21.sp,
            )
        }

        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            for (step in Steps) {
                // Modifier order matters here. clip comes before background so the Panel fill
                // follows the 16dp corners. padding comes last so the 14dp inset lies inside the
                // coloured area rather than around it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(Panel)
                        .padding(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A 16dp corner radius is half of the 32dp side, so the badge renders as a
                    // full circle, not a rounded square.
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(Gold),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(step.number, color = Ink, fontSize = 16.sp, fontWeight = FontWeight.Black, fontFamily = Inter)
                    }
                    // weight(1f) gives the text column whatever width remains after the fixed
                    // parts: a 32dp badge, a 42dp icon and two 14dp gaps, 102dp in all. Long
                    // bodies therefore wrap instead of pushing the icon off the row's right edge.
                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(5.dp)) {
                        Text(step.title, color = Cream, fontSize = 17.sp, fontWeight = FontWeight.Black, fontFamily = Inter)
                        Text(step.body, color = Muted, fontSize = 13.sp, fontFamily = Inter, lineHeight = 18.sp)
                    }
                    // A null contentDescription marks the icon as decorative, so accessibility
                    // services skip it and read only the number, title and body.
                    Image(
                        painter = painterResource(step.icon),
                        contentDescription = null,
                        modifier = Modifier.size(42.dp),
                    )
                }
            }
        }

        // The golden joker panel.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(
                    Brush.horizontalGradient(listOf(Color(0xFF3B2A12), PanelAlt)),
                )
                .border(1.dp, GoldLight.copy(alpha = 0.55f), RoundedCornerShape(18.dp))
                .padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Unlike the step badges, the 12dp radius on a 52dp box gives a rounded square. The
            // radial gradient runs from GoldLight at the centre to the darker gold at the edge.
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Brush.radialGradient(listOf(GoldLight, Gold, Color(0xFFB2751F)))),
                contentAlignment = Alignment.Center,
            ) {
                // The 28dp crown sits centred in the 52dp box through contentAlignment, leaving a
                // 12dp margin on each side.
                Image(
                    painter = painterResource(R.drawable.ic_crown_dark),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                )
            }
            // Same weighting as the step cards: the column takes the width left after the 52dp
            // badge and one 14dp gap.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(5.dp)) {
                Text("The golden joker", color = GoldLight, fontSize = 17.sp, fontWeight = FontWeight.Black, fontFamily = Inter)
                Text(
                    "On the 3×3 board a ninth card carries the crown. Flip it, then pick any lion — the joker claims that whole pair for you.",
                    color = Muted,
                    fontSize = 13.sp,
                    fontFamily = Inter,
                    lineHeight = 18.sp,
                )
            }
        }

        // Each InfoNote gets its own accent colour, which tints both its fill and its border.
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            InfoNote(R.drawable.ic_bolt, Violet, "Chain matches without a miss to build a combo. From ×3 each match tops the clock back up.")
            InfoNote(R.drawable.ic_lightbulb, Teal, "Stuck? One hint per round reveals a pair — it costs six seconds.")
        }

        // onPlay is passed straight through as the button's click handler, and ic_play is shown
        // before the label.
        ActionButton("LET'S PLAY", onClick = onPlay, leadingIcon = R.drawable.ic_play)
    }
}

@Composable
private fun InfoNote(icon: Int, accent: Color, text: String) {
    // The accent is used twice: at full strength for the 1dp border and at 8% alpha as the fill,
    // so a note's tint always matches its outline. Alignment.Top keeps the 20dp icon beside the
    // first line when the text wraps onto several lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(accent.copy(alpha = 0.08f))
            .border(1.dp, accent, RoundedCornerShape(16.dp))
            .padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp))
        Text(text, color = Cream, fontSize = 13.sp, fontFamily = Inter, lineHeight = 18.sp)
    }
}
