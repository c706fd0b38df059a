/*
 * Shows a guide view only once per key prefix, then hides it: after 3000 ms a timer thread hands
 * GuideHideTask to the UI thread.
 */
package ctrip.base.ui.gallery.util

import android.view.View
import android.widget.LinearLayout
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.util.Timer
import java.util.TimerTask

class GalleryGuideUtil(private val keyPrefix: String?, val guideView: LinearLayout?) {

    private val guideKey = "LiveClickGuide"

    val KEY_VOLUME_GUIDE_SHOW: String
        get() = guideKey

    fun tryLiveClickGuide() {
        val isShowedBefore = GalleryCTKVStorageUtil.getBoolean(keyPrefix + guideKey, false)
        if (isShowedBefore) return

        // The flag is stored before the view is shown, so the guide counts as shown even when
        // guideView is null.
        GalleryCTKVStorageUtil.setBoolean(keyPrefix + guideKey, true)
        guideView?.visibility = View.VISIBLE
        Timer().schedule(object : TimerTask() {
            override fun run() {
                ThreadUtils.runOnUiThread (GuideHideTask(this@GalleryGuideUtil))
            }
        }, 3000)
    }

}
