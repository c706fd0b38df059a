/*
 * Builds a vertical error-state panel: a centered 125dp error icon, then an optional bold title
 * and an optional retry button. A child is added only when its text is non-null, so passing null
 * for both leaves just the icon. The button's clicks go through RetryClickListener, which passes
 * them on to the supplied listener. Each initView call appends a new set of children after any
 * already present.
 */
package com.ctrip.apm.uiwatch

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ctrip.foundation.ProguardKeep
import ctrip.foundation.util.DeviceUtil

import unnamed.DrawableIds

@ProguardKeep
class CTUIWatchRetryView(context: Context) : LinearLayout(context) {
    fun initView(title: String?, button_title: String?, retryClickListener: View.OnClickListener?) {
        orientation = VERTICAL
        // A fresh LayoutParams is created for each child, because addView keeps the object it is
        // given and mutating a shared one would change children already added.
        var param: LayoutParams
        val logo = ImageView(context)
        logo.setImageDrawable(context.getDrawable(DrawableIds.common_icon_load_error))
        // DeviceUtil.getPixelFromDip turns dp into pixels, so the icon stays 125dp square on any
        // screen density.
        param = LayoutParams(DeviceUtil.getPixelFromDip(125.0f), DeviceUtil.getPixelFromDip(125.0f))
        param.gravity = Gravity.CENTER_HORIZONTAL
        addView(logo, param)
        // Only null skips the title; an empty string still adds an empty TextView with its 12dp
        // top margin.
        if (title != null) {
            val titleView = TextView(context)
            titleView.text = title
            titleView.gravity = Gravity.CENTER
            // With at most two lines and END ellipsizing, a long title is cut after the second
            // line and ends with an ellipsis.
            titleView.maxLines = 2
            titleView.ellipsize = TextUtils.TruncateAt.END
            titleView.setTextColor(Color.parseColor("#333333"))
            titleView.typeface = Typeface.DEFAULT_BOLD
            titleView.textSize = 17f
            // The full row width lets Gravity.CENTER center the text across the whole panel, not
            // just inside a wrapped box.
            param = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            param.gravity = Gravity.CENTER_HORIZONTAL
            param.topMargin = DeviceUtil.getPixelFromDip(12.0f)
            addView(titleView, param)
        }
        if (button_title != null) {
            val retryView = Button(context)
            retryView.text = button_title
            retryView.textSize = 13f
            retryView.setTextColor(Color.WHITE)
            retryView.background = retryView.context.getDrawable(DrawableIds.common_retry_btn_background)
            retryView.gravity = Gravity.CENTER
            retryView.setPadding(DeviceUtil.getPixelFromDip(18f), 0, DeviceUtil.getPixelFromDip(18f), 0)
            // Wrapping means a null retryClickListener gives a button whose click does nothing.
            retryView.setOnClickListener(RetryClickListener(retryClickListener))
            // The height is fixed at 30dp and the vertical padding is zero, so the width grows
            // with the text plus 18dp on each side.
            param = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtil.getPixelFromDip(30f))
            param.gravity = Gravity.CENTER_HORIZONTAL
            param.topMargin = DeviceUtil.getPixelFromDip(12f)
            addView(retryView, param)
        }
    }
}
