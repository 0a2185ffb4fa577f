package com.example.lowplenys.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Shared with Particles.kt. No field is validated, so any Float is accepted.
 */
internal data class Confetto(
  val x: Float,
  val delay: Float,
  val speed: Float,
  val drift: Float,
  val size: Float,
  val spin: Float,
  val color: Color,
  val ribbon: Boolean,
)
