package ctrip.android.reactnative.views.flash_list

import android.content.Context
import com.facebook.react.views.view.ReactViewGroup
import unnamed.CellContainer

class CellContainerImpl(context: Context) : ReactViewGroup(context), CellContainer {
    /**
     * Starts at -1, before any index has been set.
     */
    override var index: Int = -1
}
