/*
 * Draws the two end-of-round screens from a GameUiState: a victory panel and a defeat panel, each
 * laid over ScreenBackground with a TopBar, stat tiles and buttons that only call the supplied
 * callbacks. The victory screen reads the optional RoundResult for paws, score and new-best flags.
 * It holds back paws and score until a short delay has passed, then gives the score to
 * ScoreBanner, which animates a warm glow and a best-score chip. The defeat screen picks an
 * encouragement line from how many pairs were left unmatched. The only state either screen keeps
 * is the local reveal flag.
 */
package com.example.lowplenys.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lowplenys.R
import com.example.lowplenys.data.RoundResult
import com.example.lowplenys.game.GameUiState
import com.example.lowplenys.ui.components.ActionButton
import com.example.lowplenys.ui.components.AnimatedNumber
import com.example.lowplenys.ui.components.ConfettiOverlay
import com.example.lowplenys.ui.components.PawRating
import com.example.lowplenys.ui.components.ScreenBackground
import com.example.lowplenys.ui.components.SecondaryButton
import com.example.lowplenys.ui.components.StatTile
import com.example.lowplenys.ui.components.TopBar
import com.example.lowplenys.ui.components.formatClock
import com.example.lowplenys.ui.components.isCompactHeight
import com.example.lowplenys.ui.components.tappable
import com.example.lowplenys.ui.theme.Border
import com.example.lowplenys.ui.theme.Coral
import com.example.lowplenys.ui.theme.Cream
import com.example.lowplenys.ui.theme.Crimson
import com.example.lowplenys.ui.theme.Gold
import com.example.lowplenys.ui.theme.GoldLight
import com.example.lowplenys.ui.theme.InkDeep
import com.example.lowplenys.ui.theme.Inter
import com.example.lowplenys.ui.theme.Mint
import com.example.lowplenys.ui.theme.Muted
import com.example.lowplenys.ui.theme.Panel
import com.example.lowplenys.ui.theme.PanelAlt
import com.example.lowplenys.ui.theme.Teal
import com.example.lowplenys.ui.theme.Violet
import kotlinx.coroutines.delay

/**
 * Subtitle lines keyed by paw count 1 to 3. Any other key, including the null key used when there
 * is no result, misses, and the caller falls back to its generic line.
 */
private val PAW_COPY = mapOf(
    3 to "Flawless. The whole pride bows.",
    2 to "Strong round — a little faster next time.",
    1 to "Cleared it. Now go for the golden mane.",
)

/** Victory: reward, score, stats, New-Best badges. */
@Composable
fun VictoryScreen(state: GameUiState, onPlayAgain: () -> Unit, onMenu: () -> Unit) {
    // The result may be null, so every use below gives a default instead of failing.
    val result: RoundResult? = state.result

    // Paws and score are revealed together after a short delay.
    var revealStats by remember { mutableStateOf(false) }
    // With Unit as the key, this effect runs once each time the screen enters composition, and
    // recomposition does not restart it. If the screen leaves before the 420 ms have passed, the
    // coroutine is cancelled and the reveal never happens.
    LaunchedEffect(Unit) {
        delay(420)
        revealStats = true
    }
    // Before the reveal both values are 0, so the paws and the score start empty and then move to
    // their real values. For example, a 3-paw round with a score of 1200 first shows 0 paws and 0,
    // then 3 paws and 1200. After the reveal, a null result still shows 1 paw and a score of 0.
    val rating = if (revealStats) result?.paws ?: 1 else 0
    val displayedScore = if (revealStats) result?.score ?: 0 else 0

    // The Box stacks ConfettiOverlay after the background, so the confetti is drawn on top of the
    // whole screen, panel included.
    Box(Modifier.fillMaxSize()) {
    // The scrim's alpha byte is 0xC2, darker than the 0xA6 used on the defeat screen.
    ScreenBackground(Color(0xC20D0915), true, false) {
        TopBar(title = "Game complete", onBack = onMenu, backBackground = Panel)

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(Brush.verticalGradient(listOf(Color(0xFF1F1630), InkDeep)))
                .border(1.dp, Gold.copy(alpha = 0.45f), RoundedCornerShape(24.dp))
                .padding(start = 18.dp, top = 22.dp, end = 18.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painterResource(R.drawable.ic_sparkles),
                contentDescription = null,
                modifier = Modifier.size(42.dp, 28.dp),
            )
            Text("PRIDE VICTORY!", color = Gold, fontSize = 34.sp, fontWeight = FontWeight.Black, fontFamily = Inter)

            PawRating(rating)

            // The paw count is looked up as a nullable key, so a missing result falls through to
            // the generic message.
            Text(
                PAW_COPY[result?.paws] ?: "Brilliant memory! Every lion found its match.",
                color = Muted,
                fontSize = 14.sp,
                fontFamily = Inter,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
                modifier = Modifier.fillMaxWidth(),
            )

            Image(
                painterResource(R.drawable.mascot_victory),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(if (isCompactHeight()) 160.dp else 214.dp)
                    .clip(RoundedCornerShape(24.dp)),
            )

            // isBest is true only when newBestScore is exactly true. A null result counts as not
            // best.
            ScoreBanner(score = displayedScore, isBest = result?.newBestScore == true)

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The stats come from the live state, not from the result, so they show at once,
                // without the reveal delay.
                StatTile(formatClock(state.elapsedSeconds), "Time", Gold, Modifier.weight(1f))
                StatTile("${state.moves}", "Moves", Teal, Modifier.weight(1f))
                StatTile("×${state.bestCombo}", "Combo", Violet, Modifier.weight(1f))
            }

            // The best-time chip has no animation and is placed separately from the score banner's
            // chip.
            if (result?.newBestTime == true) BestChip("NEW BEST TIME", Mint)

            ActionButton(
                text = "PLAY AGAIN",
                onClick = onPlayAgain,
                leadingIcon = R.drawable.ic_play,
            )
            SecondaryButton(text = "MAIN MENU", onClick = onMenu)
        }
    }
    // The confetti sits outside ScreenBackground and fills the whole Box.
    ConfettiOverlay(Modifier.fillMaxSize())
    }
}

