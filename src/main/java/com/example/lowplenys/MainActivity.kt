package com.example.lowplenys

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.example.lowplenys.ui.LowplenysApp
import com.example.lowplenys.ui.theme.LowplenysTheme

/**
 * Draws behind the system bars with transparent dark-style scrims, so light bar icons sit over the
 * app's own content.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Dark system bar style with transparent scrims.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.Transparent.toArgb()),
            navigationBarStyle = SystemBarStyle.dark(Color.Transparent.toArgb())
        )
        super.onCreate(savedInstanceState)
        setContent { LowplenysTheme { LowplenysApp() } }
    }
}
