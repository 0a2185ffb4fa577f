/*
 * Draws one round of the card-matching game from a GameUiState and sends every player action back
 * out through the callback parameters. The screen holds almost no state of its own, only the
 * leave-confirmation flag and a per-floater animation flag. The main column stacks the top bar,
 * the stat tiles, a time meter, the score strip, the card grid and the bottom controls. Board
 * works out one cell size from the space it is given and places floating score texts by grid
 * position. Each FloatingText calls onFloaterShown once its rise ends, so the caller can drop it.
 * Overlays for pause, leave, win and loss are chosen from state.status and drawn above everything
 * else.
 */
package com.example.lowplenys.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lowplenys.R
import com.example.lowplenys.game.Floater
import com.example.lowplenys.game.FloaterStyle
import com.example.lowplenys.game.GameStatus
import com.example.lowplenys.game.GameUiState
import com.example.lowplenys.ui.components.ActionButton
import com.example.lowplenys.ui.components.ConfirmDialog
import com.example.lowplenys.ui.components.ProgressMeter
import com.example.lowplenys.ui.components.ScreenBackground
import com.example.lowplenys.ui.components.SecondaryButton
import com.example.lowplenys.ui.components.StatTile
import com.example.lowplenys.ui.components.TopBar
import com.example.lowplenys.ui.components.formatClock
import com.example.lowplenys.ui.components.tappable
import com.example.lowplenys.ui.theme.Border
import com.example.lowplenys.ui.theme.Coral
import com.example.lowplenys.ui.theme.Cream
import com.example.lowplenys.ui.theme.Gold
import com.example.lowplenys.ui.theme.GoldLight
import com.example.lowplenys.ui.theme.InkDeep
import com.example.lowplenys.ui.theme.Muted
import com.example.lowplenys.ui.theme.Panel
import com.example.lowplenys.ui.theme.Teal
import com.example.lowplenys.ui.theme.Violet
import com.example.lowplenys.ui.theme.Inter
import kotlinx.coroutines.delay

/**
 * Width divided by height for a card, used to get a cell's ideal height from its width: a
 * 100dp-wide cell wants about 142dp of height.
 */
private const val CardAspect = 0.7037037f // card width / height
/**
 * Used only when the height is the limit: a cell 120dp tall may be at most 108dp wide, so cards
 * never turn wider than that ratio.
 */
private const val MaxSquareAspect = 0.9f  // widest cell width / height when height binds
/**
 * Spacing between cells in both directions. Board's floater position math adds the same gap, so
 * cells and floaters stay aligned.
 */
private val CardGap = 10.dp

/**
 * Stateless apart from showLeave. Every change to the round arrives through a new state, and every
 * action leaves through one of the callbacks.
 */
