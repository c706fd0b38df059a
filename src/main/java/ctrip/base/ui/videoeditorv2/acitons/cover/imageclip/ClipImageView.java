/*
 * Shows an image for cropping and turns touch input into panning, pinch zoom and animated
 * correction, handing all geometry and drawing to a CTMulImageEditHelper. Touches pass through
 * shouldInterceptTouch on ACTION_DOWN, then handleTouch, which in CLIP mode feeds the scale and
 * gesture detectors; scrolls move the view's own scroll offset, and pinches scale the helper
 * around the finger focus. When a finger lifts, the helper is told and a homing animation runs;
 * each frame it pushes an interpolated CTMulImageEditHoming into the helper and scroll offset
 * through applyHoming. In CLIP mode the view also posts itself as a Runnable one second after
 * release, and run keeps retrying every 500 ms until no animation is running. saveBitmap renders
 * the current crop region into a new bitmap at the image's own scale.
 */
package ctrip.base.ui.videoeditorv2.acitons.cover.imageclip;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditHelper;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.multipleedit.editview.ICTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.editview.homing.CTMulImageEditHoming;
import ctrip.base.ui.imageeditor.multipleedit.editview.homing.CTMulImageEditHomingAnimator;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.List;

/**
 * Runnable is the delayed steady check posted from handleTouch; the animator listeners drive
 * homing, and the scale listener handles pinches.
 */
