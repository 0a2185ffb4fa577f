/*
 * Dark palette as top-level Compose colors; every literal starts with 0xFF alpha, so all are fully
 * opaque, and Theme.kt builds its scheme from Gold, Ink, Teal, Cream, Panel and Coral.
 */
package com.example.lowplenys.ui.theme

import androidx.compose.ui.graphics.Color

// ===== Dark palette =====

val Ink = Color(0xFF0D0915)          // fundo mais profundo
val InkDeep = Color(0xFF191225)
val Panel = Color(0xFF251A34)        // superfícies/cards
val PanelAlt = Color(0xFF241738)
val Border = Color(0xFF3C2D4E)

val Gold = Color(0xFFF6C453)         // acento principal
val GoldLight = Color(0xFFFFE7A8)
val GoldDeep = Color(0xFFC9892F)
val Cream = Color(0xFFFFF4D6)
val Muted = Color(0xFFB8AFC5)

val Coral = Color(0xFFFF6B6B)
val Crimson = Color(0xFFEF476F)
val Teal = Color(0xFF42D9D0)
val Violet = Color(0xFF8B6CFF)
val Mint = Color(0xFF62D68B)

/**
 * Eight hues in fixed order: four named above and four inline literals without their own constant.
 */
val CardAccents = listOf(            // acentos para cards
    Teal, Coral, Violet, Color(0xFF5AA9FF), Mint, Color(0xFFFF9F45), Color(0xFFE86AC6), Color(0xFF9BD44A)
)
