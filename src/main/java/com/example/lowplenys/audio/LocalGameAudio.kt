package com.example.lowplenys.audio

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Has no default: reading it with no provider above throws.
 */
val LocalGameAudio = staticCompositionLocalOf<GameAudio> {
    error("GameAudio not provided")
}
