/*
 * Adapts SettingsRepository.setSound to a (Boolean) -> Unit, passing the toggle value straight
 * through.
 */
package com.example.lowplenys.ui

import com.example.lowplenys.data.SettingsRepository

class SetSoundAction(
    private val repository: SettingsRepository,
) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        repository.setSound(enabled)
    }
}
