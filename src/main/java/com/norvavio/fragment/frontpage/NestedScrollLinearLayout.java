/*
 * Enlarges a header image when the user pulls past the top of the nested content, and springs it
 * back afterwards, acting as the NestedScrollingParent2 for its scrolling children. On each step,
 * onNestedPreScroll decides who takes the distance: scale grows or shrinks the image, a second
 * RecyclerView (currentRv) scrolls, or the child keeps it. onStopNestedScroll and fling steps call
 * replay, which animates the stretch back to zero. offset is the stretch in pixels; both scale and
 * the animator write it. The setters for the header layout, the image and its base size must run
 * before the first nested scroll, because those fields are used without null checks.
 */
package com.norvavio.fragment.frontpage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.NestedScrollingParent2;

public class NestedScrollLinearLayout extends FrameLayout implements NestedScrollingParent2 {

    public ConstraintLayout headLayout;
    public ConstraintLayout mainEntriesLayout;
    public ValueAnimator animator;

    public ImageView headerImage;
    public int ivWidth ,ivHeight;
    /**
     * Current extra height of the header image in pixels. scale keeps it between 0 and ivHeight/2,
     * and replay animates it down to 0.
     */
    public float offset;

    public boolean isStop = false;

    public boolean isStopUsable=false;  //是否能通过停止滚动事件触发回弹

    public ScrollListener scrollListener;

    public NestedScrollLinearLayout(@NonNull Context context) {
        super(context);
    }

    public NestedScrollLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCl_head(ConstraintLayout cl) {
        this.headLayout = cl;
    }

    public void setCl_main_entries(ConstraintLayout cl_main_entries) {
        this.mainEntriesLayout = cl_main_entries;
    }

    public void setIv(ImageView iv){
        headerImage = iv;
    }

    public void setIvWidthHeight(int ivWidth,int ivHeight){
        this.ivWidth = ivWidth;
        this.ivHeight = ivHeight;
    }

    public RecyclerView currentRv;

    public void setCurrentRv(RecyclerView rv){
        currentRv = rv;
    }

    public interface ScrollListener {
        void onScrollBy(int distance);
        void onScrollFinished();
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * While true, fling-phase (TYPE_NON_TOUCH) pre-scroll steps are swallowed whole.
     * onStartNestedScroll resets it to false at the start of every gesture.
     */
    public boolean isIgnoreFling = false;

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        Log.d("LearningNestedScroll","onNestedPreScroll, View: " + target + " dx: " + dx +
                " dy: " + dy + " consumed: " + consumed + " type: " + type);

        // Reports how far the header has moved in the window relative to the positionInWindowY
        // baseline. While the baseline is zero or below, the first positive position becomes the
        // baseline, and a negative baseline is clamped to 0. Example: baseline 0 and header at 300
        // makes the baseline 300 and reports 0; a later step at 250 reports -50.
        int[] position = new int[2];
        headLayout.getLocationInWindow(position);
        if (scrollListener != null) {
            Log.d("SCROLLTEST","position[1]="+position[1]+"  positionInWindowY="+positionInWindowY);

            if (position[1]>0&&positionInWindowY<=0){
                positionInWindowY = position[1];
            }

            if (positionInWindowY<=0)   positionInWindowY = 0;
            scrollListener.onScrollBy(position[1] - positionInWindowY);
        }

                // Consuming all of dy keeps the child from flinging while the flag is set.
                if (isIgnoreFling && type==ViewCompat.TYPE_NON_TOUCH) {
                    consumed[1]=dy;
                    return;
                }
                // Marks that a real pre-scroll step happened, so the next onStopNestedScroll is
                // allowed to spring the image back.
                isStopUsable = true;

