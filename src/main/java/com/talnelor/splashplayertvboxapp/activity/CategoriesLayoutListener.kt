/*
 * Receives DpadRecyclerView layout-completed callbacks and ignores them, since onLayoutCompleted
 * has an empty body.
 */
package com.talnelor.splashplayertvboxapp.activity

import androidx.recyclerview.widget.RecyclerView

import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class CategoriesLayoutListener : DpadRecyclerView.OnLayoutCompletedListener {
    override fun onLayoutCompleted(state: RecyclerView.State) {
    }
}
