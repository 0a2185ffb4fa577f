/*
 * Compose dispose hook that calls GameAudio.release when the effect leaves composition or its keys
 * change.
 */
package com.example.lowplenys.ui

import androidx.compose.runtime.DisposableEffectResult
import com.example.lowplenys.audio.GameAudio

class ReleaseOnDispose(
    private val audio: GameAudio,
) : DisposableEffectResult {
    override fun dispose() {
        audio.release()
    }
}
