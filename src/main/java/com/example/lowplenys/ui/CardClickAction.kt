/*
 * Wraps GameViewModel.onCardClick as a plain (Int) -> Unit, passing the card index through
 * unchanged.
 */
package com.example.lowplenys.ui

import com.example.lowplenys.game.GameViewModel

class CardClickAction(
    private val viewModel: GameViewModel,
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        viewModel.onCardClick(index)
    }
}
