/*
 * Compose dispose hook that detaches the given observer from the owner's lifecycle. The observer
 * then stops getting events once the effect leaves composition or restarts with new keys.
 */
package com.example.lowplenys.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverRemoval(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
