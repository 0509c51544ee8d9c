package com.talnelor.splashplayertvboxapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.talnelor.splashplayertvboxapp.R

// View binding of fragment_epg.xml, written by hand in the shape of a generated one.
class FragmentEpgBinding private constructor(
    val root: FrameLayout,
    val programguideDayFilter: TextView,
    val programguideTimeOfDayFilter: TextView,
    val tvOptions: TextView,
    val rvCategories: DpadRecyclerView,
    val rvChannels: DpadRecyclerView,
    val pbLoader: ProgressBar,
    val vShadow: View,
    val flOptionsSidebar: FrameLayout,
    val videoView: VideoView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentEpgBinding {
            val root = inflater.inflate(R.layout.fragment_epg, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = FragmentEpgBinding(
            root as FrameLayout,
            root.findViewById<TextView>(R.id.programguide_day_filter)!!,
            root.findViewById<TextView>(R.id.programguide_time_of_day_filter)!!,
            root.findViewById<TextView>(R.id.tv_options)!!,
            root.findViewById<DpadRecyclerView>(R.id.rv_categories)!!,
            root.findViewById<DpadRecyclerView>(R.id.rv_channels)!!,
            root.findViewById<ProgressBar>(R.id.pb_loader)!!,
            root.findViewById<View>(R.id.v_shadow)!!,
            root.findViewById<FrameLayout>(R.id.fl_options_sidebar)!!,
            root.findViewById<VideoView>(R.id.video_view)!!
        )
    }
}
