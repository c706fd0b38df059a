/*
 * Holds what one verification input produced and turns it into one encoded string, because
 * toString hands the whole model to TrackEncoder. The timezone default takes the device's raw UTC
 * offset in minutes, drops its sign and negates it, so it is always zero or negative: UTC+8 gives
 * "-480" and UTC-5 gives "-300". Daylight saving is not counted, since rawOffset is used.
 * getValueStr builds the value text from selected rectangles.
 */
package ctrip.android.view.slideviewlib.common.model

import android.graphics.Rect
import unnamed.TrackEncoder
import java.io.Serializable
import java.util.TimeZone

/**
 * 验证信息实体类
 */
data class VerifyMsgModel(
    /**
     * 滑动时间
     */
    var slidingTime: String? = null,

    /**
     * 滑动轨迹
     */
    var slidingTrack: String? = null,

    /**
     * 输入时的时区
     */
    var timezone: String? = (Math.abs(
        TimeZone.getDefault().rawOffset
                / 60000
    ) * -1).toString(),

    /**
     * 验证结果
     */
    var value: String? = null,

    /**
     * 输入时间
     */
    var inputTime: String? = null
): Serializable {

    /**
     * 将坐标处理为0～1之间的值（与图片尺寸无关）
     * @return  [0.56,0.23,0.65,0.86]
     */
    fun getValueStr(ds: ArrayList<Rect>?, selectorWidthFactor: Float, selectorHeightFactor: Float): String {
        // Stays null for a null or empty list, and contentToString then returns the text "null"
        // rather than "[]".
        var vstr: Array<String?>? = null
        if (ds != null && ds.size > 0) {
            vstr = arrayOfNulls(ds.size * 2)
            var i = 0
            for (d in ds) {
                // Only the width factor picks the branch. Each rect becomes its center point,
                // using integer halves: Rect(100,50,200,150) with factors 400 and 200 gives
                // 150/400=0.375 and 100/200=0.5.
                if (selectorWidthFactor > 0) {
                    vstr!![i] = ((d.left + d.width()
                        / 2) / selectorWidthFactor).toString() + ""
                    vstr!![i + 1] = ((d.top + d.height()
                        / 2) / selectorHeightFactor).toString() + ""
                } else {
                    // With a zero or negative width factor the center is multiplied instead of
                    // divided.
                    vstr!![i] = ((d.left + d.width()
                        / 2) * selectorWidthFactor).toString() + ""
                    vstr!![i + 1] = ((d.top + d.height()
                        / 2) * selectorHeightFactor).toString() + ""
                }
                i = i + 2
            }
        }
        // Output reads like "[0.375, 0.5]", with two entries per rect in list order.
        return vstr.contentToString()
    }

    override fun toString(): String {
        // String templates and logging of this model yield TrackEncoder's encoding instead of the
        // data-class field listing.
        return TrackEncoder.encode(this)
    }
}
