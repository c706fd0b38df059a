/*
 * Small View helpers: isVisibility is true only for VISIBLE, and setHidden uses GONE, so a hidden
 * view also gives up its layout space.
 */
package ctrip.base.ui.mediatools.util

import android.view.View
import ctrip.foundation.util.DeviceUtil

/**
 * 添加View是否可见扩展
 */
val View.isVisibility: Boolean get() = this.visibility == View.VISIBLE

/**
 * 添加View设置是否隐藏扩展
 */
fun View.setHidden(hidden: Boolean) {
    this.visibility = if (hidden) View.GONE else View.VISIBLE
}

/**
 * dp转px
 */
fun toPxFromDp(dp: Float): Float = DeviceUtil.getPixelFromDip(dp).toFloat()
