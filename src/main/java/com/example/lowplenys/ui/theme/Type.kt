package com.example.lowplenys.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.example.lowplenys.R

/** The app's one typeface. */
val Inter = FontFamily(Font(R.font.inter))

private val Defaults = Typography()

/** Material's default scale, with [Inter] for the default text style and the top bar's title. */
val Typography = Typography(
    bodyLarge = Defaults.bodyLarge.copy(fontFamily = Inter),
    titleMedium = Defaults.titleMedium.copy(fontFamily = Inter),
)
