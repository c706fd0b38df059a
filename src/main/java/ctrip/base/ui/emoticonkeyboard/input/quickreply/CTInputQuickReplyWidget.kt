/*
 * Shows a name label beside a horizontally scrolling strip of quick replies fed from a
 * QuickReplyConfig. The init block inflates the layout, gives the list a horizontal layout
 * manager, spacing decoration and a drag listener, then sizes the list from one measured sample
 * item before attaching the adapter. setQuickReplyConfig pushes the name into the label and the
 * reply list into the adapter, and taps reach whatever listener was passed to
 * setOnItemClickListener. The traceManager setter hands the same manager to the adapter, so slide,
 * show and click events all go to one trace target.
 */
package ctrip.base.ui.emoticonkeyboard.input.quickreply

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardTraceManager
import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils
import ctrip.base.ui.emoticonkeyboard.input.config.QuickReplyConfig

import unnamed.LayoutIds
import unnamed.ResourceIds

class CTInputQuickReplyWidget @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val nameView: TextView
    private val recyclerView: RecyclerView
    /**
     * Created with the widget, so a listener or trace manager can be set before or after any
     * config arrives.
     */
    private val adapter = QuickReplyAdapter()

    /**
     * Stored on the adapter, which reads it at tap time, so replacing it also affects rows that
     * are already bound.
     */
    fun setOnItemClickListener(listener: QuickReplyAdapter.OnItemClickListener) {
        adapter.onItemClickListener = listener
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(
            EmoticonKeyboardUtils.dp2px(context, 12),
            0,
            0,
            EmoticonKeyboardUtils.dp2px(context, 10),
        )

        inflate(context, LayoutIds.emoticon_keyboard_quick_reply_widget, this)
        // The !! makes construction throw at once if the inflated layout lacks either view.
        nameView = findViewById<TextView>(ResourceIds.tv_name)!!
        recyclerView = findViewById<RecyclerView>(ResourceIds.rv_quick_reply)!!
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(SpacingItemDecoration(context))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The slide is traced only when the user starts a drag. Flings and settling after
                // release are not traced.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    traceManager?.traceInputPannelQuickReplySlide()
                }
            }
        })
        // 用示例文字测量条目高度作为列表高度，测量用的 ViewHolder 放入缓存池复用
        val viewHolder = adapter.onCreateViewHolder(recyclerView, 0)
        viewHolder.tvContent.setText(
            "交通方便吗？"
        )
        // Both specs are UNSPECIFIED, so the sample text is measured at its natural single-item
        // height with no width limit.
        viewHolder.itemView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // This pins the list's height, and it does not change afterwards for whatever items are
        // bound.
        recyclerView.layoutParams.height = viewHolder.itemView.measuredHeight
        // The holder is created with view type 0, which matches every row, so the first bind can
        // reuse it instead of inflating again.
        recyclerView.recycledViewPool.putRecycledView(viewHolder)
        // The adapter is attached only after the height is fixed, so the first layout already uses
        // the measured height.
        recyclerView.setAdapter(adapter)
    }

    /**
     * Nullable; every trace call site uses ?., so tracing is simply skipped until a manager is
     * set.
     */
    var traceManager: EmoticonKeyboardTraceManager? = null
        set(value) {
            field = value
            adapter.mTraceManager = value
        }

    fun setQuickReplyConfig(config: QuickReplyConfig) {
        nameView.setText(config.name)
        adapter.setData(config.quickReplyListV2)
    }

}
