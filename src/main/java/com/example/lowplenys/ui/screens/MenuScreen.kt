/*
 * Draws the game's main menu as one Compose screen, made of a wordmark, an animated mascot panel,
 * a tagline, an optional record of past results and three buttons. MenuScreen keeps no state of
 * its own: it reads a Stats value and sends every tap straight out through the four callbacks it
 * is given. The only running state is an infinite transition, whose value moves the mascot image
 * on each frame. RecordStrip, Divider and MiniStat are private helpers that build the results row
 * from the same Stats value.
 */
package com.example.lowplenys.ui.screens

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lowplenys.R
import com.example.lowplenys.data.Stats
import com.example.lowplenys.ui.components.ActionButton
import com.example.lowplenys.ui.components.ScreenBackground
import com.example.lowplenys.ui.components.SecondaryButton
import com.example.lowplenys.ui.components.TopBar
import com.example.lowplenys.ui.components.formatClock
import com.example.lowplenys.ui.components.isCompactHeight
import com.example.lowplenys.ui.theme.Border
import com.example.lowplenys.ui.theme.Cream
import com.example.lowplenys.ui.theme.Gold
import com.example.lowplenys.ui.theme.GoldLight
import com.example.lowplenys.ui.theme.Inter
import com.example.lowplenys.ui.theme.Muted
import com.example.lowplenys.ui.theme.Panel

/**
 * Game menu — wordmark, hero mascot, record strip and actions.
 */
@Composable
fun MenuScreen(
    stats: Stats,
    onPlay: () -> Unit,
    onStats: () -> Unit,
    onRules: () -> Unit,
    onSettings: () -> Unit,
) {
    // isCompactHeight() picks a shorter hero frame of 186 dp instead of 262 dp; the other sizes on
    // the screen stay the same.
    val compact = isCompactHeight()
    val heroHeight = if (compact) 186.dp else 262.dp

    // A barely-there "breathe": the mascot drifts ±7 px on a 3.4 s cycle so
    // the menu feels alive.
    val breatheClock = rememberInfiniteTransition(label = "breathe")
    // The value runs from -1 to 1 over 3,400 ms and then back again, so one full up-and-back swing
    // takes 6.8 s.
    val breathe by breatheClock.animateFloat(
        initialValue = -1f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(3_400), RepeatMode.Reverse),
        label = "mascot",
    )

    // The top byte 0xD1 makes the scrim about 82% opaque, so the background stays dim behind the
    // text.
    ScreenBackground(scrim = Color(0xD10D0914), drift = true) {
        // The bar's back slot is reused as the settings button: it shows the settings icon, calls
        // onSettings, and has an empty title.
        TopBar(
            title = "",
            onBack = onSettings,
            backIcon = R.drawable.ic_settings,
            backBackground = Panel.copy(alpha = 0.9f),
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // ── Wordmark · centred ──
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // The title and its subline sit in their own column, so they stay tight together
                // and are not split by the outer 12 dp spacing.
                Text(
                    text = "LOWPLENYS",
                    color = Cream,
                    fontSize = 42.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = Inter,
                )
                Text(
                    text = "LOWEN PLAY",
                    color = Gold,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.ExtraBold,
                    fontFamily = Inter,
                )
            }

            // ── Hero ──
            // The frame is bordered and clipped but not filled.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(heroHeight)
                    .clip(RoundedCornerShape(24.dp))
                    .border(1.dp, Gold.copy(alpha = 0.22f), RoundedCornerShape(24.dp)),
            ) {
                // The image always asks for 262 dp of height, even when the frame has shrunk to
                // 186 dp in compact mode; the frame's clip cuts it to the rounded shape.
                Image(
                    painter = painterResource(R.drawable.mascot_menu),
                    contentDescription = null,
                    modifier = Modifier
                        // Fill the full container width; `Crop` then slices
                        // off whatever overflows the fixed height.
                        .fillMaxWidth()
                        .height(262.dp)
                        .graphicsLayer {
                            // Oversize ~4 % so the moving frame never shows
                            // an edge, then glide up and back. The translation
                            // is in pixels, not dp.
                            scaleX = 1.04f
                            // On 262 dp of height, a 4% scale adds about 10.5 dp, which is roughly
                            // 5 dp past each edge, to cover the shift.
                            scaleY = 1.04f
                            // The offset follows the animated value: -1 gives 7 px up, 0 gives the
                            // resting place, and 1 gives 7 px down.
                            translationY = breathe * 7f
                        },
                    contentScale = ContentScale.Crop,
                )
            }

            Text(
                text = "Match the pride. Beat the clock.",
                color = Muted,
                fontSize = 15.sp,
                fontFamily = Inter,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )

            // A player with no games yet gets no record row at all, rather than a row of empty
            // figures.
            if (stats.games > 0) RecordStrip(stats)

            // ── Actions · 3 buttons ──
            // Full-width Play, stats pair below.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // PLAY is alone on the first line and spans the full width of the column.
                ActionButton(
                    text = "PLAY",
                    onClick = onPlay,
                    leadingIcon = R.drawable.ic_play,
                )
                // Each secondary button has weight 1f, so the two share the row equally after the
                // 10 dp gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    SecondaryButton(
                        text = "STATISTICS",
                        onClick = onStats,
                        modifier = Modifier.weight(1f),
                        fontSize = 14.sp,
                    )
                    SecondaryButton(
                        text = "HOW TO PLAY",
                        onClick = onRules,
                        modifier = Modifier.weight(1f),
                        fontSize = 14.sp,
                    )
                }
            }

        }
    }
}

@Composable
private fun RecordStrip(stats: Stats) {
    // SpaceBetween puts the first and last stat against the padded edges and spreads the dividers
    // between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.horizontalGradient(
                    colors = listOf(Color(0xB3241738), Color(0xB3191225)),
                ),
            )
            .border(1.dp, Border, RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Wins are shown as they are, so zero prints as "0", unlike the two best values that
        // follow.
        MiniStat("WINS", stats.wins.toString(), GoldLight)
        Divider()
        // A best score of 0 is treated as "no score yet" and shows a dash instead of the number.
        MiniStat("BEST SCORE", if (stats.bestScore == 0) "—" else stats.bestScore.toString(), Gold)
        Divider()
        // A best time of 0 seconds shows the "--:--" placeholder; any other value is handed to
        // formatClock.
        MiniStat(
            "BEST TIME",
            if (stats.bestTimeSeconds == 0) "--:--" else formatClock(stats.bestTimeSeconds),
            Cream,
        )
    }
}

/**
 * Draws a thin vertical rule, 1 dp wide and 26 dp tall, in the Border colour, placed between the
 * stats.
 */
@Composable
private fun Divider() {
    Box(
        modifier = Modifier
            .size(width = 1.dp, height = 26.dp)
            .background(Border),
    )
}

/**
 * Puts the value in large type in the given colour above a small muted label, keeping both centred
 * in a column.
 */
@Composable
private fun MiniStat(label: String, value: String, color: Color) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Text(
            text = value,
            color = color,
            fontSize = 17.sp,
            fontWeight = FontWeight.Black,
            fontFamily = Inter,
        )
        Text(
            text = label,
            color = Muted,
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Inter,
        )
    }
}
