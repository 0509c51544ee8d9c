package com.talnelor.splashplayertvboxapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talnelor.splashplayertvboxapp.R

// View binding of activity_tvguide.xml, written by hand in the shape of a generated one.
class ActivityTvguideBinding private constructor(
    val root: FrameLayout,
    val fragmentContainer: FrameLayout
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityTvguideBinding {
            val root = inflater.inflate(R.layout.activity_tvguide, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = ActivityTvguideBinding(
            root as FrameLayout,
            root.findViewById<FrameLayout>(R.id.fragment_container)!!
        )
    }
}
