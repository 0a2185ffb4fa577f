/*
 * Runs one memory-matching round at a time and publishes it as an immutable GameUiState, alongside
 * persisted Stats and a stream of one-shot GameEvents. startGame deals a board, then an opening
 * coroutine waits out the deal, optionally shows a peek phase and sets RUNNING before starting the
 * ticker that drains millisLeft. Taps go through onCardClick, which pairs each tap with the card
 * held in firstPick and hands off to resolveMatch or resolveMismatch. Those set busy to block
 * input and finish their work in delayed coroutines. finish ends the round once, either from the
 * ticker at zero or after the last pair matches, and records it in StatsRepository.
 */
package com.example.lowplenys.game

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.lowplenys.data.RoundResult
import com.example.lowplenys.data.Stats
import com.example.lowplenys.data.StatsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.min

const val DEAL_DURATION_MILLIS = 420L
/**
 * Together with the two public deal constants, this sets the opening wait in startGame. For a
 * 16-cell board the wait is 15 × 42 + 420 + 140 = 1190 ms.
 */
private const val DEAL_SETTLE_MILLIS = 140L
const val DEAL_STEP_MILLIS = 42L
/**
 * Subtracted by useHint, but millisLeft is floored at 1000 ms, so a hint never ends the round by
 * itself.
 */
private const val HINT_COST_MILLIS = 6_000L

class GameViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = StatsRepository(application)

    private val _state = MutableStateFlow(GameUiState())
    val state: StateFlow<GameUiState> = _state.asStateFlow()

    /**
     * Stats are loaded once during construction, then reloaded after each recorded round,
     * refreshStats or resetProgress.
     */
    private val _stats = MutableStateFlow(repository.load())
    val stats: StateFlow<Stats> = _stats.asStateFlow()

    /**
     * Events are emitted only with tryEmit, which never suspends. When nobody is collecting,
     * events are dropped. The 24-slot buffer gives slow collectors room before emissions start
     * failing.
     */
    private val _events = MutableSharedFlow<GameEvent>(extraBufferCapacity = 24)
    val events: SharedFlow<GameEvent> = _events.asSharedFlow()

    private var ticker: Job? = null
    private var opening: Job? = null
    /**
     * This is the id of the face-up card waiting for its partner, which may be a joker. It lives
     * outside GameUiState and must be cleared whenever a pair is resolved or a round starts.
     */
    private var firstPick: Int? = null
    /**
     * This stores the last countdown second that emitted Tick, so each of the final five seconds
     * ticks only once.
     */
    private var lastTickSecond = -1
    /**
     * The counter is never reset between rounds, so floater keys stay unique for the whole
     * ViewModel lifetime.
     */
    private var floaterSeed = 0L
    private var skipPeek = false

    /**
     * Cancelling both jobs first stops a previous round's ticker or peek loop from writing into
     * the new state.
     */
    fun startGame(difficulty: Difficulty, peekEnabled: Boolean) {
        ticker?.cancel()
        opening?.cancel()
        firstPick = null
        lastTickSecond = -1
        skipPeek = false

        val cards = buildBoard(difficulty, System.nanoTime())
        // The whole state is replaced, which also resets the hint, combo, score and floaters.
        // roundId changes on every start.
        _state.value = GameUiState(
            roundId = System.nanoTime(),
            difficulty = difficulty,
            cards = cards,
            status = GameStatus.DEALING,
            millisLeft = difficulty.seconds * 1000L,
            peekMillisLeft = if (peekEnabled) difficulty.peekMillis else 0L,
        )

        opening = viewModelScope.launch {
            // Wait out the dealing phase
            delay((difficulty.cells - 1) * DEAL_STEP_MILLIS + DEAL_DURATION_MILLIS + DEAL_SETTLE_MILLIS)

            if (peekEnabled) {
                _state.update {
                    it.copy(
                        cards = it.cards.map { c -> c.copy(revealed = true) },
                        status = GameStatus.PEEK,
                        peekMillisLeft = difficulty.peekMillis,
                    )
                }
                val step = 50L
                var remaining = difficulty.peekMillis
                // The countdown is by step count, not wall clock: a 3000 ms peek takes 60
                // iterations. skipPeek is noticed within one 50 ms step.
                while (remaining > 0 && !skipPeek) {
                    delay(step)
                    remaining -= step
                    _state.update { it.copy(peekMillisLeft = remaining.coerceAtLeast(0L)) }
                }
                // PeekOver is emitted whether the peek ran out or was skipped.
                _events.tryEmit(GameEvent.PeekOver)
                _state.update { s -> s.copy(cards = s.cards.map { it.copy(revealed = false) }) }
                // Status is still PEEK during this pause, so interactive stays false and taps are
                // ignored until RUNNING is set.
                delay(260L)
            }
            _state.update { it.copy(status = GameStatus.RUNNING) }
            startTicker()
        }
    }

    private fun startTicker() {
        ticker?.cancel()
        ticker = viewModelScope.launch {
            val interval = 50L
            // Time is taken from the wall clock on each loop rather than assumed to be 50 ms, so
            // slow delays do not slow the countdown.
            var last = System.currentTimeMillis()
            while (true) {
                delay(interval)
                val now = System.currentTimeMillis()
                val delta = now - last
                last = now
                val s = _state.value
                // last has already been advanced, so time spent PAUSED or PEEK is discarded rather
                // than subtracted later.
                if (s.status != GameStatus.RUNNING) continue
                val newMillis = (s.millisLeft - delta).coerceAtLeast(0L)
                _state.update { it.copy(millisLeft = newMillis) }
                // This is a ceiling division, so 4001 ms shows 5 seconds and 4000 ms shows 4.
                val secondsLeft = ((newMillis + 999L) / 1000L).toInt()
                if (secondsLeft in 1..5 && secondsLeft != lastTickSecond) {
                    lastTickSecond = secondsLeft
                    _events.tryEmit(GameEvent.Tick)
                }
                if (newMillis == 0L) {
                    // Time ran out, so the round is recorded as lost. finish cancels this ticker,
                    // and the return ends the loop immediately.
                    finish(won = false)
                    return@launch
                }
            }
        }
    }

    fun onCardClick(cardId: Int) {
        val s = _state.value
        if (!s.interactive) return
        val card = s.cards.firstOrNull { it.id == cardId } ?: return
        // A card already face up cannot be tapped again, including a pending first pick.
        if (card.matched || card.revealed) return

        // Reveal the flipped card
        val revealedCards = s.cards.map { if (it.id == cardId) it.copy(revealed = true) else it }
        _events.tryEmit(GameEvent.Flip)

        // Joker special-cases
        if (card.isJoker) {
            val priorPick = firstPick
            // With no pending pick, the joker becomes firstPick and jokerArmed is set. The next
            // tap of any card then completes the claim.
            if (priorPick == null) {
                // Joker first: it waits as the claimed half
                firstPick = cardId
                _state.update { it.copy(cards = revealedCards, jokerArmed = true) }
                _events.tryEmit(GameEvent.Joker)
                return
            } else {
                // Joker second: claims against the waiting card
                val other = revealedCards.first { it.id == priorPick }
                firstPick = null
                claimWithJoker(revealedCards, other.pairId, cardId)
                return
            }
        } else if (s.jokerArmed) {
            // Joker already waiting; this card completes it
            val jokerId = firstPick ?: s.cards.first { it.isJoker }.id
            firstPick = null
            claimWithJoker(revealedCards, card.pairId, jokerId)
            return
        }

        val pick = firstPick
        if (pick == null) {
            firstPick = cardId
            _state.update { it.copy(cards = revealedCards) }
        } else {
            firstPick = null
            val other = revealedCards.first { it.id == pick }
            if (other.pairId == card.pairId) {
                resolveMatch(revealedCards, ids = setOf(pick, cardId), viaJoker = false)
            } else {
                resolveMismatch(revealedCards, ids = setOf(pick, cardId))
            }
        }
    }

    private fun claimWithJoker(cards: List<Card>, pairId: Int, jokerId: Int) {
        // The claim takes every card sharing pairId, not only the tapped one. For example, a joker
        // with id 7 and card 3, whose partner is 11, resolves ids {3, 11, 7} as one match.
        val pairIds = cards.filter { it.pairId == pairId }.map { it.id }.toSet() + jokerId
        val revealed = cards.map { if (it.id in pairIds) it.copy(revealed = true) else it }
        resolveMatch(revealed, ids = pairIds, viaJoker = true)
    }

    private fun resolveMatch(cards: List<Card>, ids: Set<Int>, viaJoker: Boolean) {
        // The combo is read at tap time. busy blocks further taps until the delayed update applies
        // it, so it cannot be read stale.
        val newCombo = _state.value.combo + 1
        // Points come from Scoring.matchPoints. A plain match at combo 3 gives 100 + 2 × 50 = 200,
        // and a joker at combo 1 gives 140.
        val points = Scoring.matchPoints(newCombo, viaJoker)
        _state.update {
            it.copy(cards = cards, moves = it.moves + 1, jokerArmed = false, busy = true)
        }
        viewModelScope.launch {
            delay(if (viaJoker) 420L else 240L)
            // Apply score atomically against latest state
            while (true) {
                val s = _state.value
                val remainingBonus = s.difficulty.maxTimeBonus - s.timeBonusUsed
                // Streaks of 3 or more earn seconds, up to the difficulty's cap. With maxTimeBonus
                // 5 and 4 already used, only 1 second is granted.
                val bonus = if (newCombo >= Scoring.COMBO_TIME_THRESHOLD && remainingBonus > 0) min(Scoring.COMBO_TIME_BONUS, remainingBonus) else 0
                val matchedCards = s.cards.map { if (it.id in ids) it.copy(revealed = false, matched = true) else it }
                val newMatched = s.matchedPairs + 1
                val newBest = maxOf(s.bestCombo, newCombo)
                val newPoints = s.points + points
                val newFloaters = buildList {
                    add(floater("+$points", ids.firstOrNull(), if (viaJoker) FloaterStyle.JOKER else FloaterStyle.SCORE))
                    if (newCombo >= 2) add(floater("COMBO ×$newCombo", null, FloaterStyle.COMBO))
                    if (bonus > 0) add(floater("+${bonus}s", null, FloaterStyle.TIME))
                }
                val updated = s.copy(
                    cards = matchedCards,
                    matchedPairs = newMatched,
                    combo = newCombo,
                    bestCombo = newBest,
                    points = newPoints,
                    millisLeft = s.millisLeft + bonus * 1000L,
                    timeBonusUsed = s.timeBonusUsed + bonus,
                    floaters = s.floaters + newFloaters,
                    justMatchedIds = ids,
                    busy = false,
                )
                if (_state.compareAndSet(s, updated)) {
                    _events.tryEmit(GameEvent.Matched(newCombo, viaJoker, ids))
                    if (newCombo >= 2) _events.tryEmit(GameEvent.ComboReached(newCombo))
                    break
                }
            }
            delay(520L)
            _state.update { it.copy(justMatchedIds = emptySet()) }
            val now = _state.value
            // The win check waits until the highlight is cleared. If time expired during the
            // delays, finish has already run and returns early.
            if (now.matchedPairs == now.difficulty.pairs) finish(won = true)
        }
    }

    private fun resolveMismatch(cards: List<Card>, ids: Set<Int>) {
        _state.update {
            it.copy(
                cards = cards,
                moves = it.moves + 1,
                mismatches = it.mismatches + 1,
                combo = 0,
                mismatchIds = ids,
                busy = true,
            )
        }
        _events.tryEmit(GameEvent.Mismatched)
        viewModelScope.launch {
            // After 900 ms only the two mismatched cards are turned back, and input is released.
            delay(900L)
            _state.update { s ->
                s.copy(
                    cards = s.cards.map { if (it.id in ids) it.copy(revealed = false) else it },
                    mismatchIds = emptySet(),
                    busy = false,
                )
            }
        }
    }

    fun useHint() {
        val s = _state.value
        if (!s.canHint) return
        // A hint is refused while a first pick is pending. canHint covers the rest: one hint per
        // round, more than 8 s left, no joker armed.
        if (firstPick != null) return
        val hidden = s.cards.filter { !it.matched && !it.isJoker }
        val groups = hidden.groupBy { it.pairId }
        // The hint picks the first pairId group among unmatched, non-joker cards that has exactly
        // two cards. If there is none, nothing is spent.
        val pair = groups.values.firstOrNull { it.size == 2 } ?: return
        val ids = pair.map { it.id }.toSet()
        _state.update {
            it.copy(
                hintUsed = true,
                millisLeft = (it.millisLeft - HINT_COST_MILLIS).coerceAtLeast(1_000L),
                hintIds = ids,
                floaters = it.floaters + floater("-6s", null, FloaterStyle.TIME),
            )
        }
        _events.tryEmit(GameEvent.Hint)
        viewModelScope.launch {
            // Clearing hintIds after 1.3 s is what lets canHint become true again, though hintUsed
            // still blocks a second hint in the same round.
            delay(1_300L)
            _state.update { it.copy(hintIds = emptySet()) }
        }
    }

    /**
     * The UI calls this to remove a floater by its key once the floater has been shown.
     */
    fun consumeFloater(key: Long) {
        _state.update { it.copy(floaters = it.floaters.filter { f -> f.key != key }) }
    }

    private fun floater(text: String, cardId: Int?, style: FloaterStyle): Floater {
        floaterSeed += 1
        return Floater(floaterSeed, text, cardId, style)
    }

    private fun finish(won: Boolean) {
        // The ticker is cancelled before the guard, so a repeated call still stops the clock but
        // never records twice.
        ticker?.cancel()
        val s = _state.value
        if (s.finished) return
        val secondsLeft = if (won) s.secondsLeft else 0
        val perfect = won && s.mismatches == 0
        // A lost round scores 0. As a win example, 800 points with 20 s left and no mismatches
        // gives 800 + 240 + 300 = 1340, then the difficulty multiplier is applied.
        val score = if (won) Scoring.finalScore(s.points, secondsLeft, perfect, s.difficulty) else 0
        // A loss reports the base round length without bonus seconds. A win reports at least 1
        // second.
        val elapsed = if (won) s.elapsedSeconds.coerceAtLeast(1) else s.difficulty.seconds
        // For example, on a 60 s round with 30 s left and one mismatch, the time ratio is 0.5, so
        // 3 paws.
        val pawsEarned = if (won) Scoring.paws(s.difficulty, s.moves, secondsLeft, s.mismatches) else 0
        val roundResult = RoundResult(
            difficulty = s.difficulty,
            won = won,
            elapsedSeconds = elapsed,
            moves = s.moves,
            score = score,
            bestCombo = s.bestCombo,
            paws = pawsEarned,
        )
        // The state keeps the result that the repository returns, not the one built here. Stats
        // are reloaded from the repository afterwards.
        val recordedResult = repository.record(roundResult)
        _stats.value = repository.load()
        _state.update {
            it.copy(
                status = if (won) GameStatus.WON else GameStatus.LOST,
                millisLeft = if (won) it.millisLeft else 0L,
                result = recordedResult,
                cards = if (won) it.cards.map { c -> c.copy(revealed = true) } else it.cards,
                hintIds = emptySet(),
                busy = false,
                jokerArmed = false,
            )
        }
        _events.tryEmit(if (won) GameEvent.Won else GameEvent.Lost)
    }

    fun skipPeek() {
        // The flag is only raised during PEEK. startGame clears it again.
        if (_state.value.status == GameStatus.PEEK) skipPeek = true
    }

    fun pause() {
        // Only RUNNING and PAUSED switch between each other. The ticker keeps looping while paused
        // but drains nothing.
        if (_state.value.status == GameStatus.RUNNING) _state.update { it.copy(status = GameStatus.PAUSED) }
    }

    fun resume() {
        if (_state.value.status == GameStatus.PAUSED) _state.update { it.copy(status = GameStatus.RUNNING) }
    }

    fun refreshStats() {
        _stats.value = repository.load()
    }

    fun resetProgress() {
        repository.reset()
        _stats.value = repository.load()
    }

    /**
     * Only the opening and ticker jobs are cancelled here, and status is left unchanged. The
     * delayed coroutines from matches, mismatches and hints are not held here, so they are not
     * cancelled.
     */
    fun stopGame() {
        ticker?.cancel()
        opening?.cancel()
        ticker = null
        opening = null
    }

    override fun onCleared() {
        stopGame()
        super.onCleared()
    }
}
