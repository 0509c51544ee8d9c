package com.talnelor.splashplayertvboxapp.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talnelor.splashplayertvboxapp.R

// View binding of fragment_user_agent.xml, written by hand in the shape of a generated one.
class FragmentUserAgentBinding private constructor(val root: LinearLayout) {
    val etUserAgent: EditText = root.findViewById(R.id.et_user_agent)!!
    val btnSave: LinearLayout = root.findViewById(R.id.btn_save)!!
    val tvSave: TextView = root.findViewById(R.id.tv_save)!!
    val ivBack: ImageView = root.findViewById(R.id.iv_back)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            FragmentUserAgentBinding(inflater.inflate(R.layout.fragment_user_agent, parent, false) as LinearLayout).also { if (attachToParent) parent?.addView(it.root) }
    }
}
