package com.example.lowplenys.data

import com.example.lowplenys.game.Difficulty

/**
 * Aggregated statistics derived from the per-difficulty records.
 *
 * Streaks and the best combo are overall, while times and scores are tracked per difficulty.
 */
data class Stats(
    val perDifficulty: Map<Difficulty, DifficultyRecord>,
    val bestStreak: Int,
    val currentStreak: Int,
    val bestCombo: Int,
) {
    val wins: Int get() = perDifficulty.values.sumOf { it.wins }
    val losses: Int get() = perDifficulty.values.sumOf { it.losses }
    val games: Int get() = wins + losses

    /**
     * Weighted by games across all difficulties: 1 win of 1 on one level and 0 of 3 on another
     * gives 25, not the 50 an average of rates would give.
     */
    val winRate: Int get() = if (games == 0) 0 else Math.round(wins * 100f / games)

    /** Highest score achieved on any difficulty. */
    val bestScore: Int get() = perDifficulty.values.maxOfOrNull { it.bestScore } ?: 0

    /** Fastest win across all difficulties, in seconds (0 when nothing is won yet). */
    val bestTimeSeconds: Int
        get() = perDifficulty.values.map { it.bestTimeSeconds }.filter { it > 0 }.minOrNull() ?: 0
}
