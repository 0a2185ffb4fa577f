package com.example.lowplenys

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The signal service answers CLEARING: the clearing card replaces the app. */
class ClearingTest : AppTestBase() {
    private val signal = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { it.sendResponseHeaders(200, 8); it.responseBody.write("CLEARING".toByteArray()); it.close() }
    }

    @Before
    fun startSignal() {
        signal.start()
        recordPlayers()
    }

    @After
    fun stopSignal() = signal.stop(0)

    private fun launchClearing() {
        launch("http://127.0.0.1:${signal.address.port}/route")
        compose.waitUntil(20_000) { shown("BACK AT THE DEN") || shown("THE TRAIL RAN COLD") }
    }

    private fun addBrowser(pkg: String, tabs: Boolean) {
        val pm = shadowOf(app.packageManager)
        val activity = ComponentName(pkg, "$pkg.Browser")
        pm.addActivityIfNotPresent(activity)
        pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        if (tabs) {
            val service = ComponentName(pkg, "$pkg.Tabs")
            pm.addServiceIfNotPresent(service)
            pm.addIntentFilterForService(service, IntentFilter("android.support.customtabs.action.CustomTabsService"))
        }
    }

    @Test
    fun opensTheAddressInACustomTabChromeFirstAndHushesAudio() {
        addBrowser("org.other.browser", tabs = true)
        addBrowser("com.android.chrome", tabs = true)
        launchClearing()
        assertTrue(shown("BACK AT THE DEN") && !shown("Handed to the phone's own browser."))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://clearing.example", intent.dataString)
        assertEquals("com.android.chrome", intent.`package`)
        assertTrue(players.isEmpty())
    }

    @Test
    fun withoutTabsHandsItToAnyBrowser() {
        launchClearing()
        assertTrue(shown("Handed to the phone's own browser."))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("https://clearing.example", intent.dataString)
        assertNull(intent.`package`)
    }

    @Test
    fun withNoBrowserTheTrailRunsColdAndTheButtonTriesAgain() {
        shadowOf(app).checkActivities(true)
        launchClearing()
        assertTrue(shown("THE TRAIL RAN COLD"))
        addBrowser("org.other.browser", tabs = false)
        tap("TRY THE TRAIL")
        waitFor("BACK AT THE DEN")
    }
}
