package ctrip.android.basebusiness.ui.refresh.pullrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * One pull view of a PullRefreshLayout (the header or the load-more footer): its settings read from
 * the layout's attributes, its placement, and the callback run once a pull has been triggered.
 */
abstract class PullViewManager {

    final PullRefreshLayout refreshLayout;

    /** the header or footer view; null until one is set */
    View pullView;

    boolean enablePull = true;
    /** pull distance (px) that triggers the callback */
    int triggerDistance;
    /** farthest the view may be pulled (px) */
    int maxPullDistance;
    int dragAnimationDuration = 250;
    int resetAnimationDuration = 300;
    /** farthest a fling may carry the view past the content; dp until initAttrs turns it into px */
    int flingMaxOffset = 80;

    /**
     * Ends a pull: when a trigger is being held, the listener of this view's kind is called.
     */
    final Animator.AnimatorListener pullAnimationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // A pull animation that ends without a held trigger calls nothing. So one pull calls
            // the listener at most once.
            if (refreshLayout.isHoldingTrigger) {
                onRefreshListenerCallback();
            }
        }
    };

    PullViewManager(PullRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Only the reference is stored; the view is not added to the layout here.
     */
    public void setPullView(View pullView) {
        this.pullView = pullView;
    }

    public abstract void onRefreshListenerCallback();

    public abstract boolean isRefresh();

    public abstract void initAttrs(@NonNull Context context, @NonNull TypedArray a);

    public abstract void layout(int l, int t, int r, int b);

    public abstract void moveChildren(int targetY);
}
