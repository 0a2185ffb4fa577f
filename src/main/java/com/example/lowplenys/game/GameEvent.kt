/*
 * A sealed set of events where only Matched and ComboReached carry data, and every other event is
 * a data object with no payload.
 */
package com.example.lowplenys.game

/**
 * One-shot signals emitted by the game logic.
 */
sealed interface GameEvent {
    data object Flip : GameEvent
    data object Mismatched : GameEvent
    /**
     * cardIds is a Set, so a repeated card id is stored only once.
     */
    data class Matched(
        val combo: Int,
        val viaJoker: Boolean,
        val cardIds: Set<Int>
    ) : GameEvent
    data object Joker : GameEvent
    data object Tick : GameEvent
    data class ComboReached(val combo: Int) : GameEvent
    data object Hint : GameEvent
    data object PeekOver : GameEvent
    data object Won : GameEvent
    data object Lost : GameEvent
}
