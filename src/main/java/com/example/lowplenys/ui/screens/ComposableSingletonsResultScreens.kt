/*
 * Keeps one AnimatedVisibility body as a singleton lambda that shows a gold personal-best chip.
 */
package com.example.lowplenys.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

import com.example.lowplenys.ui.theme.Gold

internal object ComposableSingletonsResultScreens {
  /**
   * Captures nothing, so this one instance can serve every use.
   */
  internal val personalBestChip: @Composable AnimatedVisibilityScope.() -> Unit =
      {
        BestChip(text = "PERSONAL BEST", color = Gold)
      }
}
