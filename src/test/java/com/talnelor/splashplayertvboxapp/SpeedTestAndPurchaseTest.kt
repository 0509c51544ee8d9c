/*
 * Runs DownloadTestCoroutine against a mock server to check how it follows redirects, skips a
 * missing file and stops on bad redirects. It also checks that the purchase screen is declared and
 * opens, and that MaxConnectionsKeyListener lets only the back key close a dialog. speedTest
 * collects every update the flow emits and captures any failure with runCatching. It returns that
 * result together with the number of requests the server received.
 */
package com.talnelor.splashplayertvboxapp

import android.app.AlertDialog
import android.content.ComponentName
import android.view.KeyEvent
import com.talnelor.splashplayertvboxapp.activity.APPInPurchaseActivity
import com.talnelor.splashplayertvboxapp.activity.MaxConnectionsKeyListener
import com.talnelor.splashplayertvboxapp.utils.Common
import com.talnelor.splashplayertvboxapp.utils.DownloadTestCoroutine
import com.talnelor.splashplayertvboxapp.utils.DownloadTestCoroutine.DownloadUpdate
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

class SpeedTestAndPurchaseTest : AppTest() {
    /**
     * use() shuts the server down after the run. The request count is read before that, so it
     * covers every request made during the test.
     */
    private fun speedTest(answer: (String) -> MockResponse) = MockWebServer().use { server ->
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request.path!!)
        }
        runCatching { runBlocking { DownloadTestCoroutine(server.url("/").toString()).start().toList() } } to server.requestCount
    }

    @Test
    fun speedTestFollowsARelativeRedirectSkipsAMissingFileAndEndsWithFinal() {
        // The relative Location "images/big.jpg" resolves against the root to /images/big.jpg,
        // which returns 300,000 zero bytes. Every other path gets 404.
        val (result, requests) = speedTest {
            when (it) {
                "/random4000x4000.jpg" -> MockResponse().setResponseCode(302).setHeader("Location", "images/big.jpg")
                "/images/big.jpg" -> MockResponse().setBody(Buffer().write(ByteArray(300_000)))
                else -> MockResponse().setResponseCode(404)
            }
        }
        val updates = result.getOrThrow()
        // The flow must emit more than two updates, all of them Instant except the last.
        assertTrue(updates.size > 2 && updates.dropLast(1).all { it is DownloadUpdate.Instant })
        assertTrue(updates.last() is DownloadUpdate.Final)
        // Three requests: the redirected file, its target and one more path answered with 404,
        // which the test does not fail on.
        assertEquals(3, requests)
        // At least one entry must be logged under the "speedtest" tag.
        assertTrue(ShadowLog.getLogsForTag("speedtest").isNotEmpty())
    }

    @Test
    fun speedTestEndsWithAnErrorOnRedirectsWithoutLocationOrTooMany() {
        val (noLocation, _) = speedTest { MockResponse().setResponseCode(302) }
        // A redirect with no Location header ends the flow with this error rather than a Final
        // update.
        assertEquals("Redirect without Location header", noLocation.exceptionOrNull()?.message)
        val (endless, requests) = speedTest { MockResponse().setResponseCode(301).setHeader("Location", "/again") }
        assertEquals("Too many redirects", endless.exceptionOrNull()?.message)
        // A redirect that loops to /again is abandoned with "Too many redirects" after five
        // requests in total.
        assertEquals(5, requests)
    }

    @Test
    fun purchaseScreenIsDeclaredAndOpensAsABaseActivity() {
        // getActivityInfo throws when the component is not in the manifest, so this call alone
        // checks that the screen is declared.
        context.packageManager.getActivityInfo(ComponentName(context, APPInPurchaseActivity::class.java), 0)
        Robolectric.buildActivity(APPInPurchaseActivity::class.java).setup()
        // resetApp cleared Common.repo, so a non-null value shows that opening the screen set it.
        assertNotNull(Common.repo)
    }

    @Test
    fun maxConnectionsDialogClosesOnBackOnly() {
        val activity = Robolectric.buildActivity(APPInPurchaseActivity::class.java).setup().get()
        val dialog = AlertDialog.Builder(activity).setMessage("Max connections").show()
        val listener = MaxConnectionsKeyListener()
        dialog.setOnKeyListener(listener)
        // The listener returns false for any key but back, so the dialog stays open. The back key
        // sent through dispatchKeyEvent is consumed and dismisses it.
        assertFalse(listener.onKey(dialog, KeyEvent.KEYCODE_DPAD_CENTER, null))
        assertTrue(dialog.isShowing)
        assertTrue(dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(dialog.isShowing)
    }
}
