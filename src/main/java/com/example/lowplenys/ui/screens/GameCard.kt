/*
 * Draws one card of a matching game in Compose and a standalone banner. GameCard layers several
 * animations on one card: a staggered deal-in driven by roundId and dealIndex, a Y-axis flip
 * toward 180° while the card is face up or hinted, a spring pulse on a fresh match, a dim on
 * settled matches, and a keyframe shake on a mismatch. The flip angle picks what is drawn, either
 * CardBack or one of LionFace and JokerFace, and the swap happens past 90°. The caller owns all
 * game state and hears about taps only through onClick. BoardBanner is independent of the card: a
 * rounded pill with a title and an optional subtitle.
 */
package com.example.lowplenys.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lowplenys.R
import com.example.lowplenys.game.Card
import com.example.lowplenys.game.DEAL_DURATION_MILLIS
import com.example.lowplenys.game.DEAL_STEP_MILLIS
import com.example.lowplenys.ui.components.SparkBurst
import com.example.lowplenys.ui.components.tappable
import com.example.lowplenys.ui.theme.CardAccents
import com.example.lowplenys.ui.theme.Cream
import com.example.lowplenys.ui.theme.Gold
import com.example.lowplenys.ui.theme.GoldDeep
import com.example.lowplenys.ui.theme.GoldLight
import com.example.lowplenys.ui.theme.Ink
import com.example.lowplenys.ui.theme.Inter
import com.example.lowplenys.ui.theme.Panel
import com.example.lowplenys.ui.theme.Teal
import kotlin.math.roundToInt

/**
 * A single memory-game card. Front and back swap with a 3D Y flip; matched cards
 * dim slightly.
 */
