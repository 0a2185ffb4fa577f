/*
 * Exposes GameViewModel.pause as a no-argument () -> Unit callback.
 */
package com.example.lowplenys.ui

import com.example.lowplenys.game.GameViewModel

class PauseAction(
    private val viewModel: GameViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.pause()
    }
}
