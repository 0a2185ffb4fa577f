package com.example.lowplenys.audio

/** Vibration patterns. */
enum class Buzz { TICK, LIGHT, MATCH, ERROR, WIN }
