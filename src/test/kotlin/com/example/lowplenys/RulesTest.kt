package com.example.lowplenys

import com.example.lowplenys.data.DifficultyRecord
import com.example.lowplenys.data.Stats
import com.example.lowplenys.game.Difficulty
import com.example.lowplenys.game.GameStatus
import com.example.lowplenys.game.GameUiState
import com.example.lowplenys.game.JOKER_PAIR_ID
import com.example.lowplenys.game.Scoring
import com.example.lowplenys.game.buildBoard
import com.example.lowplenys.ui.components.formatClock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the jobs rest on, one path each. */
class RulesTest {
    @Test
    fun matchPointsGrowWithTheComboUpToTheCap() {
        assertEquals(100, Scoring.matchPoints(1, joker = false))
        assertEquals(200, Scoring.matchPoints(3, joker = false))
        assertEquals(350, Scoring.matchPoints(6, joker = false))
        assertEquals(350, Scoring.matchPoints(12, joker = false))
        assertEquals(140, Scoring.matchPoints(1, joker = true))
    }

    @Test
    fun finalScoreAddsTimeAndPerfectBonusThenMultiplies() {
        assertEquals(2310, Scoring.finalScore(1000, 20, perfect = true, Difficulty.EXPERIENCED))
        assertEquals(1240, Scoring.finalScore(1000, 20, perfect = false, Difficulty.BEGINNER))
    }

    @Test
    fun pawsRateTimeLeftPrecisionAndMoves() {
        assertEquals(3, Scoring.paws(Difficulty.EXPERIENCED, moves = 30, secondsLeft = 27, mismatches = 1))
        assertEquals(2, Scoring.paws(Difficulty.EXPERIENCED, moves = 16, secondsLeft = 12, mismatches = 2))
        assertEquals(1, Scoring.paws(Difficulty.EXPERIENCED, moves = 17, secondsLeft = 12, mismatches = 2))
        assertEquals(1, Scoring.paws(Difficulty.EXPERIENCED, moves = 16, secondsLeft = 11, mismatches = 2))
    }

    @Test
    fun secondsLeftRoundUpAndElapsedCountsBonusTime() {
        assertEquals(0, GameUiState(millisLeft = 0).secondsLeft)
        assertEquals(1, GameUiState(millisLeft = 1).secondsLeft)
        assertEquals(2, GameUiState(millisLeft = 1_001).secondsLeft)
        assertEquals(24, GameUiState(millisLeft = 39_500, timeBonusUsed = 4).elapsedSeconds)
        assertEquals(0, GameUiState(millisLeft = 70_000).elapsedSeconds)
    }

    @Test
    fun aHintNeedsALiveRoundTimeAPairAndNoEarlierHint() {
        val live = GameUiState(status = GameStatus.RUNNING, millisLeft = 8_001)
        assertTrue(live.canHint)
        assertFalse(live.copy(millisLeft = 8_000).canHint)
        assertFalse(live.copy(hintUsed = true).canHint)
        assertFalse(live.copy(jokerArmed = true).canHint)
        assertFalse(live.copy(busy = true).canHint)
        assertFalse(live.copy(status = GameStatus.PAUSED).canHint)
        assertFalse(live.copy(matchedPairs = Difficulty.EXPERIENCED.pairs).canHint)
    }

    @Test
    fun levelsHaveTheirPairsAndUnknownKeysFallBack() {
        assertEquals(4, Difficulty.BEGINNER.pairs)
        assertEquals(8, Difficulty.MASTER.pairs)
        assertEquals(Difficulty.MASTER, Difficulty.fromKey("master"))
        assertEquals(Difficulty.EXPERIENCED, Difficulty.fromKey("legend"))
        assertEquals(Difficulty.EXPERIENCED, Difficulty.fromKey(null))
    }

    @Test
    fun ratesAreRoundedAndWeightedByGames() {
        assertEquals(67, DifficultyRecord(2, 1, 0, 0).rate)
        assertEquals(0, DifficultyRecord(0, 0, 0, 0).rate)
        val stats = Stats(
            mapOf(
                Difficulty.BEGINNER to DifficultyRecord(1, 0, 50, 300),
                Difficulty.MASTER to DifficultyRecord(0, 3, 0, 0),
                Difficulty.EXPERIENCED to DifficultyRecord(0, 0, 0, 0),
            ),
            bestStreak = 1, currentStreak = 0, bestCombo = 2,
        )
        assertEquals(25, stats.winRate)
        assertEquals(50, stats.bestTimeSeconds)
        assertEquals(4, stats.games)
    }

    @Test
    fun boardsDealEachPairTwiceAndTheJokerOnceTheSameForTheSameSeed() {
        val beginner = buildBoard(Difficulty.BEGINNER, 7L)
        assertEquals(9, beginner.size)
        assertEquals(1, beginner.count { it.isJoker && it.pairId == JOKER_PAIR_ID })
        assertTrue(beginner.filter { !it.isJoker }.groupBy { it.pairId }.values.all { it.size == 2 && it[0].face == it[1].face })
        assertEquals(beginner.indices.toList(), beginner.map { it.id })

        val master = buildBoard(Difficulty.MASTER, 7L)
        assertEquals(16, master.size)
        assertEquals(8, master.map { it.face }.distinct().size)
        assertTrue(master.none { it.isJoker })
        assertEquals(master, buildBoard(Difficulty.MASTER, 7L))
        assertNotEquals(master, buildBoard(Difficulty.MASTER, 8L))
    }

    @Test
    fun clockShowsMinutesAndSecondsNeverBelowZero() {
        assertEquals("01:05", formatClock(65))
        assertEquals("62:05", formatClock(3725))
        assertEquals("00:00", formatClock(-3))
    }
}
