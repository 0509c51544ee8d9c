package com.talnelor.splashplayertvboxapp.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.talnelor.splashplayertvboxapp.R

// View binding of fragment_t_v_guide_options.xml, written by hand in the shape of a generated one.
class FragmentTVGuideOptionsBinding private constructor(val root: LinearLayout) {
    val clJumpToLive: LinearLayout = root.findViewById(R.id.cl_jump_to_live)!!
    val clDayFilter: LinearLayout = root.findViewById(R.id.cl_day_filter)!!
    val clTimeOfDay: LinearLayout = root.findViewById(R.id.cl_time_of_day)!!
    val tvJumpToLive: TextView = root.findViewById(R.id.tv_jump_to_live)!!
    val tvDayFilter: TextView = root.findViewById(R.id.tv_day_filter)!!
    val tvTimeOfDay: TextView = root.findViewById(R.id.tv_time_of_day)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            FragmentTVGuideOptionsBinding(inflater.inflate(R.layout.fragment_t_v_guide_options, parent, false) as LinearLayout).also { if (attachToParent) parent?.addView(it.root) }
    }
}
