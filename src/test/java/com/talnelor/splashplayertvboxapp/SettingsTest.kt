/*
 * Drives the settings screen's user-agent row and its edit pane through views and keys. It covers
 * opening the pane with the saved value and saving or rejecting input. It also checks back-key
 * order, the save label's focus colour and that a saved agent reaches outgoing requests. openPane
 * must run first for the tests that need the pane; it waits for the back arrow to be fully opaque
 * before the test goes on.
 */
package com.talnelor.splashplayertvboxapp

import android.graphics.Color
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import com.talnelor.splashplayertvboxapp.activity.SettingsActivity
import com.talnelor.splashplayertvboxapp.utils.AppConst
import com.talnelor.splashplayertvboxapp.utils.Common
import com.talnelor.splashplayertvboxapp.utils.ThemeAttrs
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppTest() {
    /**
     * Lazy, so the activity is built on first use inside a test, after resetApp has run, and not
     * when the test instance is constructed.
     */
    private val activity by lazy { Robolectric.buildActivity(SettingsActivity::class.java).setup().get() }
    /**
     * The !! makes a missing view fail the test at the lookup.
     */
    private fun <T : android.view.View> view(id: Int) = activity.findViewById<T>(id)!!
    /**
     * The back arrow's alpha shows the pane state: 1 once the pane is open, 0 once it has closed.
     */
    private val back get() = view<android.view.View>(R.id.iv_back)

    private fun openPane() {
        // Leaving touch mode first lets focus move as it would with a remote.
        view<android.view.View>(R.id.cl_user_agent).requestFocusFromTouch()
        view<android.view.View>(R.id.cl_user_agent).performClick()
        idleUntil { back.alpha == 1f }
    }

    @Test
    fun rowOpensThePaneWithTheSavedAgent() {
        // With nothing saved, the row shows AppConst.USER_AGENT.
        assertEquals(AppConst.USER_AGENT, view<TextView>(R.id.tv_user_agent).text.toString())
        openPane()
        assertTrue(view<EditText>(R.id.et_user_agent).isFocused)
        assertEquals(AppConst.USER_AGENT, view<EditText>(R.id.et_user_agent).text.toString())
    }

    @Test
    fun saveStoresTheAgentAndRejectsAnEmptyOne() {
        view<EditText>(R.id.et_user_agent).setText("")
        view<android.view.View>(R.id.btn_save).performClick()
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast())
        // A rejected save must not write the preference at all.
        assertFalse(prefs.contains(AppConst.LOGIN_PREF_USER_AGENT))

        view<EditText>(R.id.et_user_agent).setText("Box/2.0")
        view<android.view.View>(R.id.btn_save).performClick()
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        assertEquals("Box/2.0", prefs.getString(AppConst.LOGIN_PREF_USER_AGENT, null))
        // After a successful save, both the stored value and the row's label show the new agent.
        assertEquals("Box/2.0", view<TextView>(R.id.tv_user_agent).text.toString())
    }

    @Test
    fun backLeavesThePaneThenFinishes() {
        openPane()
        // The first back closes the pane and returns focus to the row while the activity stays
        // open; only the second back finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        idleUntil { back.alpha == 0f }
        assertTrue(view<android.view.View>(R.id.cl_user_agent).isFocused)
        assertFalse(activity.isFinishing)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun saveLabelIsWhiteWhileFocused() {
        openPane()
        view<android.view.View>(R.id.btn_save).requestFocus()
        // The label is white while the save button has focus and returns to the theme accent once
        // focus leaves it.
        assertEquals(Color.WHITE, view<TextView>(R.id.tv_save).currentTextColor)
        view<android.view.View>(R.id.et_user_agent).requestFocus()
        assertEquals(Common.getColorAccordingToTheme(activity, ThemeAttrs.ACCENT), view<TextView>(R.id.tv_save).currentTextColor)
    }

    @Test
    fun savedAgentIsSentAsUserAgent() {
        view<EditText>(R.id.et_user_agent).setText("Box/3.0")
        view<android.view.View>(R.id.btn_save).performClick()
        // The repository is created after the save, so its requests must carry the stored agent as
        // the User-Agent header. use() shuts the server down afterwards.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("{}"))
            prefs.edit().putString(AppConst.LOGIN_PREF_SERVER_URL, server.url("/").toString()).commit()
            runBlocking { Common.createAuthRepository(context).validateLogin("user", "pass") }
            assertEquals("Box/3.0", server.takeRequest().getHeader("User-Agent"))
        }
    }
}
