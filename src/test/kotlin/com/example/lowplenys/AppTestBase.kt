package com.example.lowplenys

import android.app.Application
import android.media.MediaPlayer
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.lowplenys.game.Card
import com.example.lowplenys.game.GameUiState
import com.example.lowplenys.game.GameViewModel
import java.time.Duration
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/** Starts the real MainActivity under Robolectric and drives it as a player would. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTestBase {
    @get:Rule(order = 0)
    val isolation = ResetViewModelFactoryRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    lateinit var scenario: ActivityScenario<MainActivity>

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Launches the app with the signal service at [signal]; a closed local port by default. */
    fun launch(signal: String = "http://127.0.0.1:9/route") {
        System.setProperty("lowplenys.signal", signal)
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    fun launchToMenu() {
        launch()
        waitFor("PLAY")
    }

    @After
    fun close() {
        System.clearProperty("lowplenys.signal")
        if (::scenario.isInitialized) scenario.close()
    }

    fun waitFor(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Taps [text]; [scroll] first brings it into view on a scrolling screen. */
    fun tap(text: String, scroll: Boolean = false) {
        compose.onNodeWithText(text).apply { if (scroll) performScrollTo() }.performClick()
        compose.waitForIdle()
    }

    fun tapCard(card: Card) {
        compose.onNodeWithContentDescription("Card ${card.id + 1},", substring = true).performClick()
        compose.waitForIdle()
    }

    /** Every MediaPlayer the app creates, newest last; MediaPlayer.create succeeds from here on. */
    val players = mutableListOf<MediaPlayer>()

    fun recordPlayers() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    }

    /** Runs the main looper, where GameViewModel's coroutines live, [millis] ahead. */
    fun idle(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        compose.waitForIdle()
    }

    fun model(): GameViewModel {
        lateinit var model: GameViewModel
        scenario.onActivity { model = ViewModelProvider(it)[GameViewModel::class.java] }
        return model
    }

    val state: GameUiState get() = model().state.value

    /** From the menu, picks [level] and starts it; returns once the round is dealt. */
    fun startRound(level: String) {
        tap("PLAY")
        waitFor("START GAME")
        tap(level)
        tap("START GAME")
        idle(1_000)
    }

    /** The two cards of each unmatched lion pair. */
    fun pairs(): List<List<Card>> =
        state.cards.filter { !it.isJoker && !it.matched }.groupBy { it.pairId }.values.toList()
}
