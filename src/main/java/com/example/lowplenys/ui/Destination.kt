package com.example.lowplenys.ui

/** The app's screens; a move to an equal or greater [depth] animates forward. */
enum class Destination(val depth: Int) {
    SPLASH(0),
    CLEARING(0),
    MENU(1),
    DIFFICULTY(2),
    GAME(3),
    STATS(2),
    RULES(2),
    SETTINGS(2),
}
