/*
 * A ScrollView whose height is capped at a styled maxHeight dimension.
 */
package com.ctrip.ibu.localization.shark.sharkeditor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import unnamed.R

class FitHeightScrollerView : ScrollView {
    /**
     * Stays 0 when the view is built with the context-only constructor or when the attribute is
     * absent.
     */
    private var maxHeight: Float = 0.toFloat()

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        parseAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        parseAttributes(context, attrs)
    }

    private fun parseAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FitHeightScrollerView)
        maxHeight = typedArray.getDimension(R.styleable.FitHeightScrollerView_maxHeight, 0f)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is discarded and replaced with AT_MOST maxHeight. Content
        // shorter than the cap wraps, and taller content scrolls. For example, a maxHeight of
        // 300.7px becomes 300.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight.toInt(), View.MeasureSpec.AT_MOST))
    }
}
