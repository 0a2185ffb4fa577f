package com.example.lowplenys.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lowplenys.R
import com.example.lowplenys.audio.LocalGameAudio
import com.example.lowplenys.audio.Sfx
import com.example.lowplenys.ui.theme.Border
import com.example.lowplenys.ui.theme.Cream
import com.example.lowplenys.ui.theme.Gold
import com.example.lowplenys.ui.theme.GoldLight
import com.example.lowplenys.ui.theme.Ink
import com.example.lowplenys.ui.theme.InkDeep
import com.example.lowplenys.ui.theme.Inter
import com.example.lowplenys.ui.theme.Muted
import com.example.lowplenys.ui.theme.Panel
import kotlin.math.roundToInt

/** Side padding shared by every screen. */
val ScreenPadding = 22.dp

/** True when the screen is shorter than 720dp. */
@Composable
fun isCompactHeight(): Boolean = LocalConfiguration.current.screenHeightDp < 720

/**
 * Full-bleed jungle photo backdrop, darkened with [scrim] so foreground chrome
 * stays legible.
 *
 * Set [scrollable] for screens whose content can outgrow a short handset.
 */
@Composable
fun ScreenBackground(
    scrim: Color = Color(0xB80D0915),
    scrollable: Boolean = false,
    drift: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // A slow drift keeps the backdrop from feeling frozen; [drift] turns it off.
    val pan = rememberInfiniteTransition(label = "backdrop")
    // With [drift] off both ends are 0, so the transition still runs but the offset stays at zero.
    val drifting by pan.animateFloat(
        initialValue = if (drift) -1f else 0f,
        targetValue = if (drift) 1f else 0f,
        animationSpec = infiniteRepeatable(tween(26_000), RepeatMode.Reverse),
        label = "pan",
    )

    Box(
        Modifier
            .fillMaxSize()
            .background(Ink)
    ) {
        Image(
            painter = painterResource(R.drawable.bg_jungle),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Oversized and slid a few pixels so the crop reads as alive
                    // rather than as a still; the drift is well under the margin.
                    scaleX = 1.10f
                    // At 1.10 scale the image overhangs each side by 5% of the screen. On a
                    // 1080px-wide screen that is 54px against at most 18px of horizontal drift, so
                    // no edge of the photo comes into view.
                    scaleY = 1.10f
                    translationX = drifting * 18f
                    translationY = drifting * -12f
                },
        )

        // Scrim, slightly lighter in the middle, then a radial vignette that
        // darkens the edges.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            scrim,
                            scrim.copy(alpha = (scrim.alpha - 0.14f).coerceAtLeast(0f)),
                            scrim,
                        )
                    )
                )
        )
        // The vignette is centred on the screen and reaches full darkness 1400px out; anything
        // beyond that radius takes the last colour.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.radialGradient(
                        colors = listOf(Color.Transparent, Color(0x800D0915)),
                        radius = 1400f,
                    )
                )
        )

        // Bar insets are applied outside the scroll, so content never scrolls under the system
        // bars. The content padding sits inside the scroll and moves with the content, so the
        // bottom 24dp is reached at the end of the list.
        Column(
            Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .then(if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier)
                .padding(start = ScreenPadding, top = 18.dp, end = ScreenPadding, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
            content = content,
        )
    }
}

/**
 * Top bar with an optional back chevron and a centered title. Pass [action] to
 * place a trailing control; otherwise the brand mark is shown.
 */
