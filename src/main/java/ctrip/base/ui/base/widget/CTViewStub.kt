/*
 * Placeholder view that stays GONE, draws nothing and measures as zero. When inflate is called, it
 * swaps itself out for the view supplied by inflateListener, at the same child index in its parent
 * ViewGroup. The listener must be set and the stub must be attached before inflate is called.
 * Afterwards the stub is detached, so a second call throws IllegalStateException.
 */
package ctrip.base.ui.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class CTViewStub @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {


    interface OnInflateListener {
        fun onCreateInflateView(): View
    }

    @JvmField
    var inflateListener: OnInflateListener? = null

    init {
        this.visibility = View.GONE
        this.setWillNotDraw(true)
    }

    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
    }

    /**
     * Returns the new view. The listener is invoked only after the stub has been removed from its
     * parent.
     */
    fun inflate(): View {
        val vg = parent as? ViewGroup ?: throw IllegalStateException("ViewStub must have a non-null ViewGroup viewParent")
        inflateListener ?: throw IllegalArgumentException("ViewStub must have a valid view")
        val index = vg.indexOfChild(this)
        vg.removeViewInLayout(this)
        val view = inflateListener!!.onCreateInflateView()
        // A view that already has its own layout params keeps them; otherwise the stub's params are used.
        if (view.layoutParams == null) {
            if (layoutParams != null) {
                vg.addView(view, index, layoutParams)
            } else {
                vg.addView(view, index)
            }
        } else {
            vg.addView(view, index)
        }
        return view
    }

    /**
     * A fixed zero size keeps the placeholder from taking space even if its visibility is changed.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(0, 0)
    }

    fun setOnInflateListener(listener: OnInflateListener) {
        this.inflateListener = listener
    }
}
