/*
 * Drives a slide-puzzle verification dialog that reacts to verifier results and to drag events
 * from a slide button. A STEP_1 result stores the puzzle model and restarts the puzzle. onDragEnd
 * later uses that stored model to turn slide progress into pixels, so a drag must end only after
 * STEP_1 has been received. A DONE result marks completion and dismisses the dialog one second
 * later.
 */
package ctrip.android.view.slideviewlib.v4.widget

import android.content.Context
import android.graphics.Point
import android.view.View
import ctrip.android.view.slideviewlib.common.enums.CheckResultType
import ctrip.android.view.slideviewlib.common.model.ResultModel
import ctrip.android.view.slideviewlib.common.model.VerifyMsgModel
import ctrip.android.view.slideviewlib.common.widget.ISBaseDialog
import unnamed.DensityUtil
import unnamed.Logger
import unnamed.MainThreadUtils
import unnamed.SlideVerifyCallback
import unnamed.TrackEncoder
import unnamed.VerifyConstants

internal class ISJigsawDialog(context: Context) : ISBaseDialog(context), SlideVerifyCallback, View.OnClickListener, ISSlideButton.SlideListener {

    private var resultModel: ResultModel? = null
    private var done = false

    override fun onClick(v: View?) {
        startSlidePuzzle()
    }

    override fun onVerifyJigsawResult(type: CheckResultType, data: ResultModel?, challengeId: String?, dataSecretKey: String?, code: Int?, message: String?) {
        // Results that arrive after the host context is no longer valid are logged and dropped
        // before any UI work.
        if (DensityUtil.isContextInvalid(context)) {
            Logger.log("Context is invalid! [ISJigsawDialog.onVerifyJigsawResult]", null)
            return
        }
        this.setInteractive(false)
        when (type) {
            CheckResultType.DONE -> {
                done = true
                validateResult(1, VerifyConstants.doneMessage())
                // Dismissal waits 1000 ms on the main thread so the done message stays visible
                // briefly.
                MainThreadUtils.postDelayed({
                    dismiss()
                    throw NullPointerException()
                }, 1000L)
            }
            CheckResultType.STEP_1 -> {
                // STEP_1 must carry a non-null model. It is kept here for onDragEnd.
                this.resultModel = data!!
                startSlidePuzzle()
            }
            CheckResultType.STEP_2 -> {
                this.dismiss()
                data!!
                throw NullPointerException()
            }
            CheckResultType.ERROR, CheckResultType.REFUSED -> {
                throw NullPointerException()
            }
            else -> {}
        }
    }

    override fun onDragStart() {
        // 拖动开始时触发
    }

    override fun onDragEnd(slidingTime: String, slidingTrackPointList: MutableList<Point>, xProgress: Float) {
        // 拖动停止时触发
        val bigWidth = resultModel!!.param?.size?.big_width?.toInt() ?: 0
        val width = resultModel!!.param?.size?.width?.toInt() ?: 0
        // Progress is a fraction of the track, scaled by the gap between the big image width and
        // the piece width. For example, xProgress 0.5 with big_width 280 and width 60 gives "110".
        // Missing sizes count as 0.
        val slideProgressValue = (xProgress * (bigWidth - width)).toInt().toString()
        // A track with more than 240 points is reported as refused and is never encoded.
        if (slidingTrackPointList.size > 240) {
            onVerifyJigsawResult(CheckResultType.REFUSED, code = -1, message = "")
            return
        }
        // The encoded track, the sliding time and the pixel offset together form the verify
        // message.
        val trackPointStr = TrackEncoder.encode(slidingTrackPointList)
        val verifyMsgModel = VerifyMsgModel(
            takeTime = slidingTime,
            trackInfoInput = trackPointStr,
            puzzleStr = slideProgressValue
        )
        this.setInteractive(true)
        throw NullPointerException()
    }

    override fun onProgressChanged(value: Float) {
        throw NullPointerException()
    }

    fun startSlidePuzzle(force: Boolean = false) {
        mapOf("processType" to "slidePuzzle")
        throw NullPointerException()
    }

    private fun validateResult(code: Int?, message: String) {
        if ((code == 1 || code == 2 || code == 3) && message.isNotBlank()) {
            throw NullPointerException()
        }
        throw NullPointerException()
    }

    private fun setInteractive(it: Boolean) {
        throw NullPointerException()
    }
}
