/*
 * Exercises the TV guide screen against a seeded local database: the category list and counts,
 * category, day and time-of-day filters, jump to live, and the options sidebar in left-to-right
 * and right-to-left layouts. It also covers D-pad and back-key handling, full-screen playback and
 * the smooth-scroll timing of the two lists. Each test calls seed() before open(), because the
 * screen loads from the database while it opens. open() waits until the EPG fragment has a view
 * and its loader is hidden. key() routes keys through onKeyDown the way the focused window would
 * deliver them.
 */
package com.talnelor.splashplayertvboxapp

import android.content.ContentValues
import android.graphics.Color
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnelor.splashplayertvboxapp.activity.TVGuideActivity
import com.talnelor.splashplayertvboxapp.callback.LiveStreamCategoriesCallback
import com.talnelor.splashplayertvboxapp.callback.LiveStreamsCallback
import com.talnelor.splashplayertvboxapp.fragment.EpgFragment
import com.talnelor.splashplayertvboxapp.repository.MyCustomRepositoryClass
import com.talnelor.splashplayertvboxapp.repository.UserRepository
import com.talnelor.splashplayertvboxapp.utils.AppConst
import com.talnelor.splashplayertvboxapp.utils.Common
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.util.Calendar

class TVGuideTest : AppTest() {
    /**
     * Taken once when the test instance is built. "News Now" starts 10 minutes before this and
     * lasts 30 minutes, so it is on air while the test runs.
     */
    private val now = System.currentTimeMillis()
    /**
     * Set by open(), and reassigned when a test opens the screen again.
     */
    private lateinit var activity: TVGuideActivity
    /**
     * Looked up on each use, so after a reopen it follows the current activity.
     */
    private val epg get() = activity.supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
    private val root get() = epg.requireView()
    private val grid get() = epg.getProgramGuideGrid()
    private fun view(id: Int) = root.findViewById<View>(id)!!

    // Categories "1".."20"; channels 1-10 in category 1, 11-30 in category 2; channel 3 airs
    // "News Now" now and "Tomorrow Show" tomorrow afternoon.
    private fun seed(categories: Boolean = true) = runBlocking {
        // Builds a UserRepository over the app's database helper and a newly created auth
        // repository, which is how the screen's data gets written.
        val repository = UserRepository(MyCustomRepositoryClass(context), Common.createAuthRepository(context), context)
        if (categories) {
            // Adds 20 categories with ids "1" to "20"; only categories 1 and 2 get channels.
            repository.addLiveCategories((1..20).map { LiveStreamCategoriesCallback("$it", "Category $it") }.toMutableList(), "test")
        }
        repository.addAllAvailableChannel((1..30).map {
            // Channels 1 to 10 go in category "1" and 11 to 30 in category "2". Channel n gets EPG
            // channel id "e" + n, so "e3" in the EPG rows belongs to Channel 3.
            LiveStreamsCallback("$it", "Channel $it", if (it <= 10) "1" else "2", "$it", "e$it")
        }.toMutableList(), "test")
        // Tomorrow at 13:00 plus the current minutes and seconds, so the show falls inside the
        // 12:00 to 18:00 filter used later.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 13) }.timeInMillis
        val db = MyCustomRepositoryClass(context).writableDatabase
        for ((title, start) in listOf("News Now" to now - 600_000, "Tomorrow Show" to tomorrow)) {
            db.insert("epg", null, ContentValues().apply {
                // Rows are written straight to the epg table for user 1, the id resetApp stores,
                // with the API login type and channel e3.
                put("user_id", 1); put("login_type", AppConst.TYPE_API); put("channel_id", "e3")
                // Each programme lasts 1,800,000 ms, which is 30 minutes.
                put("title", title); put("start", start); put("stop", start + 1_800_000)
            })
        }
    }

    private fun open(): TVGuideActivity {
        activity = Robolectric.buildActivity(TVGuideActivity::class.java).setup().get()
        // The fragment is added after setup and loads asynchronously, so open() waits for its view
        // and then for the loader to hide.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("epg_fragment")?.view != null && !epg.checkLoaderisVisible() }
        // A TV remote is used: leave touch mode, so that focus moves as with D-pad keys.
        view(R.id.programguide_day_filter).requestFocusFromTouch()
        return activity
    }

    /**
     * Waits until loading has finished and every expected text is shown in the grid.
     */
    private fun showing(vararg expected: String) = idleUntil { !epg.checkLoaderisVisible() && texts(grid).containsAll(expected.toList()) }

