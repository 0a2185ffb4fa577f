/*
 * Draws a difficulty picker. DifficultyScreen walks every Difficulty entry, looks up that entry's
 * best time and best score in stats.perDifficulty, and draws one DifficultyRow for each, marking
 * the row equal to selected as active. Tapping a row only reports that difficulty through
 * onSelect, because the screen holds no selection state of its own. The caller must therefore pass
 * the new value back in as selected before the highlight can move. DifficultyRow eases its border
 * colour, border width and scale toward the active or inactive target, and it adds a JokerTag and
 * paw icons taken from the difficulty's own fields.
 */
package com.example.lowplenys.ui.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lowplenys.R
import com.example.lowplenys.data.Stats
import com.example.lowplenys.game.Difficulty
import com.example.lowplenys.ui.components.ActionButton
import com.example.lowplenys.ui.components.ScreenBackground
import com.example.lowplenys.ui.components.TopBar
import com.example.lowplenys.ui.components.formatClock
import com.example.lowplenys.ui.components.tappable
import com.example.lowplenys.ui.theme.Border
import com.example.lowplenys.ui.theme.Cream
import com.example.lowplenys.ui.theme.Gold
import com.example.lowplenys.ui.theme.GoldLight
import com.example.lowplenys.ui.theme.Ink
import com.example.lowplenys.ui.theme.Inter
import com.example.lowplenys.ui.theme.Muted

@Composable
fun DifficultyScreen(
    selected: Difficulty,
    stats: Stats,
    onSelect: (Difficulty) -> Unit,
    onStart: () -> Unit,
    onBack: () -> Unit,
) {
    ScreenBackground(
        Color(0x990D0915),
        true,
    ) {
        TopBar(
            title = "Choose your challenge",
            onBack = onBack,
            backBackground = Color(0x990D0915),
        )
        Text(
            text = "Every pride starts with a first pair.",
            modifier = Modifier.fillMaxWidth(),
            color = Muted,
            fontFamily = Inter,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Rows appear in the declaration order of Difficulty.entries. Map.getValue throws
            // NoSuchElementException when a key is missing, unless the map has a default, so stats
            // must hold a record for every difficulty. Keying remember on onSelect and difficulty
            // keeps the same click lambda across recompositions while neither value changes, so
            // each row is not handed a fresh onClick every time.
            Difficulty.entries.forEach { difficulty ->
                DifficultyRow(
                    difficulty = difficulty,
                    active = difficulty == selected,
                    bestTime = stats.perDifficulty.getValue(difficulty).bestTimeSeconds,
                    bestScore = stats.perDifficulty.getValue(difficulty).bestScore,
                    onClick = remember(onSelect, difficulty) { { onSelect(difficulty) } },
                )
            }
        }
        ActionButton(
            text = "START GAME",
            onClick = onStart,
            leadingIcon = R.drawable.ic_play,
        )
    }
}

@Composable
private fun DifficultyRow(
    difficulty: Difficulty,
    active: Boolean,
    bestTime: Int,
    bestScore: Int,
    onClick: () -> Unit,
) {
    // Each animate*AsState call starts from its current value when active flips. Selecting a row
    // eases it into a 2dp Gold border, while the row that was active eases back to a 1dp Border.
    val borderColor by animateColorAsState(if (active) Gold else Border, label = "rowBorder")
    val borderWidth by animateDpAsState(if (active) 2.dp else 1.dp, label = "rowBorderWidth")
    // Inactive rows settle at 98% size. A damping ratio of 0.7 is below 1, which makes the spring
    // underdamped, so a newly selected row overshoots 1f slightly before it settles.
    val rowScale by animateFloatAsState(
        targetValue = if (active) 1f else 0.98f,
        animationSpec = spring(dampingRatio = 0.7f),
        label = "rowScale",
    )
    // Modifier order matters here. The clip comes before background, so the gradient fills only
    // the rounded shape. The padding comes after tappable, so the 14dp inset is still part of the
    // tap target. The scale applies to everything drawn below it, including the border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .scale(rowScale)
            .clip(RoundedCornerShape(16.dp))
            .background(
                if (active) {
                    Brush.horizontalGradient(listOf(Color(0xE62A1740), Color(0xD91A0E26)))
                } else {
                    // Both colour stops are the same, so inactive rows get a flat fill through the
                    // same Brush overload that the active gradient uses.
                    Brush.horizontalGradient(listOf(Color(0xBF0D0915), Color(0xBF0D0915)))
                },
            )
            .border(borderWidth, borderColor, RoundedCornerShape(16.dp))
            .tappable(onClick = onClick)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The badge has a null contentDescription, so accessibility services skip it, and the
            // title text beside it carries the meaning.
            Image(
                painter = painterResource(difficulty.badge),
                contentDescription = null,
                modifier = Modifier
                    .size(78.dp)
                    .clip(RoundedCornerShape(18.dp)),
                contentScale = ContentScale.Crop,
            )
            // A weight of 1f gives this column the width left over after the 78dp badge and the
            // 14dp gap.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = difficulty.title,
                        color = Cream,
                        fontFamily = Inter,
                        fontWeight = FontWeight.Black,
                        fontSize = 19.sp,
                    )
                    if (difficulty.hasJoker) {
                        JokerTag()
                    }
                }
                Text(
                    text = difficulty.subtitle,
                    color = Muted,
                    fontFamily = Inter,
                    fontSize = 13.sp,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // There are always three paw slots, and the first difficulty.paws of them are
                    // filled. For example, paws = 2 shows filled, filled, off. Any value of 3 or
                    // more fills all three, and 0 or less fills none.
                    repeat(3) { index ->
                        Image(
                            painter = painterResource(
                                if (index < difficulty.paws) R.drawable.ic_paw_filled
                                else R.drawable.ic_paw_off,
                            ),
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                        )
                    }
                }
            }
        }
        // Zero stands for no record, so the line stays hidden until either best value is positive.
        // For example, bestTime = 95 with bestScore = 0 shows formatClock(95) next to BEST and a
        // dash next to SCORE.
        if (bestTime > 0 || bestScore > 0) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The dash placeholder appears only when a score exists but no time, because the
                // enclosing check rules out both being zero.
                Text(
                    text = "BEST  " + if (bestTime == 0) "--:--" else formatClock(bestTime),
                    color = Muted,
                    fontFamily = Inter,
                    fontWeight = FontWeight.Bold,
                    fontSize = 11.sp,
                )
                Text(
                    text = "SCORE  " + if (bestScore == 0) "—" else "$bestScore",
                    color = Muted,
                    fontFamily = Inter,
                    fontWeight = FontWeight.Bold,
                    fontSize = 11.sp,
                )
            }
        }
    }
}

@Composable
private fun JokerTag() {
    // A 999dp corner radius is far more than half the tag's height, so both ends of the pill are
    // fully rounded.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(Brush.horizontalGradient(listOf(GoldLight, Gold)))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.size(11.dp)) {
            Image(
                painter = painterResource(R.drawable.ic_crown_dark),
                contentDescription = null,
                modifier = Modifier.size(11.dp),
            )
        }
        // Ink is drawn on the gold gradient so that the small 9sp label stays readable.
        Text(
            text = "JOKER",
            color = Ink,
            fontFamily = Inter,
            fontWeight = FontWeight.Black,
            fontSize = 9.sp,
        )
    }
}