@Composable
fun TopBar(
    title: String,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    backIcon: Int = R.drawable.ic_arrow_left,
    /** Fill colour of the back pill. */
    backBackground: Color = Panel,
    action: (@Composable () -> Unit)? = null,
) {
    // The title is centred only while both ends are the same width. The back pill and brand mark
    // are both 40dp by default, so an [action] of another width shifts the title.
    Row(
        modifier = modifier.fillMaxWidth().height(48.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without a back handler the pill keeps its slot but drops its fill and
        // click, so the title never shifts.
        IconPill(
            icon = backIcon,
            background = if (onBack == null) Color.Transparent else backBackground,
            onClick = onBack,
            contentDescription = if (onBack != null) "Back" else null,
        )

        // A new title rises from a third of its height below while the old one leaves upward. An
        // unchanged string does not animate.
        AnimatedContent(
            targetState = title,
            transitionSpec = {
                (fadeIn(tween(220)) + slideInVertically { it / 3 }) togetherWith
                    (fadeOut(tween(160)) + slideOutVertically { -it / 3 })
            },
            label = "title",
        ) { current ->
            Text(
                text = current,
                color = Cream,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.ExtraBold,
                maxLines = 1,
            )
        }

        // `action?.invoke()` yields Unit when an action is present, so the brand mark is drawn
        // only when [action] is null.
        action?.invoke() ?: BrandMark()
    }
}

/** Circular icon button, tappable when [onClick] is set. */
@Composable
fun IconPill(
    icon: Int,
    modifier: Modifier = Modifier,
    background: Color = Panel,
    size: Dp = 40.dp,
    iconSize: Dp = 18.dp,
    onClick: (() -> Unit)? = null,
    contentDescription: String? = null,
) {
    // The clip comes before the fill and the tap target, so both the fill and the ripple stay
    // circular.
    Box(
        modifier
            .size(size)
            .clip(CircleShape)
            .background(background)
            .then(if (onClick != null) Modifier.tappable(onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = contentDescription,
            modifier = Modifier.size(iconSize),
        )
    }
}

/** The small gold medallion with a glowing highlight. */
@Composable
fun BrandMark(size: Dp = 40.dp) {
    val glow = rememberInfiniteTransition("brand")
    // The bloom rises from 0.55 to 1 over 2.2s and falls back, giving a 4.4s full cycle.
    val bloom by glow.animateFloat(
        initialValue = 0.55f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2200), RepeatMode.Reverse),
        label = "glow",
    )
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(Brush.linearGradient(listOf(GoldLight.copy(alpha = bloom), Gold))),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            "L",
            color = Ink,
            fontSize = 20.sp,
            fontWeight = FontWeight.Black,
            fontFamily = Inter,
        )
    }
}

/**
 * A tap target that gives tactile and audible feedback, with a slight dip
 * while pressed and a gold ripple.
 */
@Composable
fun Modifier.tappable(
    enabled: Boolean = true,
    sound: Boolean = true,
    onClick: () -> Unit,
): Modifier {
    val haptics = LocalHapticFeedback.current
    val audio = LocalGameAudio.current
    // The press interaction lets the target dip while the finger is down.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    // The dip is 4.5% and is held off while disabled, so a disabled target never dips.
    val sink by animateFloatAsState(
        if (pressed && enabled) 0.955f else 1f,
        spring(),
        label = "press",
    )
    // Haptic and sound fire before [onClick] runs, so they happen even if that handler throws.
    return this
        .scale(sink)
        .clickable(
        interactionSource = interaction,
        indication = ripple(color = Gold),
        enabled = enabled,
        onClick = {
            // A light haptic tick, then the tap sound if enabled.
            haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            if (sound) audio.play(Sfx.TAP, 0.5f)
            onClick()
        },
    )
}

/**
 * Draws a soft highlight band across the surface at [progress], like light
 * catching polished metal.
 */
private fun Modifier.shine(active: Boolean, progress: Float): Modifier {
    if (!active) return this
    return drawWithContent {
        drawContent()
        val width = size.width
        // The sweep runs from -0.3 to 1.3 widths, and the band reaches 0.18 widths either side, so
        // it starts and ends fully off the surface. On a 300px button it travels from -90 to 390px
        // with a 54px half-band, so the restart jump is never visible.
        val sweep = 1.6f * width * progress - 0.3f * width
        val band = width * 0.18f
        // The band is drawn after drawContent, so it lies over the fill, border and label. The
        // diagonal start and end give it a slant, and the outer clip keeps it inside the rounded
        // shape.
        drawRect(
            brush = Brush.linearGradient(
                listOf(Color.Transparent, Color.White.copy(alpha = 0.32f), Color.Transparent),
                start = Offset(sweep - band, 0f),
                end = Offset(sweep + band, size.height),
            ),
        )
    }
}

