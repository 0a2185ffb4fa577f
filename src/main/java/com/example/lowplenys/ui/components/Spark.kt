package com.example.lowplenys.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Private to this file. Like Confetto, it applies no range checks to its Floats.
 */
private data class Spark(val angle: Float, val speed: Float, val size: Float, val color: Color)
