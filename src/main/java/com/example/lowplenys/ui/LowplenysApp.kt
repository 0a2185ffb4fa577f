/*
 * Hosts the app's single-activity navigation: a saveable Destination value picks which screen is
 * shown, and each screen's callbacks change it. The root composable creates the shared GameAudio
 * and SettingsRepository once, feeds the settings into the audio, and exposes the audio through
 * LocalGameAudio. AppContent then ties the GameViewModel to navigation: entering a destination
 * refreshes stats, stops or pauses the game and sets the music. Lifecycle stops pause both the
 * game and the music. The Clearing destination bypasses the animated screen host entirely.
 */
package com.example.lowplenys.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.lowplenys.audio.GameAudio
import com.example.lowplenys.audio.LocalGameAudio
import com.example.lowplenys.data.GameSettings
import com.example.lowplenys.data.SettingsRepository
import com.example.lowplenys.game.Difficulty
import com.example.lowplenys.game.GameStatus
import com.example.lowplenys.game.GameViewModel
import com.example.lowplenys.gate.Route
import com.example.lowplenys.ui.screens.ClearingScreen
import com.example.lowplenys.ui.screens.DifficultyScreen
import com.example.lowplenys.ui.screens.GameScreen
import com.example.lowplenys.ui.screens.MenuScreen
import com.example.lowplenys.ui.screens.RulesScreen
import com.example.lowplenys.ui.screens.SettingsScreen
import com.example.lowplenys.ui.screens.SplashScreen
import com.example.lowplenys.ui.screens.StatsScreen
import com.example.lowplenys.ui.theme.Ink

@Composable
fun LowplenysApp(model: GameViewModel = viewModel()) {
    val context = LocalContext.current
    // remember keeps one GameAudio and one SettingsRepository per composition, so recompositions
    // caused by settings changes reuse them instead of building new ones.
    val audio = remember { GameAudio(context) }
    val settingsRepository = remember { SettingsRepository(context) }
    val settings by settingsRepository.settings.collectAsStateWithLifecycle()

    // Keyed on Unit, so the cleanup returned by ReleaseOnDispose runs only when LowplenysApp
    // leaves composition.
    DisposableEffect(Unit) { ReleaseOnDispose(audio) }
    // Relaunches on every new settings value, so a toggle in SettingsScreen reaches the audio
    // without further wiring.
    LaunchedEffect(settings) { audio.applySettings(settings) }
    CompositionLocalProvider(LocalGameAudio provides audio) {
        AppContent(model, audio, settingsRepository, settings)
    }
}

