/*
 * Lets the user edit the user-agent string on the settings screen. On creation the stored value is
 * read from SettingsActivity's shared preferences and shown in the edit field. The save button
 * rejects empty input, writes the value back under the same key and passes it to the activity. The
 * host calls requestFocusFirstItem, showBackNavigation and hideBackNavigation to move focus in and
 * fade the back arrow.
 */
package com.talnelor.splashplayertvboxapp.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.talnelor.splashplayertvboxapp.R
import com.talnelor.splashplayertvboxapp.activity.SettingsActivity
import com.talnelor.splashplayertvboxapp.databinding.FragmentUserAgentBinding
import com.talnelor.splashplayertvboxapp.utils.AppConst
import com.talnelor.splashplayertvboxapp.utils.Common
import com.talnelor.splashplayertvboxapp.utils.ThemeAttrs

class UserAgentFragment : Fragment() {

    var binding: FragmentUserAgentBinding ?= null;

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentUserAgentBinding.inflate(inflater, container, false)
        // A non-SettingsActivity host makes the cast throw, and missing preferences make agent!!
        // throw; both are caught, leaving the field empty.
        try {

            val sharedPref: SharedPreferences? = (context as SettingsActivity).getSharedPrefs()
            var agent: String? = null
            if (sharedPref != null) {

                // When the key was never saved, AppConst.USER_AGENT is shown as the default.
                agent = sharedPref.getString(AppConst.LOGIN_PREF_USER_AGENT, AppConst.USER_AGENT)
            }

            binding?.etUserAgent?.setText(agent!!)
        } catch (e: Exception) {
        }

        setupclickListeners()
        setupFocusChangeListener()
        return binding?.root
    }

    private fun setupFocusChangeListener() {
        binding?.btnSave?.onFocusChangeListener = OnFocusChangeAccountListener()
    }
    fun showBackNavigation() {
        // Fades the back arrow's alpha from 0 to 1 over 300 ms; hideBackNavigation below runs the
        // reverse.
        val animator = ObjectAnimator.ofFloat(binding?.ivBack, "alpha", 0f, 1f)
        animator.duration = 300
        animator.start()
    }

fun hideBackNavigation() {
    val animator = ObjectAnimator.ofFloat(binding?.ivBack, "alpha", 1f, 0f)
    animator.duration = 300
    animator.start()
}
    fun requestFocusFirstItem(){

        // The back arrow is faded in before focus moves into the edit field; any exception from
        // the focus request is swallowed.
        showBackNavigation()
        try {
            binding?.etUserAgent?.requestFocus()
        } catch (exception: Exception) {

        }
    }

    fun setupclickListeners() {
        binding?.btnSave?.setOnClickListener {

            val inputAgent: String? = binding?.etUserAgent?.text?.toString()

            // Only length is checked, so "" is rejected while a whitespace-only value such as "  "
            // passes and gets saved.
            if (inputAgent == null || inputAgent.length == 0 || inputAgent == "") {

                Common.showToast(requireContext(), getString(R.string.invalid_input))
                return@setOnClickListener
            }

            // Persist the new user agent and apply it to the settings screen.
            Common.showToast(requireContext(), getString(R.string.saved))
            val sharedPref: SharedPreferences? = (context as SettingsActivity).getSharedPrefs()
            if (sharedPref != null) {

                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                sharedPref.edit().putString(AppConst.LOGIN_PREF_USER_AGENT, inputAgent).apply()
            }
            if(context is SettingsActivity) {
                (context as SettingsActivity).updateUserAgentSettings(inputAgent)
            }
        }
    }

    inner class OnFocusChangeAccountListener : View.OnFocusChangeListener {

        @SuppressLint("ResourceType")
        override fun onFocusChange(v: View?, hasFocus: Boolean) {

            if (hasFocus) {
                if (v?.tag == "btn_save") {
                    binding?.tvSave?.setTextColor(
                        ResourcesCompat.getColor(resources, R.color.white, null)
                    )
                }
            } else {
                // The accent color is looked up on every focus loss, before the tag is checked.
                var colorValue: Int = Common.getColorAccordingToTheme(context, ThemeAttrs.ACCENT)
                if (v?.tag == "btn_save") {
                    binding?.tvSave?.setTextColor(colorValue)
                }
            }
        }
    }
}
