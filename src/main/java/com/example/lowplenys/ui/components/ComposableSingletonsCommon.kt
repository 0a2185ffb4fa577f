package com.example.lowplenys.ui.components

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.example.lowplenys.ui.theme.Cream
import com.example.lowplenys.ui.theme.Inter

/**
 * One shared lambda, built once with the object. maxLines = 1 keeps a long score on a single line
 * instead of wrapping.
 */
internal object ComposableSingletonsCommon {
  // AnimatedContent body: the current value as a single line of cream, extra-bold Inter text.
  internal val scoreText: @Composable AnimatedContentScope.(String) -> Unit =
      { score ->
        Text(text = score, color = Cream, fontSize = 20.sp,
            fontWeight = FontWeight.ExtraBold, fontFamily = Inter, maxLines = 1)
      }
}
