package com.talnelor.splashplayertvboxapp.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talnelor.splashplayertvboxapp.R

// View binding of activity_tvguide.xml, written by hand in the shape of a generated one.
class ActivityTvguideBinding private constructor(val root: FrameLayout) {
    val fragmentContainer: FrameLayout = root.findViewById(R.id.fragment_container)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ActivityTvguideBinding(inflater.inflate(R.layout.activity_tvguide, parent, false) as FrameLayout).also { if (attachToParent) parent?.addView(it.root) }
    }
}
