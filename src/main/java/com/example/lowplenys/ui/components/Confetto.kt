package com.example.lowplenys.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Private to this file. No field is validated, so any Float is accepted.
 */
private data class Confetto(
  val x: Float,
  val delay: Float,
  val speed: Float,
  val drift: Float,
  val size: Float,
  val spin: Float,
  val color: Color,
  val ribbon: Boolean,
)
