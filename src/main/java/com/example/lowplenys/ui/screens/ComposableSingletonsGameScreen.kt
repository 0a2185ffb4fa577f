/*
 * Keeps one AnimatedVisibility body as a singleton lambda that shows a gold-light joker-ready
 * banner.
 */
package com.example.lowplenys.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

import com.example.lowplenys.ui.theme.GoldLight

internal object ComposableSingletonsGameScreen {
  /**
   * Ignores its receiver scope, so when the banner appears and hides is left to the caller.
   */
  internal val jokerReadyBanner: @Composable AnimatedVisibilityScope.() -> Unit =
      {
        BoardBanner(text = "JOKER READY — PICK ANY LION", accent = GoldLight)
      }
}
