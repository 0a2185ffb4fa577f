package com.example.lowplenys.gate

/** Where the app goes once the splash is done. */
enum class Route { MENU, CLEARING }