@Composable
fun GameScreen(
    state: GameUiState,
    onCardClick: (Int) -> Unit,
    onSkipPeek: () -> Unit,
    onHint: () -> Unit,
    onFloaterShown: (Long) -> Unit,
    onPause: () -> Unit,
    onResume: () -> Unit,
    onRestart: () -> Unit,
    onChangeDifficulty: () -> Unit,
    onMenu: () -> Unit,
) {
    // Whether the leave-round confirmation is showing.
    var showLeave by remember { mutableStateOf(false) }

    // The outer Box lets the overlays declared after the background stack on top of the whole
    // layout.
    Box(modifier = Modifier.fillMaxSize()) {
        ScreenBackground(Color(0x8C0D0915), drift = false) {
            // A finished round leaves straight away. A round still in play sets showLeave and asks
            // for confirmation first.
            TopBar(
                title = state.difficulty.title,
                onBack = { if (state.finished) onChangeDifficulty() else showLeave = true },
                backBackground = Panel.copy(alpha = 0.85f),
            )

            // The three stat tiles each take an equal third of the width through weight(1f).
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                TimeTile(state, Modifier.weight(1f))
                // The Pairs tile is emphasised only while justMatchedIds is non-empty, which is
                // the short feedback window after a match.
                StatTile(
                    value = "${state.matchedPairs} / ${state.difficulty.pairs}",
                    label = "Pairs",
                    valueColor = Gold,
                    modifier = Modifier.weight(1f),
                    emphasise = state.justMatchedIds.isNotEmpty(),
                )
                // Moves are zero-padded to two digits: 7 shows as "07", while 123 stays "123".
                StatTile(
                    value = "%02d".format(state.moves),
                    label = "Moves",
                    valueColor = Teal,
                    modifier = Modifier.weight(1f),
                )
            }

            ProgressMeter(
                fraction = state.timeFraction,
                height = 6.dp,
                color = when {
                    // The branches are checked in order, so a fraction of 0.1 takes Coral before
                    // the 0.4 case is reached. A fraction of 0.3 gives GoldLight, and 0.5 gives
                    // Gold.
                    state.timeFraction < 0.18f -> Coral
                    state.timeFraction < 0.4f -> GoldLight
                    else -> Gold
                },
                animated = false,
            )

            ScoreStrip(state)

            // Board gets the leftover height between the stat rows and the bottom row, and fits
            // its grid inside that.
            Board(
                state = state,
                onCardClick = onCardClick,
                onSkipPeek = onSkipPeek,
                onFloaterShown = onFloaterShown,
                // weight keeps the grid between the stat strips and the bottom row.
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(vertical = 4.dp),
            )

            // The hint button has a fixed width, and the pause bar fills the rest of the row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                HintButton(state.canHint, state.hintUsed, onHint)
                // Pause is enabled only while the status is RUNNING. It is dimmed and untappable
                // during the memorize phase, while paused and after the round ends.
                PauseBar(state.status == GameStatus.RUNNING, onPause, Modifier.weight(1f))
            }
        }

        // Overlays last so they paint above the board.
        AnimatedVisibility(
            visible = state.status == GameStatus.PAUSED,
            enter = fadeIn(tween(180)),
            exit = fadeOut(tween(180)),
        ) {
            PauseOverlay(onResume, onRestart, onMenu)
        }

        // The dialog also hides when the round finishes, even if showLeave is still true, so a win
        // or loss always replaces it.
        AnimatedVisibility(
            visible = showLeave && !state.finished,
            enter = fadeIn(tween(160)),
            exit = fadeOut(tween(160)),
        ) {
            // Confirming clears showLeave before navigating, so the flag is not left set if this
            // screen stays in composition.
            ConfirmDialog(
                title = "Leave the round?",
                message = "The pride will forget this board and the round counts as a loss for the clock only.",
                confirmText = "LEAVE",
                onConfirm = {
                    showLeave = false
                    onChangeDifficulty()
                },
                onDismiss = { showLeave = false },
            )
        }

        // Win and loss overlays can never show together, because both are keyed on the single
        // status value.
        AnimatedVisibility(
            visible = state.status == GameStatus.WON,
            enter = fadeIn(tween(240)) + scaleIn(tween(280), initialScale = 0.92f),
            exit = fadeOut(tween(160)) + scaleOut(tween(160), targetScale = 0.96f),
        ) {
            VictoryScreen(state, onRestart, onMenu)
        }
        // The loss overlay also offers onChangeDifficulty, which the win overlay does not receive.
        AnimatedVisibility(
            visible = state.status == GameStatus.LOST,
            enter = fadeIn(tween(240)) + scaleIn(tween(280), initialScale = 0.92f),
            exit = fadeOut(tween(160)) + scaleOut(tween(160), targetScale = 0.96f),
        ) {
            DefeatScreen(state, onRestart, onChangeDifficulty, onMenu)
        }
    }
}

// ---------------------------------------------------------- time tile

