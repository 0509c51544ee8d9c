/*
 * Hosts a TV programme guide screen: it loads live-stream categories off the main thread, picks a
 * starting category, then attaches an EpgFragment under the tag "epg_fragment". Most of the public
 * methods and the key handling look that fragment up by tag and pass the call on to it. Many of
 * them catch exceptions, so a missing fragment gives a default value instead of a crash. Keys take
 * one of two paths: when the fragment reports its player as full screen, they go straight to the
 * fragment; otherwise the activity handles back, throttles up/down presses and moves focus between
 * the filter items, the guide grid and the options sidebar. The fragment exists only after
 * category loading finishes, so calls made before then get the defaults or throw, depending on the
 * method.
 */
package com.talnelor.splashplayertvboxapp.activity

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.lifecycleScope
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.talnelor.splashplayertvboxapp.R
import com.talnelor.splashplayertvboxapp.databinding.ActivityTvguideBinding
import com.talnelor.splashplayertvboxapp.fragment.EpgFragment
import com.talnelor.splashplayertvboxapp.model.LiveStreamCategoryIdDBModel
import com.talnelor.splashplayertvboxapp.utils.AppConst
import com.talnelor.splashplayertvboxapp.utils.Common
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TVGuideActivity : BaseActivity() {
    private var binding: ActivityTvguideBinding? = null
    private var loginSharedPreferences: SharedPreferences? = null

    var ref: DatabaseReference? = null

    /**
     * Time of the last accepted up or down press. Up and down share it, so alternating the two
     * directions is throttled too.
     */
    private var DPADLastPressTime: Long = 0
    var shouldBlockLeftRightDPADEvent = false
    var isChannelPlaying = false
    /**
     * Minimum gap in milliseconds between accepted up/down presses.
     */
    private val DpadPauseTime = 250

    /**
     * After loading, holds the repository categories with "All" and "Favourites" inserted in
     * front.
     */
    var liveListDetail: ArrayList<LiveStreamCategoryIdDBModel>? = null
    /**
     * Assigned the same list object as liveListDetail, so clearing one clears the other.
     */
    var liveListDetailAvailable: ArrayList<LiveStreamCategoryIdDBModel>? = null
    private var liveStreamSelectedCategoryID: String? = null
    private var liveStreamSelectedCategoryName: String? = null

    companion object {
        const val SELECTED_CATEGORY_ID = "SELECTED_CATEGORY_ID"
        const val SELECTED_CATEGORY_NAME = "SELECTED_CATEGORY_NAME"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTvguideBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        loginSharedPreferences = getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, MODE_PRIVATE)
        isChannelPlaying = false
        // A Firebase reference is obtained only in Firebase storage mode. If getInstance fails,
        // ref stays null.
        if (Common.getAppStoragePreferenceMode(this) == AppConst.APP_STORAGE_PREF_MODE_FIREBASE) {
            try {
                ref = FirebaseDatabase.getInstance().reference
            } catch (ignored: Exception) { }
        }
        AppConst.shouldAnimateFragmentOnResume = false

        // Loading runs in a coroutine, so the guide fragment is not attached yet when onCreate
        // returns.
        loadCategoriesFromDB()

        handleBackPress()
    }

    private fun handleBackPress() {
        // On Android 13 and later, back arrives through this callback. On older versions it
        // arrives as KEYCODE_BACK in onKeyDown. Both paths apply the same full-screen versus
        // normal split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                if (fullScreen()) {
                    onBackPressInActivity()
                } else {
                    backPressed()
                }
            }
        }
    }

    @SuppressLint("GestureBackNavigation")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // In full screen, the fragment's own onKeyDown result is returned. If the lookup or cast
        // fails, control falls through to super.onKeyDown.
        if (fullScreen()) {
            try {
                val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
                return epgFragment.onKeyDown(keyCode, event)
            } catch (e: Exception){

            }
        } else {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    backPressed()
                }

                // Returning true consumes a press that comes within 250 ms of the last accepted
                // one. Rejected presses do not update the timestamp. Example: presses at 1000,
                // 1200 and 1300 ms are accepted, consumed (gap 200) and accepted (gap 300).
                // Returning false lets the system move focus as usual.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Ignore D-pad presses that come faster than DpadPauseTime
                    if(System.currentTimeMillis() - DPADLastPressTime < DpadPauseTime){
                        return true
                    }
                    DPADLastPressTime = System.currentTimeMillis()
                    return false
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if(System.currentTimeMillis() - DPADLastPressTime < DpadPauseTime){
                        return true
                    }
                    DPADLastPressTime = System.currentTimeMillis()
                    try {
                        // From the day or time-of-day filter, down moves focus into the guide grid
                        // and consumes the event, so the system's default focus search is skipped.
                        if ((getCurrentFocus() != null && getCurrentFocus()!!.id == R.id.programguide_day_filter) ||
                            (getCurrentFocus() != null && getCurrentFocus()!!.id == R.id.programguide_time_of_day_filter)) {
                            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
                            if (epgFragment.getProgramGuideGrid() != null) {
                                epgFragment.getProgramGuideGrid().requestFocus()
                            }
                            return true
                        }
                    } catch (ignored: Exception) {}
                    return false
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    try {
                        // On the three sidebar items, left is always consumed so focus cannot
                        // leave them. It closes the sidebar only in left-to-right locales.
                        if ((getCurrentFocus() != null && getCurrentFocus()!!.id == R.id.cl_day_filter) ||
                            (getCurrentFocus() != null && getCurrentFocus()!!.id == R.id.cl_time_of_day) ||
                            (getCurrentFocus() != null && getCurrentFocus()!!.id == R.id.cl_jump_to_live)) {
                            if (!Common.isSelectedLocaleRTL(this)) {
                                val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
                                if (epgFragment.checkSidebarIsOpen()) {
                                    epgFragment.hideOptionsSidebar(true)
                                }
                            }
                            return true
                        }
                    } catch (ignored: Exception) {}
                    return false
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    try {
                        if ((getCurrentFocus() != null && getCurrentFocus()!!.id == R.id.cl_day_filter) ||
                            (getCurrentFocus() != null && getCurrentFocus()!!.id == R.id.cl_time_of_day) ||
                            (getCurrentFocus() != null && getCurrentFocus()!!.id == R.id.cl_jump_to_live)) {

                            // Mirror of the left-key case: right closes the sidebar only in
                            // right-to-left locales, and is consumed either way.
                            if (Common.isSelectedLocaleRTL(this)) {
                                val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
                                if (epgFragment.checkSidebarIsOpen()) {
                                    epgFragment.hideOptionsSidebar(true)
                                }
                            }
                            return true
                        }
                    } catch (ignored: Exception) {}
                    return false
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Outside full screen, every key-up is consumed and returns true. In full screen, the
     * fragment's result is used, or true if the lookup fails. super.onKeyUp is never reached.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (fullScreen()) {
            return try {
                val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
                epgFragment.onKeyUp(keyCode, event)
            } catch (e: Exception) {
                true
            }
        }
        return true
    }

    /**
     * Returns false when no fragment is attached yet, because the null cast throws and is caught.
     */
    fun fullScreen(): Boolean {
        return try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            epgFragment.isPlayerInFullScreen()
        } catch (ignored: Exception){
            false
        }
    }

    /**
     * Used by the back callback in full screen; does nothing if the fragment is missing.
     */
    fun onBackPressInActivity() {
        try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            epgFragment.onBackPress()
        } catch (ignored: Exception){ }
    }

    /**
     * Order matters: an open sidebar closes first, then focus returns to the top, and only then
     * does the activity finish. If no guide fragment is attached, back finishes at once.
     */
    private fun backPressed(){
        try {
            if (supportFragmentManager != null && supportFragmentManager.findFragmentByTag("epg_fragment") != null) {

                val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
                if (epgFragment.checkSidebarIsOpen()) {
                    epgFragment.hideOptionsSidebar(true)
                    return
                }

                if (epgFragment.shouldResetFocusToTop()) {
                    resetFocusToTop()
                    return
                }
            }
            // Any exception thrown before this line is swallowed, which leaves the activity open.
            finish()
        } catch (ignore: Exception) {}
    }

    /**
     * Does not catch. It is called only from backPressed, after the tag check and inside its try.
     */
    private fun resetFocusToTop() {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        epgFragment.resetFocusToTop()
    }

    private fun loadCategoriesFromDB(){
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                try {
                    // On the first load the list is still null, so this does nothing.
                    liveListDetailAvailable?.clear()
                    liveListDetail = Common.repo?.allLiveCategories
                    val liveStreamCount = Common.repo?.getStreamsCount("live")
                    // Throws when the repository or its count is null. The catch then leaves
                    // liveListDetailAvailable unassigned, null on a first load, so no fragment
                    // gets attached.
                    val countAll = liveStreamCount!!

                    val all = LiveStreamCategoryIdDBModel()
                    val favourites = LiveStreamCategoryIdDBModel()

                    // The synthetic entries use ID "0" for All, counting every live stream, and
                    // "-1" for Favourites, counting the in-memory favourites list.
                    all.liveStreamCategoryID = "0"
                    all.liveStreamCategoryName = resources.getString(R.string.all)
                    all.liveStreamCounter = countAll

                    favourites.liveStreamCategoryID = "-1"
                    favourites.liveStreamCategoryName = resources.getString(R.string.favourites)
                    favourites.liveStreamCounter = AppConst.liveFavouritesList.size

                    // Inserting at 0 and 1 shifts the repository categories to start at index 2.
                    // If allLiveCategories returned null, these adds are skipped and the available
                    // list stays null.
                    liveListDetail?.add(0, all)
                    liveListDetail?.add(1, favourites)
                    liveListDetailAvailable = liveListDetail
                } catch (e: Exception) {
                }
            }

            val cats = liveListDetailAvailable
            // For the M3U app type, this method never attaches the guide fragment.
            if (Common.getCurrentAPPType(this@TVGuideActivity) != AppConst.TYPE_M3U) {
                if (cats!=null && cats.isNotEmpty()) {
                    // Prefers the first real category over the synthetic ones. Example: 3
                    // repository categories give size 5, so index 2 is the first of them; none
                    // gives size 2, so index 0, "All" with ID "0", is chosen.
                    if ((liveListDetailAvailable?.size ?: 0) > 2) {
                        liveStreamSelectedCategoryID = liveListDetailAvailable?.get(2)?.liveStreamCategoryID
                        liveStreamSelectedCategoryName = liveListDetailAvailable?.get(2)?.liveStreamCategoryName

                    } else {
                        liveStreamSelectedCategoryID = liveListDetailAvailable?.get(0)?.liveStreamCategoryID
                        liveStreamSelectedCategoryName = liveListDetailAvailable?.get(0)?.liveStreamCategoryName
                    }
                    loadEPGFragment()
                }
            }
        }
    }

    /**
     * The tag here is the one every lookup in this class uses. commit only schedules the
     * transaction, so findFragmentByTag can return null until it runs.
     */
    private fun loadEPGFragment() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                EpgFragment.newInstance(liveStreamSelectedCategoryID, liveStreamSelectedCategoryName),
                "epg_fragment"
            )
            .commit()
    }

    /**
     * Filter index setters do nothing if the fragment is absent.
     */
    fun setCurrentlySelectedEPGDaysFilterIndex(position: Int) {
        try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            epgFragment.setCurrentlySelectedEPGDaysFilterIndex(position)
        } catch (ignored: Exception) { }
    }

    fun setCurrentlySelectedEPGTimeOfDayFilterIndex(position: Int) {
        try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            epgFragment.setCurrentlySelectedEPGTimeOfDayFilterIndex(position)
        } catch (ignored: Exception) { }
    }
    /**
     * Returns 0 when the fragment is absent or the cast fails.
     */
    fun getCurrentlySelectedEPGDaysFilterIndex(): Int {
        try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            return epgFragment.getCurrentlySelectedEPGDaysFilterIndex()
        } catch (ignored: Exception){}
        return 0
    }
    /**
     * Same fallback of 0 as the days filter getter.
     */
    fun getCurrentlySelectedEPGTimeOfDayFilterIndex(): Int {
        try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            return epgFragment.getCurrentlySelectedEPGTimeOfDayFilterIndex()
        } catch (ignored: Exception){}
        return 0
    }
    /**
     * Returns false when the fragment is absent.
     */
    fun checkLoaderisVisible(): Boolean {
        try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            return epgFragment.checkLoaderisVisible()
        } catch (ignored: Exception){}
        return false
    }

    /**
     * This method and the dialog and getter methods below do not catch, so calling them before the
     * fragment is attached throws.
     */
    fun showShadowBehindDialog() {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        epgFragment.showShadowBehindDialog()
    }

    fun hideShadowBehindDialog() {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        epgFragment.hideShadowBehindDialog()
    }

    /**
     * Returns whatever date string the fragment currently holds for the guide.
     */
    fun getProgramGuideSelectedDate(): String {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        return epgFragment.getProgramGuideSelectedDate()
    }

    fun getProgramGuideSelectedTimeOfDay(): String {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        return epgFragment.getProgramGuideSelectedTimeOfDay()
    }

    /**
     * Opens the fragment's day picker. The chosen index is stored through
     * setCurrentlySelectedEPGDaysFilterIndex.
     */
    fun showProgramGuideDateDialog() {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        epgFragment.showEPGDaysDialog()
    }

    fun showProgramGuideTimeOfDayDialog() {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        epgFragment.showEPGTimeOfDayDialog()
    }

    /**
     * Sets the public flag of the same name.
     */
    fun shouldBlockLeftRightDPADEvent(shouldBlockLeftRightEvent: Boolean) {
        shouldBlockLeftRightDPADEvent = shouldBlockLeftRightEvent
    }

    /**
     * The selected category is stored and playback state reset even when the fragment is missing.
     * The fragment is then told about the change with false as its third argument.
     */
    fun handleCategoryClick(liveStreamCategoryID: String?, liveStreamCategoryName: String?) {
        liveStreamSelectedCategoryID = liveStreamCategoryID
        liveStreamSelectedCategoryName = liveStreamCategoryName
        isChannelPlaying = false
        try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            epgFragment.userChangedCategory(liveStreamCategoryID, liveStreamCategoryName, false)
        } catch (ignored: Exception){}
    }

    /**
     * Hides the sidebar passing false, where the back and left/right paths pass true, then scrolls
     * the guide. Throws if the fragment is absent.
     */
    fun autoScrollToCurrentProgram() {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        epgFragment.hideOptionsSidebar(false)
        epgFragment.autoScrollToBestProgramme()
    }
}
