package com.example.lowplenys.game

/**
 * Every tile is either an ordinary Lion card or the Joker.
 */
enum class CardKind { LION, JOKER }