@Composable
private fun TimeTile(state: GameUiState, modifier: Modifier) {
    // Outside urgency the target equals the start value, so the transition stays at 1. The scale
    // below also forces 1, so no pulse shows.
    val infinite = rememberInfiniteTransition(label = "urgency")
    val pulse by infinite.animateFloat(
        initialValue = 1f,
        targetValue = if (state.urgent) 1.09f else 1f,
        animationSpec = infiniteRepeatable(tween(520), RepeatMode.Reverse),
        label = "pulse",
    )
    // Urgency wins over the 0.4 threshold. The tint follows state.urgent here, while the meter
    // above uses its own 0.18 cut-off.
    val accent by animateColorAsState(
        targetValue = when {
            state.urgent -> Coral
            state.timeFraction < 0.4f -> GoldLight
            else -> Cream
        },
        animationSpec = tween(320),
        label = "timeTint",
    )
    // Only the urgent state pulses.
    Box(modifier = modifier.scale(if (state.urgent) pulse else 1f)) {
        // secondsLeft is turned into display text by formatClock, and the value colour is the
        // animated accent.
        StatTile(
            value = formatClock(state.secondsLeft),
            label = "Time",
            valueColor = accent,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

// ------------------------------------------------------- score strip

/** Points on the left; the combo badge pops in on the right while combo >= 2. */
@Composable
private fun ScoreStrip(state: GameUiState) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            Image(
                painter = painterResource(R.drawable.ic_trophy),
                contentDescription = null,
                modifier = Modifier.size(14.dp),
            )
            Text(
                text = "${state.points} PTS",
                color = Muted,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Inter,
            )
        }
        // The badge shows only from a combo of 2. A combo of 0 or 1 leaves the right side of the
        // strip empty.
        AnimatedVisibility(
            visible = state.combo >= 2,
            enter = fadeIn(tween(160)) + expandVertically(),
            exit = fadeOut(tween(160)) + shrinkVertically(),
        ) {
            val boltScale by animateFloatAsState(
                targetValue = 1f,
                animationSpec = spring(dampingRatio = 0.4f, stiffness = 380f),
                label = "combo",
            )
            // The 999dp corner radius goes beyond half the badge height, so the ends come out
            // fully round.
            Row(
                modifier = Modifier
                    .scale(boltScale)
                    .clip(RoundedCornerShape(999.dp))
                    .background(Violet.copy(alpha = 0.22f))
                    .border(1.dp, Violet, RoundedCornerShape(999.dp))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_bolt),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                )
                Text(
                    text = "COMBO ×${state.combo}",
                    color = Cream,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = Inter,
                )
            }
        }
    }
}

// ------------------------------------------------------------- board

