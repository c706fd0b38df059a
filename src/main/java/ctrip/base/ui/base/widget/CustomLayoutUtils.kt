/*
 * Helpers for building views in code: dp-to-pixel conversions, layout-param and margin setters on
 * View, and TextView styling and resource lookups. The size and margin setters change the view's
 * existing layout params object in place. They call requestLayout only when the value actually
 * differs, so the view must already have params of the right type.
 */
package ctrip.base.ui.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes

object CustomLayoutUtils {
    @JvmStatic
    fun dpF(value: Int, context: Context): Float {
        return value * context.resources.displayMetrics.density
    }

    @JvmStatic
    fun dpF(value: Float, context: Context): Float {
        return value * context.resources.displayMetrics.density
    }

    @JvmStatic
    fun dp(value: Int, context: Context): Int {
        // Adding 0.5f before toInt rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25 +
        // 0.5 = 8.75, which becomes 8.
        return (value * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun dp(value: Float, context: Context): Int {
        return (value * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * params is read without a null check, so calling this before the view has layout params fails
     * with a NullPointerException.
     */
    fun View.setHeight(height: Int) {
        val params = layoutParams
        if (params.height != height) {
            params.height = height
            requestLayout()
        }
    }

    fun View.setWidth(width: Int) {
        val params = layoutParams
        if (params.width != width) {
            params.width = width
            requestLayout()
        }
    }

    /**
     * The Float overloads truncate rather than round: 10.9f becomes a width of 10.
     */
    fun View.setWidth(width: Float) {
        val widthInt = width.toInt()
        val params = layoutParams
        if (params.width != widthInt) {
            params.width = widthInt
            requestLayout()
        }
    }

    fun View.setHeight(height: Float) {
        val heightInt = height.toInt()
        val params = layoutParams
        if (params.height != heightInt) {
            params.height = heightInt
            requestLayout()
        }
    }

    /**
     * The cast throws ClassCastException when the view's params are not MarginLayoutParams, for
     * example plain ViewGroup.LayoutParams.
     */
    fun View.setMarginRight(rightMargin: Int) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        if (params.rightMargin != rightMargin) {
            params.rightMargin = rightMargin
            requestLayout()
        }
    }

    fun View.setMarginLeft(leftMargin: Int) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        if (params.leftMargin != leftMargin) {
            params.leftMargin = leftMargin
            requestLayout()
        }
    }

    fun View.setMarginTop(topMargin: Int) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        if (params.topMargin != topMargin) {
            params.topMargin = topMargin
            requestLayout()
        }
    }

    fun View.setMarginBottom(bottomMargin: Int) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        if (params.bottomMargin != bottomMargin) {
            params.bottomMargin = bottomMargin
            requestLayout()
        }
    }

    fun View.setMarginStart(marginStart: Int) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        if (params.marginStart != marginStart) {
            params.marginStart = marginStart
            requestLayout()
        }
    }

    fun View.setMarginEnd(marginEnd: Int) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        if (params.marginEnd != marginEnd) {
            params.marginEnd = marginEnd
            requestLayout()
        }
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
     * IllegalArgumentException for a string it does not recognize.
     */
    fun TextView.setTextColorString(color: String) {
        setTextColor(Color.parseColor(color))
    }

    /**
     * getDimension already returns pixels, so the unit is PX to avoid scaling the value a second
     * time as dp or sp.
     */
    fun TextView.setTextSizeRes(@DimenRes id: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(id))
    }

    @JvmStatic
    fun TextView.maxLinesWithEllipsize(lines: Int, textEllipsize: TextUtils.TruncateAt = TextUtils.TruncateAt.END) {
        maxLines = lines
        ellipsize = textEllipsize
    }

    /**
     * With useTypeface false, bold is faked by stroking the glyph outlines with a 1px stroke on
     * the existing paint, which keeps the current typeface. With useTypeface true, the default
     * typeface's bold style is swapped in, which drops any custom font family. Passing bold =
     * false reverses whichever path useTypeface selects.
     */
    @JvmStatic
    fun TextView.setBold(bold: Boolean = true, useTypeface: Boolean = false) {
        if (bold) {
            if (useTypeface) {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                paint.also {
                    it.style = Paint.Style.FILL_AND_STROKE
                    it.strokeWidth = 1f
                }
            }
        } else {
            if (useTypeface) {
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            } else {
                paint.also {
                    it.style = Paint.Style.FILL
                    it.strokeWidth = 0f
                }
            }
        }
    }

    /**
     * The same value goes to both horizontal sides and to both vertical sides, so setPaddingHV(8,
     * 4) gives left and right 8, top and bottom 4.
     */
    fun View.setPaddingHV(horizontal: Int = 0, vertical: Int = 0) {
        setPadding(horizontal, vertical, horizontal, vertical)
    }

    @JvmStatic
    fun TextView.setTextColor(color: String) {
        setTextColor(Color.parseColor(color))
    }

    @JvmStatic
    fun TextView.setTextColorRes(@ColorRes id: Int) {
        setTextColor(getColor(id))
    }

    /**
     * setTextDpSize and setTextSizeDp both set the size in dp, while setTextSpSize also scales
     * with the user's font size setting.
     */
    @JvmStatic
    fun TextView.setTextDpSize(size: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
    }

    @JvmStatic
    fun TextView.setTextSizeDp(size: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
    }

    @JvmStatic
    fun TextView.setTextSpSize(size: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }

    @JvmStatic
    fun TextView.singleLine(textEllipsize: TextUtils.TruncateAt = TextUtils.TruncateAt.END) {
        // setLines(1) fixes the view's height at one line as well as limiting the text to one
        // line.
        setLines(1)
        ellipsize = textEllipsize
    }

    fun View.getColor(@ColorRes id: Int): Int {
        return resources.getColor(id)
    }

    fun View.getDimension(@DimenRes id: Int): Float {
        return resources.getDimension(id)
    }

    /**
     * Rounds the pixel value the same way dp does: 10.6 gives 11.
     */
    fun View.getDimensionInt(@DimenRes id: Int): Int {
        return (resources.getDimension(id) + 0.5f).toInt()
    }

    fun View.getString(@StringRes id: Int): String {
        return resources.getString(id)
    }
}
