/*
 * Button view with three fixed heights and a loading state. Size and text come from XML attributes
 * at construction, and onMeasure forces the height from that size. While loading, the loading view
 * replaces the label and touches are swallowed. The M13 and M16 text styles are shared companion
 * fields that must be set before a button is built.
 */
package ctrip.android.view.slideviewlib.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.StyleRes
import unnamed.ContextUtil
import unnamed.DrawableIds
import unnamed.ISButtonBinding
import unnamed.ResourceIds3
import unnamed.dp2px

/**
 * 按钮
 */
@SuppressLint("ClickableViewAccessibility")
internal class ISButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflated with attachToRoot true, so the bound layout becomes a child of this view before
     * init runs.
     */
    private val binding = ISButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 1 is small (32), 2 is normal (44) and 3 is large (48); any other value measures like 2.
     */
    private var buttonSize = 2
    private var text = ""

    init {
        context.obtainStyledAttributes(attrs, ResourceIds3.ISButton).apply {
            buttonSize = getInt(ResourceIds3.ISButton_isb_size, 2)
            // The placeholder label appears only in the layout editor; at runtime a missing
            // android:text leaves the button blank.
            text = getString(ResourceIds3.ISButton_android_text) ?: if (isInEditMode) "按钮" else ""
            recycle()
        }

        background = ContextUtil.getDrawable(context, DrawableIds.is_button_normal)
        binding.root.apply {
            // The block actually sets this RelativeLayout's own gravity to center, centering its
            // children; the root's layoutParams are reassigned unchanged.
            layoutParams = binding.root.layoutParams.apply {
                this@ISButton.gravity = Gravity.CENTER
            }
        }
        // Style ids are read from the companion at this moment, so changing M13 or M16 later does
        // not restyle existing buttons.
        if (buttonSize == 1) {
            //小按钮
            binding.textView.setFontStyle(M13, 13f, ISTextView.Weight.MEDIUM)
        } else {
            //普通、大按钮
            binding.textView.setFontStyle(M16, 16f, ISTextView.Weight.MEDIUM)
        }

        binding.textView.text = text
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is forced to an EXACTLY spec whatever the parent offered; the width spec passes
        // through untouched.
        val height = when(buttonSize) {
            1 -> {
                //小
                MeasureSpec.makeMeasureSpec(32f.dp2px(), MeasureSpec.EXACTLY)
            }
            2 -> {
                //普通
                MeasureSpec.makeMeasureSpec(44f.dp2px(), MeasureSpec.EXACTLY)
            }
            3 -> {
                //大选项
                MeasureSpec.makeMeasureSpec(48f.dp2px(), MeasureSpec.EXACTLY)
            }
            else -> MeasureSpec.makeMeasureSpec(44f.dp2px(), MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, height)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true consumes the event without calling super, so while loading or disabled no
        // click fires and the parent does not receive the touch.
        if (isLoading() || !isEnabled) return true
        return super.onTouchEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            background = ContextUtil.getDrawable(context, DrawableIds.is_button_normal)
        } else {
            background = ContextUtil.getDrawable(context, DrawableIds.is_button_disable)
            // Disabling also ends loading, so the label shows again on the disabled background.
            stopLoading()
        }
    }

    fun setText(text: String) {
        binding.textView.text = text
    }

    /**
     * The loading state lives only in the loading view's visibility; there is no separate flag.
     */
    fun isLoading(): Boolean {
        return binding.loadingView.visibility == View.VISIBLE
    }

    fun loading() {
        // INVISIBLE rather than GONE keeps the label's space, so the button does not change size
        // while loading.
        binding.textView.visibility = View.INVISIBLE
        binding.loadingView.visibility = View.VISIBLE
    }

    fun stopLoading() {
        binding.textView.visibility = View.VISIBLE
        binding.loadingView.visibility = View.INVISIBLE
    }

    /**
     * Mutable and shared by all buttons; both stay 0 until set.
     */
    companion object {
        @StyleRes
        var M16 = 0

        @StyleRes
        var M13 = 0
    }
}
