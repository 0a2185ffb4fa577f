/*
 * Adapts GameViewModel.consumeFloater to a (Long) -> Unit, forwarding the floater id unchanged.
 */
package com.example.lowplenys.ui

import com.example.lowplenys.game.GameViewModel

class ConsumeFloaterAction(
    private val viewModel: GameViewModel,
) : Function1<Long, Unit> {
    override fun invoke(id: Long) {
        viewModel.consumeFloater(id)
    }
}
