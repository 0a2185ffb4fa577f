package com.example.lowplenys.ui.screens

/**
 * Shared with ClearingScreen.kt. Adding a value breaks every exhaustive when over Escort until it is handled.
 */
internal enum class Escort { TAB, PLAIN, STRANDED }
