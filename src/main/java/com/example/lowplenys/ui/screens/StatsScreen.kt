/*
 * Renders a read-only summary of a Stats value as a Compose screen: headline win, loss and rate
 * tiles, a best-streak banner, best score, time and combo tiles, one card per Difficulty, and a
 * rounds-played footer. Data flows one way, from the stats parameter into texts, images and
 * meters. The screen keeps no state of its own, so it shows whatever Stats the caller passes on
 * each recomposition. The top bar's back control and the bottom button both call the same onBack
 * callback. A best value of zero is read as no record yet and is shown as a dash or clock
 * placeholder rather than 0.
 */
package com.example.lowplenys.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.lowplenys.R
import com.example.lowplenys.data.Stats
import com.example.lowplenys.game.Difficulty
import com.example.lowplenys.ui.components.ProgressMeter
import com.example.lowplenys.ui.components.ScreenBackground
import com.example.lowplenys.ui.components.SecondaryButton
import com.example.lowplenys.ui.components.SectionLabel
import com.example.lowplenys.ui.components.StatTile
import com.example.lowplenys.ui.components.TopBar
import com.example.lowplenys.ui.components.formatClock
import com.example.lowplenys.ui.theme.Border
import com.example.lowplenys.ui.theme.Coral
import com.example.lowplenys.ui.theme.Cream
import com.example.lowplenys.ui.theme.Gold
import com.example.lowplenys.ui.theme.GoldLight
import com.example.lowplenys.ui.theme.Inter
import com.example.lowplenys.ui.theme.Mint
import com.example.lowplenys.ui.theme.Muted
import com.example.lowplenys.ui.theme.Teal
import com.example.lowplenys.ui.theme.Violet

/**
 * One fill colour shared by the back control, the stat tiles and the difficulty cards, so they all
 * look the same; the bottom button uses a separate literal instead.
 */
private val Card = Color(0xD1241738)

@Composable
fun StatsScreen(stats: Stats, onBack: () -> Unit) {
    // Everything in the trailing lambda becomes the screen's content, stacked in the order
    // written.
    ScreenBackground(Color(0xC20D051A), true) {
        TopBar(title = "Your pride record", onBack = onBack, backBackground = Card)

        // Headline tiles
        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp)) {
            // Each tile takes weight(1f), so the three tiles split the row's width equally after
            // the two 10dp gaps.
            StatTile(stats.wins.toString(), "Wins", Mint, Modifier.weight(1f), Card)
            StatTile(stats.losses.toString(), "Losses", Coral, Modifier.weight(1f), Card)
            // winRate is shown exactly as Stats provides it with a percent sign appended; this
            // screen does no rounding or clamping.
            StatTile("${stats.winRate}%", "Win rate", Gold, Modifier.weight(1f), Card)
        }

        // Best streak hero
        Row(
            Modifier
                .fillMaxWidth()
                .height(112.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(
                    Brush.verticalGradient(
                        listOf(Color(0xE6452666), Color(0xE6241733)),
                    ),
                )
                .border(1.dp, Gold.copy(alpha = 0.25f), RoundedCornerShape(24.dp))
                .padding(18.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    "BEST WINNING STREAK", color = Muted, fontSize = 12.sp,
                    fontWeight = FontWeight.ExtraBold, fontFamily = Inter,
                )
                // Picks singular or plural from the exact count: 1 gives "1 GAME", while 0 gives
                // "0 GAMES" and 3 gives "3 GAMES".
                Text(
                    "${stats.bestStreak} ${if (stats.bestStreak == 1) "GAME" else "GAMES"}",
                    color = Gold, fontSize = 34.sp,
                    fontWeight = FontWeight.Black, fontFamily = Inter,
                )
            }
            // A null content description marks the medal as decorative for accessibility, and a
            // 38dp corner radius on a 76dp square crops it into a circle.
            Image(
                painter = painterResource(R.drawable.medal_lion), null,
                Modifier
                    .size(76.dp)
                    .clip(RoundedCornerShape(38.dp)), contentScale = ContentScale.Crop,
            )
        }

        // Best across rounds
        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp)) {
            // A score of 0 counts as no round scored yet, so it shows a dash; any other value is
            // printed as is.
            StatTile(if (stats.bestScore == 0) "—" else stats.bestScore.toString(), "Best score", GoldLight, Modifier.weight(1f), Card)
            // A best time of 0 seconds shows the "--:--" placeholder; otherwise formatClock turns
            // the seconds into clock text.
            StatTile(
                if (stats.bestTimeSeconds == 0) "--:--" else formatClock(stats.bestTimeSeconds),
                "Best time", Teal, Modifier.weight(1f), Card,
            )
            // A nonzero combo is prefixed with a multiplication sign, so a best combo of 4 shows
            // as "×4".
            StatTile(if (stats.bestCombo == 0) "—" else "×${stats.bestCombo}", "Combo", Violet, Modifier.weight(1f), Card)
        }

        SectionLabel("Difficulty breakdown")
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Cards follow the enum's declaration order. getValue throws NoSuchElementException if
            // perDifficulty has no entry for a difficulty, so the map must hold every Difficulty.
            Difficulty.entries.forEach { d ->
                val s = stats.perDifficulty.getValue(d)
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(Card)
                        .padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(9.dp),
                ) {
                    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                            Image(
                                painter = painterResource(d.badge), null,
                                Modifier
                                    .size(34.dp)
                                    .clip(RoundedCornerShape(10.dp)),
                                contentScale = ContentScale.Crop,
                            )
                            Text(
                                d.title, color = Cream, fontSize = 16.sp,
                                fontWeight = FontWeight.Black, fontFamily = Inter,
                            )
                        }
                        // The summary reads wins / losses / rate%; for example 3 wins, 1 loss and
                        // a rate of 75 give "3  /  1  /  75%".
                        Text(
                            "${s.wins}  /  ${s.losses}  /  ${s.rate}%",
                            color = Gold, fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = Inter,
                        )
                    }
                    // Turns the percentage into the 0 to 1 fraction the meter takes, so a rate of
                    // 75 fills 0.75 of the bar.
                    ProgressMeter(
                        fraction = s.rate / 100f,
                        height = 6.dp,
                        color = when (d) {
                            Difficulty.BEGINNER -> Mint
                            Difficulty.EXPERIENCED -> Gold
                            Difficulty.MASTER -> Coral
                        },
                    )
                    // The per-difficulty best time and best score use the same zero placeholders
                    // as the top tiles.
                    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
                        Text(
                            "Best time  " + (if (s.bestTimeSeconds == 0) "--:--" else formatClock(s.bestTimeSeconds)),
                            color = Muted, fontSize = 11.sp, fontFamily = Inter,
                        )
                        Text(
                            "Best score  " + (if (s.bestScore == 0) "—" else s.bestScore.toString()),
                            color = Muted, fontSize = 11.sp, fontFamily = Inter,
                        )
                    }
                }
            }
        }

        Box(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Card)
                .border(1.dp, Border, RoundedCornerShape(16.dp))
                .padding(14.dp),
        ) {
            // A count of zero games picks the empty-state message; any other count is printed into
            // the summary sentence.
            Text(
                if (stats.games == 0) "No rounds yet. Your first pair is waiting."
                else "${stats.games} rounds played across the pride.",
                color = Muted, fontSize = 13.sp, fontFamily = Inter,
            )
        }

        // Calls the same onBack as the top bar, so both controls leave the screen the same way.
        SecondaryButton("BACK TO MENU", onBack, background = Color(0xE0241738))
    }
}
