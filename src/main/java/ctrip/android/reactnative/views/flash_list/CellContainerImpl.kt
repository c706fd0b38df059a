/*
 * A React view group that holds a list cell index, which stays -1 until set, and exposes it
 * through CellContainer.
 */
package ctrip.android.reactnative.views.flash_list

import android.content.Context
import com.facebook.react.views.view.ReactViewGroup
import unnamed.CellContainer

class CellContainerImpl(context: Context) : ReactViewGroup(context), CellContainer {
    private var index: Int = -1

    override fun getIndex(): Int = index

    override fun setIndex(index: Int) {
        this.index = index
    }
}
