package com.talnelor.splashplayertvboxapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.talnelor.splashplayertvboxapp.R

// View binding of fragment_t_v_guide_options.xml, written by hand in the shape of a generated one.
class FragmentTVGuideOptionsBinding private constructor(
    val root: LinearLayout,
    val clJumpToLive: LinearLayout,
    val clDayFilter: LinearLayout,
    val clTimeOfDay: LinearLayout,
    val tvJumpToLive: TextView,
    val tvDayFilter: TextView,
    val tvTimeOfDay: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentTVGuideOptionsBinding {
            val root = inflater.inflate(R.layout.fragment_t_v_guide_options, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = FragmentTVGuideOptionsBinding(
            root as LinearLayout,
            root.findViewById<LinearLayout>(R.id.cl_jump_to_live)!!,
            root.findViewById<LinearLayout>(R.id.cl_day_filter)!!,
            root.findViewById<LinearLayout>(R.id.cl_time_of_day)!!,
            root.findViewById<TextView>(R.id.tv_jump_to_live)!!,
            root.findViewById<TextView>(R.id.tv_day_filter)!!,
            root.findViewById<TextView>(R.id.tv_time_of_day)!!
        )
    }
}
