/*
 * Opens a given web address outside the app and shows how the attempt went. ClearingScreen runs
 * walkOut once when it first appears and again on each button press, keeping the returned Escort
 * in saved state; that value picks the colours, headline, body text and button label. walkOut asks
 * findTabProvider for a Custom Tabs package and tries a styled tab first. If that fails it falls
 * back to a plain view intent, and it reports STRANDED when nothing can open the address.
 * asActivity unwraps the Compose context so launches start from the activity when there is one.
 */
package com.example.lowplenys.ui.screens

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lowplenys.R
import com.example.lowplenys.ui.components.ActionButton
import com.example.lowplenys.ui.components.ScreenBackground
import com.example.lowplenys.ui.theme.Border
import com.example.lowplenys.ui.theme.Coral
import com.example.lowplenys.ui.theme.Cream
import com.example.lowplenys.ui.theme.Gold
import com.example.lowplenys.ui.theme.GoldLight
import com.example.lowplenys.ui.theme.Ink
import com.example.lowplenys.ui.theme.InkDeep
import com.example.lowplenys.ui.theme.Inter
import com.example.lowplenys.ui.theme.Muted

private const val TAG = "ClearingWalk"

/**
 * Intent action that Custom Tabs providers declare on their service; findTabProvider queries
 * installed services with it.
 */
private const val TABS_SERVICE = "android.support.customtabs.action.CustomTabsService"

/** Chrome-family packages, preferred in this order when they provide Custom Tabs. */
private val CHROME_FAMILY = listOf(
    "com.android.chrome",
    "com.chrome.beta",
    "com.chrome.dev",
    "com.chrome.canary",
    "com.google.android.apps.chrome",
)

@Composable
fun ClearingScreen(address: String) {
    val context = LocalContext.current
    // Null means no launch has been tried yet. Because the value survives recreation, the effect
    // below does not launch a second time after rotation.
    var escort by rememberSaveable { mutableStateOf<Escort?>(null) }

    // Opens the address once when the screen first shows. The result is saved, so a recreated
    // screen does not open it again.
    LaunchedEffect(Unit) { if (escort == null) escort = walkOut(context, address) }

    // Only STRANDED counts as closed. TAB, PLAIN and the initial null before the first launch
    // completes all show the warm styling.
    val closed = escort == Escort.STRANDED

    val horizon = rememberInfiniteTransition(label = "clearing")
    // The value runs 0.94 to 1.06 over 2400 ms and then back, so one full breath takes 4800 ms.
    // The 132 dp halo swings between about 124 dp and 140 dp.
    val pulse by horizon.animateFloat(
        initialValue = 0.94f,
        targetValue = 1.06f,
        animationSpec = infiniteRepeatable(
            animation = tween(2400),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "pulse",
    )

    ScreenBackground(Color(0xD60D0915)) {
        Spacer(Modifier.height(4.dp))

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The halo is a radial gradient from the accent colour at 22% alpha to transparent,
            // coral when closed and gold otherwise.
            Box(
                modifier = Modifier
                    .size(132.dp)
                    .scale(pulse)
                    .clip(CircleShape)
                    .background(
                        Brush.radialGradient(
                            listOf((if (closed) Coral else Gold).copy(alpha = 0.22f), Color.Transparent),
                        ),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.medal_lion),
                    contentDescription = null,
                    modifier = Modifier
                        .size(104.dp)
                        .clip(CircleShape)
                        .border(2.dp, if (closed) Coral else GoldLight, CircleShape),
                    contentScale = ContentScale.Crop,
                )
            }

            Spacer(Modifier.height(26.dp))
            Text(
                text = if (closed) "THE TRAIL RAN COLD" else "BACK AT THE DEN",
                color = if (closed) Coral else Cream,
                fontSize = 28.sp,
                fontWeight = FontWeight.Black,
                fontFamily = Inter,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(12.dp))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(InkDeep.copy(alpha = 0.82f))
                    .border(1.dp, Border, RoundedCornerShape(20.dp))
                    .padding(horizontal = 18.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = if (closed) {
                        "Nothing on this phone can open a web page yet. " +
                            "Add a browser and the pride will pick the trail back up."
                    } else {
                        "The clearing opened in your browser. " +
                            "If that tab has closed, the trail is still warm."
                    },
                    color = Muted,
                    fontSize = 14.sp,
                    fontFamily = Inter,
                    textAlign = TextAlign.Center,
                    lineHeight = 21.sp,
                )
                // This note appears only when the fallback view intent was used; a Custom Tab or a
                // failed launch leaves it out.
                if (escort == Escort.PLAIN) {
                    Spacer(Modifier.height(10.dp))
                    Text(
                        text = "Handed to the phone's own browser.",
                        color = GoldLight,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = Inter,
                    )
                }
            }

            Spacer(Modifier.height(20.dp))
            // Each press reruns the whole launch and overwrites escort. A browser installed after
            // a STRANDED result therefore turns the screen back to the warm state on the next try.
            ActionButton(
                text = if (closed) "TRY THE TRAIL" else "FOLLOW THE TRAIL",
                onClick = { escort = walkOut(context, address) },
                leadingIcon = R.drawable.ic_paw_dark,
            )
        }
    }
}

