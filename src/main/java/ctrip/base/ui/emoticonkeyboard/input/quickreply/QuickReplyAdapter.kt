/*
 * Binds a list of AtUserText entries to rows that are each a single TextView. Each entry is passed
 * through CTEmoticon.replaceAtUser and then convertToSpannableString before it is shown. setData
 * replaces the whole list and refreshes every row. A tap is resolved to the holder's current
 * position at that moment, traced, and then reported with the model and the displayed text. Every
 * attach to the window traces a show event for that position.
 */
package ctrip.base.ui.emoticonkeyboard.input.quickreply

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardTraceManager
import ctrip.base.ui.emoticonkeyboard.emoticon.CTEmoticon
import ctrip.base.ui.emoticonkeyboard.input.config.AtUserText

import unnamed.LayoutIds

class QuickReplyAdapter : RecyclerView.Adapter<QuickReplyAdapter.ViewHolder>() {

    /**
     * Filled by copying in setData, so later changes to the caller's list do not show up here.
     */
    private val items = mutableListOf<AtUserText>()
    private var clickListener: OnItemClickListener? = null

    var mTraceManager: EmoticonKeyboardTraceManager? = null

    var onItemClickListener: OnItemClickListener?
        get() = clickListener
        set(listener) {
            clickListener = listener
        }

    /**
     * Clears and refills the list, then refreshes every row; an empty list leaves the strip empty.
     */
    fun setData(emoticonList: List<AtUserText>) {
        items.clear()
        items.addAll(emoticonList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvContent.setText(
            CTEmoticon.convertToSpannableString(
                holder.tvContent, CTEmoticon.replaceAtUser(
                    items[position]
                )
            )
        )
        // The position is read when the tap happens, not at bind time, so it stays correct after
        // items move. With no listener set, nothing is traced.
        holder.tvContent.setOnClickListener { view ->
            onItemClickListener?.let { listener ->
                val index = holder.adapterPosition
                // adapterPosition is -1 when the holder no longer maps to an item, and the tap is
                // dropped rather than indexing items with it.
                if (index == -1) return@setOnClickListener
                mTraceManager?.traceInputPannelSingleQuickReplyClick(index)
                // The text passed is the rendered spannable, not the raw model text.
                listener.onItemClick(view, index, items[index], holder.tvContent.text)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutIds.emoticon_keyboard_quick_reply_item, parent, false
        )
        return ViewHolder(view)
    }

    /**
     * This runs on each attach, so a row that scrolls out and back in traces another show.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val index = holder.adapterPosition
        if (index == -1) return
        mTraceManager?.traceInputPannelSingleQuickReplyShow(index)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, model: AtUserText, text: CharSequence)
    }

    /**
     * 条目根视图即为文字控件
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast throws if the item layout's root is not a TextView.
         */
        val tvContent: TextView = itemView as TextView
    }
}
