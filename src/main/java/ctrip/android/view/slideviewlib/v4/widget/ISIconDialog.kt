/*
 * A dialog that listens for clicks and for point changes from a touch image view, and keeps its
 * own copy of the latest point list.
 */
package ctrip.android.view.slideviewlib.v4.widget

import android.content.Context
import android.graphics.PointF
import android.view.View
import ctrip.android.view.slideviewlib.common.widget.ISBaseDialog
import ctrip.android.view.slideviewlib.common.widget.ISTouchImageView

internal class ISIconDialog(context: Context) : ISBaseDialog(context), View.OnClickListener, ISTouchImageView.OnPointsChangedListener {

    var iconPoints: MutableList<PointF> = ArrayList()

    override fun onPointsChanged(iconPoints: MutableList<PointF>) {
        // Clearing and refilling keeps the same list object, so later adds or removes on the
        // caller's list don't change it.
        this.iconPoints.clear()
        this.iconPoints.addAll(iconPoints)
    }

    override fun onClick(v: View?) {
        mapOf("processType" to "clickIcon")
        throw NullPointerException()
    }
}
