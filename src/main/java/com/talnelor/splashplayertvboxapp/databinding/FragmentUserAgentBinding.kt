package com.talnelor.splashplayertvboxapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talnelor.splashplayertvboxapp.R

// View binding of fragment_user_agent.xml, written by hand in the shape of a generated one.
class FragmentUserAgentBinding private constructor(
    val root: LinearLayout,
    val etUserAgent: EditText,
    val btnSave: LinearLayout,
    val tvSave: TextView,
    val ivBack: ImageView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentUserAgentBinding {
            val root = inflater.inflate(R.layout.fragment_user_agent, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = FragmentUserAgentBinding(
            root as LinearLayout,
            root.findViewById<EditText>(R.id.et_user_agent)!!,
            root.findViewById<LinearLayout>(R.id.btn_save)!!,
            root.findViewById<TextView>(R.id.tv_save)!!,
            root.findViewById<ImageView>(R.id.iv_back)!!
        )
    }
}