/** The card grid, sized to fit the box it is given and centered in it. */
@Composable
private fun Board(
    state: GameUiState,
    onCardClick: (Int) -> Unit,
    onSkipPeek: () -> Unit,
    onFloaterShown: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The grid size comes only from the difficulty, not from the number of cards in state.cards.
    val columns = state.difficulty.columns
    val rows = state.difficulty.rows
    // The skip-memorization gesture only exists during the reveal window.
    val peekTap = if (state.status == GameStatus.PEEK) Modifier.tappable(sound = false, onClick = onSkipPeek) else Modifier

    // BoxWithConstraints exposes maxWidth and maxHeight for the size math. peekTap makes the whole
    // board area tappable during the memorize phase.
    BoxWithConstraints(modifier = modifier.then(peekTap), contentAlignment = Alignment.Center) {
        val gap = CardGap
        // Every cell shares one size, taken from the space left after the gaps.
        val cardWidth = (maxWidth - gap * (columns - 1)) / columns
        // Example with 340dp by 500dp, 4 columns and 5 rows: the width per card is (340 - 30) / 4
        // = 77.5dp, and the height per card is (500 - 40) / 5 = 92dp.
        val cardHeight = (maxHeight - gap * (rows - 1)) / rows
        // Keep the card aspect when the height allows it; otherwise the height
        // binds and the width is capped.
        val idealHeight = cardWidth / CardAspect
        // Both values are declared without a value and assigned exactly once in each branch below.
        val cellWidth: Dp
        val cellHeight: Dp
        // Continuing the example, the ideal height is 77.5 / 0.7037 ≈ 110.1dp, which is more than
        // 92dp, so the else branch runs. With 700dp of height instead, the height per card would
        // be 132dp and cells would be 77.5 by 110.1dp.
        if (idealHeight <= cardHeight) {
            cellWidth = cardWidth
            cellHeight = idealHeight
        } else {
            // In the 500dp example the width stays min(77.5, 82.8) = 77.5dp. A wide landscape
            // area, such as a 150dp width per card with 92dp of height, is capped to 82.8dp.
            cellWidth = minOf(cardWidth, cardHeight * MaxSquareAspect)
            cellHeight = cardHeight
        }
        // The grid width is never more than maxWidth. In the example it is 4 × 77.5 + 30 = 340dp,
        // and the floater math below uses it for centering.
        val gridWidth = cellWidth * columns + gap * (columns - 1)
        // In the height-bound example this is 5 × 92 + 40 = 500dp, which fills the box exactly.
        val gridHeight = cellHeight * rows + gap * (rows - 1)
        // The grid shrink-wraps to its own size, centered in the area above.
        Box(modifier = Modifier.width(gridWidth).height(gridHeight)) {
            Column(
                verticalArrangement = Arrangement.spacedBy(gap),
                horizontalAlignment = Alignment.Start,
            ) {
                // Cards are laid out row by row in the order of state.cards.
                for (row in 0 until rows) {
                    Row(horizontalArrangement = Arrangement.spacedBy(gap), verticalAlignment = Alignment.Top) {
                        for (column in 0 until columns) {
                            // In a 4-column grid, row 2 and column 1 give index 9.
                            val index = row * columns + column
                            // A list shorter than rows × columns leaves the trailing cells empty
                            // instead of throwing. continue skips to the next column.
                            val card = state.cards.getOrNull(index) ?: continue
                            // Each card gets its grid index as dealIndex, along with roundId and
                            // the per-card flags, taken from the id sets in state. Taps are
                            // allowed only while state.interactive is true.
                            GameCard(
                                card = card,
                                roundId = state.roundId,
                                dealIndex = index,
                                mismatched = card.id in state.mismatchIds,
                                justMatched = card.id in state.justMatchedIds,
                                hinted = card.id in state.hintIds,
                                enabled = state.interactive,
                                onClick = { onCardClick(card.id) },
                                modifier = Modifier.width(cellWidth).height(cellHeight),
                            )
                        }
                    }
                }
            }

            // Floaters anchor over the card they describe; without a card id
            // they sit centered in the upper part of the grid instead.
            state.floaters.forEach { floater ->
                val cardIndex = floater.cardId ?: -1
                // The floater's cardId is used as a grid position. For 9 in 4 columns, column 1
                // gives (77.5 + 10) × 1 + 38.75 = 126.25dp. Without an id the floater is centered
                // horizontally.
                val x = if (cardIndex >= 0) (cellWidth + gap) * (cardIndex % columns) + cellWidth / 2 else gridWidth / 2
                // For 9, row 9 / 4 = 2 gives (92 + 10) × 2 + 46 = 250dp. Without an id the floater
                // sits 30% of the way down the grid.
                val y = if (cardIndex >= 0) (cellHeight + gap) * (cardIndex / columns) + cellHeight / 2 else gridHeight * 0.3f
                // The offset subtracts half of the 120dp width and 20dp of height, so the text is
                // centered on the computed point.
                FloatingText(
                    floater = floater,
                    onDone = onFloaterShown,
                    modifier = Modifier
                        .offset(x - 60.dp, y - 20.dp)
                        .width(120.dp),
                )
            }

            AnimatedVisibility(
                // Memorize countdown while the cards are revealed.
                visible = state.status == GameStatus.PEEK,
                modifier = Modifier.align(Alignment.Center),
                enter = fadeIn(tween(200)) + scaleIn(tween(240), initialScale = 0.8f),
                exit = fadeOut(tween(200)) + scaleOut(tween(200), targetScale = 0.9f),
            ) {
                // Ceiling division of the remaining milliseconds: 2001 shows 3, 2000 shows 2, and
                // 0 would give 0 but is raised to 1, so the countdown never shows zero.
                BoardBanner(
                    text = "MEMORIZE  ${((state.peekMillisLeft + 999) / 1000).coerceAtLeast(1)}",
                    accent = GoldLight,
                    subtitle = "TAP TO START",
                )
            }

            // The joker label sits at the bottom center of the grid, over the cards, while
            // jokerArmed is true.
            AnimatedVisibility(
                visible = state.jokerArmed,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = fadeIn(tween(180)) + scaleIn(tween(220), initialScale = 0.85f),
                exit = fadeOut(tween(160)),
            ) {
                JokerArmedLabel()
            }
        }
    }
}

/**
 * go starts false, then the effect sets it true, which runs a 1000ms rise from 0 to 1. The effect
 * waits 1050ms, a little past the animation, then reports the key. Both remember and
 * LaunchedEffect are keyed on floater.key, so a new key restarts the whole cycle. If the text
 * leaves composition early, the coroutine is cancelled and onDone is not called.
 */
@Composable
private fun FloatingText(floater: Floater, onDone: (Long) -> Unit, modifier: Modifier = Modifier) {
    var go by remember(floater.key) { mutableStateOf(false) }
    val rise by animateFloatAsState(
        targetValue = if (go) 1f else 0f,
        animationSpec = tween(1000),
        label = "rise",
    )
    LaunchedEffect(floater.key) {
        go = true
        delay(1050)
        onDone(floater.key)
    }
    // This is a when expression over the enum, so adding a FloaterStyle without a branch here
    // stops compilation.
    val color = when (floater.style) {
        FloaterStyle.SCORE -> GoldLight
        FloaterStyle.COMBO -> Violet
        FloaterStyle.TIME -> Teal
        FloaterStyle.JOKER -> Gold
    }
    Text(
        text = floater.text,
        color = color,
        fontSize = if (floater.style == FloaterStyle.COMBO) 20.sp else 18.sp,
        fontWeight = FontWeight.Black,
        fontFamily = Inter,
        textAlign = TextAlign.Center,
        modifier = modifier.graphicsLayer {
            // A negative translationY moves the text up, by as much as 58dp at the end. At a rise
            // of 0.5 the alpha is 0.5, and it fades to 0 at 1.
            translationY = -rise * 58.dp.toPx()
            // Fade in over the first 15% of the rise, then fade out as it climbs.
            alpha = if (rise < 0.15f) rise / 0.15f else (1f - rise).coerceIn(0f, 1f)
            // The scale grows steadily from 0.85 at the start to 1.2 at the end.
            scaleX = 0.85f + rise * 0.35f
            scaleY = 0.85f + rise * 0.35f
        },
    )
}

