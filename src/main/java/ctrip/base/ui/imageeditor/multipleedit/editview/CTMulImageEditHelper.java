/*
 * Holds the geometry of one picture in the multi-image editor and turns gestures into target
 * poses. Callers feed it the window size, the bitmap, and touch, scale and homing events. Scaling
 * and initial fitting change frame and clipFrame directly. getEndHoming, onScroll and clip instead
 * return CTMulImageEditHoming poses (scroll, scale, rotation) for the caller to animate toward.
 * Rotation is stored, not applied to the rectangles: rotate is the current angle and targetRotate
 * the angle homing should reach. One shared Matrix is reused by every calculation and keeps no
 * state between calls.
 */
package ctrip.base.ui.imageeditor.multipleedit.editview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import ctrip.base.ui.imageeditor.multipleedit.editview.homing.CTMulImageEditHoming;
import ctrip.base.ui.videoeditorv2.acitons.cover.imageclip.ClipWindow;
import ctrip.business.pic.edit.CTImageEditUtils;
import ctrip.business.pic.edit.homing.CTImageEditHoming;

/**
 * The picture being edited in a {@link CTMulImageEditView}: its bitmap, where it is drawn (frame),
 * the part kept by clipping (clip frame), its rotation, the clip window shown in CLIP mode, and
 * the homing targets that settle the picture after a gesture. Coordinates are the view's content
 * coordinates (before the view's scroll).
 */
public class CTMulImageEditHelper {

    /**
     * Bounds in content pixels on the clip frame's longer and shorter side. Beyond them, onScale
     * damps each scale step.
     */
    private static final float MAX_SIZE = 10000f;
    private static final float MIN_SIZE = 100f;

    private Bitmap image;
    /** Where the whole picture is drawn. */
    private final RectF frame = new RectF();
    /** The part of the picture kept after clipping. */
    private final RectF clipFrame = new RectF();
    /**
     * Set by onWindowChanged. It stays empty until the first non-zero size, and while empty it
     * blocks initial homing.
     */
    private final RectF windowRect = new RectF();
    private final ClipWindow clipWin = new ClipWindow();
    /**
     * The clip-window part grabbed at touch down in CLIP mode. Null means a drag moves the
     * picture, and touch up clears it.
     */
    private ClipWindow.Anchor anchor;

    /**
     * Angle in degrees the picture currently has. targetRotate is the angle homing settles on.
     * Both change only through the setters or resetClip.
     */
    private float rotate = 0;
    private float targetRotate = 0;
    private CTMulImageEditMode mode = CTMulImageEditMode.NONE;
    /**
     * Makes the next non-CLIP end homing fit to base size. It is cleared after one use and set
     * again by setBitmap.
     */
    private boolean isRequestToBaseSize = true;
    /**
     * True once the bitmap has been fitted to a non-empty window. Until then, each window change
     * retries the fit instead of re-centring.
     */
    private boolean isInitialHoming = false;
    private boolean isSteady = true;
    /**
     * Set by onHomingCancel and cleared at each homing start. In CLIP mode, a cancelled animation
     * means the clip is not applied.
     */
    private boolean isAnimCanceled = false;
    /** When true the clip window is never drawn (preview pages). */
    private boolean cancelClipRect = false;

    /**
     * Scratch matrix. Every use first resets it with a set call.
     */
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public void setBitmap(Bitmap bitmap) {
        // A null or recycled bitmap is ignored, and the previous image and geometry are kept.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        this.image = bitmap;
        isRequestToBaseSize = true;
        isInitialHoming = false;
        // Refits at once if the window size is already known. Otherwise onWindowChanged does the
        // fit later.
        onInitialHoming();
    }

    public Bitmap getBitmap() {
        return image;
    }

    public CTMulImageEditMode getMode() {
        return mode;
    }

    public void setMode(CTMulImageEditMode mode) {
        // Setting the same mode again does nothing, so the clip window is not reset twice.
        if (mode == null || this.mode == mode) {
            return;
        }
        this.mode = mode;
        if (mode == CTMulImageEditMode.CLIP) {
            // Entering CLIP starts the clip window from the current kept part at the target angle.
            clipWin.reset(clipFrame, getTargetRotate());
        } else {
            clipWin.setClipping(false);
        }
    }

