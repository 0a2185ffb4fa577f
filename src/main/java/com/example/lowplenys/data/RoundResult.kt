package com.example.lowplenys.data

import com.example.lowplenys.game.Difficulty

/** The outcome of a finished round. */
data class RoundResult(
    val difficulty: Difficulty,
    val won: Boolean,
    val elapsedSeconds: Int,
    val moves: Int,
    val score: Int,
    val bestCombo: Int,
    val paws: Int,
    val newBestTime: Boolean = false,
    val newBestScore: Boolean = false,
)