// ---------------------------------------------------------- bottom row

@Composable
private fun HintButton(enabled: Boolean, used: Boolean, onClick: () -> Unit) {
    // The button is fixed at 96 by 48dp. When disabled it is faded to 40% and tappable is given
    // enabled = false. The label shows USED whenever used is true, whatever the value of enabled.
    Row(
        modifier = Modifier
            .width(96.dp)
            .height(48.dp)
            .alpha(if (enabled) 1f else 0.4f)
            .clip(RoundedCornerShape(16.dp))
            .background(Teal.copy(alpha = 0.14f))
            .border(1.dp, Teal.copy(alpha = if (enabled) 1f else 0.4f), RoundedCornerShape(16.dp))
            .tappable(enabled = enabled, onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This is the only icon in the bottom row with a content description, since its label may
        // read USED instead of naming the action.
        Image(
            painter = painterResource(R.drawable.ic_lightbulb),
            contentDescription = "Hint",
            modifier = Modifier.size(16.dp),
        )
        Text(
            text = if (used) "USED" else "HINT",
            color = Cream,
            fontSize = 12.sp,
            fontWeight = FontWeight.Black,
            fontFamily = Inter,
        )
    }
}

@Composable
private fun PauseBar(enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The width comes from the caller's modifier, which is a weight in GameScreen. When disabled
    // the bar is faded to 45% and tappable is given enabled = false.
    Row(
        modifier = modifier
            .height(48.dp)
            .alpha(if (enabled) 1f else 0.45f)
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xD9191225))
            .border(1.dp, Border, RoundedCornerShape(16.dp))
            .tappable(enabled = enabled, onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painter = painterResource(R.drawable.ic_pause), contentDescription = null, modifier = Modifier.size(18.dp))
        Text(
            text = "PAUSE GAME",
            color = Cream,
            fontSize = 14.sp,
            fontWeight = FontWeight.Black,
            fontFamily = Inter,
        )
    }
}

// ------------------------------------------------------------ overlay

@Composable
private fun PauseOverlay(onResume: () -> Unit, onRestart: () -> Unit, onMenu: () -> Unit) {
    // A full-size, mostly opaque backdrop over the board, with the menu card centered on it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xE60D0915)),
        contentAlignment = Alignment.Center,
    ) {
        // The first padding leaves a 32dp margin outside the card. The second padding, applied
        // after clip, background and border, insets the content 22dp inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(32.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(InkDeep)
                .border(1.dp, Border, RoundedCornerShape(24.dp))
                .padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Image(painter = painterResource(R.drawable.ic_pause), contentDescription = null, modifier = Modifier.size(34.dp))
            Text(
                text = "PAUSED",
                color = Gold,
                fontSize = 30.sp,
                fontWeight = FontWeight.Black,
                fontFamily = Inter,
            )
            Text(
                text = "The pride is waiting. Catch your breath and carry on.",
                color = Muted,
                fontSize = 14.sp,
                fontFamily = Inter,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
            Spacer(Modifier.height(2.dp))
            // Each button only forwards its callback. What resume, restart or menu do is left to
            // the caller.
            ActionButton(text = "RESUME", onClick = onResume, leadingIcon = R.drawable.ic_play)
            SecondaryButton(text = "RESTART ROUND", onClick = onRestart)
            SecondaryButton(text = "MAIN MENU", onClick = onMenu)
        }
    }
}

/**
 * A plain gold caption shown under the grid by Board while state.jokerArmed is true.
 */
@Composable
private fun JokerArmedLabel() {
    Text(
        text = "JOKER ARMED",
        color = Gold,
        fontSize = 12.sp,
        fontWeight = FontWeight.Black,
        fontFamily = Inter,
    )
}
