/*
 * Implements a pull-to-refresh and pull-to-load container: a ViewGroup that stacks a header
 * container above a content container holding a ScrollView, with a footer container below. It
 * shows the header or footer by giving the pulled container and the content container the same
 * scrollY. Touches enter through dispatchTouchEvent, which passes finger deltas to moveContent.
 * moveContent damps them, enforces pull limits, moves the scroll state through setScrollState and
 * applies the movement in scrollContents. On release, the inner OffsetScroller either springs the
 * pull back or flings, replaying Scroller positions through dragBy on each animation frame.
 * Callers end a load with settleScrollDone, and two values are shared throughout: touchMode for
 * the gesture or animation phase, and scrollState for what the header or footer shows.
 */
package ctrip.android.reactnative.views.scrollview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import ctrip.foundation.FoundationContextHolder;

public class CustomScrollView extends ViewGroup {

    /**
     * Header view set by setHeader. headerIndex is the caller's child index, which getChildViewAt
     * and removeChildView use to tell header, content and footer apart.
     */
    public ScrollHeader header;
    public FrameLayout headerContainer;
    public int headerIndex;

    public ScrollFooter footer;
    public FrameLayout footerContainer;
    public int footerIndex;

    public ScrollView scrollContent;
    public FrameLayout contentContainer;
    public int scrollContentIndex;
    /**
     * Last laid-out height. OffsetScroller.run uses it to cap the distance applied in one frame.
     */
    public int contentHeight;

    /**
     * Scroll states shown by the header or footer. moveContent moves between REST, PULL and
     * RELEASE; springBack enters the two loading states; settleScrollDone enters FINISH;
     * settleRunnable returns to REST.
     */
    public static final int SCROLL_STATE_REST = 1;//静止状态，接触松手，或动画结束都回到这个状态
    public static final int SCROLL_STATE_PULL = 2;//正在下拉
    public static final int SCROLL_STATE_RELEASE=3;//释放状态
    public static final int SCROLL_STATE_LOADING_HEADER = 4;//正在刷新
    public static final int SCROLL_STATE_FINISH = 5;//刷新完成
    public static final int SCROLL_STATE_LOADING_FOOTER = 6;//上拉加载更多

    /**
     * Pointer whose velocity is read on release. It is -1 outside a gesture.
     */
    public int activePointerId = -1;
    public float density;
    public OffsetScroller offsetScroller;
    public int maxFlingVelocity;
    public int minFlingVelocity;
    public VelocityTracker velocityTracker;

    public int touchSlop;
    public int lastX;
    public int lastY;
    public int downX;
    public int downY;

    /**
     * Gesture or animation phase. OffsetScroller.run only advances in SCROLL, FLING or RESCROLL,
     * and stops in any other mode.
     */
    public static final int TOUCH_MODE_INVALID = 1;//无效状态
    public static final int TOUCH_MODE_REST = 2;//static state
    public static final int TOUCH_MODE_DOWN = 3;//touch down
    public static final int TOUCH_MODE_SCROLL = 4;//scrolling
    public static final int TOUCH_MODE_FLING = 5;//fling
    public static final int TOUCH_MODE_RESCROLL = 6;//reseting


    public int touchMode;
    public int scrollState = SCROLL_STATE_REST;
    /**
     * Last absolute offsets reported to the header and footer. The dispatch methods call listeners
     * only when the value differs from these.
     */
    public int headerOffset;
    public int footerOffset;

