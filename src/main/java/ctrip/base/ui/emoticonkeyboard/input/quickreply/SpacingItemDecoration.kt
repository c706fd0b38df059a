/*
 * Gives every item, including the last, a fixed 8dp gap on its right side in the list.
 * getRightSpacing exposes the same pixel value.
 */
package ctrip.base.ui.emoticonkeyboard.input.quickreply

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils

class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val spacing = EmoticonKeyboardUtils.dp2px(context, 8)

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // Only the right edge is set; the other sides get no offset from here.
        outRect.right = spacing
    }

    fun getRightSpacing(): Int {
        return spacing
    }
}
