/*
 * Dialog built on ISBaseDialog that receives a finished slide from ISSlideView and puts the
 * elapsed time and the TrackEncoder-encoded point list into a VerifyMsgModel.
 */
package ctrip.android.view.slideviewlib.v2.widget

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View

import ctrip.android.view.slideviewlib.common.model.VerifyMsgModel
import ctrip.android.view.slideviewlib.common.widget.ISBaseDialog

import unnamed.TrackEncoder

class ISSliderDialog(context: Context) : ISBaseDialog(context), View.OnClickListener,
    ISSlideView.SlideListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onClick(v: View?) {
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onSlideFinished(
        slidingTime: String,
        slidingTrackPointList: List<Point>
    ) {
        // slidingTime arrives as a millisecond string and is stored unchanged; only the point list
        // is transformed.
        val model = VerifyMsgModel().also {
            it.slidingTime = slidingTime
            it.slidingTrack = TrackEncoder.encode(slidingTrackPointList)
        }
    }


}
