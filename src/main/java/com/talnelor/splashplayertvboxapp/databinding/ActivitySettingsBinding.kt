package com.talnelor.splashplayertvboxapp.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.talnelor.splashplayertvboxapp.R

// View binding of activity_settings.xml, written by hand in the shape of a generated one.
class ActivitySettingsBinding private constructor(val root: LinearLayout) {
    val clUserAgent: LinearLayout = root.findViewById(R.id.cl_user_agent)!!
    val tvUserAgent: TextView = root.findViewById(R.id.tv_user_agent)!!
    val flUserAgentPane: FrameLayout = root.findViewById(R.id.fl_user_agent_pane)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ActivitySettingsBinding(inflater.inflate(R.layout.activity_settings, parent, false) as LinearLayout).also { if (attachToParent) parent?.addView(it.root) }
    }
}
