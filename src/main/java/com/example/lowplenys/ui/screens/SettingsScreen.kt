/*
 * Renders the settings screen as a stateless view of a GameSettings value. Each toggle shows one
 * settings field and reports a change through its matching callback. A toggle therefore only moves
 * once the caller passes back updated settings. Resetting progress takes two steps: the reset
 * button only sets a local flag that fades in a confirmation dialog, and onReset runs only when
 * that dialog is confirmed. The outer Box layers the dialog over the rest of the screen.
 */
package com.example.lowplenys.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lowplenys.R
import com.example.lowplenys.data.GameSettings
import com.example.lowplenys.ui.components.ConfirmDialog
import com.example.lowplenys.ui.components.ScreenBackground
import com.example.lowplenys.ui.components.SecondaryButton
import com.example.lowplenys.ui.components.SectionLabel
import com.example.lowplenys.ui.components.ToggleRow
import com.example.lowplenys.ui.components.TopBar
import com.example.lowplenys.ui.theme.Inter
import com.example.lowplenys.ui.theme.Border
import com.example.lowplenys.ui.theme.Coral
import com.example.lowplenys.ui.theme.Cream
import com.example.lowplenys.ui.theme.Muted
import com.example.lowplenys.ui.theme.Panel

/**
 * Settings — audio, gameplay and progress controls.
 */
@Composable
fun SettingsScreen(
    settings: GameSettings,
    onMusic: (Boolean) -> Unit,
    onSound: (Boolean) -> Unit,
    onVibration: (Boolean) -> Unit,
    onPeek: (Boolean) -> Unit,
    onReset: () -> Unit,
    onBack: () -> Unit,
) {
    // Holds whether the reset confirmation is visible, and is purely local UI state. remember
    // keeps it across recompositions, but it is not saved across configuration changes, so an open
    // dialog would close then.
    var showConfirm by remember { mutableStateOf(false) }

    // Later children of a Box draw above earlier ones, so the AnimatedVisibility placed after
    // ScreenBackground appears over the whole settings content.
    Box(Modifier.fillMaxSize()) {
    ScreenBackground(Color(0xC20D0915), true) {
        TopBar(title = "Settings", onBack = onBack, backBackground = Panel)
        SectionLabel("Audio")
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            ToggleRow(
                icon = R.drawable.ic_music,
                title = "Music",
                subtitle = "Jungle theme in the background",
                checked = settings.music,
                onCheckedChange = onMusic,
            )
            // Unlike the other rows, this icon follows settings.sound, switching to the muted
            // glyph when sound is off. Like the switch, it only changes after the caller feeds the
            // new value back.
            ToggleRow(
                icon = if (settings.sound) R.drawable.ic_volume else R.drawable.ic_volume_off,
                title = "Sound effects",
                subtitle = "Flips, matches and fanfares",
                checked = settings.sound,
                onCheckedChange = onSound,
            )
            ToggleRow(
                icon = R.drawable.ic_vibrate,
                title = "Vibration",
                subtitle = "Haptic feedback on every tap",
                checked = settings.vibration,
                onCheckedChange = onVibration,
            )
        }

        SectionLabel("Gameplay")
        // This is the only toggle in its section, so it sits directly under the label instead of
        // inside a spaced Column like the audio rows.
        ToggleRow(
            icon = R.drawable.ic_eye,
            title = "Memorize preview",
            subtitle = "Show the board briefly before the clock starts",
            checked = settings.peek,
            onCheckedChange = onPeek,
        )

        SectionLabel("Progress")
        // This panel draws its own rounded background and border, with the same 16.dp corner for
        // the clip and the border so their edges line up.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Panel)
                .border(1.dp, Border, RoundedCornerShape(16.dp))
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                "Reset your record",
                color = Cream, fontSize = 16.sp, fontWeight = FontWeight.Black,
                fontFamily = Inter,
            )
            Text(
                "Clears every win, loss, streak, best time and best score on this device.",
                color = Muted, fontSize = 12.sp, fontFamily = Inter, lineHeight = 17.sp,
            )
            // Tapping this button does not call onReset. It only opens the confirmation, so a
            // single tap can never wipe progress.
            SecondaryButton(
                "RESET PROGRESS",
                onClick = { showConfirm = true },
                background = Color(0xFF3A1D28),
                leadingIcon = R.drawable.ic_refresh,
            )
        }

        Text(
            "Lowplenys · Acme Studio",
            modifier = Modifier.fillMaxWidth(),
            color = Muted, fontSize = 11.sp, fontWeight = FontWeight.Bold,
            fontFamily = Inter,
        )
    }

    // Asks for confirmation before progress is wiped.
    AnimatedVisibility(
        visible = showConfirm,
        enter = fadeIn(tween(160)),
        exit = fadeOut(tween(160)),
    ) {
        // Both actions hide the dialog by clearing showConfirm. Only onConfirm also calls onReset,
        // after clearing the flag, so the 160 ms fade-out starts in the same step as the reset.
        // Dismissing leaves progress untouched. AnimatedVisibility keeps the dialog composed until
        // that fade-out ends.
        ConfirmDialog(
            title = "Reset progress?",
            message = "Every win, loss, streak and record on this device will be cleared. This cannot be undone.",
            confirmText = "RESET EVERYTHING",
            onConfirm = { showConfirm = false; onReset() },
            onDismiss = { showConfirm = false },
            confirmColor = Coral,
        )
    }
    }
}
