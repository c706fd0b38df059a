/*
 * Pager adapter that shows one emoji widget per emoticon package. It builds each page lazily and
 * wires the adapter's click, delete-touch and trace hooks into it. All pages share one
 * RecycledViewPool, so emoticon cells can be reused across pages. setPackages has to run before
 * pages are created, because instantiateItem reads the package by position. The listener wrappers
 * read the adapter fields when an event happens, while the trace manager and multiPackage are
 * handed over once, when the page is built.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardTraceManager;
import ctrip.base.ui.emoticonkeyboard.emoticon.OnEmoticonClickListener;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.Emoticon;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.EmoticonPackage;
import ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui.EmojiEmoticonWidget;

import java.util.List;

/**
 * 表情适配器
 *
 */
public class EmoticonPagerAdapter extends BasePagerAdapter {

    public List<EmoticonPackage> packages;
    public OnEmoticonClickListener emoticonClickListener;
    public View.OnTouchListener deleteTouchListener;
    public EmoticonKeyboardTraceManager traceManager;
    public boolean multiPackage;

    /**
     * 表情共用同一个回收池
     */
    public final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    {
        // Caps the shared pool for view type 1001 at three times
        // EmojiEmoticonWidget.MIN_SPAN_COUNT recycled views.
        viewPool.setMaxRecycledViews(1001, EmojiEmoticonWidget.MIN_SPAN_COUNT * 3);
    }

    /**
     * 设置表情包源
     */
    public void setPackages(List<EmoticonPackage> packages) {
        this.packages = packages;
        // Only two or more packages count as multiPackage. The value goes to each widget's
        // constructor, so pages that already exist keep the old value. The packages argument must
        // be non-null.
        multiPackage = packages.size() > 1;
        notifyDataSetChanged();
    }

    /**
     * 设置按键touch事件
     */
    public void setDeleteTouchListener(View.OnTouchListener deleteTouchListener) {
        this.deleteTouchListener = deleteTouchListener;
    }

    /**
     * 设置表情点击事件
     */
    public void setEmoticonClickListener(OnEmoticonClickListener listener) {
        this.emoticonClickListener = listener;
    }


    /**
     * 设置表情埋点打点
     */
    public void setTraceManager(EmoticonKeyboardTraceManager traceManager) {
        this.traceManager = traceManager;
    }


    @Override
    public int getCount() {
        // Before setPackages is called, the pager shows zero pages.
        return packages == null ? 0 : packages.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // An existing child at this index is returned as it is, with no new data. This depends on
        // children having been added in position order.
        EmojiEmoticonWidget widget = (EmojiEmoticonWidget) container.getChildAt(position);
        if (widget == null) {
            widget = new EmojiEmoticonWidget(container.getContext(), multiPackage, viewPool);
            widget.setOnEmoticonClickListener(new OnEmoticonClickListener() {
                @Override
                public void onEmoticonClick(Emoticon emoticon) {
                    // The field is read at click time, so a listener set after the page was built
                    // still receives clicks, and a null listener drops them.
                    if (emoticonClickListener == null) {
                        return;
                    }
                    emoticonClickListener.onEmoticonClick(emoticon);
                }
            });
            widget.setData(packages.get(position));
            widget.setOnDeleteTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (deleteTouchListener == null) {
                        // Returning false leaves the touch unconsumed when no delete listener is
                        // set.
                        return false;
                    }
                    return deleteTouchListener.onTouch(v, event);
                }
            });
            // The trace manager is passed only once, here, so a later setTraceManager call does
            // not reach pages that were already built.
            widget.setTraceManager(traceManager);
            container.addView(widget, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return widget;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself, so an identity comparison is enough to
        // match them.
        return view == o;
    }
}