    public RectF getFrame() {
        return frame;
    }

    public RectF getClipFrame() {
        return clipFrame;
    }

    /** The clip window's frame, in the view's window coordinates. */
    public RectF getWindowClipFrame() {
        return new RectF(clipWin.getFrame());
    }

    public float getScale() {
        // Guards the division below. A missing or zero-width bitmap reports scale 1.
        if (image == null || image.getWidth() == 0) {
            return 1f;
        }
        // Scale is drawn width over bitmap width. For example, a 2000 px bitmap drawn 500 px wide
        // gives 0.25.
        return frame.width() / image.getWidth();
    }

    public void setScale(float scale) {
        setScale(scale, clipFrame.centerX(), clipFrame.centerY());
    }

    public void setScale(float scale, float focusX, float focusY) {
        // Turns an absolute scale into a relative factor. At scale 0.25, asking for 0.5 calls
        // onScale with 2.
        onScale(scale / getScale(), focusX, focusY);
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getTargetRotate() {
        return targetRotate;
    }

    public void setTargetRotate(float targetRotate) {
        this.targetRotate = targetRotate;
    }

    public void setClipRatio(float ratio) {
        clipWin.setClipRatio(ratio);
    }

    public void setClipConfig(boolean clipping, int[] config) {
        clipWin.setClipping(clipping);
        clipWin.setClipConfig(clipping, config);
    }

    public void setCancelClipRect(boolean cancelClipRect) {
        this.cancelClipRect = cancelClipRect;
    }

    public boolean isSteady() {
        return isSteady;
    }

    public void onWindowChanged(float width, float height) {
        // A zero dimension leaves the window rectangle and the picture unchanged.
        if (width == 0 || height == 0) {
            return;
        }
        windowRect.set(0, 0, width, height);
        if (!isInitialHoming) {
            onInitialHoming();
        } else {
            // After the first fit, a resize only shifts the picture so the kept part stays
            // centred. The scale is kept.
            float dx = windowRect.centerX() - clipFrame.centerX();
            float dy = windowRect.centerY() - clipFrame.centerY();
            frame.offset(dx, dy);
            clipFrame.offset(dx, dy);
            clipWin.setClipWinSize(width, height);
        }
    }

    private void onInitialHoming() {
        if (windowRect.isEmpty() || image == null) {
            return;
        }
        // Starts from the bitmap at 1:1 in content pixels, with the whole picture kept.
        frame.set(0, 0, image.getWidth(), image.getHeight());
        clipFrame.set(frame);
        clipWin.setClipWinSize(windowRect.width(), windowRect.height());
        // A zero-sized bitmap stops here. isInitialHoming stays false, so the next window change
        // tries again.
        if (clipFrame.isEmpty()) {
            return;
        }
        toBaseHoming();
        isInitialHoming = true;
        if (mode == CTMulImageEditMode.CLIP) {
            clipWin.reset(clipFrame, getTargetRotate());
        }
    }

    /** Fits the kept part of the picture into the window, centered. */
    private void toBaseHoming() {
        if (clipFrame.isEmpty()) {
            return;
        }
        // Worked example: a 1080x1920 window and a 4000x3000 kept part give min(0.27, 0.64) =
        // 0.27. The width fits and the height leaves margins.
        float scale = Math.min(windowRect.width() / clipFrame.width(), windowRect.height() / clipFrame.height());
        // Scales about the kept part's centre, then moves that centre onto the window's centre.
        // Both rectangles get the same transform, so they stay aligned.
        matrix.setScale(scale, scale, clipFrame.centerX(), clipFrame.centerY());
        matrix.postTranslate(windowRect.centerX() - clipFrame.centerX(), windowRect.centerY() - clipFrame.centerY());
        matrix.mapRect(frame);
        matrix.mapRect(clipFrame);
    }

    public CTMulImageEditHoming getStartHoming(float scrollX, float scrollY) {
        return new CTMulImageEditHoming(scrollX, scrollY, getScale(), getRotate());
    }

    public CTMulImageEditHoming getEndHoming(float scrollX, float scrollY) {
        // Starts from the current scroll and scale at the target angle. Each branch below adds a
        // relative correction.
        CTMulImageEditHoming homing = new CTMulImageEditHoming(scrollX, scrollY, getScale(), getTargetRotate());
        if (mode == CTMulImageEditMode.CLIP) {
            RectF target = new RectF(clipWin.getTargetFrame());
            target.offset(scrollX, scrollY);
            // After a reset, the correction is computed from the kept part, rotated to the target
            // angle, against the clip window's target frame.
            if (clipWin.isResetting()) {
                RectF rotatedClip = new RectF();
                matrix.setRotate(getTargetRotate(), clipFrame.centerX(), clipFrame.centerY());
                matrix.mapRect(rotatedClip, clipFrame);
                concat(homing, CTImageEditUtils.fill(target, rotatedClip));
            } else {
                RectF rotated = new RectF();
                // While the clip window itself is homing, the correction comes from its current
                // frame, rotated by the angle still to turn, measured against its target frame.
                if (clipWin.isHoming()) {
                    matrix.setRotate(getTargetRotate() - getRotate(), clipFrame.centerX(), clipFrame.centerY());
                    matrix.mapRect(rotated, clipWin.getOffsetFrame(scrollX, scrollY));
                    concat(homing, CTImageEditUtils.fitHoming(target, rotated, clipFrame.centerX(), clipFrame.centerY()));
                } else {
                    // Otherwise the whole drawn picture at the target angle is measured against
                    // the target frame, pivoting on the kept part's centre.
                    matrix.setRotate(getTargetRotate(), clipFrame.centerX(), clipFrame.centerY());
                    matrix.mapRect(rotated, frame);
                    concat(homing, CTImageEditUtils.fillHoming(target, rotated, clipFrame.centerX(), clipFrame.centerY()));
                }
            }
        } else {
            // Outside CLIP, the rotated kept part is fitted to the window shifted by the scroll,
            // because windowRect itself starts at 0,0.
            RectF rotatedClip = new RectF();
            matrix.setRotate(getTargetRotate(), clipFrame.centerX(), clipFrame.centerY());
            matrix.mapRect(rotatedClip, clipFrame);
            RectF window = new RectF(windowRect);
            window.offset(scrollX, scrollY);
            concat(homing, CTImageEditUtils.fitHoming(window, rotatedClip, isRequestToBaseSize));
            // The base-size request is used once. Later homings fit without it until setBitmap
            // sets it again.
            isRequestToBaseSize = false;
        }
        return homing;
    }

    /** Adds a relative homing (offset, scale factor, rotation) to an absolute one. */
    private static void concat(CTImageEditHoming homing, CTImageEditHoming relative) {
        homing.x += relative.x;
        homing.y += relative.y;
        // Offsets and angles add, but scales multiply. An absolute 0.5 with a relative 1.2 gives
        // 0.6.
        homing.scale *= relative.scale;
        homing.rotate += relative.rotate;
    }

    /**
     * A drag in CLIP mode that grabbed an edge of the clip window: returns the homing that keeps
     * the picture covering the window, or null when the drag should scroll the picture.
     */
    public CTMulImageEditHoming onScroll(float scrollX, float scrollY, float dx, float dy) {
        if (mode == CTMulImageEditMode.CLIP && anchor != null) {
            // The window edge moves first. The picture, at its current angle, is then measured
            // against the moved window.
            clipWin.onScroll(anchor, dx, dy);
            RectF rotated = new RectF();
            matrix.setRotate(getRotate(), clipFrame.centerX(), clipFrame.centerY());
            matrix.mapRect(rotated, frame);
            RectF window = clipWin.getOffsetFrame(scrollX, scrollY);
            CTMulImageEditHoming homing = new CTMulImageEditHoming(scrollX, scrollY, getScale(), getTargetRotate());
            concat(homing, CTImageEditUtils.fillHoming(window, rotated, clipFrame.centerX(), clipFrame.centerY()));
            return homing;
        }
        return null;
    }

    public void onScale(float factor, float focusX, float focusY) {
        if (factor == 1f) {
            return;
        }
        // Near the size limits the scaling is halved, so the picture resists growing or
        // shrinking further.
        if (Math.max(clipFrame.width(), clipFrame.height()) >= MAX_SIZE
                || Math.min(clipFrame.width(), clipFrame.height()) <= MIN_SIZE) {
            factor += (1 - factor) / 2;
        }
        // Scaling about the focus point moves both rectangles alike, so the kept part stays at the
        // same place within the picture.
        matrix.setScale(factor, factor, focusX, focusY);
        matrix.mapRect(frame);
        matrix.mapRect(clipFrame);
    }

    public void onScaleBegin() {
    }

    public void onScaleEnd() {
    }

    public void onTouchDown(float x, float y) {
        isSteady = false;
        if (mode == CTMulImageEditMode.CLIP) {
            // Only CLIP mode looks for a grabbed clip-window part. In other modes anchor stays
            // null.
            anchor = clipWin.getAnchor(x, y);
        }
    }

    public void onTouchUp(float scrollX, float scrollY) {
        anchor = null;
    }

    public void onSteady(float scrollX, float scrollY) {
        isSteady = true;
        if (mode == CTMulImageEditMode.CLIP) {
            // In CLIP mode the clip window is told to home once touch has settled.
            clipWin.homing();
        }
    }

    public void onHomingStart(boolean isRotate) {
        isAnimCanceled = false;
    }

    public void onHoming(float fraction) {
        clipWin.homing(fraction);
    }

    /** True when the clip should be applied now that the homing animation ended. */
    public boolean onHomingEnd(float scrollX, float scrollY, boolean isRotate) {
        if (mode == CTMulImageEditMode.CLIP) {
            // Read before the flags are reset, so a cancelled animation still resets the window's
            // flags but reports false.
            boolean clip = !isAnimCanceled;
            clipWin.setHoming(false);
            clipWin.setClipping(true);
            clipWin.setResetting(false);
            return clip;
        }
        return false;
    }

    public void onHomingCancel(boolean isRotate) {
        isAnimCanceled = true;
    }

    /** Takes the clip window as the new kept part; returns the pose that keeps it in place. */
    public CTMulImageEditHoming clip(float scrollX, float scrollY) {
        // The clip window, in content coordinates, is rotated back by the current angle to become
        // the new kept part. For example, at rotate 90 a 300x500 window becomes a 500x300 kept
        // part.
        RectF window = clipWin.getOffsetFrame(scrollX, scrollY);
        matrix.setRotate(-getRotate(), clipFrame.centerX(), clipFrame.centerY());
        matrix.mapRect(clipFrame, window);
        // The returned scroll shifts by the distance between the new kept part's centre and the
        // window's centre.
        return new CTMulImageEditHoming(
                scrollX + (clipFrame.centerX() - window.centerX()),
                scrollY + (clipFrame.centerY() - window.centerY()),
                getScale(), getRotate());
    }

    public void resetClip() {
        // Keeps only whole turns of the current angle, so homing undoes the partial rotation. For
        // example, 450 becomes 360 and -100 becomes 0.
        setTargetRotate(getRotate() - getRotate() % 360);
        // The whole picture becomes the kept part again.
        clipFrame.set(frame);
        clipWin.reset(clipFrame, getTargetRotate());
    }

    public void onDrawImage(Canvas canvas) {
        if (image == null || image.isRecycled()) {
            return;
        }
        // Outside CLIP mode only the kept part is shown.
        canvas.clipRect(clipWin.isClipping() ? frame : clipFrame);
        // A null source rectangle stretches the whole bitmap into frame, so frame alone sets size
        // and position.
        canvas.drawBitmap(image, null, frame, paint);
    }

    public void onDrawClip(Canvas canvas, float scrollX, float scrollY) {
        if (mode == CTMulImageEditMode.CLIP && !cancelClipRect) {
            // The scroll arguments are unused here. The clip window draws from its own frame.
            clipWin.onDraw(canvas);
        }
    }

    public void release() {
        // Only drops the reference. The bitmap is not recycled here, and the geometry is kept.
        image = null;
    }
}
