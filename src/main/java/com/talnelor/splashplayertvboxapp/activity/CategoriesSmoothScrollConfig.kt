/*
 * Gives each DpadRecyclerView smooth scroll-by the injected linear interpolator and a fixed
 * duration, whatever dx and dy are.
 */
package com.talnelor.splashplayertvboxapp.activity

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class CategoriesSmoothScrollConfig(
    private val linearInterpolator: LinearInterpolator
) : DpadRecyclerView.SmoothScrollByBehavior {
    override fun configSmoothScrollByInterpolator(dx: Int, dy: Int): Interpolator {
        return linearInterpolator
    }

    override fun configSmoothScrollByDuration(dx: Int, dy: Int): Int {
        // The duration is the same for any distance, so longer scrolls move faster.
        return 150
    }
}
