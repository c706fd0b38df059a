/*
 * Dialog built on ISBaseDialog that copies each point list reported by an ISTouchImageView into
 * iconPoints; its other hooks only defer to the base dialog.
 */
package ctrip.android.view.slideviewlib.v2.widget

import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.view.View

import ctrip.android.view.slideviewlib.common.widget.ISBaseDialog
import ctrip.android.view.slideviewlib.common.widget.ISTouchImageView

class ISSelectDialog(context: Context) : ISBaseDialog(context), View.OnClickListener,
    ISTouchImageView.OnPointsChangedListener {

    lateinit var iconPoints: MutableList<PointF>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onClick(v: View?) {
    }

    override fun onPointsChanged(iconPoints: List<PointF>) {
        // Clearing and then adding replaces the stored points rather than appending to them;
        // iconPoints is lateinit and must be assigned before the first callback.
        this.iconPoints.clear()
        this.iconPoints.addAll(iconPoints)
    }

    override fun dismiss() {
        super.dismiss()
    }

}