        // Negative dy moves the content towards its top. A fling that reaches the top springs the
        // image back instead of stretching it, so flings never enlarge the header.
        if (dy<0){
            if (type==ViewCompat.TYPE_NON_TOUCH&&!target.canScrollVertically(-1)){
                replay((ConstraintLayout.LayoutParams) headerImage.getLayoutParams());
            }else {
                //看嵌套的可以向上滑动不，可以就滑它，否则滑自己
                if (currentRv!=null&&currentRv.canScrollVertically(-1)){
                    currentRv.scrollBy(0,dy);
                    consumed[1]=dy;
                }else {
                    if (!target.canScrollVertically(-1)){
                        // The pull stretches the image only when the child is already at its top,
                        // and dy is left unconsumed here.
                        scale(dy);
                    }else {
                        // The child can still scroll up, so the stretch counter is cleared without
                        // resizing the image.
                        offset = 0;
                    }
                }
            }
        }else {
            //不能再向下滑动了，就要滑子view
            if (target.canScrollVertically(1)){
                // During a fling, a stretched image is animated back and the fling step is
                // absorbed.
                if (type==ViewCompat.TYPE_NON_TOUCH){
                    if (offset>0){
                        replay((ConstraintLayout.LayoutParams) headerImage.getLayoutParams());
                        consumed[1] = dy;
                    }
                }else {
                    // While dragging, scale shrinks the stretch first. It returns false only once
                    // offset would drop below 0, and then dy passes to the child. Example: offset
                    // 30 and dy 50 clamps offset to 0, returns false, and the child scrolls by 50.
                    if (scale(dy)){
                        consumed[1]=dy;
                    }
                }
            }else {
              // The child is at its bottom, so the distance goes to currentRv if that list can
              // still scroll down.
              if (currentRv!=null&&currentRv.canScrollVertically(1)){
                  currentRv.scrollBy(0,dy);
                  consumed[1]=dy;
              }
            }
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        Log.d("LearningNestedScroll","onNestedScroll, View: " + target + " dxConsumed: " + dxConsumed +
                " dyConsumed " + dyConsumed + " dxUnconsumed: " + dxUnconsumed + " dyUnconsumed " + dyUnconsumed + " type: " + type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Only a purely horizontal request is refused; every other axis value is accepted.
        if (axes==ViewCompat.SCROLL_AXIS_HORIZONTAL) {
            return false;
        }
        Log.d("ADAPTERLOG",target.getClass().getName()+"-"+type);
        // Clearing isStopUsable means a stop that arrives before any pre-scroll step is ignored
        // once.
        isStopUsable = false;
        isIgnoreFling = false;
        if (animator!=null && animator.isRunning()){ //在收回头部头马上又开始滑动，停止动画
            animator.cancel();
        }
        return true;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {

    }

    public int positionInWindowY = 0;

    public void setPositionInWindowY(int positionInWindowY) {
        this.positionInWindowY = positionInWindowY;
    }


    @Override
    public void onStopNestedScroll(@NonNull View child, int type) {
        Log.d("LearningNestedScroll","onStopNestedScroll, View: " + child + " type: " + type);

        if (!isStopUsable){  //空停止后改为可触发状态
            isStopUsable = true;
            return;
        }else {
            isStop = true;
        }
        Log.d("ADAPTERLOG","停止了"+offset);

        if (scrollListener!=null){
            scrollListener.onScrollFinished();
        }

        // replay returns early if nothing is stretched or an animation is already running, so
        // calling it on every counted stop is harmless.
        replay((ConstraintLayout.LayoutParams) headerImage.getLayoutParams());
    }


    /**
     * 放大图片恢复
     */
    public void replay(ConstraintLayout.LayoutParams imageViewParams){
        // Returns early when the base size is unknown, nothing is stretched, or a spring-back is
        // already running, so repeated stop and fling calls start at most one animation.
        if (ivHeight<=0)    return;
        if (offset<=0)  return;
        ValueAnimator animator1 = animator;
        if (animator1 != null &&animator1.isRunning()){
            Log.d("ADAPTERLOG","已经在恢复了，不需要重复");
            return;
        }
        animator = ValueAnimator.ofFloat(offset,0);
        // Duration scales with the stretch. Offset 100 on an ivHeight of 400 gives 250 ms, and a
        // full stretch of ivHeight/2 always takes 500 ms.
        animator.setDuration((long) (offset*1000/ivHeight));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float)animation.getAnimatedValue();
                imageViewParams.height= (int) (ivHeight+value);
                // Width grows in proportion to height, and the negative margins center the
                // enlarged image horizontally and raise it by half the added height. Example:
                // ivWidth 300, ivHeight 400 and value 100 give 500 by 375, side margins -37 and
                // top margin -50.
                imageViewParams.width=  (int) (ivWidth+ivWidth*value/ivHeight);
                imageViewParams.leftMargin=-(imageViewParams.width-ivWidth)/2;
                imageViewParams.rightMargin=-(imageViewParams.width-ivWidth)/2;
                imageViewParams.topMargin= -(imageViewParams.height-ivHeight)/2;
                headerImage.setLayoutParams(imageViewParams);
                // Writing offset on every frame lets a new gesture, which cancels the animator in
                // onStartNestedScroll, continue from the partly restored stretch.
                offset = value;
            }
        });
        animator.start();
    }

    /**
     * 伸缩图片
     */
    public boolean scale(int dy){
        // With no base height the image is left as it is and true is returned.
        if (ivHeight<=0)    return true;
        // Dragging down (negative dy) adds to the stretch and dragging up removes from it. The cap
        // is ivHeight/2, using integer division.
        offset = offset + -dy;
        if (offset>ivHeight/2){
            offset=ivHeight/2;
        }
        boolean needTransmit = true;
        if (offset<0){
            offset=0;
            // Hitting the floor of 0 tells onNestedPreScroll to let the child take dy.
            needTransmit = false;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) headerImage.getLayoutParams();
        layoutParams.height = (int) (ivHeight+offset);
        // Example: ivHeight 400, ivWidth 300 and offset 50 give height 450, width 337 after
        // integer division, left and right margins -18 and top margin -25.
        layoutParams.width = layoutParams.height*ivWidth/ivHeight;
        layoutParams.leftMargin=-(layoutParams.width-ivWidth)/2;
        layoutParams.rightMargin=-(layoutParams.width-ivWidth)/2;
        layoutParams.topMargin=-(layoutParams.height-ivHeight)/2;
        headerImage.setLayoutParams(layoutParams);
        return needTransmit;
    }

}
