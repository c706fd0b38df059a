/*
 * The page keeps all picture state (bitmap, clip frame, scale, rotation, mode) in
 * CTMulImageEditHelper, and uses its own scroll offset as the picture's translation, passing
 * getScrollX/getScrollY into most helper calls. In CLIP mode touches go to the scale and scroll
 * detectors, which feed the helper; on release a homing animation runs, and each frame of it sets
 * scale and rotation on the helper and scrolls the view. A delayed steady check, posted with this
 * view as the Runnable, repeats until no animation is running. Rendering to a bitmap redraws the
 * same canvas with the clip window left out and the scale undone.
 */
package ctrip.base.ui.imageeditor.multipleedit.editview;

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
import android.widget.FrameLayout;
import android.widget.ImageView;

import ctrip.base.ui.imageeditor.multipleedit.ICTMultipleImagesEdit;
import ctrip.base.ui.imageeditor.multipleedit.config.CTImageEditWatermarkConfig;
import ctrip.base.ui.imageeditor.multipleedit.editview.homing.CTMulImageEditHoming;
import ctrip.base.ui.imageeditor.multipleedit.editview.homing.CTMulImageEditHomingAnimator;
import ctrip.base.ui.imageeditor.multipleedit.model.CTImageFilterModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.ICTImageEditStickerV2EventProvider;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerTemplateBaseView;
import ctrip.base.ui.imageeditor.multipleedit.tags.CTAddTagModel;
import ctrip.base.ui.imageeditor.multipleedit.tags.CTImageEditTagsHelper;
import ctrip.base.ui.imageeditor.multipleedit.watermark.CTImageEditWatermarkHelper;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.DrawableResourceIds3;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the multi-image editor: draws the picture (with its clip and rotation), and carries
 * the stickers, tags, watermark and live photo mark over it. In CLIP mode the picture is scrolled
 * and pinch-scaled under the clip window; a homing animation settles it after each gesture.
 */
