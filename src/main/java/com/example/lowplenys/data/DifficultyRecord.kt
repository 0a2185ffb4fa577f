package com.example.lowplenys.data

/** Wins, losses and best results for one difficulty level. */
data class DifficultyRecord(
    val wins: Int,
    val losses: Int,
    /** Best winning time in seconds, 0 when the level has not been won yet. */
    val bestTimeSeconds: Int,
    val bestScore: Int,
) {
    val played: Int get() = wins + losses
    /**
     * Rounded win percentage: 2 wins in 3 games gives 67, and it is 0 before any game is played.
     */
    val rate: Int get() = if (played == 0) 0 else Math.round(wins * 100f / played)
}
