/*
 * Lists the styles a floating feedback text can take.
 */
package com.example.lowplenys.game

enum class FloaterStyle { SCORE, COMBO, TIME, JOKER }
