/*
 * Runnable that hides the guide view once the timer hands it to the UI thread.
 */
package ctrip.base.ui.gallery.util

import android.view.View

class GuideHideTask(private val guideUtil: GalleryGuideUtil) : Runnable {

    override fun run() {
        guideUtil.guideView?.visibility = View.GONE
    }
}
