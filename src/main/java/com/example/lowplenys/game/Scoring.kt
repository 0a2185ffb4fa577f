package com.example.lowplenys.game

import kotlin.math.roundToInt

/**
 * All score math in one deterministically-testable object.
 */
object Scoring {
    const val MATCH_BASE = 100
    const val COMBO_STEP = 50
    const val COMBO_CAP = 250
    const val JOKER_BASE = 140
    const val SECOND_VALUE = 12
    const val PERFECT_BONUS = 300

    /** Streak length that earns bonus seconds, and the seconds it earns. */
    const val COMBO_TIME_THRESHOLD = 3
    const val COMBO_TIME_BONUS = 2

    fun matchPoints(combo: Int, joker: Boolean): Int {
        val base = if (joker) JOKER_BASE else MATCH_BASE
        // First match of a streak earns no bonus; combo 3 adds 100, and from combo 6 the bonus
        // stays at 250.
        val comboBonus = ((combo - 1) * COMBO_STEP).coerceIn(0, COMBO_CAP)
        return base + comboBonus
    }

    fun finalScore(rawPoints: Int, secondsLeft: Int, perfect: Boolean, difficulty: Difficulty): Int {
        val applied = rawPoints + secondsLeft * SECOND_VALUE + if (perfect) PERFECT_BONUS else 0
        // Multiplier applies after bonuses: 1000 raw, 20 s left, perfect gives 1540 before
        // multiplying.
        return (applied * difficulty.scoreMultiplier).roundToInt()
    }

    /** Paw rating: time left, precision and move economy bundled into 1-3 paws. */
    fun paws(difficulty: Difficulty, moves: Int, secondsLeft: Int, mismatches: Int): Int {
        // Uses base seconds only, so bonus time can push the ratio above 1.
        val timeRatio = secondsLeft.toFloat() / difficulty.seconds
        val pairCount = difficulty.pairs
        return when {
            // Checked first, so a precise, fast round earns 3 paws regardless of moves.
            mismatches <= 1 && timeRatio >= 0.45f -> 3
            moves <= pairCount * 2 && timeRatio >= 0.20f -> 2
            else -> 1
        }
    }
}