public class ClipImageView extends FrameLayout implements Runnable,
        ScaleGestureDetector.OnScaleGestureListener,
        ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener, ICTMulImageEditView {
    /**
     * Holds the helper's mode as it was just before the latest setMode or setMode2 call.
     */
    public CTMulImageEditMode lastMode = CTMulImageEditMode.NONE;
    /**
     * 判断是长按事件还是滑动事件
     */
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public CTMulImageEditHomingAnimator homingAnimator;
    public CTMulImageEditHelper clipHelper = new CTMulImageEditHelper();

    // 当前有几根手指滑动
    public int pointerCount = 0;
    /**
     * Zoom built up across onScale calls; onScale multiplies it by each incremental factor, caps
     * the result at 5, and resetClip sets it back to 1.
     */
    public float savedScale = 1f;
    public float currentScale = 1f;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        // FrameLayout skips onDraw by default, so without this the image and crop overlay would
        // never be drawn.
        setWillNotDraw(false);
        initGestureDetector(context);
        initScaleDetector(context);
    }

    /**
     * 初始化滑动检测
     *
     * @param context
     */
    private void initGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, new ClipGestureListener());
    }

    private void initScaleDetector(Context context) {
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    // 滑动监听器
    public class ClipGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event keeps the detector tracking the gesture, so it goes on to
            // deliver onScroll.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            CTMulImageEditMode mode = getImageEditHelper().getMode();
            if (mode == CTMulImageEditMode.NONE) {
            }

            // distanceX and distanceY are the previous position minus the current one, so a finger
            // moving right gives a negative dx.
            boolean scrolled = scrollImage(distanceX, distanceY);

            return scrolled;
        }
    }

    /**
     * 绘制无裁剪线条内容
     *
     * @param canvas
     */
    private void drawContent(Canvas canvas) {
        drawWithClip(canvas, false);
    }

    private void startHoming() {
        // The running animation is cancelled before start and end are read, so both are computed
        // from the current scroll offset.
        invalidate(); // 每次手指松开都会校正一下
        cancelHoming();
        CTMulImageEditHoming startHoming = clipHelper.getStartHoming(getScrollX(), getScrollY());
        CTMulImageEditHoming endHoming = clipHelper.getEndHoming(getScrollX(), getScrollY());
        animateHoming(startHoming, endHoming);
    }

    /**
     * 滑动图片
     *
     * @param dx
     * @param dy
     * @return
     */
    private boolean scrollImage(float dx, float dy) {
        // The helper gets the finger's direction of movement; when it returns a homing, that
        // homing is applied instead of a plain scroll. Otherwise the offset moves by the rounded
        // distance, so dx = 2.6 shifts scrollX by 3 px.
        CTMulImageEditHoming homing = clipHelper.onScroll(getScrollX(), getScrollY(), -dx, -dy);
        if (homing != null) {
            applyHoming(homing);
            return true;
        } else {
            return scrollToPosition(getScrollX() + Math.round(dx), getScrollY() + Math.round(dy));
        }
    }

    /**
     * 滑动到某一位置
     *
     * @param scrollX x坐标
     * @param scrollY y坐标
     * @return
     */
    private boolean scrollToPosition(int scrollX, int scrollY) {
        // Returns false when the offset would not change, which lets applyHoming fall back to an
        // explicit invalidate.
        if (getScrollX() == scrollX && getScrollY() == scrollY) {
            return false;
        }

        scrollTo(scrollX, scrollY);
        return true;
    }

    /**
     * 处理裁剪界面手势
     *
     * @param event
     * @return true表示有效事件
     */
    private boolean handleClipTouch(MotionEvent event) {
        // Forwards to the gesture detector only in CLIP mode; in every other mode it reports the
        // event as unhandled.
        if (clipHelper.getMode() == CTMulImageEditMode.CLIP) {
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    private void animateHoming(CTMulImageEditHoming startHoming, CTMulImageEditHoming endHoming) {
        animateHomingWithDuration(startHoming, endHoming, 200);
    }

    /**
     * The listeners are attached only when the animator is first created, so repeated homings
     * never register them twice. A negative duration keeps whatever duration the animator already
     * has.
     */
    private void animateHomingWithDuration(CTMulImageEditHoming startHoming, CTMulImageEditHoming endHoming, int duration) {
        if (homingAnimator == null) {
            homingAnimator = new CTMulImageEditHomingAnimator();
            homingAnimator.addUpdateListener(this);
            homingAnimator.addListener(this);
        }

        if (duration >= 0) {
            homingAnimator.setDuration(duration);
        }

        homingAnimator.setHomingValues(startHoming, endHoming);
        homingAnimator.start();
    }

    /**
     * 取消校准
     */
    private void cancelHoming() {
        if (homingAnimator != null) {
            homingAnimator.cancel();
        }
    }

    /**
     * 根据校准信息改变位置
     *
     * @param homing
     */
    private void applyHoming(CTMulImageEditHoming homing) {
        // Scale and rotation go to the helper first. If the scroll offset does not change,
        // scrollTo triggers no redraw, so invalidate is called to show the new scale or rotation.
        clipHelper.setScale(homing.scale);
        clipHelper.setRotate(homing.rotate);

        if (!scrollToPosition(Math.round(homing.x), Math.round(homing.y))) {
            invalidate();
        }
    }

    public void doClip() {
        clipHelper.clip(getScrollX(), getScrollY());
    }

    public boolean isAnimating() {
        return homingAnimator != null && homingAnimator.isRunning();
    }

    /**
     * The image is drawn in content coordinates, rotated about the crop frame's centre. The CLIP
     * overlay is drawn after shifting by the scroll offset, so it stays fixed on screen while the
     * image pans beneath it. noClip = true skips the crop frame, which saveBitmap relies on.
     */
    public final void drawWithClip(Canvas canvas, boolean noClip) {
        // 绘制背景
        canvas.save();
        RectF frame = clipHelper.getClipFrame(); // 非滑动状态下,可裁剪范围
        canvas.rotate(clipHelper.getRotate(), frame.centerX(), frame.centerY());
        clipHelper.onDrawImage(canvas); // 绘制图片 (不滑动)
        canvas.restore();
        // 绘制蒙层
        if (clipHelper.getMode() == CTMulImageEditMode.CLIP) {
            canvas.save();
            canvas.translate(getScrollX(), getScrollY()); // 滑动的时候, 坐标系往下移,(保留裁剪区域)
            if (!noClip) {
                clipHelper.onDrawClip(canvas, getScrollX(), getScrollY()); // 绘制裁剪框
            }

            canvas.restore();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        clipHelper.onHomingCancel(homingAnimator.isRotate());
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // If the helper reports that the final position still needs correction, the result of clip
        // is applied at once, with no further animation.
        if (clipHelper.onHomingEnd(getScrollX(), getScrollY(), homingAnimator.isRotate())) {
            applyHoming(clipHelper.clip(getScrollX(), getScrollY()));
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        clipHelper.onHomingStart(homingAnimator.isRotate());
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The helper is first given the fraction for its own interpolation, then the animator's
        // interpolated homing is applied to scale, rotation and scroll.
        clipHelper.onHoming(animation.getAnimatedFraction());
        applyHoming((CTMulImageEditHoming) animation.getAnimatedValue());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending steady check so run cannot fire after the view leaves the window.
        removeCallbacks(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawContent(canvas);
    }

    @Override
    public void onEdit() {
    }

    /**
     * Same as startHoming, but with a caller-chosen duration; a negative value keeps the previous
     * duration.
     */
    public void onHoming(int duration) {
        invalidate();
        cancelHoming();
        CTMulImageEditHoming startHoming = clipHelper.getStartHoming(getScrollX(), getScrollY());
        CTMulImageEditHoming endHoming = clipHelper.getEndHoming(getScrollX(), getScrollY());
        animateHomingWithDuration(startHoming, endHoming, duration);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is decided only on ACTION_DOWN; once it returns true, children miss the
        // gesture and the rest of it goes to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return shouldInterceptTouch(ev) || super.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The helper gets the new view size only when the bounds actually changed.
            clipHelper.onWindowChanged(right - left, bottom - top);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Single-finger gestures are refused here so they stay pans.
        boolean canScale = pointerCount > 1;
        if (!canScale) {
            return false;
        }
        float scaleFactor = detector.getScaleFactor();
        // Example: savedScale 4 and factor 1.5 give 6, which is over the cap, so the helper is not
        // scaled and savedScale becomes 5. A later factor of 0.9 gives 4.5 and scales normally.
        currentScale = savedScale * scaleFactor;

        // 限制最大缩放倍数
        if (currentScale > 5) {
            currentScale = 5;
            savedScale = currentScale;
            return true;
        }

        // The focus point is moved from view coordinates into scrolled content coordinates by
        // adding the scroll offset.
        clipHelper.onScale(scaleFactor, getScrollX() + detector.getFocusX(), getScrollY() + detector.getFocusY());
        savedScale = currentScale;
        invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        boolean canScale = pointerCount > 1;
        if (canScale) {
            clipHelper.onScaleBegin();
            return true;
        }
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        clipHelper.onScaleEnd();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels the pending steady check so it cannot run mid-gesture.
                removeCallbacks(this);
                break;
            case MotionEvent.ACTION_UP:
                long intervalTime = event.getEventTime() - event.getDownTime();
                if (intervalTime <= ViewConfiguration.getTapTimeout()) {
                }
                break;
        }
        return handleTouch(event);
    }

    public void release() {
        if (clipHelper != null) {
            clipHelper.release();
        }
    }

    public void resetClip(int duration) {
        // The helper is reset before homing so the animation targets the reset geometry;
        // savedScale is cleared so the 5x cap counts from the reset state.
        clipHelper.resetClip();
        onHoming(duration);
        savedScale = 1;
    }

    @Override
    public void run() {
        // While a homing animation is still running, the check reposts itself every 500 ms until
        // handleSteady succeeds.
        if (!handleSteady()) {
            postDelayed(this, 500);
        }
    }

    public Bitmap saveBitmap() {
        // Rotating the clip frame about its centre and mapping it gives its rotated bounding box;
        // scaling by 1/scale about that box's top-left turns screen size into image pixels.
        // Example: a 400x300 frame at helper scale 2 with no rotation gives a 200x150 bitmap.
        float scale = 1 / clipHelper.getScale();
        RectF frame = new RectF(clipHelper.getClipFrame());
        Matrix matrix = new Matrix();
        matrix.setRotate(clipHelper.getRotate(), frame.centerX(), frame.centerY());
        matrix.mapRect(frame);
        matrix.setScale(scale, scale, frame.left, frame.top);
        matrix.mapRect(frame);

        Bitmap bitmap = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Together these map the box's top-left corner to the bitmap origin and shrink the drawing
        // by the same factor, so only the crop region lands in the bitmap.
        canvas.translate(-frame.left, -frame.top);
        canvas.scale(scale, scale, frame.left, frame.top);

        drawWithClip(canvas, true);
        return bitmap;
    }

    public void setClipRatio(float ratio) {
        clipHelper.setClipRatio(ratio);
    }

    public void setImageBitmap(Bitmap bitmap) {
        clipHelper.setBitmap(bitmap);
        // requestLayout and invalidate must run on the UI thread; from other threads only
        // postInvalidate is used, so no layout pass is requested.
        if (ThreadUtils.isMainThread()) {
            requestLayout();
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    public void setMode(CTMulImageEditMode mode) {
        // The previous mode is kept in lastMode, then a homing animation brings the image in line
        // with the new mode; setMode2 does the same without the animation.
        lastMode = clipHelper.getMode();
        clipHelper.setMode(mode);
        startHoming();
    }

    public void setMode2(CTMulImageEditMode mode) {
        lastMode = clipHelper.getMode();
        clipHelper.setMode(mode);
    }

    public boolean shouldInterceptTouch(MotionEvent ev) {
        // A touch during an animation stops it and takes the gesture. Otherwise the view takes
        // touches only in CLIP or NONE mode.
        if (isAnimating()) {
            cancelHoming(); // 如果正在校正动画,取消动画
            return true;
        } else {
            return clipHelper.getMode() == CTMulImageEditMode.CLIP || clipHelper.getMode() == CTMulImageEditMode.NONE;
        }
    }

    /**
     * Returns true once the helper has been told the image is steady and homing has started;
     * returns false while animating so run retries.
     */
    public boolean handleSteady() {
        if (!isAnimating()) {
            clipHelper.onSteady(getScrollX(), getScrollY());
            startHoming();
            return true;
        } else {
            return false;
        }
    }

    public boolean handleTouch(MotionEvent event) {
        // Events that arrive during a homing animation are reported unhandled.
        if (isAnimating()) {
            return false;
        }
        CTMulImageEditMode mode = clipHelper.getMode();
        // In NONE mode the view behaves as a plain FrameLayout, and pointerCount is left
        // unchanged.
        if (mode == CTMulImageEditMode.NONE) { // 空白, 即不做任何编辑, 不能滑动图片
            return super.onTouchEvent(event);
        }

        boolean handled = false;
        pointerCount = event.getPointerCount();
        if (mode == CTMulImageEditMode.CLIP) {
            // The non-short-circuit | ensures both detectors see every event; with || the gesture
            // detector would miss events whenever the scale detector returned true.
            handled = scaleDetector.onTouchEvent(event) | gestureDetector.onTouchEvent(event);
        } else if (pointerCount > 1) {
            handled = handleClipTouch(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clipHelper.onTouchDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lift and cancel both end a gesture: the helper is updated, homing begins, and in
                // CLIP mode a steady check is scheduled for one second later.
                clipHelper.onTouchUp(getScrollX(), getScrollY());
                startHoming();
                if (mode == CTMulImageEditMode.CLIP) {
                    postDelayed(this, 1000);
                }
                break;
        }
        return handled;
    }

    public interface OnEditListener {
        void onEdit();
    }

    public interface CaptureLister {
        void onTouchDown(); // touch down事件回调

        void onStickerShow(); // 贴纸展示

        void doAction(); // 特定动作响应
    }

    @Override
    public RectF getFrame() {
        return getImageEditHelper().getFrame();
    }

    @Override
    public List<CTImageEditEditStickerV2View> getAllStickersV2() {
        return null;
    }

    public CTMulImageEditHelper getImageEditHelper() {
        return clipHelper;
    }

    public CTMulImageEditMode getMode() {
        return clipHelper.getMode();
    }

    /**
     * Returns an empty rect when there is no helper.
     */
    public RectF getWindowClipFrame() {
        if(clipHelper != null){
            return clipHelper.getWindowClipFrame();
        }
        return new RectF();
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }
}
