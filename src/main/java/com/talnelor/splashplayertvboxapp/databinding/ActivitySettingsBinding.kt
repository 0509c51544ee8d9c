package com.talnelor.splashplayertvboxapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.talnelor.splashplayertvboxapp.R

// View binding of activity_settings.xml, written by hand in the shape of a generated one.
class ActivitySettingsBinding private constructor(
    val root: LinearLayout,
    val clUserAgent: LinearLayout,
    val tvUserAgent: TextView,
    val flUserAgentPane: FrameLayout
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivitySettingsBinding {
            val root = inflater.inflate(R.layout.activity_settings, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = ActivitySettingsBinding(
            root as LinearLayout,
            root.findViewById<LinearLayout>(R.id.cl_user_agent)!!,
            root.findViewById<TextView>(R.id.tv_user_agent)!!,
            root.findViewById<FrameLayout>(R.id.fl_user_agent_pane)!!
        )
    }
}
