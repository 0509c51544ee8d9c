/*
 * Presents three options for a TV guide screen (jump to the live program, pick a day, pick a time
 * of day) and hands each click to the hosting TVGuideActivity, which does the actual work.
 * onCreateView inflates the binding, wires the click and focus listeners, fills the day and time
 * labels from the activity's current selection, and puts focus on the jump-to-live option. The
 * focus listener recolors whichever label belongs to the focused container, matching views by
 * their tag strings. Every call into the activity is guarded by a type check, so a different host
 * simply gets no reaction.
 */
package com.talnelor.splashplayertvboxapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.talnelor.splashplayertvboxapp.R
import com.talnelor.splashplayertvboxapp.activity.TVGuideActivity
import com.talnelor.splashplayertvboxapp.databinding.FragmentTVGuideOptionsBinding
import com.talnelor.splashplayertvboxapp.utils.Common
import com.talnelor.splashplayertvboxapp.utils.ThemeAttrs

class TVGuideOptionsFragment : Fragment() {
    /**
     * Assigned in onCreateView; every access goes through safe calls, so any use before inflation
     * does nothing.
     */
    private var binding: FragmentTVGuideOptionsBinding? = null
    /**
     * Copy of the activity's selected day label, written only during onCreateView.
     */
    private var programGuideSelectedDate: String = ""
    private var programGuideSelectedTimeOfDay: String = ""

    private fun setupClickListeners() {
        binding?.clJumpToLive?.setOnClickListener {
            // requireContext() throws if the fragment is detached; the type check skips the action
            // for a host that is not TVGuideActivity.
            if (requireContext() is TVGuideActivity) {
                (requireContext() as TVGuideActivity).autoScrollToCurrentProgram()
            }
        }
        binding?.clDayFilter?.setOnClickListener {
            if (requireContext() is TVGuideActivity) {
                (requireContext() as TVGuideActivity).showProgramGuideDateDialog()
            }
        }
        binding?.clTimeOfDay?.setOnClickListener {
            if (requireContext() is TVGuideActivity) {
                (requireContext() as TVGuideActivity).showProgramGuideTimeOfDayDialog()
            }
        }
    }

    private fun setupFocusChangeListeners() {
        // Each container gets its own listener instance, but the listener tells them apart by view
        // tag, not by instance.
        binding?.clJumpToLive?.onFocusChangeListener=OnFocusChangeAccountListener()
        binding?.clDayFilter?.onFocusChangeListener=OnFocusChangeAccountListener()
        binding?.clTimeOfDay?.onFocusChangeListener=OnFocusChangeAccountListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentTVGuideOptionsBinding.inflate(inflater, container, false)
        // Listeners are attached before the focus request at the end of this method, so a focus
        // change caused by that request already goes through the color listener.
        setupClickListeners()
        setupFocusChangeListeners()
        // The labels are read once here; this fragment's own code never refreshes them, so a new
        // selection shows only after the view is recreated.
        if (requireContext() is TVGuideActivity) {
            programGuideSelectedDate = (requireContext() as TVGuideActivity).getProgramGuideSelectedDate()
            binding?.tvDayFilter?.text = programGuideSelectedDate
            programGuideSelectedTimeOfDay = (requireContext() as TVGuideActivity).getProgramGuideSelectedTimeOfDay()
            binding?.tvTimeOfDay?.text = programGuideSelectedTimeOfDay
        }
        binding?.clJumpToLive?.requestFocus()
        return binding?.root
    }


    // Highlights the label of the focused option and restores the theme color when focus leaves it.
    inner class OnFocusChangeAccountListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                // Only a view whose tag equals one of the three strings is recolored; any other
                // focused view is ignored.
                if (v.tag != null && v.tag == "cl_jump_to_live") {
                    binding?.tvJumpToLive?.setTextColor(
                        ResourcesCompat.getColor(resources, R.color.white, null)
                    )
                } else if (v.tag != null && v.tag == "cl_day_filter") {
                    binding?.tvDayFilter?.setTextColor(
                        ResourcesCompat.getColor(resources, R.color.white, null)
                    )
                } else if (v.tag != null && v.tag == "cl_time_of_day") {
                    binding?.tvTimeOfDay?.setTextColor(
                        ResourcesCompat.getColor(resources, R.color.white, null)
                    )
                }
            } else {

                // Losing focus sets the label to the theme's ACCENT color from Common; for
                // jump-to-live this happens only while the fragment still has a context.
                if (v.tag != null && v.tag == "cl_jump_to_live") {
                    if (context != null) {
                        binding?.tvJumpToLive?.setTextColor(
                            Common.getColorAccordingToTheme(context, ThemeAttrs.ACCENT)
                        )
                    }
                } else if (v.tag != null && v.tag == "cl_day_filter") {
                    binding?.tvDayFilter?.setTextColor(
                        Common.getColorAccordingToTheme(context, ThemeAttrs.ACCENT)
                    )
                } else if (v.tag != null && v.tag == "cl_time_of_day") {
                    binding?.tvTimeOfDay?.setTextColor(
                        Common.getColorAccordingToTheme(context, ThemeAttrs.ACCENT)
                    )
                }
            }
        }
    }
}
