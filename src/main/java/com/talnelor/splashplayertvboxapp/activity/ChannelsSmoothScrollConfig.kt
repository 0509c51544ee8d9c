/*
 * Makes every DpadRecyclerView smooth scroll-by use the injected linear interpolator and one fixed
 * duration, ignoring dx and dy.
 */
package com.talnelor.splashplayertvboxapp.activity

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class ChannelsSmoothScrollConfig(
    private val linearInterpolator: LinearInterpolator
) : DpadRecyclerView.SmoothScrollByBehavior {
    override fun configSmoothScrollByInterpolator(dx: Int, dy: Int): Interpolator {
        return linearInterpolator
    }

    override fun configSmoothScrollByDuration(dx: Int, dy: Int): Int {
        // Returns 150 for any scroll, so a long scroll covers more pixels in the same time.
        return 150
    }
}
