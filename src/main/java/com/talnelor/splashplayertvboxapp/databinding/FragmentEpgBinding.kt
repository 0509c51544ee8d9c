package com.talnelor.splashplayertvboxapp.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.talnelor.splashplayertvboxapp.R

// View binding of fragment_epg.xml, written by hand in the shape of a generated one.
class FragmentEpgBinding private constructor(val root: FrameLayout) {
    val programguideDayFilter: TextView = root.findViewById(R.id.programguide_day_filter)!!
    val programguideTimeOfDayFilter: TextView = root.findViewById(R.id.programguide_time_of_day_filter)!!
    val tvOptions: TextView = root.findViewById(R.id.tv_options)!!
    val rvCategories: DpadRecyclerView = root.findViewById(R.id.rv_categories)!!
    val rvChannels: DpadRecyclerView = root.findViewById(R.id.rv_channels)!!
    val pbLoader: ProgressBar = root.findViewById(R.id.pb_loader)!!
    val vShadow: View = root.findViewById(R.id.v_shadow)!!
    val flOptionsSidebar: FrameLayout = root.findViewById(R.id.fl_options_sidebar)!!
    val videoView: VideoView = root.findViewById(R.id.video_view)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            FragmentEpgBinding(inflater.inflate(R.layout.fragment_epg, parent, false) as FrameLayout).also { if (attachToParent) parent?.addView(it.root) }
    }
}
