package com.example.lowplenys.game

/**
 * A single tile in the grid.
 *
 * [id] is the card's position in the grid; [pairId] identifies the pair the
 * card belongs to.
 *
 * A card is face up when it is either [revealed] or [matched].
 */
data class Card(
    val id: Int,
    val pairId: Int,
    val face: Int,
    val accent: Int,
    val kind: CardKind = CardKind.LION,
    val revealed: Boolean = false,
    val matched: Boolean = false
) {
    val isJoker: Boolean get() = kind == CardKind.JOKER
    /**
     * A matched card counts as face up whatever revealed holds.
     */
    val faceUp: Boolean get() = revealed || matched
}
