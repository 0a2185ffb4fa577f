/*
 * Exposes GameViewModel.skipPeek as a no-argument () -> Unit callback for the UI.
 */
package com.example.lowplenys.ui

import com.example.lowplenys.game.GameViewModel

class SkipPeekAction(
    private val viewModel: GameViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.skipPeek()
    }
}
