package com.example.lowplenys.game

import com.example.lowplenys.data.RoundResult

/** Everything the screen needs to render. Pure data — the ViewModel owns all mutation. */
data class GameUiState(
    val roundId: Long = 0,
    val difficulty: Difficulty = Difficulty.EXPERIENCED,
    val cards: List<Card> = emptyList(),
    val status: GameStatus = GameStatus.DEALING,
    val millisLeft: Long = 0,
    /** Remaining memorization peek. */
    val peekMillisLeft: Long = 0,
    val moves: Int = 0,
    val mismatches: Int = 0,
    val matchedPairs: Int = 0,
    val combo: Int = 0,
    val bestCombo: Int = 0,
    val points: Int = 0,
    /** Seconds added to the round — widens the timer denominator. */
    val timeBonusUsed: Int = 0,
    val hintUsed: Boolean = false,
    val hintIds: Set<Int> = emptySet(),
    val jokerArmed: Boolean = false,
    val mismatchIds: Set<Int> = emptySet(),
    val justMatchedIds: Set<Int> = emptySet(),
    val floaters: List<Floater> = emptyList(),
    /** True while an input is being resolved. */
    val busy: Boolean = false,
    val result: RoundResult? = null,
) {
    /**
     * Rounds up, so 1 ms left still shows 1 second and only 0 ms shows 0; 1,001 ms shows 2.
     */
    val secondsLeft: Int get() = ((millisLeft + 999) / 1000).toInt()

    /**
     * Clamped so rounding or extra time never yields negative elapsed seconds.
     */
    val elapsedSeconds: Int
        get() = (difficulty.seconds + timeBonusUsed - secondsLeft).coerceAtLeast(0)

    val finished: Boolean
        get() = status == GameStatus.WON || status == GameStatus.LOST

    /** Cards accept taps only during a live, idle round. */
    val interactive: Boolean
        get() = status == GameStatus.RUNNING && !busy

    /**
     * Bonus seconds widen the denominator, so the bar shrinks proportionally; clamping keeps it in
     * 0..1.
     */
    val timeFraction: Float
        get() = (millisLeft / ((difficulty.seconds + timeBonusUsed) * 1000f)).coerceIn(0f, 1f)

    /**
     * Uses rounded-up seconds, so it turns on once 10,000 ms or less remain.
     */
    val urgent: Boolean
        get() = status == GameStatus.RUNNING && secondsLeft <= 10

    /**
     * Needs more than 8 seconds left and at least one unmatched pair.
     */
    val canHint: Boolean
        get() = interactive &&
            !hintUsed &&
            !jokerArmed &&
            hintIds.isEmpty() &&
            millisLeft > 8_000 &&
            matchedPairs < difficulty.pairs
}
