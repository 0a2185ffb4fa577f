/*
 * Keeps the game options in a private preferences file and mirrors them in an observable snapshot.
 * The snapshot is read from disk once at construction, falling back to defaults. After that, only
 * the setters change it, each writing one key and then replacing the whole snapshot with a
 * modified copy.
 */
package com.example.lowplenys.data

import android.content.Context

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Persists the user's game options so they survive restarts.
 *
 * [settings] is a StateFlow seeded synchronously from SharedPreferences; every setter
 * writes to disk with `apply()` and immediately emits the new value.
 */
class SettingsRepository(context: Context) {

    private val prefs = context.applicationContext
        .getSharedPreferences("lowplenys_settings", Context.MODE_PRIVATE)

    /**
     * Missing keys get the same defaults as GameSettings, and the elvis also covers a null string
     * result.
     */
    private val _settings = MutableStateFlow(
        GameSettings(
            music = prefs.getBoolean(KEY_MUSIC, true),
            sound = prefs.getBoolean(KEY_SOUND, true),
            vibration = prefs.getBoolean(KEY_VIBRATION, true),
            peek = prefs.getBoolean(KEY_PEEK, true),
            lastDifficulty = prefs.getString(KEY_DIFFICULTY, "experienced") ?: "experienced",
        ),
    )
    val settings: StateFlow<GameSettings> = _settings.asStateFlow()

    fun setMusic(enabled: Boolean) = update(KEY_MUSIC, enabled) { it.copy(music = enabled) }
    fun setSound(enabled: Boolean) = update(KEY_SOUND, enabled) { it.copy(sound = enabled) }
    fun setVibration(enabled: Boolean) = update(KEY_VIBRATION, enabled) { it.copy(vibration = enabled) }
    fun setPeek(enabled: Boolean) = update(KEY_PEEK, enabled) { it.copy(peek = enabled) }

    fun setLastDifficulty(key: String) {
        prefs.edit().putString(KEY_DIFFICULTY, key).apply()
        _settings.value = _settings.value.copy(lastDifficulty = key)
    }

    /**
     * Callers must pair key with the field that transform changes, because nothing checks that
     * they match.
     */
    private fun update(key: String, value: Boolean, transform: (GameSettings) -> GameSettings) {
        prefs.edit().putBoolean(key, value).apply()
        _settings.value = transform(_settings.value)
    }

    /**
     * The seed read and the setters share these keys, so renaming one loses values saved under the
     * old name.
     */
    private companion object {
        const val KEY_MUSIC = "music"
        const val KEY_SOUND = "sound"
        const val KEY_VIBRATION = "vibration"
        const val KEY_PEEK = "peek"
        const val KEY_DIFFICULTY = "last_difficulty"
    }
}
