package com.example.lowplenys

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.lowplenys.data.RoundResult
import com.example.lowplenys.data.SettingsRepository
import com.example.lowplenys.data.StatsRepository
import com.example.lowplenys.game.Difficulty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ScreensTest : AppTestBase() {
    private fun record(difficulty: Difficulty, won: Boolean, seconds: Int, score: Int, combo: Int) {
        StatsRepository(app).record(RoundResult(difficulty, won, seconds, 12, score, combo, 2))
    }

    @Test
    fun menuShowsTheRecordStripOnceAGameWasPlayed() {
        record(Difficulty.MASTER, true, 75, 1_234, 3)
        launchToMenu()
        assertTrue(shown("WINS") && shown("1234") && shown("01:15"))
        assertTrue(shown("LOWPLENYS") && shown("STATISTICS") && shown("HOW TO PLAY"))
        compose.onNodeWithContentDescription("Back").performClick()
        waitFor("Memorize preview")
    }

    @Test
    fun choosingALevelPersistsItAndStartGameStartsIt() {
        launchToMenu()
        tap("PLAY")
        waitFor("Choose your challenge")
        assertTrue(shown("4×4 grid  •  45 sec") && shown("JOKER"))
        tap("Master")
        assertEquals("master", SettingsRepository(app).settings.value.lastDifficulty)
        tap("START GAME")
        assertEquals(Difficulty.MASTER, state.difficulty)
        waitFor("PAUSE GAME")
    }

    @Test
    fun statisticsShowTheRecordedNumbers() {
        record(Difficulty.BEGINNER, true, 30, 800, 4)
        record(Difficulty.BEGINNER, false, 60, 0, 1)
        record(Difficulty.MASTER, true, 40, 1_500, 2)
        launchToMenu()
        tap("STATISTICS")
        waitFor("Your pride record")
        assertTrue(shown("67%"))
        assertTrue(shown("1500") && shown("00:30") && shown("×4"))
        assertTrue(shown("1  /  1  /  50%"))
        assertTrue(shown("3 rounds played"))
        assertTrue(shown("1 GAME"))
    }

    @Test
    fun rulesLetsPlayOpensTheLevels() {
        launchToMenu()
        tap("HOW TO PLAY")
        waitFor("Memorize the board")
        assertTrue(shown("Beat the clock") && shown("The golden joker"))
        tap("LET'S PLAY", scroll = true)
        waitFor("Choose your challenge")
    }

    @Test
    fun settingsPersistAndResetAsksFirst() {
        record(Difficulty.EXPERIENCED, true, 50, 700, 2)
        launchToMenu()
        compose.onNodeWithContentDescription("Back").performClick()
        waitFor("Memorize preview")
        tap("Music"); tap("Sound effects"); tap("Vibration"); tap("Memorize preview")
        val saved = SettingsRepository(app).settings.value
        assertFalse(saved.music || saved.sound || saved.vibration || saved.peek)

        tap("RESET PROGRESS", scroll = true)
        tap("CANCEL")
        assertEquals(1, StatsRepository(app).load().wins)
        tap("RESET PROGRESS", scroll = true)
        compose.onNodeWithText("Reset progress?", useUnmergedTree = true).performClick()
        tap("RESET EVERYTHING")
        assertEquals(0, StatsRepository(app).load().games)
    }
}
