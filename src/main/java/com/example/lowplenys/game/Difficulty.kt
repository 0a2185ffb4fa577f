package com.example.lowplenys.game

import com.example.lowplenys.R

/**
 * The available levels.
 *
 * Everything defined per level (grid size, base time, paws, badge, and the
 * joker) lives here.
 */
enum class Difficulty(
    val title: String,
    val columns: Int,
    val rows: Int,
    val seconds: Int,
    val paws: Int,
    val badge: Int,
    val hasJoker: Boolean,
    /** How long the board stays face up in the peek phase. */
    val peekMillis: Long,
    /** Multiplier applied to the accumulated score points. */
    val scoreMultiplier: Float
) {
    /**
     * With an odd cell count, hasJoker must stay true, or 8 cards leave one of the 9 cells empty.
     */
    BEGINNER(
        title = "Beginner",
        columns = 3,
        rows = 3,
        seconds = 60,
        paws = 1,
        badge = R.drawable.badge_beginner,
        hasJoker = true,
        peekMillis = 1700,
        scoreMultiplier = 1f
    ),
    EXPERIENCED(
        title = "Experienced",
        columns = 4,
        rows = 4,
        seconds = 60,
        paws = 2,
        badge = R.drawable.badge_experienced,
        hasJoker = false,
        peekMillis = 1400,
        scoreMultiplier = 1.5f
    ),
    /**
     * Same grid as EXPERIENCED; less time, shorter peek and a lower maxTimeBonus.
     */
    MASTER(
        title = "Master",
        columns = 4,
        rows = 4,
        seconds = 45,
        paws = 3,
        badge = R.drawable.badge_master,
        hasJoker = false,
        peekMillis = 1000,
        scoreMultiplier = 2f
    );

    /**
     * Beginner has 9 cells, so pairs is (9 - 1) / 2 = 4 plus the joker; 4×4 levels give 16 / 2 =
     * 8.
     */
    val cells: Int get() = columns * rows

    /** Number of ordinary card pairs (the joker occupies one extra cell). */
    val pairs: Int get() = if (hasJoker) (cells - 1) / 2 else cells / 2

    val subtitle: String get() = "$columns×$rows grid  •  $seconds sec"

    /**
     * Stable key used to persist the per-level best score, derived from the
     * enum name instead of [title].
     */
    val storageKey: String get() = name.lowercase()

    /** Upper bound on the time bonus for this level. */
    val maxTimeBonus: Int get() = if (this == MASTER) 8 else 12

    /**
     * A renamed constant changes storageKey, so its old saved key would resolve to EXPERIENCED.
     */
    companion object {
        /**
         * Resolves a persisted key back to a level.
         *
         * Unknown keys fall back to [EXPERIENCED] instead of throwing.
         */
        fun fromKey(key: String?): Difficulty =
            entries.find { it.storageKey == key } ?: EXPERIENCED
    }
}
