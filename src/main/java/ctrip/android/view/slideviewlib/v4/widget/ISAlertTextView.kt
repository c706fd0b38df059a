/*
 * Builds a compact horizontal banner that shows a 14dp tinted icon followed by up to two lines of
 * text, styled as success, warning or error. Construction adds the icon and then the text as
 * children. setAlert applies the shared font style from the companion object, sets the text, then
 * picks the background, text colour, icon and tint from the type. The layout intercepts every
 * touch, so its children never receive one.
 */
package ctrip.android.view.slideviewlib.v4.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import ctrip.android.view.slideviewlib.common.widget.ISTextView
import unnamed.ColorIds
import unnamed.DensityUtil
import unnamed.DrawableIds
import unnamed.PaintProvider

internal class ISAlertTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayoutCompat(context, attrs, defStyleAttr), PaintProvider {

    val iconView: AppCompatImageView = AppCompatImageView(context)

    /**
     * Text stops at two lines and ends with an ellipsis when longer. Font padding is off so the
     * text sits tightly beside the icon.
     */
    val textView: ISTextView = ISTextView(context).apply {
        includeFontPadding = false
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
    }

    companion object {
        /**
         * Shared by all instances through the companion object. setAlert reads it on every call,
         * so set it before calling setAlert. It defaults to 0.
         */
        @StyleRes
        var fontStyle: Int = 0
        const val TYPE_SUCCESS = 1
        const val TYPE_WARNING = 2
        const val TYPE_ERROR = 3
    }

    init {
        orientation = LinearLayoutCompat.HORIZONTAL
        gravity = Gravity.CENTER
        // The icon is added first, so it sits left of the text in the horizontal layout, at a
        // fixed 14dp square.
        addView(iconView, DensityUtil.dp(14f), DensityUtil.dp(14f))
        addView(textView, LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = DensityUtil.dp(2f)
        })
    }

    /**
     * Returning true claims every touch event for this layout, so the icon and text children never
     * get them.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // avoid click event
        return true
    }

    fun setAlert(type: Int, str: String) {
        textView.setFontStyle(fontStyle, 13f, ISTextView.Weight.MEDIUM)
        textView.text = str
        // For any type other than 1, 2 or 3, the text still changes but the background, colour and
        // icon keep whatever an earlier call set.
        when(type) {
            TYPE_SUCCESS -> {
                setBackgroundResource(DrawableIds.is4_alert_text_success)
                textView.setTextColor(resources.getColor(ColorIds.IS_Cyan))
                iconView.setImageResource(DrawableIds.is_ic_success)
                iconView.imageTintList = ColorStateList.valueOf(resources.getColor(ColorIds.IS_Cyan))
            }
            TYPE_WARNING -> {
                setBackgroundResource(DrawableIds.is4_alert_text_warning)
                textView.setTextColor(resources.getColor(ColorIds.IS_Orange))
                iconView.setImageResource(DrawableIds.is4_ic_warning)
                iconView.imageTintList = ColorStateList.valueOf(resources.getColor(ColorIds.IS_Orange))
            }
            TYPE_ERROR -> {
                setBackgroundResource(DrawableIds.is4_alert_text_error)
                textView.setTextColor(resources.getColor(ColorIds.IS_Red))
                // Error reuses the warning icon and tints it red instead of orange.
                iconView.setImageResource(DrawableIds.is4_ic_warning)
                iconView.imageTintList = ColorStateList.valueOf(resources.getColor(ColorIds.IS_Red))
            }
        }
    }

}