/** Defeat: times-up, pairs found, encouragement. */
@Composable
fun DefeatScreen(
    state: GameUiState,
    onTryAgain: () -> Unit,
    onChangeDifficulty: () -> Unit,
    onMenu: () -> Unit,
) {
    // This is the number of pairs still unmatched. For example, 8 pairs with 6 matched leaves 2.
    val left = state.difficulty.pairs - state.matchedPairs
    // The branches are tried in order. left == 1 must come first because 1 also satisfies left <=
    // 2. Then 2, or anything lower, gets the "So near" line, and 3 or more gets the general line.
    val encouragement = when {
        left == 1 -> "The last pair slipped away. Take a breath and rally the pride."
        left <= 2 -> "So near. Two more lions and the board was yours."
        else -> "The jungle kept its secrets this time. Study the board and go again."
    }

    // This scrim is lighter than the victory screen's.
    ScreenBackground(Color(0xA60D0915), true, false) {
        TopBar(title = "Time's up", onBack = onMenu, backBackground = Panel)

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(InkDeep)
                .border(1.dp, Border, RoundedCornerShape(24.dp))
                .padding(start = 18.dp, top = 22.dp, end = 18.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("SO CLOSE!", color = Coral, fontSize = 34.sp, fontWeight = FontWeight.Black, fontFamily = Inter)

            Text(
                encouragement,
                color = Muted,
                fontSize = 14.sp,
                fontFamily = Inter,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
                modifier = Modifier.fillMaxWidth(),
            )

            Image(
                painterResource(R.drawable.mascot_defeat),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(if (isCompactHeight()) 176.dp else 236.dp)
                    .clip(RoundedCornerShape(24.dp)),
            )

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // This shows progress as matched over total, for example "6 / 8".
                StatTile("${state.matchedPairs} / ${state.difficulty.pairs}", "Pairs", Coral, Modifier.weight(1f))
                StatTile("${state.moves}", "Moves", Violet, Modifier.weight(1f))
                // Points come from the state, because this screen never reads a RoundResult.
                StatTile("${state.points}", "Points", Gold, Modifier.weight(1f))
            }

            // The colours and border are set here to give this button a red style; the victory
            // screen uses the button's defaults.
            ActionButton(
                text = "TRY AGAIN",
                onClick = onTryAgain,
                gradient = listOf(Color(0xFFF4607F), Crimson),
                contentColor = Color.White,
                border = Crimson,
            )
            SecondaryButton(text = "CHANGE DIFFICULTY", onClick = onChangeDifficulty)
            // This plain text acts as a third, lower-weight way back to the menu.
            Text(
                "Back to main menu",
                color = Muted,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Inter,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .tappable(onClick = onMenu)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            )
        }
    }
}

/**
 * The final score. On a new best the panel's tint and border warm up and a
 * badge scales in below the number.
 */
@Composable
private fun ScoreBanner(score: Int, isBest: Boolean) {
    // One animated value drives both the warm tint and the gold border.
    val glow by animateFloatAsState(
        targetValue = if (isBest) 1f else 0f,
        animationSpec = tween(600),
        label = "scoreGlow",
    )

    // The single glow value, from 0 to 1, drives two alphas. The tint goes from 0.55 to 0.90 and
    // the border from 0.35 to 0.85; at glow 0.5 they are 0.725 and 0.60. animateFloatAsState
    // starts at its first target, so the 600 ms tween only plays when isBest changes after the
    // first composition.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(Brush.horizontalGradient(listOf(Color(0xFF3A2A18).copy(alpha = 0.55f + 0.35f * glow), PanelAlt)))
            .border(1.dp, Gold.copy(alpha = 0.35f + 0.5f * glow), RoundedCornerShape(18.dp))
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("SCORE", color = Muted, fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = Inter, letterSpacing = 1.4.sp)
        // This receives the delayed score from VictoryScreen, so it counts from 0 up to the final
        // value once the reveal happens.
        AnimatedNumber(target = score, color = GoldLight, fontSize = 38.sp)
        // The chip fades in and scales in on a spring with a damping ratio of 0.45, which is below
        // 1, so it overshoots and bounces before it settles.
        AnimatedVisibility(
            visible = isBest,
            enter = fadeIn() + scaleIn(spring(dampingRatio = 0.45f)),
        ) {
            BestChip("NEW BEST SCORE", Gold)
        }
    }
}

/**
 * A pill-shaped badge shared by the best-time line and ScoreBanner. The 999 dp corner radius is
 * more than half of any height the chip will have, so both ends come out fully round. The tint is
 * the given colour at 18% alpha, with a solid border of the same colour.
 */
@Composable
internal fun BestChip(text: String, color: Color) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(color.copy(alpha = 0.18f))
            .border(1.dp, color, RoundedCornerShape(999.dp))
            .padding(horizontal = 12.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The trophy is decorative and has no content description, so screen readers announce only
        // the text.
        Image(painterResource(R.drawable.ic_trophy), contentDescription = null, modifier = Modifier.size(13.dp))
        Text(text, color = Cream, fontSize = 11.sp, fontWeight = FontWeight.Black, fontFamily = Inter)
    }
}
