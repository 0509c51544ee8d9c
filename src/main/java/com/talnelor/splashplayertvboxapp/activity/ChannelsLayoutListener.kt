/*
 * Receives layout-completed callbacks from the channels DpadRecyclerView and ignores them, because
 * the body is empty.
 */
package com.talnelor.splashplayertvboxapp.activity

import androidx.recyclerview.widget.RecyclerView

import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class ChannelsLayoutListener : DpadRecyclerView.OnLayoutCompletedListener {
    override fun onLayoutCompleted(state: RecyclerView.State) {
    }
}
