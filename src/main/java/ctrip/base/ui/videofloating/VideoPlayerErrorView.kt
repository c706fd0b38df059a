/*
 * Shows a semi-transparent error layer with a localized message and a reload icon beneath it. The
 * whole layer takes taps and passes them to the retry listener set by setOnRetryClickListener.
 * show and hide toggle between VISIBLE and GONE, so the hidden layer takes up no layout space. Its
 * children are built once in the constructor and are not changed afterwards.
 */
package ctrip.base.ui.videofloating

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager
import ctrip.base.ui.mediatools.widget.CTMediaToolsTextView
import unnamed.ColorResourceIds
import unnamed.DrawableResourceIds
import unnamed.ViewIdResources

class VideoPlayerErrorView(context: Context) : RelativeLayout(context) {
    private lateinit var iconView: ImageView
    private lateinit var textView: TextView
    private var retryListener: (() -> Unit)? = null

    init {
        initViews()
    }

    private fun initViews() {
        // Being clickable, the layer consumes taps even when no retry listener is set, so nothing
        // underneath receives them.
        isClickable = true
        isFocusable = true
        setBackgroundColor(ContextCompat.getColor(context, ColorResourceIds.cmt_black_a50))
        // Gravity centers the text and icon together as one block in the middle of the layer.
        gravity = Gravity.CENTER

        val text = CTMediaToolsTextView(context)
        val textId = ViewIdResources.ct_floating_video_player_error_text
        text.id = textId
        val textLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        textLp.addRule(CENTER_HORIZONTAL)
        textLp.marginStart = CTVideoPlayerFloatingUtil.dpToPx(12)
        textLp.marginEnd = CTVideoPlayerFloatingUtil.dpToPx(12)
        text.gravity = Gravity.CENTER
        text.layoutParams = textLp
        text.text = MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getWindowVideoErrorText())
        text.setTextColor(ContextCompat.getColor(text.context, ColorResourceIds.cmt_white))
        text.setTextSizeNumber(12f, 1.3f)
        textView = text
        addView(text)

        val reloadImage = ImageView(context)
        val reloadLp = LayoutParams(
            CTVideoPlayerFloatingUtil.dpToPx(19),
            CTVideoPlayerFloatingUtil.dpToPx(19)
        )
        // The icon is placed by the text's view id, so that id must be set before this rule is
        // used.
        reloadLp.addRule(BELOW, textId)
        reloadLp.addRule(CENTER_HORIZONTAL)
        reloadLp.topMargin = CTVideoPlayerFloatingUtil.dpToPx(8)
        reloadImage.layoutParams = reloadLp
        reloadImage.setImageResource(DrawableResourceIds.common_gallery_trip_error_reload_icon)
        reloadImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        iconView = reloadImage
        addView(iconView)

        // With no listener set, a tap does nothing beyond being consumed.
        setOnClickListener { retryListener?.invoke() }
    }

    fun setOnRetryClickListener(listener: () -> Unit) {
        retryListener = listener
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
