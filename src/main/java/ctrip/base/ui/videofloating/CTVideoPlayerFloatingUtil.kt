/*
 * Converts dp values of any numeric type to pixels by widening them to Float.
 */
package ctrip.base.ui.videofloating

import ctrip.foundation.util.DeviceUtil

object CTVideoPlayerFloatingUtil {

    fun dpToPx(dp: Number): Int {
        return DeviceUtil.getPixelFromDip(dp.toFloat())
    }
}