    /**
     * The !! fails the test when the row at that position has not been laid out.
     */
    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    // Robolectric's Activity.getCurrentFocus() answers a field: set it to the window's focus first.
    private fun key(code: Int): Boolean {
        shadowOf(activity).setCurrentFocus(activity.window.decorView.findFocus())
        return activity.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))
    }

    @Test
    fun openingListsAllFavouritesCategoriesAndTheFirstCategorysGuide() {
        seed()
        AppConst.liveFavouritesList.add("12")
        open()
        val categories = activity.liveListDetailAvailable!!
        // "All" and "Favourites" come first, followed by the categories in their seeded order.
        assertEquals(listOf("All", "Favourites", "Category 1"), categories.take(3).map { it.liveStreamCategoryName })
        // Counts: 30 channels in All, one favourite (channel 12) and 10 channels in Category 1.
        assertEquals(listOf(30, 1, 10), categories.take(3).map { it.liveStreamCounter })
        showing("Channel 1", "Channel 3")
        // Row position 2 is Channel 3, whose current programme is "News Now".
        assertTrue(texts(row(grid, 2)).any { it.endsWith("News Now") })
        // The grid opens on the first real category, so channels from category 2 are not shown.
        assertFalse(texts(grid).contains("Channel 11"))
    }

    @Test
    fun openingWithoutCategoriesInM3UAndInFirebaseMode() {
        seed(categories = false)
        open()
        showing("Channel 1")
        // With no categories seeded, the grid holds all 30 channels.
        assertEquals(30, grid.adapter!!.itemCount)
        // ref stays null in the default storage mode and is set once the Firebase storage mode is
        // stored.
        assertNull(activity.ref)

        prefs.edit().putString(AppConst.LOGIN_PREF_STORAGE_MODE, AppConst.APP_STORAGE_PREF_MODE_FIREBASE).commit()
        assertNotNull(open().ref)

        prefs.edit().putString(AppConst.LOGIN_PREF_APP_TYPE, AppConst.TYPE_M3U).commit()
        activity = Robolectric.buildActivity(TVGuideActivity::class.java).setup().get()
        idleUntil { activity.liveListDetailAvailable != null }
        // With the M3U app type, the screen opens without adding the EPG fragment, and back still
        // finishes it.
        assertNull(activity.supportFragmentManager.findFragmentByTag("epg_fragment"))
        key(KeyEvent.KEYCODE_BACK)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun categoryClickShowsThatCategoryAllAndFavourites() {
        seed()
        AppConst.liveFavouritesList.add("12")
        open()
        // Position 3 of the category list is Category 2, after All, Favourites and Category 1.
        row(view(R.id.rv_categories) as RecyclerView, 3).performClick()
        showing("Channel 11", "Channel 12")
        assertFalse(texts(grid).contains("Channel 1"))
        // Id "-1" selects Favourites and "0" selects All; the grid then holds just Channel 12, or
        // all 30 channels.
        activity.handleCategoryClick("-1", "Favourites")
        idleUntil { texts(grid) == listOf("Channel 12") }
        activity.handleCategoryClick("0", "All")
        idleUntil { grid.adapter!!.itemCount == 30 }
    }

    @Test
    fun filterDialogsChangeTheGridAndLabelsAndJumpToLiveGoesBack() {
        seed()
        open()
        val dayFilter = view(R.id.programguide_day_filter)
        dayFilter.performClick()
        // While the day dialog is open, the shadow view is visible; it is gone again after a
        // choice.
        assertEquals(View.VISIBLE, view(R.id.v_shadow).visibility)
        // Item 1 is the day after today, so the label shown no longer reads "Today".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        idleUntil { view(R.id.v_shadow).visibility == View.GONE }
        assertNotEquals("Today", activity.getProgramGuideSelectedDate())
        assertTrue(texts(root).contains(activity.getProgramGuideSelectedDate()))

        view(R.id.programguide_time_of_day_filter).performClick()
        // Item 2 is the afternoon slot, which also selects time-of-day index 2; together with
        // tomorrow's date it brings "Tomorrow Show" into Channel 3's row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        assertEquals(2, activity.getCurrentlySelectedEPGTimeOfDayFilterIndex())
        assertTrue(texts(root).contains("Afternoon (12:00 - 18:00)"))
        idleUntil { texts(row(grid, 2)).any { it.endsWith("Tomorrow Show") } }

        activity.handleCategoryClick("0", "All")
        showing("Channel 1")
        view(R.id.tv_options).performClick()
        // The sidebar is the EPG fragment's first child fragment; its jump-to-live row closes the
        // sidebar and resets both filters.
        epg.childFragmentManager.fragments[0].requireView().findViewById<View>(R.id.cl_jump_to_live)!!.performClick()
        assertFalse(epg.checkSidebarIsOpen())
        assertEquals(0, activity.getCurrentlySelectedEPGDaysFilterIndex())
        // The time-of-day index is the current hour divided by 6. For example, at 14:00 that is 14
        // / 6 = 2, the afternoon slot.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 6, activity.getCurrentlySelectedEPGTimeOfDayFilterIndex())
        // The grid scrolls until position 2, Channel 3, is the first visible row, which shows
        // "News Now" again.
        idleUntil { (grid.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 2 }
        assertTrue(texts(row(grid, 2)).any { it.endsWith("News Now") })
    }

    private fun openSidebar(): View {
        view(R.id.tv_options).performClick()
        assertTrue(epg.checkSidebarIsOpen())
        return epg.childFragmentManager.fragments[0].requireView()
    }

    @Test
    fun optionsSidebarShowsTheSelectionHighlightsFocusAndClosesOnLeft() {
        seed()
        open()
        val sidebar = openSidebar()
        // The sidebar's texts are the jump action, the selected day (still Today on a fresh
        // screen) and the selected time of day.
        assertEquals(listOf("Jump to live", "Today", activity.getProgramGuideSelectedTimeOfDay()), texts(sidebar))
        val label = sidebar.findViewById<android.widget.TextView>(R.id.tv_day_filter)!!
        sidebar.findViewById<View>(R.id.cl_day_filter)!!.requestFocus()
        // The day label is white while its row has focus and turns to the theme accent when focus
        // moves to another row.
        assertEquals(Color.WHITE, label.currentTextColor)
        sidebar.findViewById<View>(R.id.cl_time_of_day)!!.requestFocus()
        assertEquals(Common.getColorAccordingToTheme(activity, com.talnelor.splashplayertvboxapp.utils.ThemeAttrs.ACCENT), label.currentTextColor)
        // In a left-to-right layout, right is consumed and keeps the sidebar open, while left
        // closes it.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_RIGHT))
        assertTrue(epg.checkSidebarIsOpen())
        assertTrue(key(KeyEvent.KEYCODE_DPAD_LEFT))
        idleUntil { !epg.checkSidebarIsOpen() }
    }

    @Test
    @Config(qualifiers = "ldrtl")
    fun optionsSidebarClosesOnRightInRightToLeftLocales() {
        seed()
        open()
        openSidebar().findViewById<View>(R.id.cl_day_filter)!!.requestFocus()
        key(KeyEvent.KEYCODE_DPAD_LEFT)
        assertTrue(epg.checkSidebarIsOpen())
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        idleUntil { !epg.checkSidebarIsOpen() }
    }

    @Test
    fun keysBackOrderDpadThrottleAndFullScreenPlayer() {
        seed()
        // Server URL, username and password are stored so that playback can build the stream URL
        // checked below.
        prefs.edit().putString(AppConst.LOGIN_PREF_SERVER_URL, "http://localhost:8080/").putString(AppConst.LOGIN_PREF_USERNAME, "user")
            .putString(AppConst.LOGIN_PREF_PASSWORD, "pass").commit()
        open()
        openSidebar()
        // Back first closes the open sidebar.
        key(KeyEvent.KEYCODE_BACK)
        idleUntil { !epg.checkSidebarIsOpen() }

        // The first UP right after is not consumed, while the UP and DOWN that follow at once are
        // consumed.
        assertFalse(key(KeyEvent.KEYCODE_DPAD_UP))
        assertTrue(key(KeyEvent.KEYCODE_DPAD_UP))
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN))
        // After this pause, DOWN from the day filter moves focus into the grid.
        Thread.sleep(300)
        view(R.id.programguide_day_filter).requestFocus()
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN))
        assertTrue(grid.hasFocus())

        // Back from the grid moves focus to the day filter instead of finishing the activity.
        key(KeyEvent.KEYCODE_BACK)
        assertTrue(view(R.id.programguide_day_filter).isFocused)
        assertFalse(activity.isFinishing)

        // Clicking Channel 3 plays it full screen from server URL + live/user/pass/3.ts.
        row(grid, 2).performClick()
        val video = view(R.id.video_view) as android.widget.VideoView
        assertTrue(activity.fullScreen() && activity.isChannelPlaying)
        assertEquals("http://localhost:8080/live/user/pass/3.ts", shadowOf(video).videoURIString)
        // Back leaves full screen and hides the video; only a later back from the day filter
        // finishes the activity.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, null))
        key(KeyEvent.KEYCODE_BACK)
        assertFalse(activity.fullScreen())
        assertEquals(View.GONE, video.visibility)

        view(R.id.programguide_day_filter).requestFocus()
        key(KeyEvent.KEYCODE_BACK)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun listsSmoothScrollLinearlyIn150Milliseconds() {
        seed()
        open()
        activity.handleCategoryClick("0", "All")
        idleUntil { grid.adapter!!.itemCount == 30 }
        // Frames follow the clock, as on a device.
        ShadowChoreographer.setPaused(true)
        for (list in listOf(grid, view(R.id.rv_categories) as RecyclerView)) {
            // Each list scrolls by 200 px. Linear over 150 ms, 40 ms gives 200 × 40 / 150 ≈ 53 px,
            // inside the 20 to 60 px tolerance. By 170 ms the full 200 px has been reached.
            list.smoothScrollBy(0, 200)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            assertEquals(40.0, list.computeVerticalScrollOffset().toDouble(), 20.0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(130))
            assertEquals(200, list.computeVerticalScrollOffset())
        }
    }
}
