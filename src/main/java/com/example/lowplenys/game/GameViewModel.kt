package com.example.lowplenys.game

const val DEAL_DURATION_MILLIS = 420L
private const val DEAL_SETTLE_MILLIS = 140L
const val DEAL_STEP_MILLIS = 42L
/**
 * Smaller than the 8,000 ms minimum that canHint requires.
 */
private const val HINT_COST_MILLIS = 6_000L
