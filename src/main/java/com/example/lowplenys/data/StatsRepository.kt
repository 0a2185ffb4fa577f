package com.example.lowplenys.data

import android.content.Context

import com.example.lowplenys.game.Difficulty
import kotlin.math.max

/**
 * Local SharedPreferences-backed stats store.
 */
class StatsRepository(context: Context) {

    private val prefs = context.applicationContext
        .getSharedPreferences("lowplenys_stats", Context.MODE_PRIVATE)

    /** Reads the current aggregated stats snapshot. */
    fun load(): Stats {
        // Missing keys read as 0, so an unplayed difficulty gives an all-zero record.
        val perDifficulty = Difficulty.entries.associateWith { difficulty ->
            val key = difficulty.storageKey
            DifficultyRecord(
                wins = prefs.getInt("wins_$key", 0),
                losses = prefs.getInt("losses_$key", 0),
                bestTimeSeconds = prefs.getInt("best_time_$key", 0),
                bestScore = prefs.getInt("best_score_$key", 0),
            )
        }
        return Stats(
            perDifficulty = perDifficulty,
            bestStreak = prefs.getInt("best_streak", 0),
            currentStreak = prefs.getInt("current_streak", 0),
            bestCombo = prefs.getInt("best_combo", 0),
        )
    }

    /**
     * Persists the outcome of a round and returns it with [RoundResult.newBestTime] /
     * [RoundResult.newBestScore] filled in according to the stored records.
     */
    fun record(result: RoundResult): RoundResult {
        val key = result.difficulty.storageKey
        // Every write goes through this one editor and lands together at apply(). Reads below go
        // to prefs, so they see the values from before this round.
        val editor = prefs.edit()

        // Win / loss tallies per difficulty.
        val resultKey = if (result.won) "wins_$key" else "losses_$key"
        editor.putInt(resultKey, prefs.getInt(resultKey, 0) + 1)

        // Game-wide streak: wins extend it, any loss resets it.
        val newStreak = if (result.won) prefs.getInt("current_streak", 0) + 1 else 0
        editor.putInt("current_streak", newStreak)
        // Compared against the new streak, so a loss (streak 0) never lowers the best.
        editor.putInt("best_streak", max(newStreak, prefs.getInt("best_streak", 0)))

        // Game-wide best combo.
        editor.putInt("best_combo", max(result.bestCombo, prefs.getInt("best_combo", 0)))

        // Per-difficulty fastest win and highest score.
        val bestTimeKey = "best_time_$key"
        val storedTime = prefs.getInt(bestTimeKey, 0)
        // A stored 0 means no win yet, so any positive time beats it. Losses and 0-second rounds
        // never set a record.
        val newBestTime = result.won && result.elapsedSeconds > 0 &&
            (storedTime == 0 || result.elapsedSeconds < storedTime)
        if (newBestTime) editor.putInt(bestTimeKey, result.elapsedSeconds)

        val bestScoreKey = "best_score_$key"
        val storedScore = prefs.getInt(bestScoreKey, 0)
        // Only wins can set a score record. A tie keeps the stored score and is not flagged as
        // new.
        val newBestScore = result.won && result.score > storedScore
        if (newBestScore) editor.putInt(bestScoreKey, result.score)

        editor.apply()
        return result.copy(newBestTime = newBestTime, newBestScore = newBestScore)
    }

    /** Wipes every saved stat. */
    fun reset() {
        // Clears every key in this file, including streaks and combo. Settings are in a separate
        // file and are kept.
        prefs.edit().clear().apply()
    }
}