@Composable
fun GameCard(
    card: Card,
    roundId: Long,
    dealIndex: Int,
    mismatched: Boolean,
    justMatched: Boolean,
    hinted: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Starts false for each roundId, and the effect sets it true after the first composition. The
    // deal target therefore moves from 0 to 1 and the animation actually runs instead of starting
    // at full size.
    val appeared = remember(roundId) { mutableStateOf(false) }
    LaunchedEffect(roundId) { appeared.value = true }

    // A hinted card shows its face without being face up. Tap gating below checks only
    // card.faceUp, so a hinted card can still be tapped.
    val isUp = card.faceUp || hinted
    // 0° shows the back and 180° the front. The same 430 ms tween runs in both directions.
    val rotation by animateFloatAsState(
        targetValue = if (isUp) 180f else 0f,
        animationSpec = tween(durationMillis = 430, easing = FastOutSlowInEasing),
        label = "flip",
    )
    // Each card waits dealIndex × 42 ms, which staggers the deal. Card 10 starts at 420 ms and
    // lands at 840 ms. Keyed on roundId too, so a new round's animation starts from 0.
    val dealScale by key(roundId) { animateFloatAsState(
        targetValue = if (appeared.value) 1f else 0f,
        animationSpec = tween(
            durationMillis = DEAL_DURATION_MILLIS.toInt(),
            delayMillis = dealIndex * DEAL_STEP_MILLIS.toInt(),
            easing = FastOutSlowInEasing,
        ),
        label = "deal",
    ) }
    // The low damping ratio makes the spring overshoot 1.09 and bounce before it settles. The card
    // springs back to 1 once justMatched clears.
    val celebrateScale by animateFloatAsState(
        targetValue = if (justMatched) 1.09f else 1f,
        animationSpec = spring(dampingRatio = 0.42f, stiffness = 500f),
        label = "matchPulse",
    )
    // Dimming to 0.82 waits until justMatched is false, so the pulse plays at full opacity.
    val matchedAlpha by animateFloatAsState(
        targetValue = if (card.matched && !justMatched) 0.82f else 1f,
        animationSpec = tween(320),
        label = "settled",
    )
    // Holds a unitless offset between -1 and 1 that the offset modifier multiplies by 7 dp. It is
    // remembered without a key, so it survives a change of round.
    val shake = remember { Animatable(0f) }
    // The effect restarts on every change of mismatched. A switch to false cancels a running shake
    // and snaps the card back to rest.
    LaunchedEffect(mismatched) {
        if (mismatched) {
            // The target and both end keyframes are 0, so the value only swings in between. The
            // swings decay from ±1 to ±0.72 to -0.3, which gives offsets of about 7 dp, 5 dp and
            // 2.1 dp.
            shake.animateTo(
                0f,
                keyframes {
                    durationMillis = 460
                    0f at 0
                    -1f at 70
                    1f at 145
                    -0.72f at 215
                    0.72f at 290
                    -0.3f at 365
                    0f at 460
                },
            )
        } else {
            shake.snapTo(0f)
        }
    }

    // The modulo wraps the accent index into the palette. For example, accent 7 with five colours
    // picks index 2.
    val accent = CardAccents[card.accent % CardAccents.size]
    // The switch happens when the card is edge-on at 90°, so the change of content isn't visible
    // mid-flip.
    val showFront = rotation > 90f

    val lionDescription =
        if (card.matched) "matched" else if (isUp) "lion face up" else "face down"
    val jokerDescription =
        if (card.matched) "matched" else if (isUp) "joker" else "face down"
    // The matched state takes precedence over the face state, and the id is shown 1-based. For
    // example, id 0 face down reads "Card 1, face down".
    val a11yDescription = "Card ${card.id + 1}, " +
        if (card.isJoker) jokerDescription else lionDescription

    // The offset lambda reads shake.value during placement, so the shake moves the card without
    // recomposing it.
    Box(
        modifier = modifier
            .semantics { contentDescription = a11yDescription }
            .offset { IntOffset((shake.value * 7.dp.toPx()).roundToInt(), 0) }
            .graphicsLayer {
                // One value drives alpha, scale, drop and tilt together. At 0 the card is
                // invisible, 62% size, 46 dp lower and tilted -9°. At 0.5 it is at half alpha,
                // 0.81 scale, 23 dp lower and tilted -4.5°.
                alpha = dealScale
                val intro = 0.62f + 0.38f * dealScale
                // The pulse multiplies the deal scale, so both effects compose. A fully dealt card
                // at the peak of the pulse is scaled 1.09.
                scaleX = celebrateScale * intro
                scaleY = celebrateScale * intro
                translationY = (46.dp.toPx() * (1f - dealScale))
                rotationZ = (1f - dealScale) * -9f
            },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    rotationY = rotation
                    // Multiplying by density keeps the perspective of the flip similar across
                    // screen densities. A short distance would stretch the card toward the viewer
                    // while it turns.
                    cameraDistance = 15f * density
                    alpha = matchedAlpha
                }
                .shadow(
                    elevation = if (card.matched) 3.dp else 9.dp,
                    shape = RoundedCornerShape(16.dp),
                    spotColor = if (showFront) accent else Color.Black,
                )
                .clip(RoundedCornerShape(16.dp))
                // A disabled tap target still takes the touch, so a card that can't be flipped has
                // none and a tap on it reaches the board's skip-the-peek gesture.
                .then(if (enabled && !card.faceUp) Modifier.tappable(sound = false, onClick = onClick) else Modifier),
            contentAlignment = Alignment.Center,
        ) {
            // The back is drawn for any rotation of 90° or less.
            if (!showFront) {
                CardBack(card.isJoker)
            } else {
                // Counter-rotate so the face reads correctly through the 180° flip.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { rotationY = 180f },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The hinted flag reaches both faces so that their borders can turn teal.
                    if (card.isJoker) {
                        JokerFace(hinted)
                    } else {
                        LionFace(card, accent, card.matched, hinted)
                    }
                }
            }
        }

        // The trigger is non-null only while justMatched is true. Joker cards get a gold tint and
        // lion cards get their accent.
        SparkBurst(
            trigger = if (justMatched) card.id to card.matched else null,
            modifier = Modifier.fillMaxSize(),
            tint = if (card.isJoker) GoldLight else accent,
        )
    }
}

// ── Card back ───────────────────────────────────────────────────────────────

