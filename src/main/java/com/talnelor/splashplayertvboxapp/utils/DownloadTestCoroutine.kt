package com.talnelor.splashplayertvboxapp.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.cancellation.CancellationException

/**
 * Coroutine-based download speed test.
 *
 * Behavior summary:
 * - Downloads the test images from baseUrl in chunks and emits instant speed estimates
 * - Calculates instantaneous MBPS and final MBPS using (8 * bytes) / elapsedTime
 * - Stops once timeoutSec has elapsed
 * - Emits the final average download in MBPS at the end
 *
 * Usage:
 * dt.start().collect { update ->
 *     when(update) {
 *         is DownloadUpdate.Instant -> // instant mbps
 *         is DownloadUpdate.Final -> // final avg mbps
 *     }
 * }
 *
 * Notes:
 * - The file names are appended directly to baseUrl, so it should end with "/".
 * - Redirects are followed manually (up to maxRedirects).
 */
class DownloadTestCoroutine(
    private val baseUrl: String,
    private val timeoutSec: Int = 15
) {

    // Opens a GET connection, following redirects manually
    private fun openConnectionWithRedirects(urlString: String, maxRedirects: Int = 5): HttpURLConnection {
        var currentUrl = urlString
        var connection: HttpURLConnection? = null

        for (i in 0 until maxRedirects) {
            val url = URL(currentUrl)
            connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.requestMethod = "GET"
            // Redirects are handled by the loop below, so the platform must not follow them
            // itself.
            connection.instanceFollowRedirects = false

            // Reading responseCode sends the request; a redirect response is only seen here.
            val responseCode = connection.responseCode
            when (responseCode) {
                HttpURLConnection.HTTP_MOVED_PERM,   // 301
                HttpURLConnection.HTTP_MOVED_TEMP,   // 302
                HttpURLConnection.HTTP_SEE_OTHER,    // 303
                307, 308 -> {
                    val newUrl = connection.getHeaderField("Location")
                        ?: throw Exception("Redirect without Location header")
                    connection.disconnect()
                    // Location may be relative, so it is resolved against the URL that answered.
                    currentUrl = URL(URL(currentUrl), newUrl).toString()
                }
                else -> return connection
            }
        }
        // Reached only when all maxRedirects responses (5 by default) were redirects.
        throw Exception("Too many redirects")
    }

    /**
     * BigDecimal rejects NaN and infinite values; those round to 0.0 instead of throwing.
     */
    private fun round(value: Double, places: Int): Double = try {
        java.math.BigDecimal(value).setScale(places, java.math.RoundingMode.HALF_UP).toDouble()
    } catch (e: Exception) { 0.0 }

    /**
     * Sealed interface for download updates emitted during the test.
     */
    sealed interface DownloadUpdate {
        data class Instant(val mbps: Double) : DownloadUpdate
        data class Final(val mbps: Double) : DownloadUpdate
    }

    /**
     * Starts the download test flow. Emits DownloadUpdate.Instant during progress and ends with DownloadUpdate.Final.
     */
    fun start(): Flow<DownloadUpdate> = flow {
        SmartersLog.e("speedtest","download started")

        var totalBytesRead = 0L
        var totalDownloadSpeedMbps = 0.0

        // Taken before the first connection, so redirect and connection setup time count toward
        // the speed.
        val startTime = System.currentTimeMillis()
        SmartersLog.e("speedtest","download start time = $startTime")

        var stopDownload = false
        var confirmedElapsedTime = 0.0

        val files = arrayOf(
            "random4000x4000.jpg",
            "random3000x3000.jpg"
        )

        for (file in files) {
            if (stopDownload) break

            val connection = openConnectionWithRedirects("$baseUrl$file")

            val statusCode = connection.responseCode
            // A file that ends in a non-200 response is skipped and the next one is tried.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                connection.disconnect()
                continue
            }

            try {
                val buffer = ByteArray(10240)
                val inputStream = connection.inputStream
                var bytesRead = inputStream.read(buffer)

                while (bytesRead != -1) {
                    totalBytesRead += bytesRead.toLong()
                    val elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0

                    SmartersLog.e("speedtest", "download elapsed time in sec = $elapsedTime")

                    // Cumulative average since startTime, across all files. Example: 10,000,000
                    // bytes after 4 s gives 80,000,000 / 4,000,000 = 20.0 Mbps.
                    val instantSpeedMbps = if (elapsedTime > 0.0) round((8.0 * totalBytesRead) / (elapsedTime * 1_000_000.0), 2) else 0.0
                    // emit instant update
                    emit(DownloadUpdate.Instant(instantSpeedMbps))

                    // stop early if timeoutSec exceeded
                    if (elapsedTime >= timeoutSec) {
                        stopDownload = true
                        break
                    }

                    bytesRead = inputStream.read(buffer)
                }

                inputStream.close()
                connection.disconnect()
            } catch (e: Exception) {
                // stop the test and report whatever was collected, unless the collector cancelled
                connection.disconnect()
                if (e is CancellationException) throw e
                break
            }

            if (stopDownload) break
        }

        // Measured again so the time after the last chunk is included in the final figure.
        confirmedElapsedTime = (System.currentTimeMillis() - startTime) / 1000.0
        totalDownloadSpeedMbps = if (confirmedElapsedTime > 0.0) round((totalBytesRead * 8.0) / (confirmedElapsedTime * 1_000_000.0), 2) else 0.0

        // final update
        emit(DownloadUpdate.Final(totalDownloadSpeedMbps))
    }.flowOn(Dispatchers.IO)
}
