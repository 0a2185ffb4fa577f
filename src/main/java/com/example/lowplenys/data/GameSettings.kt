package com.example.lowplenys.data

/** User-configurable game options, persisted across sessions. */
data class GameSettings(
    val music: Boolean = true,
    val sound: Boolean = true,
    val vibration: Boolean = true,
    val peek: Boolean = true,
    val lastDifficulty: String = "experienced",
)
