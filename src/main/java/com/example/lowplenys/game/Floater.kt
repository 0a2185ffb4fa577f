package com.example.lowplenys.game

/**
 * A transient piece of feedback text, carrying its own [key] so the UI can
 * tell instances apart.
 */
data class Floater(
    val key: Long,
    val text: String,
    /** The card the text rises from, or null for a board-wide announcement. */
    val cardId: Int?,
    val style: FloaterStyle
)