@Composable
private fun CardBack(joker: Boolean) {
    // Glow runs 0→1→0 over 2200 ms each way. The transition exists for every back, but only the
    // joker back reads it.
    val transition = rememberInfiniteTransition(label = "back")
    val glow by transition.animateFloat(
        0f,
        1f,
        animationSpec = infiniteRepeatable(tween(2200), RepeatMode.Reverse),
        label = "backGlow",
    )
    val background = if (joker) {
        Brush.linearGradient(listOf(Color(0xFF6A4A12), Color(0xFF3A2708)))
    } else {
        Brush.verticalGradient(listOf(Panel, Color(0xFF1C1329)))
    }
    // The joker border pulses between 0.55 and 1.0 alpha. A lion back keeps a plain gold border.
    val border = if (joker) GoldLight.copy(alpha = 0.55f + glow * 0.45f) else Gold
    // The inner content is chosen as a composable lambda and invoked inside the inner frame below.
    val content = when {
        joker -> {
            @Composable {
                Image(
                    painter = painterResource(R.drawable.ic_crown_fill),
                    contentDescription = "Joker card",
                    modifier = Modifier
                        .fillMaxWidth(0.62f)
                        .scale(0.90f + glow * 0.12f),
                )
            }
        }
        else -> {
            @Composable {
                Text(
                    text = "L",
                    color = Gold,
                    fontSize = 34.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = Inter,
                )
            }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .border(2.dp, border, RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // The inner frame covers 71% of the card's width and 66% of its height, and its 12 dp
        // corners are tighter than the card's 16 dp.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.71f)
                .fillMaxHeight(0.66f)
                .clip(RoundedCornerShape(12.dp))
                .border(1.dp, GoldDeep, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center,
        ) { content() }
    }
}

// ── Card faces ──────────────────────────────────────────────────────────────

@Composable
private fun LionFace(card: Card, accent: Color, matched: Boolean, hinted: Boolean) {
    // The background fades from the accent to 72% of its alpha. Hinted or matched cards get a 2.5
    // dp border, and the hinted teal wins over the matched gold because it is checked first.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(accent, accent.copy(alpha = 0.72f))))
            .border(
                if (hinted || matched) 2.5.dp else 2.dp,
                when {
                    hinted -> Teal
                    matched -> GoldLight
                    else -> Color.White.copy(alpha = 0.22f)
                },
                RoundedCornerShape(16.dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Face art clipped to the rounded corners.
        Image(
            painter = painterResource(card.face),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .padding(4.dp)
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop,
        )
        // The highlight comes after the image in the Box, so it is drawn over the face art.
        if (matched) {
            // Soft top highlight over a matched face.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color(0x33FFE7A8), Color.Transparent),
                        ),
                    ),
            )
        }
    }
}

@Composable
private fun JokerFace(hinted: Boolean) {
    // This glow cycles more slowly than the back's, at 3200 ms each way.
    val transition = rememberInfiniteTransition(label = "joker")
    val glow by transition.animateFloat(
        0f,
        1f,
        animationSpec = infiniteRepeatable(tween(3200), RepeatMode.Reverse),
        label = "jokerGlow",
    )
    // The radial gradient runs from GoldLight at the centre to this darker gold at the edge.
    val rarityGold = Color(0xFFB2751F)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.radialGradient(listOf(GoldLight, Gold, rarityGold)),
            )
            .border(
                2.5.dp,
                if (hinted) Teal else Color.White.copy(alpha = 0.55f),
                RoundedCornerShape(16.dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // A translucent round halo sits behind the crown, at 74% of the card's width and kept
        // square by aspectRatio.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.74f)
                .aspectRatio(1f)
                .clip(RoundedCornerShape(50))
                .background(
                    Brush.radialGradient(
                        listOf(Color(0x66FFFFFF), Color(0x00FFFFFF)),
                    ),
                )
                .border(1.5.dp, Color(0x66FFFFFF), RoundedCornerShape(50)),
        )
        // The sparkles breathe with the glow: alpha goes from 0.34 to 0.68 and scale from 0.94 to
        // 1.04.
        Image(
            painter = painterResource(R.drawable.ic_sparkles),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(0.94f)
                .scale(0.94f + glow * 0.10f)
                .graphicsLayer { alpha = 0.34f + glow * 0.34f },
        )
        // The crown swells from 1 to 1.07 and rocks from -2.5° to +2.5° as the glow goes from 0 to
        // 1.
        Image(
            painter = painterResource(R.drawable.ic_crown_dark),
            contentDescription = "Joker",
            modifier = Modifier
                .fillMaxWidth(0.62f)
                .scale(1f + glow * 0.07f)
                .graphicsLayer { rotationZ = (glow - 0.5f) * 5f },
        )
        // The align modifier overrides the Box's centre alignment and pins the label to the bottom
        // edge.
        Text(
            text = "JOKER",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 8.dp),
            color = Ink,
            fontSize = 10.sp,
            fontWeight = FontWeight.Black,
            fontFamily = Inter,
        )
    }
}

// ── Banners ─────────────────────────────────────────────────────────────────

@Composable
fun BoardBanner(
    text: String,
    modifier: Modifier = Modifier,
    accent: Color = Gold,
    subtitle: String? = null,
) {
    // Clipping before the background rounds the fill. The padding comes last, so it sits inside
    // the border.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xF00D0915))
            .border(1.dp, accent.copy(alpha = 0.7f), RoundedCornerShape(20.dp))
            .padding(horizontal = 16.dp, vertical = 9.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text, color = Cream, fontSize = 13.sp, fontWeight = FontWeight.Black, fontFamily = Inter)
        // Only null omits the subtitle; an empty string still adds a second Text.
        if (subtitle != null) {
            Text(
                subtitle,
                color = accent,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Inter,
            )
        }
    }
}
