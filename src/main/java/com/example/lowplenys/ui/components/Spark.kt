package com.example.lowplenys.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Shared with Particles.kt. Like Confetto, it applies no range checks to its Floats.
 */
internal data class Spark(val angle: Float, val speed: Float, val size: Float, val color: Color)
