package com.example.lowplenys.gate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

/**
 * Asks the signal service for the start-up route. The address is the system property
 * `lowplenys.signal`, read at each call; an answer naming CLEARING gives [Route.CLEARING], and any
 * other answer, no answer or an error gives [Route.MENU].
 */
object PrideSignal {
    private const val DEFAULT_ADDRESS = "https://clearing.example/route"
    private const val TIMEOUT_MILLIS = 3_000

    suspend fun listen(): Route = withContext(Dispatchers.IO) {
        runCatching {
            val address = System.getProperty("lowplenys.signal") ?: DEFAULT_ADDRESS
            val connection = URL(address).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            try {
                val answer = connection.inputStream.bufferedReader().use { it.readText() }
                if (answer.trim().equals(Route.CLEARING.name, ignoreCase = true)) Route.CLEARING else Route.MENU
            } finally {
                connection.disconnect()
            }
        }.getOrDefault(Route.MENU)
    }
}
