/*
 * Hosts a description area made of a content text view and a pack-up text view. setParam chooses
 * one of two modes: expandable mode hands the text to the content view capped at 2 lines, and any
 * other style uses bindText to show up to 6 lines with scrolling. The view listens to the content
 * view's expand changes, showing the pack-up view and calling onClickExpand on expand, and hiding
 * it on collapse. Tapping the pack-up view collapses the text through showCloseExpandText, which
 * in turn reports false. OnExpandViewListener receives the expand taps and whether a bottom shadow
 * should show.
 */
package ctrip.base.ui.videoplayer.widget.gallery.expandtext;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
import ctrip.foundation.util.LogUtil;

import unnamed.DimenRes;
import unnamed.LayoutRes;
import unnamed.ViewIds3;

/**
 *  相册期待或者描述的view
 */
public class GalleryExpandableView extends FrameLayout implements View.OnClickListener, GalleryContentExpandableTextView.OnTextExpandListener {

    public TextView packUpView;   //收起文本
    public GalleryContentExpandableTextView contentView; //描述文本
    public OnExpandViewListener expandViewListener;  //收起文本展开监听
    /**
     * Full text height used in bindText mode to detect when the text is scrolled to the bottom.
     * setParam resets it to 0 so it is measured again lazily.
     */
    public int contentHeight;

    public GalleryExpandableView(@NonNull Context context) {
        this(context, null);
    }

    public GalleryExpandableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryExpandableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation and child lookup happen only when an Activity can be found from the context.
        initViews();
    }

    @Override
    public void expandChanged(boolean isExpanded) {
        if (isExpanded) {
            packUpView.setVisibility( VISIBLE);
            if (null != expandViewListener) {
                expandViewListener.onClickExpand();
            }
        } else {
            packUpView.setVisibility(GONE);
        }
    }

    /**
     * 展开指定高度文字
     * @param width
     */
    public void expandText(int width){
        // The value passed in is used as a height budget: the pack-up view's height is subtracted
        // from it. For example, 600 with a 48 px pack-up height caps the content at 552.
        int pickUpHeight = getResources().getDimensionPixelOffset(DimenRes.common_describe_pack_up_height);
        int maxHeight = width - pickUpHeight;
        contentView.expandText(maxHeight);
    }

    /**
     * 获取textView 高度
     *
     */
    public final int measureTextHeight(TextView tv) {
        try {
            // getLineTop at the line count gives the bottom of the last line, which is the full
            // text height. Compound padding is then added. Any exception, such as a layout that is
            // not ready yet, yields 0, which leaves contentHeight at 0 so it is measured again on
            // the next touch.
            int textHeight = tv.getLayout().getLineTop(tv.getLineCount());
            int padding = tv.getCompoundPaddingTop() + tv.getCompoundPaddingBottom();
            return textHeight + padding;
        }catch (Exception ex){
        }
        return 0;
    }

    /**
     * 初始化
     */
    public final void initViews() {
        Activity activity = CTVideoPlayerUtil.scanForActivity(getContext());
        if (activity == null){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from ( activity);
        // Attaches the inflated layout to this frame, so the child views are looked up under it.
        View root = inflater.inflate ( LayoutRes.common_content_expandable_view_layout, this, true);
        packUpView = root.findViewById ( ViewIds3.content_pack_up_tv);
        contentView = root.findViewById ( ViewIds3.content_tv);
        packUpView.setOnClickListener ( this);
        // The pack-up view stays hidden until the content view reports an expand.
        packUpView.setVisibility ( GONE);
        contentView.setOnTextExpandListener ( this);
    }

    public final void bindText(String text, final int maxLines){
        contentView.resetText();
        contentView.setText(text);
        contentView.setMaxLines(maxLines);

        // 测量行数与最大行数对比, 大于则添加阴影
        this.post ( new Runnable () {
            @Override
            public void run () {
                if (contentView.getLineCount () > maxLines) {
                    notifyShadowShowingChange (true);
                }
            }
        });

        GalleryScrollingMovementMethod method = new GalleryScrollingMovementMethod();
        method.setOnTouchListener(new GalleryScrollingMovementMethod.TouchListener() {
            @Override
            public void onTouch(TextView widget, MotionEvent event) {
                // When all lines fit, there is nothing to scroll and the shadow state is left
                // alone.
                if (widget.getLineCount() <= maxLines) return;
                // 当滚动到底部时隐藏阴影
                if (contentHeight <= 0) {
                    contentHeight = measureTextHeight(contentView);
                }
                // Bottom is detected by exact equality. For example, a full height of 300, a
                // visible height of 180 and a scrollY of 120 hide the shadow; any other offset
                // shows it.
                if  (contentHeight == widget.getScrollY() + widget.getMeasuredHeight() ) {
                    notifyShadowShowingChange(false);
                } else {
                    notifyShadowShowingChange(true);
                }
            }
        });
        contentView.setMovementMethod(method);
        contentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked () == MotionEvent.ACTION_UP || event.getActionMasked () == MotionEvent.ACTION_CANCEL) {
                    v.getParent ().requestDisallowInterceptTouchEvent (false);
                } else {
                    v.getParent ().requestDisallowInterceptTouchEvent (true);
                }
                // Returning false lets the movement method set above still receive the event and
                // scroll.
                return false;
            }
        });

    }

    /**
     * 通知阴影显示状态改变
     */
    public final void notifyShadowShowingChange (boolean dispatchShadow) {
        if (expandViewListener != null) {
            expandViewListener.onShadowShowingChange(dispatchShadow);
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v == packUpView) {
            contentView.showCloseExpandText();
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Forwards the click listener to the content view instead of this frame.
        contentView.setOnClickListener (l);
    }

    /**
     * 设置事件监听
     * @param expandViewListener
     */
    public void setOnExpandViewListener( OnExpandViewListener expandViewListener){
        this.expandViewListener = expandViewListener;
    }

    /**
     * 设置text
     * @param texts
     */
    public void setParam(CTVideoPlayerModel.DescribeStyleEnum style, String texts, int width) {
        if (TextUtils.isEmpty(texts)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        LogUtil.d("text" + texts  + " contentWidth = " + width);
        this.contentHeight = 0;
        // Expandable mode needs a positive width, because that width becomes the StaticLayout
        // width for the line count. Otherwise the fixed 6-line scrolling mode is used.
        if (style == CTVideoPlayerModel.DescribeStyleEnum.EXPANDABLE && width > 0) {
            this.contentView.setParam(texts, 2, width); // 超过2行则展开显示
        } else {
            // The shadow is cleared first. The posted check in bindText may turn it back on once
            // the line count is known.
            notifyShadowShowingChange(false);
            bindText(texts, 6);
        }
    }

    /**
     * 接口用于回调收起文字和收起状态的变化
     */
    public interface OnExpandViewListener {
        void onShadowShowingChange(boolean expandShadowShowing);
        void onClickExpand();
    }
}
