/*
 * Checks start-up: the splash and a loading line show first, then the menu with statistics and
 * help entries but no wins count.
 */
package com.example.lowplenys

import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTestBase() {
    @Test
    fun splashAnimatesThenMenuWhenSignalUnreachable() {
        launch()
        // Pausing the clock lets the splash be inspected at exactly 1,400 ms, before the menu
        // appears.
        compose.mainClock.autoAdvance = false
        compose.mainClock.advanceTimeBy(1_400)
        assertTrue(shown("BRIGHTFERN GAMES PRESENTS"))
        assertTrue(shown("Shuffling the deck…") || shown("Polishing the manes…"))
        assertTrue(!shown("PLAY"))
        compose.mainClock.autoAdvance = true
        waitFor("PLAY")
        assertTrue(shown("STATISTICS") && shown("HOW TO PLAY") && !shown("WINS"))
    }
}
