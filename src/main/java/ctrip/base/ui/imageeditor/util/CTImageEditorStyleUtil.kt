/*
 * Scales image-editor text sizes by the system font scale, but only when userDynamicTextSize
 * allows it; otherwise the scale is 1.
 */
package ctrip.base.ui.imageeditor.util

import android.util.TypedValue
import android.widget.TextView
import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider
import ctrip.foundation.FoundationContextHolder

object CTImageEditorStyleUtil {

    @JvmStatic
    fun getFontScale(): Float {
        var result = 1f
        val allow = ImageEditorExternalApiProvider.userDynamicTextSize()
        // Only an explicit false skips the system scale; if reading the configuration fails, 1 is
        // kept.
        if (allow == false) return 1.0f
        try {
            result = FoundationContextHolder.context.resources.configuration.fontScale
        } catch (e: Exception) {

        }
        return result
    }

    @JvmStatic
    fun getFontScaleWithMaxLimit(maxValue: Float): Float {
        // A limit of zero or below means no cap. For example, a system scale of 1.3 with a limit
        // of 1.15 gives 1.15, and with a limit of 0 gives 1.3.
        return if (maxValue > 0) {
            val fontScale = getFontScale()
            return if (fontScale > maxValue) {
                maxValue
            } else {
                fontScale
            }
        } else {
            getFontScale()
        }
    }

    /**
     * 选择使用 name 的 TextAppearance
     */
    @JvmStatic
    fun setTextAppearance(view: TextView?, name: String?) {
        ImageEditorExternalApiProvider.setTextAppearance(view, name)
    }

    @JvmStatic
    fun setTextViewSizeNumber(view: TextView?, size: Float, scaleLimit: Float) {
        if (size > 0) {
            if (ImageEditorExternalApiProvider.userDynamicTextSize()) {
                // A positive limit applies the capped scale by hand in dp, because sp would scale
                // the size a second time; without a limit, sp lets the system scale it uncapped.
                if (scaleLimit > 0) {
                    view?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size * getFontScaleWithMaxLimit(scaleLimit))
                } else {
                    view?.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                }
            } else {
                view?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
            }
        }
    }
}
