package com.example.lowplenys

import com.example.lowplenys.data.SettingsRepository
import com.example.lowplenys.data.StatsRepository
import com.example.lowplenys.game.Difficulty
import com.example.lowplenys.game.GameStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

class ResultTest : AppTestBase() {
    @Test
    fun lastPairWinsRecordsTheRoundAndShowsVictory() {
        SettingsRepository(app).setPeek(false)
        launchToMenu()
        startRound("Beginner")
        idle(400)
        assertEquals(GameStatus.RUNNING, state.status)
        pairs().forEach { (a, b) -> tapCard(a); tapCard(b); idle(800) }

        assertEquals(GameStatus.WON, state.status)
        waitFor("PRIDE VICTORY!")
        waitFor("NEW BEST SCORE")
        val record = StatsRepository(app).load()
        val beginner = record.perDifficulty.getValue(Difficulty.BEGINNER)
        assertEquals(1, beginner.wins)
        assertEquals(state.result!!.score, beginner.bestScore)
        assertEquals(3, state.result!!.paws)
        assertEquals(1, record.currentStreak)

        tap("PLAY AGAIN", scroll = true)
        assertEquals(GameStatus.DEALING, state.status)
    }

    /** The game's clock reads the Robolectric clock here, so a minute passes at once. */
    @Test
    @Config(instrumentedPackages = ["com.example.lowplenys.game"])
    fun timeOutRecordsTheLossAndResetsTheStreak() {
        StatsRepository(app).record(
            com.example.lowplenys.data.RoundResult(Difficulty.EXPERIENCED, true, 40, 20, 900, 2, 2),
        )
        SettingsRepository(app).setPeek(false)
        launchToMenu()
        startRound("Experienced")
        idle(61_000)

        assertEquals(GameStatus.LOST, state.status)
        waitFor("SO CLOSE!")
        assertTrue(shown("The jungle kept its secrets"))
        val record = StatsRepository(app).load()
        assertEquals(1, record.perDifficulty.getValue(Difficulty.EXPERIENCED).losses)
        assertEquals(0, record.currentStreak)
        assertEquals(1, record.bestStreak)

        tap("CHANGE DIFFICULTY", scroll = true)
        waitFor("Choose your challenge")
    }
}
