package com.example.lowplenys.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Build
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.example.lowplenys.R
import com.example.lowplenys.data.GameSettings

/**
 * Central audio + haptics hub.
 *
 * - Short SFX via [SoundPool].
 * - Background music via [MediaPlayer], at TARGET_VOLUME = 0.3.
 * - Vibration via VibratorManager (API 31+) with a legacy fallback.
 */
class GameAudio(context: Context) {

    private val appContext = context.applicationContext

    private val soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(8)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()

    private val ids = mutableMapOf<Sfx, Int>()
    private val ready = mutableSetOf<Int>()

    /** True while all sound, music and haptics are muted. */
    private var hushed = false

    private var music: MediaPlayer? = null
    private var musicShouldPlay = false

    private var settings: GameSettings = GameSettings()

    /**
     * Null when the service is unavailable; buzz then does nothing.
     */
    private val vibrator: Vibrator? = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (appContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager)
                .defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            appContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    } catch (t: Throwable) { null }

    init {
        soundPool.setOnLoadCompleteListener { _, sampleId, status ->
            if (status == 0) ready += sampleId
        }
        for (sfx in Sfx.entries) {
            ids[sfx] = soundPool.load(appContext, sfx.resId, 1)
        }
    }

    /** Apply persisted settings (call whenever settings change). */
    fun applySettings(value: GameSettings) {
        // Read before replacing settings so syncMusic can tell whether music was just switched on
        // or off.
        val wasAllowed = musicAllowed()
        settings = value
        syncMusic(wasAllowed)
    }

    /**
     * Everything goes quiet while [active] is true; music picks up again
     * afterwards if it is still wanted.
     */
    fun hush(active: Boolean) {
        if (hushed == active) return
        val wasAllowed = musicAllowed()
        hushed = active
        syncMusic(wasAllowed)
    }

    private fun musicAllowed(): Boolean = settings.music && !hushed

    private fun syncMusic(wasAllowed: Boolean) {
        val allowed = musicAllowed()
        if (!allowed && wasAllowed) stopMusic()
        // Restarts only if the theme was last requested; a mute lifting never starts unrequested
        // music.
        if (allowed && !wasAllowed && musicShouldPlay) startMusic()
    }

    /** Play a one-shot SFX if sound is on and the sample has loaded. */
    fun play(sfx: Sfx, volume: Float = 1f, rate: Float = 1f) {
        if (!settings.sound || hushed) return
        val id = ids[sfx] ?: return
        // Samples still loading are dropped rather than queued.
        if (id !in ready) return
        // Rate is clamped to 0.5–2, the playback range SoundPool accepts.
        soundPool.play(id, volume, volume, 1, 0, rate.coerceIn(0.5f, 2f))
    }

    /** Fire a haptic pattern. */
    fun buzz(kind: Buzz) {
        if (!settings.vibration || hushed) return
        val v = vibrator ?: return
        if (!v.hasVibrator()) return
        val effect = when (kind) {
            Buzz.TICK -> VibrationEffect.createOneShot(12, 60)
            Buzz.LIGHT -> VibrationEffect.createOneShot(18, 110)
            // Timings alternate off/on in ms with matching amplitudes (0–255); -1 means play once.
            Buzz.MATCH -> VibrationEffect.createWaveform(
                longArrayOf(0, 22, 40, 34), intArrayOf(0, 140, 0, 190), -1)
            Buzz.ERROR -> VibrationEffect.createWaveform(
                longArrayOf(0, 34, 60, 34), intArrayOf(0, 160, 0, 160), -1)
            Buzz.WIN -> VibrationEffect.createWaveform(
                longArrayOf(0, 30, 50, 30, 50, 70), intArrayOf(0, 150, 0, 190, 0, 255), -1)
        }
        try { v.vibrate(effect) } catch (t: Throwable) { /* ignore */ }
    }

    // region ---- music ------------------------------------------------------

    /** Request the theme. Pass false to stop it. */
    fun requestMusic(play: Boolean) {
        // Remembered even when muted, so the theme starts once music becomes allowed.
        musicShouldPlay = play
        if (play) startMusic() else stopMusic()
    }

    private fun startMusic() {
        // Guard keeps a second looping player from overlapping the first.
        if (!musicAllowed() || music != null) return
        val player = MediaPlayer.create(appContext, R.raw.music_theme) ?: return
        player.isLooping = true
        // Starts silent so fadeTo can ramp it up.
        player.setVolume(0f, 0f)
        try { player.start() } catch (t: Throwable) { /* ignore */ }
        fadeTo(player, TARGET_VOLUME)
        music = player
    }

    private fun stopMusic() {
        music?.let {
            try { it.stop(); it.release() } catch (t: Throwable) { /* ignore */ }
        }
        music = null
    }

    fun pauseMusic() {
        music?.let { try { if (it.isPlaying) it.pause() } catch (t: Throwable) {} }
    }

    fun resumeMusic() {
        if (!musicAllowed()) return
        music?.let {
            try { if (!it.isPlaying) it.start() } catch (t: Throwable) {}
        } ?: run { if (musicShouldPlay) startMusic() }
    }

    /** Briefly lower the music, then restore it. */
    fun duck(duckedFor: Long = 1400) {
        val player = music ?: return
        // Ducked level is 0.3 × 0.28 = 0.084.
        try { player.setVolume(TARGET_VOLUME * 0.28f, TARGET_VOLUME * 0.28f) } catch (t: Throwable) {}
        Handler(appContext.mainLooper).postDelayed({
            // Reads the current player, so a player stopped meanwhile is not touched.
            try { music?.setVolume(TARGET_VOLUME, TARGET_VOLUME) } catch (t: Throwable) {}
        }, duckedFor)
    }

    private fun fadeTo(player: MediaPlayer, target: Float, steps: Int = 14, stepMs: Long = 55) {
        val h = Handler(appContext.mainLooper)
        for (i in 1..steps) {
            h.postDelayed({
                // With 14 steps of 55 ms, volume reaches 0.3 after 770 ms; step 7 sets 0.15.
                try { val v = target * i / steps; player.setVolume(v, v) } catch (t: Throwable) {}
            }, i * stepMs)
        }
    }

    // endregion

    fun release() {
        stopMusic()
        soundPool.release()
    }

    private companion object {
        const val TARGET_VOLUME = 0.3f
    }
}
