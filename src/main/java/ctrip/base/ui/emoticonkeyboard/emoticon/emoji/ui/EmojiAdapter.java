/*
 * Feeds a RecyclerView with one emoticon list, optionally preceded by a single title row taken
 * from the package name. When a title exists, adapter positions are shifted by one, and
 * getEmoticonPosition undoes that shift for item lookups and click callbacks. Each emoji holder is
 * wired to click and long-click listeners once per adapter. Those listeners read the holder's
 * current position at event time, so recycled views report the right item.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.Emoticon;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.EmoticonPackage;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public EmoticonPackage emoticonPackage;
    public String title;
    /**
     * Null until a setData call; getItemCount then reports zero and no rows are shown.
     */
    public List<Emoticon> data = null;
    // viewType
    private static final int VIEW_TYPE_TITLE = 1000;
    public static final int VIEW_TYPE_EMOJI = 1001;
    public OnItemClickListener onItemClickListener;
    public OnItemChildLongClickListener onItemChildLongClickListener;

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(View view, int position);
    }

    public EmojiAdapter(Context context) {
        this.context = context;
    }

    // 获取当前的数据
    public List<Emoticon> getData() {
        return data;
    }

    public EmoticonPackage getEmoticonPackage() {
        return emoticonPackage;
    }

    // 获取点击item位置，有标题时下标会差1
    public int getEmoticonPosition(int position) {
        return title != null ? position - 1 : position;
    }

    public Emoticon getItem(int position) {
        // With a title, adapter position 3 maps to data index 2; position 0 would map to -1, so
        // this must not be called for the title row.
        return data.get(getEmoticonPosition(position));
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        // For example, a named package of 20 emoticons yields 21 rows: the title plus 20 emojis.
        return data.size() + (title != null ? 1 : 0);
    }

    // 获取item类型：标题或表情
    @Override
    public int getItemViewType(int position) {
        if (title != null && position == 0) {
            return VIEW_TYPE_TITLE;
        }
        return VIEW_TYPE_EMOJI;
    }

    public String getTitle() {
        return title;
    }

    @Override
    // 绑定内容（标题 or 表情）
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmojiImageViewHolder) {
            EmojiImageViewHolder emojiHolder = (EmojiImageViewHolder) holder;
            EmojiImageView emojiImageView = emojiHolder.imageView;
            // The adapter field marks holders already wired by this adapter. A holder that arrives
            // from another adapter, for instance through a shared view pool, gets fresh listeners
            // that point to this one.
            if (emojiHolder.adapter != this) {
                emojiHolder.adapter = this;
                // item点击和长按事件
                emojiImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener == null) {
                            return;
                        }
                        int adapterPosition = emojiHolder.getAdapterPosition(); // 获取当前的位置
                        // -1 means the holder currently has no adapter position, such as while it
                        // is being removed; such taps are dropped.
                        if (adapterPosition == -1) {
                            return;
                        }
                        // Click listeners receive the data index, with the title row excluded.
                        onItemClickListener.onItemClick(v, getEmoticonPosition(adapterPosition));
                    }
                });
                emojiImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onItemChildLongClickListener == null) {
                            return false;
                        }
                        int adapterPosition = emojiHolder.getAdapterPosition();
                        if (adapterPosition == -1) {
                            return false;
                        }
                        // Unlike the click path, long-click listeners receive the raw adapter
                        // position with the title row included; the widget uses it to look up the
                        // view holder.
                        return onItemChildLongClickListener.onItemChildLongClick(v, adapterPosition);
                    }
                });
            }
            // 绑定表情
            emojiImageView.setEmoticon(getItem(position));
            // The widget's click and long-click handlers ignore any view whose alpha isn't 1, so a
            // recycled view's alpha is restored on every bind.
            if (emojiImageView.getAlpha() != 1f) {
                emojiImageView.setAlpha(1f);
            }
        } else if (holder instanceof EmojiTextViewHolder) {
            EmojiTextViewHolder emojiTextViewHolder = (EmojiTextViewHolder) holder;
            emojiTextViewHolder.textView.setText(title);
        }
    }

    @NonNull
    @Override
    // 创建标题和表情视图
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TITLE) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setTextColor(Color.parseColor("#333333"));
            // The title gets 28 adapter px of vertical padding above and below the text, and none
            // at the sides.
            int padding = EmoticonKeyboardUtils.getAdapterPx(28);
            textView.setPadding(0, padding, 0, padding);
            return new EmojiTextViewHolder(textView);
        } else {
            return new EmojiImageViewHolder(new EmojiImageView(context));
        }
    }

    public void setData(EmoticonPackage emoticonPackage) {
        this.emoticonPackage = emoticonPackage;
        // A null package name leaves title null, so no title row is added.
        this.title = emoticonPackage.name;
        this.data = emoticonPackage.emoticons;
        notifyDataSetChanged();
    }

    // 表情的ViewHolder
    public static class EmojiImageViewHolder extends RecyclerView.ViewHolder {
        public EmojiImageView imageView;
        public EmojiAdapter adapter;

        public EmojiImageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = (EmojiImageView) itemView;
        }
    }

    // 标题的ViewHolder
    public static class EmojiTextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public EmojiTextViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = (TextView) itemView;
        }
    }

    // 点击回调接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemChildLongClickListener onItemChildLongClickListener) {
        this.onItemChildLongClickListener = onItemChildLongClickListener;
    }

    /**
     * Replaces only the list and drops the title row, so positions equal data indices;
     * emoticonPackage keeps its previous value.
     */
    public void setData(List<Emoticon> emoticons) {
        this.data = emoticons;
        this.title = null;
        notifyDataSetChanged();
    }
}
