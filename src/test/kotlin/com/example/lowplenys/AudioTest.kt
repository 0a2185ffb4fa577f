package com.example.lowplenys

import android.media.SoundPool
import android.os.VibratorManager
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.example.lowplenys.audio.GameAudio
import com.example.lowplenys.audio.Sfx
import com.example.lowplenys.data.GameSettings
import com.example.lowplenys.data.SettingsRepository
import com.example.lowplenys.game.GameEvent
import com.example.lowplenys.game.GameStatus
import com.example.lowplenys.ui.AudioEventCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer.State

class AudioTest : AppTestBase() {
    private val music: State get() = shadowOf(players.last()).state

    /** A GameAudio with every sample loaded, as SoundPool reports once loading is done. */
    private fun loadedAudio(): Pair<GameAudio, SoundPool> {
        val audio = GameAudio(ApplicationProvider.getApplicationContext())
        val pool = GameAudio::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(audio) as SoundPool
        Sfx.entries.forEach { shadowOf(pool).notifyResourceLoaded(it.resId, true) }
        return audio to pool
    }

    @Test
    fun gameEventsPlayTheirSoundAndVibrationUnlessMuted() = runBlocking {
        val (audio, pool) = loadedAudio()
        val collector = AudioEventCollector(audio)
        collector.emit(GameEvent.Matched(combo = 2, viaJoker = false, cardIds = setOf(0, 1)))
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sfx_match))
        val vibrator = app.getSystemService(VibratorManager::class.java)!!.defaultVibrator
        assertArrayEquals(longArrayOf(0, 22, 40, 34), shadowOf(vibrator).pattern)

        audio.applySettings(GameSettings(sound = false, vibration = false))
        collector.emit(GameEvent.Mismatched)
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sfx_mismatch))
        assertArrayEquals(longArrayOf(0, 22, 40, 34), shadowOf(vibrator).pattern)

        audio.applySettings(GameSettings())
        audio.hush(true)
        collector.emit(GameEvent.Hint)
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sfx_hint))
        audio.hush(false)
        collector.emit(GameEvent.Hint)
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sfx_hint))
    }

    @Test
    fun themePlaysPastTheSplashAndTheMusicSettingStopsIt() {
        recordPlayers()
        launchToMenu()
        assertEquals(State.STARTED, music)
        compose.onNodeWithContentDescription("Back").performClick()
        tap("Music")
        assertEquals(State.END, music)
        tap("Music")
        assertEquals(State.STARTED, music)
    }

    @Test
    fun backgroundPausesTheRoundAndMusicAndOnlyTheMusicComesBack() {
        recordPlayers()
        SettingsRepository(app).setPeek(false)
        launchToMenu()
        startRound("Experienced")
        idle(400)
        assertEquals(GameStatus.RUNNING, state.status)

        scenario.moveToState(Lifecycle.State.CREATED)
        assertEquals(GameStatus.PAUSED, state.status)
        assertEquals(State.PAUSED, music)
        scenario.moveToState(Lifecycle.State.RESUMED)
        assertEquals(State.STARTED, music)
        assertEquals(GameStatus.PAUSED, state.status)
        assertTrue(shown("PAUSED"))
    }
}