@Composable
private fun AppContent(
    model: GameViewModel,
    audio: GameAudio,
    settingsRepository: SettingsRepository,
    settings: GameSettings,
) {
    // rememberSaveable keeps the current screen across configuration changes and process
    // recreation, so the app starts on SPLASH only in a fresh composition.
    var destination by rememberSaveable { mutableStateOf(Destination.SPLASH) }
    // Recomputed on each recomposition from the stored key, so onSelect only writes the key and
    // the new choice appears once the settings flow emits it.
    val selectedDifficulty = Difficulty.fromKey(settings.lastDifficulty)
    val gameState by model.state.collectAsStateWithLifecycle()
    val stats by model.stats.collectAsStateWithLifecycle()

    LaunchedEffect(Unit) {
        // Collected for the whole life of AppContent, so game events keep reaching the audio on
        // every screen.
        model.events.collect(AudioEventCollector(audio))
    }
    LaunchedEffect(destination) {
        // Stats are reloaded when entering STATS or MENU, because both screens display them.
        if (destination == Destination.STATS || destination == Destination.MENU) model.refreshStats()
        // Leaving the game for any other destination stops it, so returning later always goes
        // through DifficultyScreen and a fresh startGame.
        if (destination != Destination.GAME) model.stopGame()
        // Music plays everywhere except on the splash and the Clearing card.
        audio.requestMusic(destination != Destination.SPLASH && destination != Destination.CLEARING)
    }
    // Pauses the game and the music while the app is in the background;
    // keyed on the lifecycle owner so the observer follows it.
    val lifecycleOwner = LocalLifecycleOwner.current
    // The block returns LifecycleObserverRemoval, which is the cleanup run when the owner changes
    // or this effect leaves composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> {
                    model.pause()
                    audio.pauseMusic()
                }
                Lifecycle.Event.ON_START -> audio.resumeMusic()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverRemoval(lifecycleOwner, observer)
    }
    // Back is disabled on MENU, SPLASH and CLEARING, so the system handles it there. GAME steps
    // back to DIFFICULTY, and every other screen returns to MENU.
    BackHandler(enabled = destination != Destination.MENU &&
        destination != Destination.SPLASH && destination != Destination.CLEARING
    ) {
        destination = if (destination == Destination.GAME) Destination.DIFFICULTY
        else Destination.MENU
    }
    // A running game is paused whenever the game screen isn't shown.
    val gameStatus = gameState.status
    // Keyed on both the status and the destination, so a game that becomes RUNNING while another
    // screen is shown is paused again.
    LaunchedEffect(gameStatus, destination) {
        if (destination != Destination.GAME && gameState.status == GameStatus.RUNNING) model.pause()
    }

    // The Clearing card replaces the whole app and hushes the audio while shown.
    if (destination == Destination.CLEARING) {
        // hush(true) runs when the card appears, and HushOnDispose supplies the cleanup for when
        // it leaves.
        DisposableEffect(Unit) {
            audio.hush(true)
            HushOnDispose(audio)
        }
        ClearingScreen("https://clearing.example")
        // Returning here drops the Box and AnimatedContent from composition while the card is
        // shown, which is why the CLEARING branch below is empty.
        return
    }
    Box(Modifier.fillMaxSize().background(Ink)) {
        // A screen with equal or greater depth counts as forward. With a width of 1000, the new
        // screen slides in from +200 while the old one slides out to -200, and the signs flip when
        // going back.
        AnimatedContent(
            targetState = destination,
            transitionSpec = {
                val forward = targetState.depth >= initialState.depth
                val offset: (Int) -> Int = { if (forward) it / 5 else -it / 5 }
                (fadeIn(tween(280)) + slideInHorizontally(tween(320)) { offset(it) }) togetherWith
                    (fadeOut(tween(200)) + slideOutHorizontally(tween(320)) { -offset(it) })
            },
            label = "destination",
        ) { current ->
            when (current) {
            // SplashScreen reports a Route. Only Route.CLEARING leads to the Clearing card, and
            // every other route goes to MENU.
            Destination.SPLASH -> SplashScreen(onReady = { route ->
                destination = if (route == Route.CLEARING) Destination.CLEARING else Destination.MENU
            })
            Destination.CLEARING -> Unit  // never reached (see above)
            Destination.MENU -> MenuScreen(stats,
                onPlay = { destination = Destination.DIFFICULTY },
                onStats = { destination = Destination.STATS },
                onRules = { destination = Destination.RULES },
                onSettings = { destination = Destination.SETTINGS },
            )
            // onStart begins a game with the difficulty and peek setting read at the last
            // recomposition, then switches to GAME.
            Destination.DIFFICULTY -> DifficultyScreen(selectedDifficulty, stats,
                onSelect = { settingsRepository.setLastDifficulty(it.storageKey) },
                onStart = { model.startGame(selectedDifficulty, settings.peek); destination = Destination.GAME },
                onBack = { destination = Destination.MENU },
            )
            // Restart calls startGame in place and keeps destination on GAME, so the effect that
            // stops the game does not rerun.
            Destination.GAME -> GameScreen(
                state = gameState, onCardClick = CardClickAction(model), onSkipPeek = SkipPeekAction(model),
                onHint = UseHintAction(model), onFloaterShown = ConsumeFloaterAction(model),
                onPause = PauseAction(model), onResume = ResumeAction(model),
                onRestart = { model.startGame(selectedDifficulty, settings.peek) },
                onChangeDifficulty = { destination = Destination.DIFFICULTY },
                onMenu = { destination = Destination.MENU },
            )
            Destination.STATS -> StatsScreen(stats, onBack = { destination = Destination.MENU })
            Destination.RULES -> RulesScreen(
                onBack = { destination = Destination.MENU },
                onPlay = { destination = Destination.DIFFICULTY },
            )
            // Each toggle writes through the repository. The updated settings then flow back here
            // and into the audio effect.
            Destination.SETTINGS -> SettingsScreen(settings,
                onMusic = SetMusicAction(settingsRepository),
                onSound = SetSoundAction(settingsRepository),
                onVibration = SetVibrationAction(settingsRepository),
                onPeek = SetPeekAction(settingsRepository),
                onReset = ResetProgressAction(model),
                onBack = { destination = Destination.MENU },
            )
            }
        }
    }
}
