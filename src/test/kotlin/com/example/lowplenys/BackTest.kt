package com.example.lowplenys

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BackTest : AppTestBase() {
    private fun back() {
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    @Test
    fun backLeavesTheGameForTheLevelsElsewhereForTheMenuAndNotFromTheMenu() {
        launchToMenu()
        startRound("Beginner")
        back()
        waitFor("Choose your challenge")
        // The round left behind is stopped: its peek never gives way to play.
        val left = state.status
        idle(5_000)
        assertEquals(left, state.status)

        back()
        waitFor("HOW TO PLAY")
        tap("STATISTICS")
        waitFor("Your pride record")
        back()
        waitFor("HOW TO PLAY")
        assertFalse(shown("Your pride record"))

        // On the menu back falls through to the system, which finishes the activity.
        var finishing = false
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed(); finishing = it.isFinishing }
        assertTrue(finishing)
    }

    @Test
    fun theLeaveDialogAsksBeforeLeavingARound() {
        launchToMenu()
        startRound("Beginner")
        compose.onNodeWithContentDescription("Back").performClick()
        assertTrue(shown("Leave the round?"))
        tap("CANCEL")
        assertTrue(shown("PAUSE GAME") && !shown("Leave the round?"))
        compose.onNodeWithContentDescription("Back").performClick()
        tap("LEAVE")
        waitFor("Choose your challenge")
    }
}
