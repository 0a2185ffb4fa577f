/*
 * Draws two one-shot Canvas animations: a falling confetti shower and a radial spark burst from
 * the centre. Each composable builds its particle list once with a seeded Random, so a given seed
 * always yields the same layout. A LaunchedEffect then advances an elapsed-seconds state from
 * frame timestamps until a cutoff. On each frame the Canvas reads that state and recomputes every
 * particle's position, size and alpha.
 */
package com.example.lowplenys.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.rotate
import com.example.lowplenys.ui.theme.Coral
import com.example.lowplenys.ui.theme.Cream
import com.example.lowplenys.ui.theme.Gold
import com.example.lowplenys.ui.theme.GoldLight
import com.example.lowplenys.ui.theme.Mint
import com.example.lowplenys.ui.theme.Teal
import com.example.lowplenys.ui.theme.Violet
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

/** A falling shower of confetti that plays once. */
@Composable
fun ConfettiOverlay(
    modifier: Modifier = Modifier,
    pieces: Int = 80,
    durationSeconds: Float = 5.5f,
) {
    val palette = remember { listOf(Gold, GoldLight, Cream, Teal, Violet, Mint, Coral) }
    val confetti = remember {
        // The fixed seed makes every run look identical; this remember has no key, so a later
        // change to pieces is ignored.
        val rng = Random(42)
        List(pieces) {
            Confetto(
                x = rng.nextFloat(),
                delay = rng.nextFloat() * 1.6f,
                speed = 0.24f + rng.nextFloat() * 0.30f,
                drift = (rng.nextFloat() - 0.5f) * 0.36f,
                size = 6f + rng.nextFloat() * 9f,
                spin = (rng.nextFloat() - 0.5f) * 720f,
                color = palette[rng.nextInt(palette.size)],
                ribbon = rng.nextFloat() < 0.45f,
            )
        }
    }
    val time = remember { mutableFloatStateOf(0f) }

    LaunchedEffect(Unit) {
        // The first frame's timestamp is time zero, so any wait before the first frame is not
        // counted.
        val start = withFrameNanos { it }
        while (time.floatValue < durationSeconds) {
            withFrameNanos { t -> time.floatValue = (t - start) / 1_000_000_000f }
        }
    }

    Canvas(modifier.fillMaxSize()) {
        val t = time.floatValue
        confetti.forEach { c ->
            val age = t - c.delay
            // Each piece stays hidden until its own delay of 0 to 1.6 seconds has passed.
            if (age <= 0f) return@forEach
            val fall = age * c.speed
            if (fall > 1.35f) return@forEach
            // At a fall of 0.8 the piece reaches the bottom edge; with speed 0.3 that happens at
            // an age of about 2.7 seconds.
            val y = fall * size.height * 1.25f - c.size
            val x = c.x * size.width + sin(age * 2.4f + c.x * 9f) * c.drift * size.width * 0.35f
            // Alpha stays at 1 until fall reaches 0.85, then drops linearly to 0 at 1.35; a fall
            // of 1.1 gives 0.5.
            val alpha = (1f - ((fall - 0.85f) / 0.5f)).coerceIn(0f, 1f)
            // The spin value is in degrees per second, and each piece rotates about the top centre
            // of its rectangle.
            rotate(c.spin * age, pivot = Offset(x, y)) {
                drawRect(
                    color = c.color.copy(alpha = alpha * 0.92f),
                    topLeft = Offset(x - c.size / 2f, y),
                    size = if (c.ribbon) Size(c.size * 0.42f, c.size * 1.7f) else Size(c.size, c.size * 0.66f),
                )
            }
        }
    }
}

/** A short burst of sparks at the centre, keyed on [trigger] so it plays once per change. */
@Composable
fun SparkBurst(trigger: Any?, modifier: Modifier = Modifier, tint: Color = Gold) {
    val sparks = remember(trigger) {
        // Keying on trigger rebuilds the sparks and resets progress to 0 whenever the trigger
        // changes; equal hashes give the same pattern.
        val rng = Random(trigger?.hashCode() ?: 0)
        List(16) {
            Spark(
                angle = 6.2832f * rng.nextFloat(),
                speed = 0.55f + rng.nextFloat() * 0.75f,
                size = 2.4f + rng.nextFloat() * 3.4f,
                color = if (rng.nextBoolean()) tint else GoldLight,
            )
        }
    }
    val p = remember(trigger) { mutableStateOf(0f) }
    LaunchedEffect(trigger) {
        if (trigger == null) return@LaunchedEffect
        val start = withFrameNanos { it }
        while (p.value < 0.72f) {
            withFrameNanos { t -> p.value = (t - start) / 1_000_000_000f }
        }
    }
    // A null trigger starts no timer and draws nothing.
    if (trigger == null) return
    Canvas(modifier.fillMaxSize()) {
        val cx = size.width / 2f
        val cy = size.height / 2f
        val maxDist = (size.minDimension * 0.62f)
        val raw = (p.value / 0.72f).coerceIn(0f, 1f)
        // A quadratic ease-out moves sparks fast at first, so raw 0.5 gives eased 0.75.
        val eased = 1f - (1f - raw) * (1f - raw)
        val fade = (1f - raw).coerceIn(0f, 1f)
        // The halo grows from 0.4 to 1.3 times maxDist while fading out.
        drawCircle(tint.copy(alpha = 0.22f * fade), radius = maxDist * (0.4f + 0.9f * eased), center = Offset(cx, cy))
        sparks.forEach { s ->
            val dist = maxDist * s.speed * eased
            drawCircle(
                color = s.color.copy(alpha = fade),
                radius = s.size * (1f - 0.55f * raw),
                center = Offset(cx + cos(s.angle) * dist, cy + sin(s.angle) * dist),
            )
        }
    }
}