/**
 * Full-width call-to-action button with a gradient fill and an optional
 * highlight sweep.
 */
@Composable
fun ActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    gradient: List<Color> = listOf(GoldLight, Gold),
    contentColor: Color = Ink,
    border: Color = Gold,
    leadingIcon: Int? = null,
    height: Dp = 56.dp,
    fontSize: TextUnit = 17.sp,
    highlight: Boolean = true,
) {
    // Each cycle lasts 3.5s. The value waits 900ms at 0 with the band parked off the left edge,
    // then sweeps for 2600ms and restarts from 0.
    val shimmer = rememberInfiniteTransition("shine").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        // A long pause between sweeps keeps the highlight a detail, not a strobe.
        animationSpec = infiniteRepeatable(tween(2600, delayMillis = 900), RepeatMode.Restart),
        label = "sweep",
    )
    // The alpha comes first so a disabled button fades as a whole, shadow included. The shadow
    // comes before the clip so it is not clipped away, and shadow, clip and border share the 16dp
    // shape so their corners line up.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            // Disabled buttons fade back.
            .alpha(if (enabled) 1f else 0.45f)
            // A coloured drop shadow gives the fill some weight.
            .shadow(
                elevation = if (enabled) 12.dp else 0.dp,
                shape = RoundedCornerShape(16.dp),
                spotColor = border,
            )
            .clip(RoundedCornerShape(16.dp))
            // A top-down gradient fill.
            .background(Brush.verticalGradient(gradient))
            .shine(active = highlight && enabled, progress = shimmer.value)
            .border(BorderStroke(1.dp, border), RoundedCornerShape(16.dp))
            .tappable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spacer exists only with an icon, so a text-only button keeps its label centred.
        if (leadingIcon != null) {
            Image(
                painter = painterResource(leadingIcon),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Spacer(Modifier.width(10.dp))
        }
        // Long labels are not ellipsized; they draw past their bounds and are cut by the button's
        // rounded clip.
        Text(
            text,
            color = contentColor,
            fontSize = fontSize,
            fontWeight = FontWeight.Black,
            fontFamily = Inter,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Visible,
            maxLines = 1,
        )
    }
}

/** Quieter companion to [ActionButton] for less prominent actions. */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    background: Color = Panel,
    leadingIcon: Int? = null,
    enabled: Boolean = true,
    fontSize: TextUnit = 17.sp,
) {
    // Lowering only the foot's alpha keeps the hue. An opaque background fades to 86% opacity at
    // the bottom, letting the backdrop show through slightly. The highlight sweep is always off
    // here.
    ActionButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        // A whisper of lift between the rest colour and its darker foot keeps
        // a filled surface from reading as a single flat slab.
        gradient = listOf(background, background.copy(alpha = background.alpha * 0.86f)),
        contentColor = Color.White,
        border = Border,
        leadingIcon = leadingIcon,
        fontSize = fontSize,
        highlight = false,
    )
}

/** Compact stat card: an animated value over a small caption. */
@Composable
fun StatTile(
    value: String,
    label: String,
    valueColor: Color,
    modifier: Modifier = Modifier,
    background: Color = Panel.copy(alpha = 0.85f),
    /** Swell the tile slightly to draw the eye to it. */
    emphasise: Boolean = false,
) {
    // A gentle swell gives the tile something to point at without shouting.
    val surge by animateFloatAsState(
        targetValue = if (emphasise) 1.06f else 1f,
        animationSpec = spring(),
        label = "tilePulse",
    )
    // The value drifts into its new colour instead of snapping.
    val shownColor by animateColorAsState(valueColor, tween(260), label = "tileTint")

    // The swell comes first so the background grows with the content. Scaling does not change the
    // measured size, so a swollen tile overlaps its neighbours instead of pushing them.
    Column(
        modifier = modifier
            .scale(surge)
            .clip(RoundedCornerShape(16.dp))
            .background(background)
            .padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The number slides up and out while the next slides in from below, so
        // a changed stat reads as progress rather than two different readings.
        AnimatedContent(
            targetState = value,
            transitionSpec = {
                (fadeIn(tween(160)) + slideInVertically { it / 2 }) togetherWith
                    (fadeOut(tween(120)) + slideOutVertically { -it / 2 })
            },
            label = "statValue",
        ) { shown ->
            Text(
                shown,
                color = shownColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.Black,
                fontFamily = Inter,
                maxLines = 1,
            )
        }
        // Kotlin's uppercase() is locale-invariant, so the caption's casing does not follow the
        // device language.
        Text(
            label.uppercase(),
            color = Muted,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Inter,
            maxLines = 1,
        )
    }
}

