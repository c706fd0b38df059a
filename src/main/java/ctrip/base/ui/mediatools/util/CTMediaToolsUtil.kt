/*
 * Collects conversion helpers for colors, drawables, font scale and text sizing. Font handling
 * depends on CTMediaToolsExternalApiProvider.userDynamicTextSize. When it is off, the scale is
 * pinned at 1.0 and getTextSizePx uses dp instead of sp, so text ignores the system font size.
 */
package ctrip.base.ui.mediatools.util

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextPaint
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider
import ctrip.foundation.FoundationContextHolder
import androidx.core.content.ContextCompat

/**
 * 基础工具类
 */
object CTMediaToolsUtil {
    //String颜色值转Color int值
    @JvmStatic
    fun getColorByColorStr(colorStr: String): Int {
        // A malformed string such as "#12" makes parseColor throw, and 0 is returned instead.
        return try {
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            0
        }
    }

    //资源colorId转Color int值
    @JvmStatic
    fun getColorByResId(context: Context?, resId: Int): Int {
        // A null context falls back to the global FoundationContextHolder context.
        return ContextCompat.getColor(context ?: FoundationContextHolder.context, resId)
    }

    /**
     * 获取当前字体缩放大小
     */
    @JvmStatic
    fun getCurrentFontScale(): Float {
        if (!CTMediaToolsExternalApiProvider.userDynamicTextSize()) {
            return 1.0f
        }
        // Any failure reading the configuration is absorbed and reported as the neutral scale 1.0.
        return try {
            var res = FoundationContextHolder.context.resources
            var configuration = res.configuration
            configuration.fontScale
        } catch (e: Exception) {
            1.0f
        }
    }

    //资源drawableId转Drawable
    @JvmStatic
    fun getDrawableByResId(context: Context?, resId: Int): Drawable? {
        return ContextCompat.getDrawable(context ?: FoundationContextHolder.context, resId)
    }

    /**
     * 获取带最大限制的字体缩放大小
     * maxLimit:最大字体放大限制,大于0有效,否则按不限制处理
     */
    @JvmStatic
    fun getFontScaleWithMaxLimit(maxLimit: Float): Float {
        // Example: system scale 1.3 with maxLimit 1.15 gives 1.15; maxLimit 0 gives 1.3.
        return if (maxLimit > 0) {
            kotlin.math.min(getCurrentFontScale(), maxLimit)
        } else {
            getCurrentFontScale()
        }
    }

    /**
     * 获取本地图片地址
     */
    @JvmStatic
    fun getLocalImgUrl(url: String?): String? {
        if (url == null || url.startsWith("file")) return url
        return "file://" + url
    }

    /**
     * 获取当前文字大小,如果开启动态文字就按全局文字缩放倍数处理
     */
    @JvmStatic
    fun getTextSizePx(context: Context, textSize: Float): Float {
        return if (CTMediaToolsExternalApiProvider.userDynamicTextSize()) spToPx(
            context,
            textSize
        ) else dpToPx(
            context,
            textSize
        )
    }

    /**
     * 粗体字
     */
    @JvmStatic
    fun setTextPaintBold(paint: TextPaint?) {
        // Stroking the outline as well as filling it thickens each glyph by the 0.9 px stroke,
        // giving a bold look without a bold typeface.
        applyBoldStroke(paint, 0.9f)
    }

    /**
     * dp转px
     */
    fun dpToPx(context: Context, dp: Float): Float {
        val scale = context.resources.displayMetrics.density
        // Example: 10 dp at density 2.0 gives 20.5; the added half pixel makes a later Int
        // truncation round to nearest.
        return dp * scale + 0.5f
    }

    /**
     * 加粗工具
     */
    fun applyBoldStroke(paint: TextPaint?, strokeWidth: Float) {
        paint?.style = Paint.Style.FILL_AND_STROKE
        paint?.strokeWidth = strokeWidth
    }

    /**
     * sp转px
     */
    fun spToPx(context: Context, sp: Float): Float {
        // scaledDensity includes the user font scale, so this result grows with the system font
        // size where dpToPx does not.
        val scale = context.resources.displayMetrics.scaledDensity
        return sp * scale + 0.5f
    }
}
