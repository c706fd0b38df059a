/*
 * Extension helpers that cap how large text may grow under the system font scale, and they do
 * nothing unless CTAccessibleManger has dynamic fonts enabled. The public setMaxFontSizeMultiplier
 * dispatches on view type and, when deep, walks a ViewGroup's children. Every TextView ends up in
 * the private overload, which rescales the pixel size it already has. The
 * setTextSizeWithMultiplier overloads first set a base size and then apply the same cap, so the
 * cap always comes after the size is set.
 */
package ctrip.android.basebusiness.accessible

import android.content.Context
import android.content.ContextWrapper
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DimenRes
import ctrip.foundation.util.LogUtil

private fun calcApi34FontConverterFactor(
    displayMetrics: DisplayMetrics,
    systemFontScaleFactor: Float,
    msp: Float = 20f,
):Float {
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, msp, displayMetrics)
    val sp = px/msp
    val density = displayMetrics.density
    var result = sp/density/systemFontScaleFactor
    LogUtil.e(CTAccessibleManger.TAG, "获取到的sp：${msp}  页面factor：$result")
    return result
}

/**
 * 一直向父级寻找，直到找到AccessibleContextWrapper
 */
fun findFistAccessibleContextWrapper(context: Context): AccessibleContextWrapper? {
    // Recurses through baseContext, so nested wrappers are searched from the outermost inwards; a
    // chain that ends in a context that is not a ContextWrapper yields null.
    if (context is AccessibleContextWrapper) {
        return context
    }
    else if (context is ContextWrapper) {
        return findFistAccessibleContextWrapper(context.baseContext)
    }
    return null
}

/**
 * 设置view的最大字体缩放系数
 */
fun View.setMaxFontSizeMultiplier(multiplier: Float, deep: Boolean = false) {
    if (!CTAccessibleManger.isDynamicTypeFontSupported()) return
    try {
        // TextView is tested first because it is not a ViewGroup. A plain View is left alone, and
        // a ViewGroup is only descended into when deep is true, which is passed on to every level.
        when(this) {
            is TextView -> {
                setMaxFontSizeMultiplier(multiplier)
            }
            !is ViewGroup -> {
                return
            }
            else -> {
                if (!deep) return
                for (i in 0 until childCount) {
                    getChildAt(i).setMaxFontSizeMultiplier(multiplier, deep)
                }
            }
        }
    } catch (e: Exception) {
        LogUtil.e(CTAccessibleManger.TAG, "setMaxFontSizeMultiplier 失败：${e.message}")
    }

}

/**
 * 设置字体,并设置最大字体大小
 */
fun TextView.setTextSizeWithMultiplier(
    sp: Float,
    maxFontSizeMultiplier: Float
) {
    if (!CTAccessibleManger.isDynamicTypeFontSupported()) return
    setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
    setMaxFontSizeMultiplier(maxFontSizeMultiplier)
}

/**
 * 设置字体,并设置最大字体大小
 */
fun TextView.setTextSizeWithMultiplier(
    @DimenRes resId: Int,
    maxFontSizeMultiplier: Float
) {
    if (!CTAccessibleManger.isDynamicTypeFontSupported()) return
    try {
        // The resources resolve the dimension to pixels, and the size is set as px so the font
        // scale is not applied a second time; a missing resource throws and is only logged.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(resId).toFloat())
        setMaxFontSizeMultiplier(maxFontSizeMultiplier)
    } catch (e: Exception) {
        LogUtil.e(CTAccessibleManger.TAG, "setTextSizeWithMultiplier 失败：${e.message}")
    }
}

private fun TextView.setMaxFontSizeMultiplier(maxFontSizeMultiplier: Float) {
    val fontScaleFactor = resources.configuration.fontScale
    //如果页面系数或最大设置字体的大小小于等于1，则不设置最大字体。最大字体的大小设置的比页面的字体系数还要大，也不设置
    if (fontScaleFactor <= 1 || maxFontSizeMultiplier <= 1) return
    if (maxFontSizeMultiplier < fontScaleFactor) {
        // textSize already holds scaled pixels, so multiplying by max/fontScale swaps the system
        // scale for the cap. For example, 16sp at density 3 and fontScale 2.0 is 96px, and with
        // max 1.5 it becomes 96*1.5/2 = 72px, which is 16*3*1.5. Because it is set in px, the
        // result no longer follows later font scale changes.
        val px = textSize * maxFontSizeMultiplier / fontScaleFactor
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
        LogUtil.e(CTAccessibleManger.TAG, "页面系数：${fontScaleFactor} 设置的px：$px")
    }

}
