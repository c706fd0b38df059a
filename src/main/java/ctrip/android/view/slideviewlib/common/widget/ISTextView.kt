/*
 * Extends AppCompatTextView so callers can restyle text at runtime, either from a style resource
 * or from an explicit size and Weight. setFontStyle takes the style path only for a positive
 * resource id. Both setTextAppearance overrides end in the two-argument form, which restores the
 * text colors held before the style was applied.
 */
package ctrip.android.view.slideviewlib.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView

open class ISTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    enum class Weight(val value: String) {
        BOLD("bold"),
        MEDIUM("medium"),
        REGULAR("regular")
    }

    private var textColors: ColorStateList? = null

    /**
     * 动态设置文本样式
     * @param styleRes 样式资源ID
     */
    @SuppressLint("ResourceType")
    open fun setFontStyle(
        @StyleRes styleRes: Int?,
        size: Float,
        weight: Weight
    ) {
        // Null, zero or negative ids take the size-and-weight branch; when a style is applied,
        // size and weight are ignored.
        if (styleRes != null && styleRes > 0) {
            setTextAppearance(styleRes)
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
            val typeface =
                when (weight) {
                    // BOLD and MEDIUM share the sans-serif-medium family and differ only in the
                    // bold style flag.
                    Weight.BOLD -> Typeface.create("sans-serif-medium", Typeface.BOLD)
                    Weight.MEDIUM -> Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    Weight.REGULAR -> Typeface.create("sans-serif", Typeface.NORMAL)
                }
            setTypeface(typeface)
        }
    }

    override fun setTextAppearance(resId: Int) {
        setTextAppearance(context, resId)
    }

    // The current text colors are kept across the style change
    override fun setTextAppearance(context: Context, resId: Int) {
        textColors = getTextColors()
        super.setTextAppearance(context, resId)
        setTextColor(textColors)
    }
}
