package ctrip.android.basebusiness.ui.refresh.pullrefreshlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.PullRefreshAttrs;

/**
 * A layout holding one scrolling target view (its first child) and the load-more settings read
 * from its attributes; the load-more footer calls OnRefreshListener.onLoadMore.
 */
public class PullRefreshLayout extends FrameLayout {

    /**
     * Package-private so that the pull view managers can call it.
     */
    OnRefreshListener onRefreshListener;

    /** set once a pull has triggered the listener, so one pull starts one load */
    boolean isHoldingTrigger;

    private final LoadMoreManager loadMoreManager;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMoreManager = new LoadMoreManager(this);
        // Attributes are read once, here. The recycle in finally runs even if initAttrs throws.
        TypedArray a = context.obtainStyledAttributes(attrs, PullRefreshAttrs.PullRefreshLayout);
        try {
            loadMoreManager.initAttrs(context, a);
        } finally {
            a.recycle();
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /** whether the target view can still scroll toward its end */
    boolean isTargetCanScrollDown() {
        // the target is the first child that is not the footer
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The footer is skipped. With no other child the method returns false.
            if (child != loadMoreManager.pullView) {
                return PullRefreshUtils.canChildScrollDown(child);
            }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The footer is placed in this layout's own coordinates, after the children have been laid
        // out.
        loadMoreManager.layout(0, 0, right - left, bottom - top);
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
