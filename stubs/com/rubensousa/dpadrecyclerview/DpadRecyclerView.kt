// Stand-in for the DpadRecyclerView library, which no registry here serves: a RecyclerView with a
// vertical linear layout, the smooth-scroll behaviour and layout-completed listeners that the app
// sets, with the nested types that the app's classes implement.
package com.rubensousa.dpadrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class DpadRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    // Told each time the layout manager completes a layout.
    interface OnLayoutCompletedListener {
        fun onLayoutCompleted(state: RecyclerView.State)
    }

    // Chooses the interpolator and duration of each smoothScrollBy.
    interface SmoothScrollByBehavior {
        fun configSmoothScrollByInterpolator(dx: Int, dy: Int): Interpolator
        fun configSmoothScrollByDuration(dx: Int, dy: Int): Int
    }

    private var smoothScrollBehavior: SmoothScrollByBehavior? = null
    private val layoutCompletedListeners = ArrayList<OnLayoutCompletedListener>()

    init {
        layoutManager = object : LinearLayoutManager(context) {
            override fun onLayoutCompleted(state: State) {
                super.onLayoutCompleted(state)
                for (listener in layoutCompletedListeners) listener.onLayoutCompleted(state)
            }
        }
    }

    fun setSmoothScrollBehavior(behavior: SmoothScrollByBehavior?) {
        smoothScrollBehavior = behavior
    }

    fun addOnLayoutCompletedListener(listener: OnLayoutCompletedListener) {
        layoutCompletedListeners.add(listener)
    }

    override fun smoothScrollBy(dx: Int, dy: Int) {
        val behavior = smoothScrollBehavior ?: return super.smoothScrollBy(dx, dy)
        smoothScrollBy(dx, dy, behavior.configSmoothScrollByInterpolator(dx, dy), behavior.configSmoothScrollByDuration(dx, dy))
    }
}