/** Three paw icons, the first [earned] of them filled. */
@Composable
fun PawRating(earned: Int, modifier: Modifier = Modifier, size: Dp = 34.dp, animate: Boolean = true) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // There are always three paws. An [earned] of 0 or less fills none and 3 or more fills
        // all, so no clamping is needed.
        repeat(3) { index ->
            val on = index < earned
            // The paw pops when it lights up rather than snapping into existence;
            // [animate] gives it a springier settle.
            val pop by animateFloatAsState(
                targetValue = if (on) 1f else 0.82f,
                animationSpec = if (animate) {
                    // A damping ratio of 0.42 is well under 1, so the paw overshoots and bounces.
                    // The default spring does not bounce, so the paw still eases but settles
                    // without overshoot.
                    spring(dampingRatio = 0.42f, stiffness = 220f)
                } else {
                    spring()
                },
                label = "paw$index",
            )
            // The icon swaps at once and only the scale eases; an unlit paw also sits at half
            // opacity.
            Image(
                painter = painterResource(if (on) R.drawable.ic_paw_filled else R.drawable.ic_paw_off),
                contentDescription = null,
                modifier = Modifier
                    .size(size)
                    .scale(pop)
                    .alpha(if (on) 1f else 0.5f),
            )
        }
    }
}

/**
 * Eases a number up to [target] instead of snapping to it, showing whole
 * numbers only.
 */
@Composable
fun AnimatedNumber(
    target: Int,
    modifier: Modifier = Modifier,
    color: Color = Gold,
    fontSize: TextUnit = 34.sp,
    durationMillis: Int = 900,
) {
    // Animating a Float and rounding each frame makes the text pass through every whole number
    // between the old and new values, and lower targets count down the same way. The first
    // composition starts at [target], so nothing counts on first display. Float holds whole
    // numbers exactly only up to 16,777,216, so larger targets can settle on a nearby value.
    val shown by animateFloatAsState(
        targetValue = target.toFloat(),
        animationSpec = tween(durationMillis),
        label = "counter",
    )
    Text(
        text = shown.roundToInt().toString(),
        color = color,
        fontSize = fontSize,
        fontWeight = FontWeight.Black,
        fontFamily = Inter,
        modifier = modifier,
    )
}

/** Small uppercase caption heading a group of rows. */
@Composable
fun SectionLabel(text: String, modifier: Modifier = Modifier) {
    Text(
        text.uppercase(),
        color = Muted,
        fontSize = 11.sp,
        fontWeight = FontWeight.ExtraBold,
        fontFamily = Inter,
        letterSpacing = 1.2.sp,
        modifier = modifier,
    )
}

/**
 * A horizontal progress bar that *eases* towards the fraction it is given
 * rather than jumping to it.
 */
@Composable
fun ProgressMeter(
    fraction: Float,
    modifier: Modifier = Modifier,
    height: Dp = 8.dp,
    color: Color = Gold,
    track: Color = Color(0x66251A34),
    animated: Boolean = true,
) {
    // Out-of-range fractions are clamped, so the fill never exceeds the track or goes negative.
    // The first composition starts at the given value, so the bar does not grow from empty on
    // first display.
    val filled by animateFloatAsState(
        targetValue = fraction.coerceIn(0f, 1f),
        // A zero-length tween snaps to the value at once.
        animationSpec = if (animated) tween(durationMillis = 420) else tween(0),
        label = "meter",
    )
    Box(
        modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(999.dp))
            .background(track),
    ) {
        // The 999dp corner radius exceeds any bar height, so both ends stay fully rounded however
        // narrow the fill is. At 0 the fill has no width.
        Box(
            Modifier
                .fillMaxWidth(filled)
                .fillMaxHeight()
                .clip(RoundedCornerShape(999.dp))
                .background(Brush.horizontalGradient(listOf(color.copy(alpha = 0.75f), color))),
        )
    }
}