    public CustomScrollView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Creates the containers in child order header, footer, content. Because content is added
     * last, it is drawn over the two other containers, which overlap it in onLayout.
     */
    public final void initView(@NonNull Context context) {
        touchMode = TOUCH_MODE_REST;
        scrollState = SCROLL_STATE_REST;
        // Pixels per dp, used by springBack to turn a distance into an animation duration.
        density = getResources().getDisplayMetrics().density;
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
        offsetScroller = new OffsetScroller();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        headerContainer = new FrameLayout(context);
        footerContainer = new FrameLayout(context);
        addView(headerContainer);
        addView(footerContainer);
        contentContainer = new FrameLayout(context);
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(
                                                 LayoutParams.MATCH_PARENT,
                                                 LayoutParams.WRAP_CONTENT));
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
                                                   LayoutParams.MATCH_PARENT));
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        int width = right-left;
        int height = bottom-top;
        contentHeight= height;
        contentContainer.layout(0,0,width,height);
        int headerHeight=headerContainer.getMeasuredHeight();
        // The header container starts headerHeight above the top, and the header is pinned to its
        // top by gravity. That puts the header just out of view: a 120 px header occupies -120..0
        // and shows as scrollY goes negative.
        headerContainer.layout(0, -headerHeight, width, height);
        int footerHeight=footerContainer.getMeasuredHeight();
        // The footer container extends footerHeight below the bottom, with the footer pinned to
        // its bottom, so the footer is revealed as scrollY goes positive.
        footerContainer.layout(0, 0, width, height+footerHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if(contentContainer!=null){
            contentContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                                     MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
        }
        if(headerContainer!=null){
            // When the header's height from the previous pass is known, the header container is
            // measured at exactly that height. Otherwise its height is unspecified, so the header
            // can first measure to its own wrap-content size.
            int hms=header!=null?header.getMeasuredHeight():0;
            int ms=hms>0?MeasureSpec.EXACTLY:MeasureSpec.UNSPECIFIED;
            headerContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                                    MeasureSpec.makeMeasureSpec(hms,ms));
        }
        if(footerContainer!=null){
            int hms=footer!=null?footer.getMeasuredHeight():0;
            int ms=hms>0?MeasureSpec.EXACTLY:MeasureSpec.UNSPECIFIED;
            footerContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                                    MeasureSpec.makeMeasureSpec(hms, ms));
        }
    }

    /**
     * Re-runs measure and layout at the current bounds with exact specs. destory removes it if it
     * was posted.
     */
    public final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            measure(MeasureSpec.makeMeasureSpec(getWidth(),MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(),MeasureSpec.EXACTLY));
            layout(getLeft(),getTop(),getRight(),getBottom());
        }
    };

    /**
     * Posted by settleScrollDone after a load ends. It animates any remaining pull back and resets
     * the state to REST.
     */
    public Runnable settleRunnable=new Runnable() {
        @Override
        public void run() {
            if ((isHeaderPulled() || isFooterPulled()) && offsetScroller !=null){
                offsetScroller.springBack();
            }
            setScrollState(SCROLL_STATE_REST);
        }
    };


    public final void onHeaderSizeChanged(int width, int height, int oldw, int oldh) {
        requestLayout();
    }

    public final void onFooterSizeChanged(int width, int height, int oldw, int oldh) {
        requestLayout();
    }

    /**
     * A null header leaves the old view in its container but makes isHeaderEnabled false, which
     * turns pull-to-refresh off. Later header size changes call requestLayout, so the container is
     * remeasured.
     */
    public void setHeader(ScrollHeader header,int hederIndex ) {
        this.header = header;
        this.headerIndex = hederIndex;
        if (this.header != null && headerContainer != null) {
            headerContainer.removeAllViews();
            FrameLayout.LayoutParams hlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            hlp.gravity = Gravity.TOP;
            headerContainer.addView(this.header, hlp);
            requestLayout();
            this.header.setSizeChangedListener((width, height, oldWidth, oldHeight) -> onHeaderSizeChanged(width, height, oldWidth, oldHeight));
        }

    }

    /**
     * Mirrors setHeader for the footer. The footer is pinned to the bottom of its container, and a
     * null footer turns pull-to-load off.
     */
    public void setFooter(ScrollFooter footer,int footerIndex) {
        this.footer = footer;
        this.footerIndex = footerIndex;
        if (this.footer != null && footerContainer != null) {
            footerContainer.removeAllViews();
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.BOTTOM;
            footerContainer.addView(this.footer, flp);
            requestLayout();
            this.footer.setSizeChangedListener((width, height, oldWidth, oldHeight) -> onFooterSizeChanged(width, height, oldWidth, oldHeight));
        }
    }

    /**
     * With no content, dispatchTouchEvent hands every event straight to the children.
     */
    public void setScrollContent(ScrollView content,int contentIndex) {
        this.scrollContent = content;
        this.scrollContentIndex=contentIndex;
        if (this.scrollContent != null && contentContainer!=null) {
            contentContainer.removeAllViews();
            contentContainer.addView(this.scrollContent,new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            requestLayout();
        }
    }

    /**
     * The index is matched against the header first, then the content; any other index clears the
     * footer. A cleared reference disables that part, because isHeaderEnabled, isFooterEnabled and
     * the touch handling all check for null.
     */
    public void removeChildView(int index){
        if (headerIndex == index){
            if (headerContainer != null) {
                headerContainer.removeAllViews();
            }
            header = null;
        } else if (scrollContentIndex == index){
            if (contentContainer != null) {
                contentContainer.removeAllViews();
            }
            scrollContent = null;
        } else {
            if (footerContainer != null) {
                footerContainer.removeAllViews();
            }
            footer = null;
        }
    }

    /**
     * Drives spring-back and fling animations. A Scroller supplies positions, and on each frame
     * run feeds the change since the previous position into dragBy as if it were a finger move, so
     * the same pull limits and state changes apply.
     */
    public class OffsetScroller implements Runnable {
        public int targetY;
        public Scroller scroller;

        public OffsetScroller() {
            scroller = new Scroller(getContext(), new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // Quintic ease-out, (input-1)^5+1: fast at first and slow at the end. For
                    // example, input 0.5 gives 0.96875.
                    float t = input - 1.0F;
                    return t * t * t * t * t + 1.0F;
                }
            });
        }

        /**
         * Ends the current animation. While a load is in progress the mode becomes RESCROLL rather
         * than REST. The old mode is read first, so a stopped fling, or a drag stopped in RELEASE
         * state, still springs back.
         */
        public void stopScroll() {
            int olderMode = touchMode;
            if(getScrollState(CustomScrollView.this) == SCROLL_STATE_LOADING_HEADER||getScrollState(CustomScrollView.this) ==SCROLL_STATE_LOADING_FOOTER){
                setTouchMode(CustomScrollView.this, TOUCH_MODE_RESCROLL);
            }else{
                setTouchMode(CustomScrollView.this, TOUCH_MODE_REST);
            }
            CustomScrollView.this.removeCallbacks(this);
            scroller.abortAnimation();
            if (olderMode == TOUCH_MODE_FLING || olderMode == TOUCH_MODE_SCROLL && getScrollState(CustomScrollView.this) == SCROLL_STATE_RELEASE){
                springBack();
            }
        }

        /**
         * Animates the pulled side back. It targets the release height when the state is RELEASE
         * (entering the matching loading state) or when already loading and pulled past that
         * height; otherwise it returns to zero. It returns false only when content exists and
         * neither side is pulled, which lets ACTION_UP try a fling instead.
         */
        public boolean springBack() {
            if (getScrollContent(CustomScrollView.this) != null ) {
                int topScrollY = getHeaderContainer(CustomScrollView.this).getScrollY();
                int bottomScrollY = getFooterContainer(CustomScrollView.this).getScrollY();
                if (topScrollY < 0) {
                    int headerHeight = getHeaderContainer(CustomScrollView.this).getMeasuredHeight();
                    if (getHeader(CustomScrollView.this) !=null ){
                       headerHeight = getHeader(CustomScrollView.this).getReleaseHeight();
                    }
                    if (getScrollState(CustomScrollView.this) == SCROLL_STATE_RELEASE){
                        setScrollStateOf(CustomScrollView.this, SCROLL_STATE_LOADING_HEADER);
                        // Example: scrollY -150 with release height 100 in RELEASE gives -50, and
                        // animateTo(50) moves the header toward -100.
                        topScrollY += headerHeight;
                    } else if (getScrollState(CustomScrollView.this) == SCROLL_STATE_LOADING_HEADER){
                        if (Math.abs(topScrollY) > headerHeight){
                            topScrollY += headerHeight;
                        }
                    }
                    // Duration is the distance in dp plus 200 ms. For example, 50 px at density 2
                    // takes 225 ms.
                    int time = (int) Math.abs(topScrollY / getDensity(CustomScrollView.this)) + 200;
                    animateTo(-topScrollY, time);
                    setTouchMode(CustomScrollView.this, TOUCH_MODE_RESCROLL);
                } else if (bottomScrollY > 0){
                    // Mirrors the header with positive scrollY. For example, 150 with release
                    // height 100 in RELEASE gives offsetY -50, and animateTo(-50) moves the footer
                    // toward 100.
                    int offsetY = -bottomScrollY;
                    int footerHeight = getFooterContainer(CustomScrollView.this).getMeasuredHeight();
                    if (getFooter(CustomScrollView.this) !=null){
                       footerHeight = getFooter(CustomScrollView.this).getReleaseHeight();
                    }
                    if (getScrollState(CustomScrollView.this) == SCROLL_STATE_RELEASE){
                        setScrollStateOf(CustomScrollView.this, SCROLL_STATE_LOADING_FOOTER);
                        offsetY += footerHeight;
                    } else if (getScrollState(CustomScrollView.this) == SCROLL_STATE_LOADING_FOOTER){
                        if (Math.abs(offsetY) > footerHeight){
                            offsetY += footerHeight;
                        }
                    }
                    int time = (int) Math.abs(offsetY / getDensity(CustomScrollView.this)) + 200;
                    animateTo(offsetY, time);
                    setTouchMode(CustomScrollView.this, TOUCH_MODE_RESCROLL);
                } else {
                    return false;
                }
            }
            return true;
        }

        /**
         * Starts a Scroller fling and posts run to replay it. The final Y is bounded to 0..200 dp,
         * and a negative velocity starts at 250 dp and moves toward lower Y. Since run applies
         * targetY minus the current Y, falling Y becomes positive offsets (toward the header) and
         * rising Y becomes negative offsets (toward the footer).
         */
        public void fling(int velocityY) {
            if (!scroller.isFinished()){
                scroller.abortAnimation();
            }
            targetY = velocityY < 0 ? (int) (250 * FoundationContextHolder.context.getResources().getDisplayMetrics().density) : 0;
            scroller.fling(0, targetY, 0, velocityY, 0, Integer.MAX_VALUE, 0,
                           (int) (200 * FoundationContextHolder.context.getResources().getDisplayMetrics().density));
            setTouchMode(CustomScrollView.this, TOUCH_MODE_FLING);
            ViewCompat.postOnAnimation(CustomScrollView.this,this);
        }

        /**
         * Only differences between successive positions matter. The start is 0 for a rising path
         * and Integer.MAX_VALUE for a falling one, so every position stays non-negative without
         * overflow. As a result, a positive dy produces negative offsets in run, and a negative dy
         * positive ones.
         */
        public void animateTo(int dy,int time){
            if (!scroller.isFinished()){
                scroller.abortAnimation();
            }
            targetY = dy < 0 ? Integer.MAX_VALUE : 0;
            scroller.startScroll(0,targetY,0,dy,time);
            // FLING mode makes run advance this animation.
            setTouchMode(CustomScrollView.this, TOUCH_MODE_FLING);
            ViewCompat.postOnAnimation(CustomScrollView.this,this);
        }

        /**
         * Runs one animation frame. The frame's change goes to dragBy. A refused step with a
         * nonzero distance ends the animation; otherwise run reposts itself while the Scroller
         * reports more.
         */
        @Override
        public void run() {
            int olderMode = touchMode;
            boolean needRun = false;
            switch (olderMode) {
                // No break here: a drag that starts during an animation keeps advancing the
                // unfinished Scroller.
                case TOUCH_MODE_SCROLL:
                    if (scroller.isFinished()) {
                        return;
                    }
                case TOUCH_MODE_FLING:
                case TOUCH_MODE_RESCROLL:
                    Scroller s = scroller;
                    boolean more = s.computeScrollOffset();
                    int currentY = s.getCurrY();
                    int distanceY = targetY - currentY;
                    if (distanceY > 0) {
                        // Keeps one frame's jump below the view height. For example, with
                        // contentHeight 800, a distance of 1000 becomes 799.
                        distanceY = Math.min((contentHeight - 1), distanceY);
                    } else {
                        distanceY = Math.max(-(contentHeight - 1), distanceY);
                    }
                    // dragBy returns true when moveContent refused the step because a pull limit
                    // was already exceeded.
                    int consumedY = dragBy(CustomScrollView.this, distanceY, true) && distanceY != 0 ? 1 : 0;
                    olderMode = touchMode;
                    if (consumedY != 0) {
                        stopScroll();
                        if (olderMode == TOUCH_MODE_FLING) {
                            springBack();
                        }

                    } else if (more) {
                        needRun = true;
                        // The next frame measures from this position, so each call applies only
                        // the new change.
                        targetY = currentY;
                    } else {
                        stopScroll();
                        if (olderMode == TOUCH_MODE_FLING) {
                            springBack();
                        }

                    }
                    break;
                // REST, DOWN and INVALID have no animation to advance.
                default:
                    stopScroll();
            }

            if (needRun) {
                ViewCompat.postOnAnimation(CustomScrollView.this, this);
            }

        }
    }

    /**
     * Applies an offset already damped and checked by moveContent. The header side moves when the
     * content is at its top, or while a fling undoes a header pull. The footer side moves when the
     * content is at its bottom, and only if the content can scroll at all. Positive offsets drive
     * the header's scrollY negative, pulling it into view.
     */
    public final void scrollContents(int offset, boolean isFling) {
        boolean canScrollUp = scrollContent != null && scrollContent.canScrollVertically(-1);
        boolean canScrollDown = scrollContent != null && scrollContent.canScrollVertically(1);

        int topContentOffset=headerContainer.getScrollY();
        int bottomContentOffset = footerContainer.getScrollY();
        boolean scrollTop =isHeaderEnabled() && ((topContentOffset <= 0 && !canScrollUp)
                                                 || (topContentOffset < 0 && isFling));
        boolean scollBottom = isFooterEnabled() && ((bottomContentOffset >= 0 && !canScrollDown)
                                                    || (bottomContentOffset > 0 && isFling));
        scollBottom = scollBottom && (canScrollUp || canScrollDown);

        if (scrollTop){
            // Clamps so a push back stops at zero. For example, scrollY -30 with offset -50 gives
            // -30, so scrollBy(0, 30) lands exactly on 0.
            int scrollDistance = offset <= 0 && Math.abs(offset) > Math.abs(topContentOffset) ? -Math.abs(topContentOffset) : offset;
            headerContainer.scrollBy(0,-scrollDistance);
            // The content container moves by the same amount, keeping it aligned with the header
            // container.
            contentContainer.scrollBy(0,-scrollDistance);
            dispatchHeaderOffset();
        } else if (scollBottom){
            // Footer mirror of the clamp: scrollY 20 with offset 40 gives 20, so scrollBy(0, -20)
            // lands on 0.
            int scrollDistance = offset >= 0 && Math.abs(offset) > Math.abs(bottomContentOffset) ? Math.abs(bottomContentOffset) : offset;
            footerContainer.scrollBy(0,-scrollDistance);
            contentContainer.scrollBy(0,-scrollDistance);
            dispatchFooterOffset();
        }
    }

    /**
     * Reports the footer's pull distance as a positive pixel count, and only to an enabled footer.
     */
    public final void dispatchFooterOffset(){
        int bottomOffset = Math.abs(footerContainer.getScrollY());
        if (bottomOffset != footerOffset){
            footerOffset = bottomOffset;
            if (isFooterEnabled()){
                footer.onFooterOffsetChange(footerOffset);
            }
        }
    }

    /**
     * Reports the header's pull distance as a positive pixel count, and only to an enabled header.
     */
    public final void dispatchHeaderOffset(){
        int topOffset = Math.abs(headerContainer.getScrollY());
        if (topOffset != headerOffset){
            headerOffset = topOffset;
            if (isHeaderEnabled()){
                header.onHeaderOffsetChange(headerOffset);
            }
        }
    }

    /**
     * Switching straight between header loading and footer loading is ignored. PULL is stored only
     * while a side is pulled. Listeners hear from the side pulled before the change, header first,
     * and the footer is told about its own load as SCROLL_STATE_LOADING_HEADER.
     */
    public final void setScrollState(int state) {
        if ((state == SCROLL_STATE_LOADING_FOOTER && scrollState == SCROLL_STATE_LOADING_HEADER)
            || (state == SCROLL_STATE_LOADING_HEADER && scrollState == SCROLL_STATE_LOADING_FOOTER)) {
            return;
        }
        boolean isPullTop = isHeaderPulled();
        boolean isPullbottom = isFooterPulled();

        if (state != scrollState) {
            if (state != SCROLL_STATE_PULL || isPullbottom || isPullTop) {
                scrollState = state;
            }
            int scrollState = this.scrollState == SCROLL_STATE_LOADING_FOOTER ? SCROLL_STATE_LOADING_HEADER : this.scrollState;
            if (isPullTop && isHeaderEnabled()) {
                header.onHeaderStateChange(scrollState);
            } else if (isPullbottom && isFooterEnabled()) {
                footer.onFooterStateChange(scrollState);
            }
        }
    }

    /**
     * Clears a tracker that already exists, so a new gesture does not inherit old samples.
     */
    public final void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Returns the tracker to the system pool at the end of a gesture. ensureVelocityTracker
     * recreates it if a move arrives later.
     */
    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Handles one vertical step, either a finger delta or a per-frame delta during an animation.
     * It returns true when the step is refused because the pull already exceeds that side's
     * maximum. Otherwise it applies the step through scrollContents and returns false.
     */
    public final boolean moveContent(int offset, boolean isFling) {
        boolean canScrollUp = scrollContent != null ? scrollContent.canScrollVertically(-1) : false;
        boolean canScrollDown = scrollContent != null ? scrollContent.canScrollVertically(1) : false;

        int topContentOffset = headerContainer.getScrollY();
        int bottomContentOffset = footerContainer.getScrollY();
        boolean scrollTop = isHeaderEnabled() && ((topContentOffset <= 0 && !canScrollUp) || (topContentOffset < 0 && isFling));
        boolean scrollBottom = isFooterEnabled() && ((bottomContentOffset >= 0 && !canScrollDown) || (bottomContentOffset > 0 && isFling));
        scrollBottom &=canScrollUp || canScrollDown;
        if (scrollTop || scrollBottom) {
            if (touchMode == TOUCH_MODE_SCROLL) {
                // Damping during a drag: a 17 px finger move pulls by 10 px.
                offset = (int) ((float) offset / (float) 1.7);
                // 拉动距离达到释放高度时切换为释放状态，否则为下拉状态
                if (scrollTop && scrollState != SCROLL_STATE_LOADING_FOOTER) {
                    int defaultRelease = (int) (headerContainer.getMeasuredHeight() * 0.75);
                    int releaseHeight = header != null ? header.getReleaseHeight() : defaultRelease;
                    // Reaching the release height turns PULL or FINISH into RELEASE. Below it, the
                    // listed states drop back to PULL.
                    if (Math.abs(topContentOffset) >= releaseHeight) {
                        if (scrollState == SCROLL_STATE_PULL || scrollState == SCROLL_STATE_FINISH) {
                            setScrollState(SCROLL_STATE_RELEASE);
                        }
                    }
                    else if (scrollState == SCROLL_STATE_REST || scrollState == SCROLL_STATE_PULL
                             || scrollState == SCROLL_STATE_RELEASE || scrollState == SCROLL_STATE_FINISH) {
                        setScrollState(SCROLL_STATE_PULL);
                    }
                }
                if (scrollBottom && scrollState != SCROLL_STATE_LOADING_HEADER) {
                    int defaultRelease = (int) (headerContainer.getMeasuredHeight() * 0.75);
                    int releaseHeight = footer != null ? footer.getReleaseHeight() : defaultRelease;
                    if (Math.abs(bottomContentOffset) >= releaseHeight) {
                        if (scrollState == SCROLL_STATE_PULL || scrollState == SCROLL_STATE_FINISH) {
                            setScrollState(SCROLL_STATE_RELEASE);
                        }
                    }
                    else if (scrollState == SCROLL_STATE_REST || scrollState == SCROLL_STATE_PULL
                             || scrollState == SCROLL_STATE_RELEASE || scrollState == SCROLL_STATE_FINISH) {
                        setScrollState(SCROLL_STATE_PULL);
                    }
                }
            }

            // While animating, the header limit applies whenever the content is at its top.
            // Otherwise the footer limit applies when the content is at its bottom and the header
            // is not pulled.
            if (touchMode == TOUCH_MODE_FLING) {
                if (!canScrollUp) {
                    offset = (int) ((float) offset / 1.7);
                    int pullMax = headerContainer.getMeasuredHeight();
                    if (header != null) {
                        pullMax = header.getMaxPullHeight();
                    }
                    if (Math.abs(topContentOffset) > pullMax) {
                        return true;
                    }
                } else if (!canScrollDown && topContentOffset >= 0) {
                    offset = (int) ((float) offset / 1.7);
                    int pullMax = footerContainer.getMeasuredHeight();
                    if (footer != null) {
                        pullMax = footer.getMaxDragHeight();
                    }
                    if (Math.abs(bottomContentOffset) > pullMax) {
                        return true;
                    }
                }
            } else {
                // While dragging, the direction picks the limit: positive offsets are checked
                // against the header maximum and negative ones against the footer maximum. Steps
                // pass until the pull is already past that maximum.
                if (offset > 0) {
                    int pullMax = headerContainer.getMeasuredHeight();
                    if (header != null) {
                        pullMax = header.getMaxPullHeight();
                    }
                    if (Math.abs(topContentOffset) > pullMax) {
                        return true;
                    }
                } else if (offset < 0 && topContentOffset >= 0) {
                    int pullMax = footerContainer.getMeasuredHeight();
                    if (footer != null) {
                        pullMax = footer.getMaxDragHeight();
                    }
                    if (Math.abs(bottomContentOffset) > pullMax) {
                        return true;
                    }
                }
            }
        } else if (scrollState == SCROLL_STATE_PULL) {
            // The content is away from both edges, so a leftover PULL state is reset.
            setScrollState(SCROLL_STATE_REST);
        }

        scrollContents(offset, isFling);
        invalidate();
        return false;
    }

    /**
     * The size arguments are ignored; it only schedules a new measure and layout.
     */
    public void update(int width, int height){
        requestLayout();
    }

    /**
     * Ends a load: it shows FINISH, and 360 ms later settleRunnable collapses the pull and resets
     * to REST. Removing the runnable first keeps only one settle pending when this is called
     * repeatedly.
     */
    public void settleScrollDone() {
        if (scrollState == SCROLL_STATE_LOADING_FOOTER || scrollState == SCROLL_STATE_LOADING_HEADER) {
            setScrollState(SCROLL_STATE_FINISH);
            removeCallbacks(settleRunnable);
            postDelayed(settleRunnable, 360);
        }
    }

    /**
     * Cancels the layout, settle and animation runnables this view posts.
     */
    public void destory(){
        removeCallbacks(layoutRunnable);
        removeCallbacks(settleRunnable);
        if (offsetScroller != null){
            removeCallbacks(offsetScroller);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are handled here only when content exists and a header or footer is enabled.
        // Otherwise events go to the children unchanged.
        if (scrollContent != null && (isHeaderEnabled() || isFooterEnabled())) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int action = ev.getAction();
            int finalVelocityY=0;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;
                    downX = x;
                    downY = y;
                    activePointerId = ev.getPointerId(0);
                    obtainVelocityTracker();
                    velocityTracker.addMovement(ev);
                    // A touch during an animation becomes a drag at once, so the user can grab a
                    // pull that is springing back.
                    if (touchMode == TOUCH_MODE_FLING || touchMode == TOUCH_MODE_RESCROLL) {
                        touchMode = TOUCH_MODE_SCROLL;
                    } else {
                        touchMode = TOUCH_MODE_DOWN;
                    }
                    // The children still receive DOWN, and returning true keeps the rest of the
                    // gesture coming here.
                    super.dispatchTouchEvent(ev);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if(offsetScroller == null){
                        offsetScroller = new OffsetScroller();
                    }
                    // A pulled side springs back on release; a fling is considered only when
                    // nothing is pulled.
                    if (!offsetScroller.springBack()) {
                        int deltaX = x - downX;
                        int deltaY = y - downY;
                        //consume the fling gestage,if and only if the direction is vertial
                        if (Math.abs(deltaX) <= Math.abs(deltaY)) {
                            VelocityTracker velocityTracker = this.velocityTracker;
                            if (velocityTracker != null) {
                                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                                finalVelocityY = (int) velocityTracker.getYVelocity(activePointerId);
                            }
                            if (Math.abs(finalVelocityY) > minFlingVelocity) {
                                if (offsetScroller == null){
                                  offsetScroller = new OffsetScroller();
                                }
                                // Negated because a downward swipe gives a positive Y velocity,
                                // while fling treats negative values as motion toward the header.
                                offsetScroller.fling(-finalVelocityY);
                            } else {
                                touchMode = TOUCH_MODE_REST;
                                if (offsetScroller != null) {
                                    offsetScroller.stopScroll();
                                }
                            }
                        }
                    }
                    // After the break, the event also goes to super, so the children receive UP or
                    // CANCEL.
                    recycleVelocityTracker();
                    activePointerId = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode != TOUCH_MODE_INVALID) {
                        int dx = x - lastX;
                        int dy = y - lastY;
                        int absDx = Math.abs(dx);
                        int absDy = Math.abs(dy);
                        lastX = x;
                        lastY = y;
                        ensureVelocityTracker();
                        velocityTracker.addMovement(ev);

                        boolean intercent=false;
                        if (isHeaderPulled() || isFooterPulled()) {
                            intercent=true;
                        } else if (absDy > touchSlop && absDy > (absDx << 1)) {
                            intercent=true;
                        }
                        if (intercent) {
                            boolean canScrollUp = scrollContent != null ? scrollContent.canScrollVertically(-1) : false;
                            boolean canScrollDown = scrollContent != null ? scrollContent.canScrollVertically(1) : false;
                            int topContentOffset = headerContainer.getScrollY();
                            int bottomContentOffset = footerContainer.getScrollY();
                            // A plain touch becomes a drag once the content can no longer scroll
                            // past the edge it sits at.
                            if (touchMode == TOUCH_MODE_DOWN) {
                                if (!canScrollUp && !canScrollDown) {
                                    touchMode = TOUCH_MODE_SCROLL;
                                }
                                if (topContentOffset <= 0 && !canScrollUp){
                                    touchMode = TOUCH_MODE_SCROLL;
                                }
                                if (bottomContentOffset >= 0 && !canScrollDown){
                                    touchMode = TOUCH_MODE_SCROLL;
                                }
                            }
                            if (touchMode == TOUCH_MODE_SCROLL) {
                                int pointerIndex = ev.findPointerIndex(activePointerId);
                                // If the tracked pointer is gone, the first pointer takes over for
                                // velocity.
                                if (pointerIndex == -1) {
                                    pointerIndex = 0;
                                    activePointerId = ev.getPointerId(pointerIndex);
                                }
                                moveContent(dy,false);
                            }
                            // Returning true keeps this move from the children.
                            if (intercent) {
                                return true;
                            }
                        }
                    }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Uses the same index matching as removeChildView: any index that is not the header's or the
     * content's returns the footer, which may be null.
     */
    public View getChildViewAt(int index) {
        if (headerIndex == index){
         return header;
        }else if(scrollContentIndex == index){
            return  scrollContent;
        }else {
            return  footer;
        }
    }

    /**
     * The header takes part only when it is set and reports refresh enabled. This check guards
     * every header callback.
     */
    public final boolean isHeaderEnabled() {
        return header != null && header.enableRefresh();
    }

    public final boolean isFooterEnabled() {
        return footer != null && footer.enableDrag();
    }

    /**
     * Pull state is read from the container scroll positions: the footer is pulled when its
     * scrollY is positive, the header when its scrollY is negative.
     */
    public final boolean isFooterPulled() {
        return contentContainer != null && footerContainer.getScrollY() > 0;
    }

    public final boolean isHeaderPulled() {
        return contentContainer != null && headerContainer.getScrollY() < 0;
    }

    /**
     * Unlike obtainVelocityTracker, this keeps any existing samples.
     */
    public final void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Static accessors over the view's fields. OffsetScroller reaches the outer view through
     * several of them.
     */
    public static float getDensity(CustomScrollView customScrollView) {
        return customScrollView.density;
    }

    public static OffsetScroller getOffsetScroller(CustomScrollView customScrollView) {
        return customScrollView.offsetScroller;
    }

    public static FrameLayout getFooterContainer(CustomScrollView customScrollView) {
        return customScrollView.footerContainer;
    }

    public static FrameLayout getHeaderContainer(CustomScrollView customScrollView) {
        return customScrollView.headerContainer;
    }

    public static ScrollFooter getFooter(CustomScrollView customScrollView) {
        return customScrollView.footer;
    }

    public static ScrollHeader getHeader(CustomScrollView customScrollView) {
        return customScrollView.header;
    }

    public static int getContentHeight(CustomScrollView customScrollView) {
        return customScrollView.contentHeight;
    }

    public static int getScrollState(CustomScrollView customScrollView) {
        return customScrollView.scrollState;
    }

    public static ScrollView getScrollContent(CustomScrollView customScrollView) {
        return customScrollView.scrollContent;
    }

    public static int getTouchMode(CustomScrollView customScrollView) {
        return customScrollView.touchMode;
    }

    public static void setTouchMode(CustomScrollView customScrollView, int mode) {
        customScrollView.touchMode = mode;
    }

    public static boolean isFooterPulledOf(CustomScrollView customScrollView) {
        return customScrollView.isFooterPulled();
    }

    public static boolean isHeaderPulledOf(CustomScrollView customScrollView) {
        return customScrollView.isHeaderPulled();
    }

    /**
     * Goes through setScrollState, so its guards against switching between loading states still
     * apply.
     */
    public static void setScrollStateOf(CustomScrollView customScrollView, int state) {
        customScrollView.setScrollState(state);
    }

    /**
     * A true result means the step was refused at a pull limit, and the caller's animation stops.
     */
    public static boolean dragBy(CustomScrollView customScrollView, int offset, boolean isFling) {
        return customScrollView.moveContent(offset, isFling);
    }

}
