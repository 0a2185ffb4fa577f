package com.example.lowplenys.game

/**
 * Lifecycle of a game.
 */
enum class GameStatus {
    /**
     * Reordering these constants changes their ordinal values.
     */
    DEALING,

    PEEK,

    RUNNING,

    PAUSED,

    WON,
    LOST
}