/** One labelled on/off setting; tapping anywhere on the row flips it. */
@Composable
fun ToggleRow(
    icon: Int,
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The row only reports the flipped value; the caller must feed [checked] back for the switch
    // to move. The clip comes before the tap target so the ripple keeps the rounded corners, and
    // the padding comes after it so the whole padded row responds.
    Row(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Panel)
            .tappable { onCheckedChange(!checked) }
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp).alpha(if (checked) 1f else 0.45f),
        )
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Text(title, color = Cream, fontSize = 16.sp, fontWeight = FontWeight.Black, fontFamily = Inter)
            Text(subtitle, color = Muted, fontSize = 12.sp, fontFamily = Inter)
        }
        // The switch takes no input of its own; taps on it are handled by the row.
        PillSwitch(checked)
    }
}

/** The animated track and knob shown at the end of a [ToggleRow]. */
@Composable
private fun PillSwitch(checked: Boolean) {
    // A damping ratio of 0.6 lets the knob overshoot slightly past either end before it settles.
    val knob by animateFloatAsState(
        if (checked) 1f else 0f,
        spring(dampingRatio = 0.6f),
        label = "knob",
    )
    val trackColor by animateColorAsState(
        if (checked) Gold else Border,
        tween(200),
        label = "track",
    )
    Box(
        Modifier
            .width(52.dp)
            .height(30.dp)
            .clip(RoundedCornerShape(999.dp))
            .background(trackColor),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Knob travel is the track width less the knob and both side paddings: 52 - 24 - 3 - 3 =
        // 22dp. So the knob sits 3dp from the left edge when off and 3dp from the right when on,
        // and the 30dp track leaves the same 3dp above and below. Change these sizes together.
        Box(
            Modifier
                .padding(horizontal = 3.dp)
                .graphicsLayer { translationX = knob * 22.dp.toPx() }
                .size(24.dp)
                .clip(CircleShape)
                .background(if (checked) Ink else Muted),
        )
    }
}

/**
 * Small two-button confirmation overlay; tapping the dimmed backdrop
 * dismisses it.
 */
@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    confirmColor: Color = Gold,
) {
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0xE60D0915))
            // Tapping the dimmed backdrop dismisses the dialog, without the tap sound.
            .tappable(sound = false, onClick = onDismiss),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier
                .padding(28.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(InkDeep)
                .border(1.dp, Border, RoundedCornerShape(24.dp))
                // The panel takes its own taps, so only the backdrop dismisses the dialog.
                .pointerInput(Unit) { detectTapGestures() }
                .padding(22.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(title, color = Cream, fontSize = 22.sp, fontWeight = FontWeight.Black, fontFamily = Inter)
            Text(message, color = Muted, fontSize = 14.sp, fontFamily = Inter, textAlign = TextAlign.Center, lineHeight = 20.sp)
            // The text is Ink only when [confirmColor] equals Gold exactly; every other confirm
            // colour gets white text.
            ActionButton(
                text = confirmText,
                onClick = onConfirm,
                contentColor = if (confirmColor == Gold) Ink else Color.White,
                border = confirmColor,
                // A flat fill in the confirm colour.
                gradient = listOf(confirmColor, confirmColor),
                highlight = false,
            )
            SecondaryButton("CANCEL", onClick = onDismiss)
        }
    }
}

/** Format a number of seconds as a zero-padded `MM:SS` countdown string. */
fun formatClock(seconds: Int): String {
    // Negative input shows 00:00. Minutes are not rolled into hours: 3725 seconds gives "62:05",
    // and 6000 gives "100:00", since %02d only sets a minimum width.
    val clamped = seconds.coerceAtLeast(0)
    return "%02d:%02d".format(clamped / 60, clamped % 60)
}
