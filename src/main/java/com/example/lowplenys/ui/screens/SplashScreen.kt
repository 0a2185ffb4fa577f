/*
 * Shows a timed splash screen. One flag is flipped on first composition, and it drives several
 * one-shot tween animations plus an endless bob, while a coroutine fetches the start-up route from
 * PrideSignal at the same time. The route goes to the caller only after the loading bar's duration
 * plus a short margin has passed and the lookup has finished. The bar fill, the percentage and the
 * rotating loading copy all read the same progress state, so they stay in step. The hero image
 * gets shorter on compact-height screens.
 */
package com.example.lowplenys.ui.screens

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.lowplenys.R
import com.example.lowplenys.gate.PrideSignal
import com.example.lowplenys.gate.Route
import com.example.lowplenys.ui.components.ScreenBackground
import com.example.lowplenys.ui.components.isCompactHeight
import com.example.lowplenys.ui.theme.Cream
import com.example.lowplenys.ui.theme.Gold
import com.example.lowplenys.ui.theme.GoldLight
import com.example.lowplenys.ui.theme.Inter
import com.example.lowplenys.ui.theme.Muted
import com.example.lowplenys.ui.theme.Panel

import kotlinx.coroutines.async
import kotlinx.coroutines.delay

/**
 * Duration in milliseconds of the loading-bar tween; the navigation delay adds 140 to it, so 2600
 * gives 2740 ms before onReady can fire.
 */
private const val SplashMillis = 2600

// Loading-screen copy, picked by how far the bar has filled.
private val LoadingCopy = listOf(
    "Waking the pride…",
    "Shuffling the deck…",
    "Polishing the manes…",
    "Warming up the pride…",
)

/**
 * Animated brand opener. While the hero and loading bar animate, asks
 * [PrideSignal] for the start-up route and hands it to [onReady] once the
 * splash has run its course.
 */
@Composable
fun SplashScreen(onReady: (Route) -> Unit) {
    // Starts false so every animateFloatAsState begins at its start value; setting it true in the
    // effect makes each one animate toward its end value in a single recomposition.
    var started by remember { mutableStateOf(false) }

    // Linear from 0 to 1 over SplashMillis, so at 1300 ms the value is 0.5 and the label reads
    // 50%.
    val progress = animateFloatAsState(
        targetValue = if (started) 1f else 0f,
        animationSpec = tween(SplashMillis, easing = LinearEasing),
        label = "loading",
    )
    // Hero grows from 88% to full size over 820 ms with the default easing.
    val heroScale = animateFloatAsState(
        targetValue = if (started) 1f else 0.88f,
        animationSpec = tween(820),
        label = "hero",
    )
    val heroAlpha = animateFloatAsState(
        targetValue = if (started) 1f else 0f,
        animationSpec = tween(700),
        label = "heroAlpha",
    )
    // Used as translationY in pixels, so the title block slides up from 26 px below its resting
    // place over 760 ms.
    val titleShift = animateFloatAsState(
        targetValue = if (started) 0f else 26f,
        animationSpec = tween(760),
        label = "titleShift",
    )
    // Swings between -1 and 1 forever, reversing every 2600 ms; multiplied by 6 below, it moves
    // the hero up and down by up to 6 px.
    val bob = rememberInfiniteTransition(label = "splash").animateFloat(
        initialValue = -1f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2600), RepeatMode.Reverse),
        label = "bob",
    )

    // Keyed on Unit, so it runs once while the screen stays in composition; recompositions caused
    // by the animations do not restart it or call onReady again.
    LaunchedEffect(Unit) {
        started = true
        // async starts the route lookup at once, so it runs during the delay; if it outlasts the
        // delay, onReady waits at await.
        val route = async { PrideSignal.listen() }
        // The extra 140 ms lets the bar visibly sit at 100% before navigation.
        delay((SplashMillis + 140).toLong())
        onReady(route.await())
    }

    // Chooses the 220 dp hero height instead of 330 dp.
    val compactHeight = isCompactHeight()

    ScreenBackground(Color(0xB80D0915)) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Alpha is read inside the graphicsLayer block, so the fade is applied at draw time
            // rather than by recomposing the text.
            Text(
                "BRIGHTFERN GAMES PRESENTS",
                color = Muted,
                fontSize = 11.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = Inter,
                letterSpacing = 1.6.sp,
                modifier = Modifier.graphicsLayer { alpha = heroAlpha.value },
            )

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(R.drawable.mascot_splash),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(if (compactHeight) 220.dp else 330.dp)
                        .graphicsLayer {
                            // graphicsLayer comes before clip in the chain, so the rounded clip is
                            // scaled, faded and moved together with the image.
                            scaleX = heroScale.value
                            scaleY = heroScale.value
                            alpha = heroAlpha.value
                            translationY = bob.value * 6f
                        }
                        .clip(RoundedCornerShape(24.dp)),
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.graphicsLayer {
                        translationY = titleShift.value
                        alpha = heroAlpha.value
                    },
                ) {
                    Text(
                        "LOWPLENYS",
                        color = Cream,
                        fontSize = 42.sp,
                        fontWeight = FontWeight.Black,
                        fontFamily = Inter,
                    )
                    Text(
                        "BRIGHTFERN GAMES",
                        color = Gold,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = Inter,
                        letterSpacing = 2.sp,
                    )
                }
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The track's background fills the whole 10 dp, then the 2 dp padding insets the
                // fill, leaving a 6 dp bar with a Panel-coloured rim.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(10.dp)
                        .clip(RoundedCornerShape(999.dp))
                        .background(Panel)
                        .padding(2.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // A fraction of 0.5 fills half of the padded inner width; coerceIn keeps the
                    // fraction inside 0..1.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(progress.value.coerceIn(0f, 1f))
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(999.dp))
                            .background(Brush.horizontalGradient(listOf(Gold, GoldLight))),
                    )
                }
                // Scales progress onto indices 0..size and truncates, so with four entries each line
                // takes a quarter of the bar. coerceIn keeps 1.0 on the last line.
                val copy = LoadingCopy[
                    (progress.value * LoadingCopy.size).toInt().coerceIn(0, LoadingCopy.lastIndex)
                ]
                // The percentage is truncated, so 0.999 shows 99% and 100% appears only once
                // progress reaches exactly 1.
                Text(
                    "$copy ${(progress.value * 100).toInt()}%",
                    color = Muted,
                    fontSize = 12.sp,
                    fontFamily = Inter,
                )
            }
        }
    }
}
