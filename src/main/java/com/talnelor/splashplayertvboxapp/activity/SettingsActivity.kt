package com.talnelor.splashplayertvboxapp.activity

import android.content.SharedPreferences
import android.os.Bundle
import android.view.KeyEvent
import com.talnelor.splashplayertvboxapp.R
import com.talnelor.splashplayertvboxapp.databinding.ActivitySettingsBinding
import com.talnelor.splashplayertvboxapp.fragment.UserAgentFragment
import com.talnelor.splashplayertvboxapp.utils.AppConst

/**
 * Settings: the user-agent row shows the saved agent and opens the UserAgentFragment pane beside it.
 */
class SettingsActivity : BaseActivity() {
    private var binding: ActivitySettingsBinding? = null
    private var userAgentFragment: UserAgentFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        updateUserAgentSettings(getSharedPrefs().getString(AppConst.LOGIN_PREF_USER_AGENT, AppConst.USER_AGENT))
        userAgentFragment = UserAgentFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_user_agent_pane, userAgentFragment!!, "user_agent_fragment")
            .commitNow()

        binding?.clUserAgent?.setOnClickListener { userAgentFragment?.requestFocusFirstItem() }
        binding?.clUserAgent?.requestFocus()
    }

    fun getSharedPrefs(): SharedPreferences =
        getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, MODE_PRIVATE)

    fun updateUserAgentSettings(agent: String?) {
        binding?.tvUserAgent?.text = agent
    }

    // Back from the pane returns focus to the row; back from the row finishes.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding?.flUserAgentPane?.hasFocus() == true) {
                userAgentFragment?.hideBackNavigation()
                binding?.clUserAgent?.requestFocus()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
