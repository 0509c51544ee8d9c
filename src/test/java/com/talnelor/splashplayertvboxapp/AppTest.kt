/*
 * Sets up each Robolectric test in a known state before it runs: no repository, an empty
 * favourites list and user id 1 stored in the login preferences. It also offers a polling wait and
 * a helper that collects the visible texts of a view tree.
 */
package com.talnelor.splashplayertvboxapp

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talnelor.splashplayertvboxapp.utils.AppConst
import com.talnelor.splashplayertvboxapp.utils.Common
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Base of the tests: a fresh app state, the login preferences, and waiting for work on Dispatchers.IO.
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val context: Context get() = RuntimeEnvironment.getApplication()
    val prefs get() = context.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE)

    @Before
    fun resetApp() {
        // Cleared so a repository set by an earlier test's screens does not carry over.
        Common.repo = null
        AppConst.liveFavouritesList.clear()
        // User id 1 is also the user_id that TVGuideTest writes into its EPG rows.
        prefs.edit().putInt(AppConst.LOGIN_PREF_USER_ID, 1).commit()
    }

    /**
     * Runs at most 300 rounds. Each round moves the main looper's clock on by 10 ms and then
     * sleeps 5 ms of real time so background threads can finish. In the worst case that is 3 s of
     * looper time and about 1.5 s of real waiting before the test fails.
     */
    fun idleUntil(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        fail("condition not met")
    }

    // Texts of the shown TextViews under view, in layout order.
    fun texts(view: View): List<String> = when {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees add no
        // text. An EditText is a TextView, so typed text is included.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
