package com.example.lowplenys

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.example.lowplenys.data.RoundResult
import com.example.lowplenys.data.StatsRepository
import com.example.lowplenys.game.Difficulty
import com.example.lowplenys.game.GameStatus
import com.example.lowplenys.game.GameViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecordsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val repository = StatsRepository(app)

    private fun round(won: Boolean, seconds: Int, score: Int, combo: Int = 1) =
        repository.record(RoundResult(Difficulty.MASTER, won, seconds, 20, score, combo, 1))

    @Test
    fun bestTimeAndScoreComeOnlyFromWinsAndATieIsNotNew() {
        val first = round(won = true, seconds = 40, score = 900, combo = 3)
        assertTrue(first.newBestTime && first.newBestScore)
        val tie = round(won = true, seconds = 50, score = 900)
        assertFalse(tie.newBestTime || tie.newBestScore)
        val loss = round(won = false, seconds = 10, score = 5_000)
        assertFalse(loss.newBestTime || loss.newBestScore)

        val master = repository.load().perDifficulty.getValue(Difficulty.MASTER)
        assertEquals(40, master.bestTimeSeconds)
        assertEquals(900, master.bestScore)
        assertEquals(2, master.wins)
        assertEquals(1, master.losses)
        assertEquals(3, repository.load().bestCombo)
    }

    @Test
    fun aLossResetsTheStreakAndKeepsTheBest() {
        round(won = true, seconds = 40, score = 900)
        round(won = true, seconds = 40, score = 900)
        round(won = false, seconds = 45, score = 0)
        round(won = true, seconds = 40, score = 900)
        val stats = repository.load()
        assertEquals(1, stats.currentStreak)
        assertEquals(2, stats.bestStreak)
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun fromTheThirdComboEachMatchBuysBonusSeconds() {
        val model = GameViewModel(app)
        model.startGame(Difficulty.EXPERIENCED, peekEnabled = false)
        idle(1_500)
        val pairs = model.state.value.cards.groupBy { it.pairId }.values.toList()
        pairs.take(3).forEach { (a, b) ->
            model.onCardClick(a.id)
            model.onCardClick(b.id)
            idle(300)
        }
        val state = model.state.value
        assertEquals(3, state.combo)
        assertEquals(450, state.points)
        assertEquals(2, state.timeBonusUsed)
        assertTrue(state.floaters.any { it.text == "+2s" } && state.floaters.any { it.text == "COMBO ×3" })
    }

    @Test
    fun noHintWhileACardWaitsForItsPartner() {
        val model = GameViewModel(app)
        model.startGame(Difficulty.EXPERIENCED, peekEnabled = false)
        idle(1_500)
        assertEquals(GameStatus.RUNNING, model.state.value.status)
        model.onCardClick(0)
        model.useHint()
        assertFalse(model.state.value.hintUsed)
    }
}
