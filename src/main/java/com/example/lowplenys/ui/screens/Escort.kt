package com.example.lowplenys.ui.screens

/**
 * File-private. Adding a value breaks every exhaustive when over Escort until it is handled.
 */
private enum class Escort { TAB, PLAIN, STRANDED }
