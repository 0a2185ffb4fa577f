/*
 * Turns each game event from a collected flow into a sound on GameAudio, usually paired with a
 * haptic buzz. The event kind alone picks the sound, volume, playback rate and buzz pattern. No
 * state is kept between events, so each call to emit stands on its own. Only Matched and Flip
 * compute their rate at run time.
 */
package com.example.lowplenys.ui

import com.example.lowplenys.audio.Buzz
import com.example.lowplenys.audio.GameAudio
import com.example.lowplenys.audio.Sfx
import com.example.lowplenys.game.GameEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Routes one-shot [GameEvent]s to the audio engine and haptics.
 */
class AudioEventCollector(private val audio: GameAudio) : FlowCollector<GameEvent> {
    override suspend fun emit(
        value: GameEvent,
    ) {
        when (value) {
            GameEvent.Flip -> {
                // The rate is drawn anew for each flip, from 0.96 up to just under 1.06, because
                // Math.random returns a value in [0, 1). This makes repeated flips vary slightly
                // in pitch.
                audio.play(Sfx.FLIP, volume = 0.75f, rate = 0.96f + Math.random().toFloat() * 0.1f)
                audio.buzz(Buzz.LIGHT)
            }
            GameEvent.Joker -> {
                audio.play(Sfx.JOKER)
                audio.buzz(Buzz.MATCH)
            }
            is GameEvent.Matched -> {
                // Each combo step raises the rate by 0.045. Combo 1 plays at 1.0 and combo 5 at
                // 1.18. Combo 9 would give 1.36, which the cap below cuts to 1.35. A combo of 0 or
                // less would play below 1.0.
                val pitch = 1f + (value.combo - 1) * 0.045f
                audio.play(Sfx.MATCH, volume = 0.9f, rate = pitch.coerceAtMost(1.35f))
                audio.buzz(Buzz.MATCH)
            }
            is GameEvent.ComboReached -> audio.play(Sfx.COMBO, volume = 0.55f)
            GameEvent.Mismatched -> { audio.play(Sfx.MISMATCH, volume = 0.7f); audio.buzz(Buzz.ERROR) }
            GameEvent.Hint -> audio.play(Sfx.HINT, volume = 0.8f)
            GameEvent.Tick -> { audio.play(Sfx.TICK, volume = 0.6f); audio.buzz(Buzz.TICK) }
            GameEvent.PeekOver -> audio.play(Sfx.FLIP, volume = 0.6f, rate = 0.8f)
            GameEvent.Won -> {
                // Ducking is requested before the win sound plays and lasts 2000 ms, while the
                // loss branch below uses 1600 ms.
                audio.duck(2000L); audio.play(Sfx.WIN); audio.buzz(Buzz.WIN)
            }
            GameEvent.Lost -> {
                audio.duck(1600L); audio.play(Sfx.LOSE); audio.buzz(Buzz.ERROR)
            }
        }
    }
}