/**
 * Opens the address in a Custom Tab when a provider is found, otherwise in any
 * activity that views it, and reports which way it went.
 */
private fun walkOut(context: Context, address: String): Escort {
    // Uri.parse does not validate the address, so whatever string arrives is passed on to both
    // intents unchanged.
    val uri = Uri.parse(address)
    val activity = context.asActivity()
    // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. With a real
    // activity no flag is added, so the browser opens in the app's own task.
    val task = if (activity == null) Intent.FLAG_ACTIVITY_NEW_TASK else 0

    val pm = context.packageManager
    val provider = findTabProvider(pm)
    if (provider != null) {
        // The toolbar, secondary toolbar and navigation bar all take the same Ink colour.
        val ink = Ink.toArgb()
        val scheme = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(ink)
            .setSecondaryToolbarColor(ink)
            .setNavigationBarColor(ink)
            .build()
        // The dark scheme is forced, and the same params are registered as both default and dark.
        // The tab therefore looks the same whatever the system theme is.
        val intent = CustomTabsIntent.Builder()
            .setShowTitle(true)
            .setUrlBarHidingEnabled(false)
            .setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK)
            .setDefaultColorSchemeParams(scheme)
            .setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_DARK, scheme)
            .build()
        // Pinning the package sends the tab straight to the chosen provider instead of letting the
        // system pick a handler.
        intent.intent.setPackage(provider)
        intent.intent.addFlags(task)

        // runCatching traps any throwable from launchUrl. A provider that refuses the URL then
        // drops through to the plain intent instead of crashing the screen.
        val result = runCatching { intent.launchUrl(activity ?: context, uri) }
        if (result.isSuccess) {
            Log.i(TAG, "escort=TAB browser=$provider task=${if (task == 0) "app" else "new"}")
            return Escort.TAB
        }
        // The failure is only logged, and execution continues into the fallback with provider
        // still non-null, which the PLAIN log line uses as its reason.
        Log.i(TAG, "escort=TAB failed browser=$provider error=${result.exceptionOrNull()?.message}")
    }

    // No Custom Tabs provider, or the tab failed to launch: hand the address to
    // whatever activity views it.
    val view = Intent(Intent.ACTION_VIEW, uri).addFlags(task)
    // Only ActivityNotFoundException maps to STRANDED; any other exception from startActivity
    // leaves this function.
    return try {
        (activity ?: context).startActivity(view)
        Log.i(TAG, "escort=PLAIN reason=${if (provider == null) "no custom tabs browser" else "tab launch failed"}")
        Escort.PLAIN
    } catch (e: ActivityNotFoundException) {
        Log.i(TAG, "escort=STRANDED reason=no browser installed")
        Escort.STRANDED
    }
}

/**
 * The Custom Tabs provider to open with, preferring the Chrome family, or null
 * when no provider is found.
 */
private fun findTabProvider(pm: PackageManager): String? {
    // A generic https URL is used only to list which packages act as browsers. The host itself is
    // never opened.
    val probe = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com"))
    val browsers = pm.queryIntentActivities(probe, 0)
        .mapNotNull { it.activityInfo?.packageName }
        .toSet()

    // Providers are kept only if they also answer the browser probe. This intersects the service
    // list with the activity list.
    val tabProviders = pm.queryIntentServices(Intent(TABS_SERVICE), 0)
        .mapNotNull { it.serviceInfo?.packageName }
        // When no browser answers the probe, every provider is kept.
        .filter { it in browsers || browsers.isEmpty() }
    if (tabProviders.isEmpty()) return null
    // Chrome-family order wins over query order. If the providers are [a.browser,
    // com.chrome.beta], the result is com.chrome.beta. If only a.browser remains, it is returned
    // as the first found.
    return CHROME_FAMILY.firstOrNull { it in tabProviders } ?: tabProviders.first()
}

/**
 * Follows baseContext through nested wrappers until an Activity turns up. It returns null once the
 * chain reaches a context that is not a ContextWrapper, for example under the application context.
 */
private fun Context.asActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