public class CTMulImageEditView extends FrameLayout implements ICTMulImageEditView, Runnable,
        ScaleGestureDetector.OnScaleGestureListener,
        ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * Called through onEdit() whenever a helper reports that an edit starts.
     */
    public interface OnEditListener {
        void onEdit();
    }

    /**
     * Owns the picture and its pose; the view holds no geometry of its own apart from its scroll
     * offset.
     */
    public CTMulImageEditHelper imageEditHelper = new CTMulImageEditHelper();
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public CTMulImageEditHomingAnimator homingAnimator;
    /**
     * Set on every CLIP-mode touch event before the detectors see it, so onScaleBegin and onScale
     * can reject one-finger events.
     */
    public int pointerCount = 0;

    /** Stickers placed on the picture; their views live in stickerContainer. */
    public List<CTImageEditEditStickerV2View> stickersV2 = new ArrayList<>();
    public FrameLayout stickerContainer;
    public CTMulImageEditStickerV2Helper stickerHelper;
    public CTImageEditTagsHelper tagsHelper;
    public CTImageEditWatermarkHelper watermarkHelper;
    public ImageView livePhotoMarkView;

    public OnEditListener onEditListener;
    public CTImageFilterModel filterModel;
    public boolean hasDrawOverlay = false;
    /** True while the page still shows no picture of its own. */
    public boolean isDefaultBitmap = true;
    /** Set while the picture is rendered into a bitmap: the clip window is left out. */
    private boolean isSaving = false;

    public CTMulImageEditView(Context context) {
        this(context, null);
    }

    public CTMulImageEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTMulImageEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // FrameLayout skips onDraw by default; the picture is drawn there.
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new MoveGestureListener());
        scaleDetector = new ScaleGestureDetector(context, this);

        stickerContainer = new FrameLayout(context);
        // Added before the live photo mark, so the mark is drawn above the stickers, since
        // FrameLayout draws children in the order they were added.
        addView(stickerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stickerHelper = new CTMulImageEditStickerV2Helper(this, stickerContainer);
        tagsHelper = new CTImageEditTagsHelper(this);
        watermarkHelper = new CTImageEditWatermarkHelper(this);

        livePhotoMarkView = new ImageView(context);
        livePhotoMarkView.setImageResource(DrawableResourceIds3.common_mul_edit_images_livephoto_icon);
        // Stays hidden until setShowLivePhotoMark(true).
        livePhotoMarkView.setVisibility(View.GONE);
        addView(livePhotoMarkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Setting a click listener also makes the view clickable, so outside CLIP mode
        // super.onTouchEvent consumes taps and the click hides all sticker frames.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllStickersV2Dismiss();
            }
        });
    }

    public class MoveGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes gestureDetector.onTouchEvent report the down as handled, so
            // onTouchEvent returns true and the view keeps getting the rest of the gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX and distanceY are the previous minus the current position, so a finger
            // moving left gives a positive value that scrollImage adds to the scroll offset.
            return scrollImage(distanceX, distanceY);
        }
    }

    public CTMulImageEditHelper getImageEditHelper() {
        return imageEditHelper;
    }

    @Override
    public RectF getFrame() {
        return imageEditHelper.getFrame();
    }

    @Override
    public List<CTImageEditEditStickerV2View> getAllStickersV2() {
        return stickersV2;
    }

    public CTMulImageEditMode getMode() {
        return imageEditHelper.getMode();
    }

    @Override
    public void setMode(CTMulImageEditMode mode) {
        imageEditHelper.setMode(mode);
        // Animates the picture into the pose the helper wants for the new mode.
        startHoming();
    }

    /** Switches the mode without settling the picture. */
    public void setMode2(CTMulImageEditMode mode) {
        imageEditHelper.setMode(mode);
    }

    @Override
    public void onEdit() {
        if (onEditListener != null) {
            onEditListener.onEdit();
        }
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    // ---------------------------------------------------------------------------------------
    // picture
    // ---------------------------------------------------------------------------------------

    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap leaves the page in its current (possibly default) state.
            return;
        }
        imageEditHelper.setBitmap(bitmap);
        isDefaultBitmap = false;
        // View methods must run on the main thread; from another thread only a redraw and the mark
        // placement are queued.
        if (ThreadUtils.isMainThread()) {
            requestLayout();
            invalidate();
            updateLivePhotoMarkPosition();
        } else {
            postInvalidate();
            post(this::updateLivePhotoMarkPosition);
        }
    }

    public boolean isDefaultBitmap() {
        return isDefaultBitmap;
    }

    public void setHasDrawOverlay(boolean hasDrawOverlay) {
        this.hasDrawOverlay = hasDrawOverlay;
    }

    public boolean hasDrawOverlay() {
        return hasDrawOverlay;
    }

    public void setClipConfig(boolean clipping, int[] config) {
        imageEditHelper.setClipConfig(clipping, config);
    }

    public void setClipRatio(float ratio) {
        imageEditHelper.setClipRatio(ratio);
    }

    /** Hides the clip window (preview pages). */
    public void setCancelClipRect(boolean cancelClipRect) {
        imageEditHelper.setCancelClipRect(cancelClipRect);
        invalidate();
    }

    public void resetClip() {
        // 200 ms, the same duration startHoming uses.
        resetClip(200);
    }

    public void resetClip(int duration) {
        imageEditHelper.resetClip();
        // The helper resets its clip state first, so the end pose read by onHoming is the reset
        // one and the picture animates there from where it is.
        onHoming(duration);
    }

    public void doClip() {
        // The current scroll offset goes along because it is the picture's translation.
        imageEditHelper.clip(getScrollX(), getScrollY());
    }

    public void release() {
        // Cancelling first stops animation frames from reaching the helper after it has released
        // its resources.
        cancelHoming();
        imageEditHelper.release();
    }

    // ---------------------------------------------------------------------------------------
    // filter
    // ---------------------------------------------------------------------------------------

    public void setNewFilterModel(CTImageFilterModel filterModel) {
        // Only stored; the filter is not applied to the picture here.
        this.filterModel = filterModel;
    }

    public CTImageFilterModel getFilterModel() {
        return filterModel;
    }

    public String getFilterName() {
        return filterModel == null ? null : filterModel.getFilterName();
    }

    public float getStrength() {
        return filterModel == null ? 0 : filterModel.getStrength();
    }

    public boolean emptyFilterState() {
        return filterModel == null || filterModel.emptyFilterState();
    }

    // ---------------------------------------------------------------------------------------
    // live photo mark
    // ---------------------------------------------------------------------------------------

    /** Shows or hides the live photo mark; returns whether it was showing before. */
    public boolean setShowLivePhotoMark(final boolean show) {
        // Read at call time, so the return value holds even when the change itself is posted to
        // the main thread.
        final boolean wasShowing = livePhotoMarkView.getVisibility() == View.VISIBLE;
        Runnable apply = new Runnable() {
            @Override
            public void run() {
                livePhotoMarkView.setVisibility(show ? View.VISIBLE : View.GONE);
                updateLivePhotoMarkPosition();
            }
        };
        if (ThreadUtils.isMainThread()) {
            apply.run();
        } else {
            post(apply);
        }
        return wasShowing;
    }

    /** The mark sits inside the picture's top-left corner. */
    private void updateLivePhotoMarkPosition() {
        // The clip frame is in view coordinates; the mark is placed 8 dp right of and below its
        // top-left corner.
        RectF frame = imageEditHelper.getClipFrame();
        int margin = DeviceUtil.getPixelFromDip(8);
        livePhotoMarkView.setX(frame.left + margin);
        livePhotoMarkView.setY(frame.top + margin);
    }

    // ---------------------------------------------------------------------------------------
    // stickers, tags, watermark
    // ---------------------------------------------------------------------------------------

    public CTImageEditEditStickerV2View addStickerV2(StickerTemplateBaseView templateView, StickerItemModel itemModel,
                                                     StickerItemPropertyModel propertyModel,
                                                     ICTImageEditStickerV2EventProvider eventProvider) {
        return stickerHelper.addStickerV2(templateView, itemModel, propertyModel, eventProvider);
    }

    public CTImageEditEditStickerV2View findStickerV2ViewByStickerItemModel(StickerItemModel model) {
        return stickerHelper.findStickerV2ViewByStickerItemModel(model);
    }

    public void showStickerItemView(StickerItemModel model) {
        stickerHelper.showStickerItemView(model);
    }

    /** Hides the frames of all stickers; true if one was showing. */
    public boolean setAllStickersV2Dismiss() {
        return stickerHelper.setAllStickersV2Dismiss();
    }

    public ArrayList<StickerItemPropertyModel> getStickersV2PropertyData() {
        return stickerHelper.getStickersV2PropertyData();
    }

    public void removeAllStickerV2View() {
        // Frames are hidden before the sticker views are removed by the helper.
        setAllStickersV2Dismiss();
        stickerHelper.removeAllStickerV2View();
    }

    /** Empty text hints of the stickers are not to be saved into the picture. */
    public void clearEmptyTextHint() {
        // Only stickers registered in stickersV2 are affected.
        for (CTImageEditEditStickerV2View sticker : stickersV2) {
            sticker.clearEmptyTextHint();
        }
    }

    public void addStickerTagView(ICTMultipleImagesEdit editor, List<CTAddTagModel> list, CTAddTagModel tag, String poi) {
        tagsHelper.addStickerTagView(editor, list, tag, poi);
    }

    public void removeAllStickerTagView() {
        tagsHelper.removeAllStickerTagView();
    }

    public void addWatermark(CTImageEditWatermarkConfig config) {
        watermarkHelper.addWatermarkView(config);
    }

    // ---------------------------------------------------------------------------------------
    // drawing and saving
    // ---------------------------------------------------------------------------------------

    @Override
    public void onDraw(Canvas canvas) {
        // isSaving is true only inside renderBitmap, so a draw() call made while rendering leaves
        // the clip window out.
        drawWithClip(canvas, isSaving);
    }

    public final void drawWithClip(Canvas canvas, boolean noClip) {
        canvas.save();
        RectF clipFrame = imageEditHelper.getClipFrame();
        // The picture turns about the clip frame's center; restoring the canvas afterwards keeps
        // the clip window unrotated.
        canvas.rotate(imageEditHelper.getRotate(), clipFrame.centerX(), clipFrame.centerY());
        imageEditHelper.onDrawImage(canvas);
        canvas.restore();
        // The clip window is drawn only in CLIP mode and only when noClip is false.
        if (!noClip && imageEditHelper.getMode() == CTMulImageEditMode.CLIP) {
            canvas.save();
            // Keeps the clip window fixed on screen while the picture scrolls.
            canvas.translate(getScrollX(), getScrollY());
            // The scroll offset goes along so the helper can place the window relative to the
            // scrolled picture.
            imageEditHelper.onDrawClip(canvas, getScrollX(), getScrollY());
            canvas.restore();
        }
    }

    /** The kept part of the picture, in picture pixels, without anything drawn over it. */
    public Bitmap saveBitmap() {
        return renderBitmap(false);
    }

    /** The kept part of the picture in picture pixels, with stickers, tags and watermark. */
    public Bitmap saveBitmapForMultipleImagesEdit() {
        return renderBitmap(true);
    }

    private Bitmap renderBitmap(boolean withOverlay) {
        // No bitmap means nothing to render; callers get null.
        if (imageEditHelper.getBitmap() == null) {
            return null;
        }
        // The inverse of the helper's scale: with getScale() 0.5 the factor is 2, so a 400x300
        // clip frame renders to an 800x600 bitmap.
        float scale = 1 / imageEditHelper.getScale();
        RectF frame = new RectF(imageEditHelper.getClipFrame());
        Matrix matrix = new Matrix();
        matrix.setRotate(imageEditHelper.getRotate(), frame.centerX(), frame.centerY());
        // mapRect gives the bounding box of the rotated frame: at 90 degrees a 400x300 frame
        // becomes a 300x400 box around the same center.
        matrix.mapRect(frame);
        RectF out = new RectF(frame);
        // Scaling about out's own top-left keeps its position and only multiplies width and
        // height, which size the bitmap.
        matrix.setScale(scale, scale, out.left, out.top);
        matrix.mapRect(out);
        int width = Math.round(out.width());
        int height = Math.round(out.height());
        // Bitmap.createBitmap rejects zero or negative sizes, so a degenerate frame gives null.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Together with the scale below, a point p maps to (p - frame.left) * scale, so the
        // frame's top-left lands on the bitmap origin.
        canvas.translate(-frame.left, -frame.top);
        canvas.scale(scale, scale, frame.left, frame.top);
        // Must be set before draw() so that onDraw skips the clip window.
        isSaving = true;
        try {
            if (withOverlay) {
                boolean markShowing = livePhotoMarkView.getVisibility() == View.VISIBLE;
                // The mark is a hint on screen only.
                if (markShowing) {
                    // INVISIBLE keeps the mark's layout, so hiding it for one draw triggers no
                    // relayout; it is restored right after.
                    livePhotoMarkView.setVisibility(View.INVISIBLE);
                }
                // draw() paints the picture through onDraw and then the child views, so stickers,
                // tags and watermark end up in the bitmap.
                draw(canvas);
                if (markShowing) {
                    livePhotoMarkView.setVisibility(View.VISIBLE);
                }
            } else {
                // Picture only: no child view is drawn.
                drawWithClip(canvas, true);
            }
        } finally {
            // Reset in finally so a failing draw does not leave the clip window hidden on screen.
            isSaving = false;
        }
        return bitmap;
    }

    // ---------------------------------------------------------------------------------------
    // layout and touch
    // ---------------------------------------------------------------------------------------

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The helper fits the picture into the new size; the mark follows the clip frame it
            // then computes.
            imageEditHelper.onWindowChanged(right - left, bottom - top);
            updateLivePhotoMarkPosition();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending steady check, so it never runs on a detached view.
        removeCallbacks(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The decision is made only on ACTION_DOWN; intercepting then takes the whole gesture
            // from the children, so in CLIP mode or during homing stickers get no touches.
            return shouldInterceptTouch() || super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean shouldInterceptTouch() {
        if (isAnimating()) {
            // A touch during homing stops the animation and leaves the picture where it is.
            cancelHoming();
            return true;
        }
        return imageEditHelper.getMode() == CTMulImageEditMode.CLIP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new gesture drops the steady check posted by the previous one.
            removeCallbacks(this);
        }
        if (isAnimating()) {
            // Touches are ignored while homing runs.
            return false;
        }
        CTMulImageEditMode mode = imageEditHelper.getMode();
        if (mode != CTMulImageEditMode.CLIP) {
            // Outside CLIP mode the picture stays put; a tap dismisses the sticker frames.
            return super.onTouchEvent(event);
        }
        pointerCount = event.getPointerCount();
        // A bitwise OR, so the gesture detector sees every event even when the scale detector
        // reports it handled; a short-circuit OR would skip it.
        boolean handled = scaleDetector.onTouchEvent(event) | gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                imageEditHelper.onTouchDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the helper is told the final offset, the picture settles, and a
                // steady check is queued for one second later.
                imageEditHelper.onTouchUp(getScrollX(), getScrollY());
                startHoming();
                postDelayed(this, 1000);
                break;
        }
        return handled;
    }

    private boolean scrollImage(float dx, float dy) {
        // The signs are flipped so the helper gets the finger's movement; when it returns a pose,
        // that pose is applied instead of plain scrolling.
        CTMulImageEditHoming homing = imageEditHelper.onScroll(getScrollX(), getScrollY(), -dx, -dy);
        if (homing != null) {
            applyHoming(homing);
            return true;
        }
        // Distances are rounded to whole pixels: dx 2.6 scrolls by 3.
        return scrollToPosition(getScrollX() + Math.round(dx), getScrollY() + Math.round(dy));
    }

    private boolean scrollToPosition(int scrollX, int scrollY) {
        if (getScrollX() == scrollX && getScrollY() == scrollY) {
            // False when nothing moved, so applyHoming redraws by itself, since scrollTo would
            // not.
            return false;
        }
        scrollTo(scrollX, scrollY);
        return true;
    }

    /** Retried every 500 ms after a CLIP gesture until no homing runs. */
    @Override
    public void run() {
        if (!handleSteady()) {
            // Keeps retrying every 500 ms on the UI thread until handleSteady finds no animation
            // running.
            postDelayed(this, 500);
        }
    }

    private boolean handleSteady() {
        if (isAnimating()) {
            return false;
        }
        // The helper checks the settled offset before the picture homes to its final pose.
        imageEditHelper.onSteady(getScrollX(), getScrollY());
        startHoming();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (pointerCount <= 1) {
            // Single-finger events are not treated as scaling.
            return false;
        }
        // The focus is moved into content coordinates by adding the scroll offset: focus x 100
        // with scrollX 50 gives 150.
        imageEditHelper.onScale(detector.getScaleFactor(), getScrollX() + detector.getFocusX(), getScrollY() + detector.getFocusY());
        invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (pointerCount > 1) {
            // Lets the helper note its state before a pinch; a one-finger start is refused, so
            // onScale is not called for it.
            imageEditHelper.onScaleBegin();
            return true;
        }
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        imageEditHelper.onScaleEnd();
    }

    // ---------------------------------------------------------------------------------------
    // homing
    // ---------------------------------------------------------------------------------------

    private void startHoming() {
        onHoming(200);
    }

    /** Animates the picture to its settled pose; a negative duration keeps the previous one. */
    public void onHoming(int duration) {
        invalidate();
        // Cancelling first stops the running animation; the start pose is then read from where it
        // left the picture.
        cancelHoming();
        CTMulImageEditHoming start = imageEditHelper.getStartHoming(getScrollX(), getScrollY());
        CTMulImageEditHoming end = imageEditHelper.getEndHoming(getScrollX(), getScrollY());
        // Created once and reused, so the listeners are added only once.
        if (homingAnimator == null) {
            homingAnimator = new CTMulImageEditHomingAnimator();
            homingAnimator.addUpdateListener(this);
            homingAnimator.addListener(this);
        }
        if (duration >= 0) {
            homingAnimator.setDuration(duration);
        }
        // Set on every call, since each run goes from the current pose to the helper's end pose.
        homingAnimator.setHomingValues(start, end);
        homingAnimator.start();
    }

    private void cancelHoming() {
        if (homingAnimator != null) {
            homingAnimator.cancel();
        }
    }

    public boolean isAnimating() {
        return homingAnimator != null && homingAnimator.isRunning();
    }

    private void applyHoming(CTMulImageEditHoming homing) {
        // Scale and rotation live in the helper; only the offset is applied as the view's scroll.
        imageEditHelper.setScale(homing.scale);
        imageEditHelper.setRotate(homing.rotate);
        if (!scrollToPosition(Math.round(homing.x), Math.round(homing.y))) {
            invalidate();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The fraction reaches the helper before the pose of that frame is applied.
        imageEditHelper.onHoming(animation.getAnimatedFraction());
        applyHoming((CTMulImageEditHoming) animation.getAnimatedValue());
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // isRotate tells the helper whether this animation changes the rotation.
        imageEditHelper.onHomingStart(homingAnimator.isRotate());
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (imageEditHelper.onHomingEnd(getScrollX(), getScrollY(), homingAnimator.isRotate())) {
            // When the helper reports that a clip is due after homing, its resulting pose is
            // applied at once, without an animation.
            applyHoming(imageEditHelper.clip(getScrollX(), getScrollY()));
        }
        // The clip frame may have changed during homing, so the mark is placed again.
        updateLivePhotoMarkPosition();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // The helper is told about the cancel, including whether rotation was being animated.
        imageEditHelper.onHomingCancel(homingAnimator.isRotate());
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
