/*
 * Wraps content in MaterialTheme with one fixed dark scheme built from the Color.kt palette, so no
 * light scheme is offered.
 */
package com.example.lowplenys.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Roles not set here, such as tertiary or surfaceVariant, keep darkColorScheme's defaults.
 */
private val LowplenysColors = darkColorScheme(
    primary = Gold,
    onPrimary = Ink,
    secondary = Teal,
    background = Ink,
    onBackground = Cream,
    surface = Panel,
    onSurface = Cream,
    error = Coral
)

@Composable
fun LowplenysTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = LowplenysColors,
        typography = Typography,
        content = content
    )
}
