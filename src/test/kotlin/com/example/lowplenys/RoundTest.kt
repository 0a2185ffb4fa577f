package com.example.lowplenys

import com.example.lowplenys.game.GameStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RoundTest : AppTestBase() {
    @Test
    fun peekSkipMatchMismatchJokerHintAndPause() {
        launchToMenu()
        startRound("Beginner")
        assertEquals(GameStatus.PEEK, state.status)
        assertTrue(shown("MEMORIZE"))
        tap("TAP TO START")
        idle(400)
        assertEquals(GameStatus.RUNNING, state.status)
        assertTrue(state.cards.none { it.revealed })

        val (first, second) = pairs()
        tapCard(first[0]); tapCard(first[1])
        idle(800)
        assertEquals(1, state.matchedPairs)
        assertEquals(100, state.points)

        tapCard(second[0]); tapCard(pairs().first { it[0].pairId != second[0].pairId }[0])
        assertEquals(1, state.mismatches)
        assertEquals(0, state.combo)
        idle(1_000)
        assertTrue(state.cards.none { it.revealed })

        tapCard(state.cards.first { it.isJoker })
        assertTrue(shown("JOKER ARMED"))
        tapCard(second[1])
        idle(1_000)
        assertEquals(2, state.matchedPairs)
        assertTrue(state.cards.filter { it.pairId == second[0].pairId || it.isJoker }.all { it.matched })

        val before = state.millisLeft
        tap("HINT")
        assertEquals(2, state.hintIds.size)
        assertTrue(before - state.millisLeft >= 6_000)
        assertTrue(shown("USED"))

        tap("PAUSE GAME")
        assertEquals(GameStatus.PAUSED, state.status)
        tap("RESUME")
        assertEquals(GameStatus.RUNNING, state.status)
    }
}
