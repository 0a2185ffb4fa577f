/*
 * Compose dispose hook that calls audio.hush(false) when its effect leaves composition or restarts
 * with new keys.
 */
package com.example.lowplenys.ui

import androidx.compose.runtime.DisposableEffectResult
import com.example.lowplenys.audio.GameAudio

class HushOnDispose(
    private val audio: GameAudio,
) : DisposableEffectResult {
    override fun dispose() {
        audio.hush(false)
    }
}
