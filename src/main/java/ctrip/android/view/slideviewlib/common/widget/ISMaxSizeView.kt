/*
 * Relative layout that caps its measured width and height at limits read from android:maxWidth and
 * android:maxHeight, or set in code; a limit of 0 means no cap.
 */
package ctrip.android.view.slideviewlib.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import unnamed.ResourceIds3

class ISMaxSizeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Limits are in pixels, since getDimension converts the XML value.
     */
    private var maxWidth = 0f
    private var maxHeight = 0f
    init {
        context.obtainStyledAttributes(attrs, ResourceIds3.ISMaxSizeView).apply {
            maxWidth = getDimension(ResourceIds3.ISMaxSizeView_android_maxWidth, 0f)
            maxHeight = getDimension(ResourceIds3.ISMaxSizeView_android_maxHeight, 0f)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMs = widthMeasureSpec
        var heightMs = heightMeasureSpec
        // A cap applies only when the offered size is larger, and then the mode becomes EXACTLY,
        // so the view takes the full limit: AT_MOST 1200 with maxWidth 900 becomes EXACTLY 900.
        // Smaller specs pass through, including UNSPECIFIED with size 0.
        if (maxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
            widthMs = MeasureSpec.makeMeasureSpec(maxWidth.toInt(), MeasureSpec.EXACTLY)
        }
        if (maxHeight > 0 && MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
            heightMs = MeasureSpec.makeMeasureSpec(maxHeight.toInt(), MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMs, heightMs)
    }

    fun setMaxHeight(height: Float) {
        // Negative values are ignored, and 0 removes the cap; requestLayout is needed so the new
        // limit is used at the next measure.
        if (height < 0) return
        maxHeight = height
        requestLayout()
    }

    fun setMaxWidth(width: Float) {
        if (width < 0) return
        maxWidth = width
        requestLayout()
    }
}
