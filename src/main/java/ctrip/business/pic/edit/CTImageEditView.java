/*
 * Keeps a picture and its edits in picture pixels and maps them to the view through mMatrix, a
 * fit-and-centre transform rebuilt whenever the size changes; mInverse maps touches back.
 * onTouchEvent sends each gesture, by mode, to stroke capture, crop-frame dragging or sticker
 * dismissal. onDraw replays the picture and the mosaic and doodle paths under the matrix, and in
 * CLIP mode it shades the area outside the crop frame. Text stickers are child views placed in
 * view pixels, and saveBitmap draws them through mInverse into the picture-sized result.
 */
package ctrip.business.pic.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import ctrip.business.pic.edit.sticker.CTImageEditEditSticker;
import ctrip.business.pic.edit.sticker.CTImageEditStickerPortrait;
import ctrip.business.pic.edit.sticker.CTImageEditStickerTextView;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit canvas of one picture. It shows the picture fitted into the view and, by mode, takes
 * doodle strokes (DOODLE), mosaic strokes (MOSAIC), text stickers (TEXT) or a crop frame (CLIP,
 * dragged by its corners). Strokes and the crop are kept in picture pixels; saveBitmap bakes
 * mosaic, doodle and stickers into a picture of the original size, cut to the applied crop.
 * setImageBitmap starts over with no edits.
 */
public class CTImageEditView extends FrameLayout implements CTImageEditStickerPortrait.Callback {

    /**
     * Told when a finger goes down, after each finished edit step, and when a sticker shows.
     */
    public interface CaptureLister {
        void onTouchDown();

        void doAction();

        void onStickerShow();
    }

    private static final int DOODLE_COLOR = Color.RED;
    private static final float DOODLE_WIDTH_DP = 4f;
    /**
     * Stroke widths are given in dp on screen. updateMatrix divides them by the fit scale because
     * paths are drawn in picture pixels.
     */
    private static final float MOSAIC_WIDTH_DP = 24f;
    /** The mosaic cells are this many picture pixels wide at least. */
    private static final int MOSAIC_CELL_MIN = 16;

    private Bitmap mBitmap;
    private Bitmap mMosaicBitmap;
    private CTImageEditMode mMode = CTImageEditMode.NONE;
    private CaptureLister mCaptureLister;

    /**
     * mMatrix maps picture pixels to view pixels and mInverse maps back; mImageRect is the
     * picture's box in view pixels.
     */
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final RectF mImageRect = new RectF();

    private final List<Path> mDoodlePaths = new ArrayList<>();
    private final List<Path> mMosaicPaths = new ArrayList<>();
    private final List<CTImageEditStickerTextView> mStickers = new ArrayList<>();
    /**
     * This is the stroke a finger is drawing now. It is already in its list, so it shows while it
     * is drawn, and it is null between strokes.
     */
    private Path mCurrentPath;

    /** The crop frame being edited and the one applied, in picture pixels; null applied = whole. */
    private final RectF mClipFrame = new RectF();
    /**
     * Set only by doClip, and cleared by cancelClip or a new picture. When set, the drawn picture
     * and saveBitmap are cut to it.
     */
    private RectF mAppliedClip;
    /**
     * The ratio lock applies only when this is true and both mClipRatio values are positive.
     */
    private boolean mClipping;
    private int[] mClipRatio = new int[]{0, 0};
    /**
     * The drag target chosen at touch down: 0 to 3 is a corner, -1 moves the whole frame, and -2
     * means the touch started outside the frame and does nothing.
     */
    private int mClipCorner = -1;
    /**
     * The last finger point, in picture pixels, used for move deltas.
     */
    private float mLastX;
    private float mLastY;

    private final Paint mDoodlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mClipShadePaint = new Paint();
    private final Paint mClipFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CTImageEditView(Context context) {
        this(context, null);
    }

    public CTImageEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTImageEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; without this line the picture and the edits would
        // never be drawn.
        setWillNotDraw(false);
        initPaint(mDoodlePaint, DOODLE_COLOR);
        initPaint(mMosaicPaint, Color.BLACK);
        // The shade paint for the area outside the crop frame in CLIP mode.
        mClipShadePaint.setColor(0x99000000);
        mClipFramePaint.setColor(Color.WHITE);
        mClipFramePaint.setStyle(Paint.Style.STROKE);
        mClipFramePaint.setStrokeWidth(DeviceUtil.getPixelFromDip(2f));
    }

    private static void initPaint(Paint paint, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setCaptureLister(CaptureLister lister) {
        mCaptureLister = lister;
    }

    /**
     * clipping: whether the crop frame keeps a ratio; config: the frame's width and height ratio,
     * {0, 0} for a free frame.
     */
    public void setClipConfig(boolean clipping, int[] config) {
        mClipping = clipping;
        // The array is kept, not copied. A null or short config falls back to {0, 0}, which
        // resetClipFrame and moveCorner treat as a free frame.
        mClipRatio = config != null && config.length >= 2 ? config : new int[]{0, 0};
    }

    //================================ Picture ================================//

    /**
     * Shows this picture and drops every edit made so far.
     */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // The old mosaic copy was made from the old picture, so it and its shader are dropped here
        // and rebuilt only if MOSAIC is active.
        mMosaicBitmap = null;
        mMosaicPaint.setShader(null);
        mDoodlePaths.clear();
        mMosaicPaths.clear();
        mCurrentPath = null;
        removeAllStickers();
        mAppliedClip = null;
        resetClipFrame();
        updateMatrix();
        if (mMode == CTImageEditMode.MOSAIC) {
            ensureMosaicShader();
        }
        invalidate();
    }

    private void updateMatrix() {
        mMatrix.reset();
        // Before the first layout the width and height are 0, so the matrix stays at identity;
        // onSizeChanged runs this again once the size is known.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The fit scale keeps the whole picture visible. A 2000 x 1000 picture in a 1000 x 1000
        // view gives min(0.5, 1.0) = 0.5, a drawn size of 1000 x 500, and dy = 250 to centre it.
        float scale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        float dx = (getWidth() - mBitmap.getWidth() * scale) / 2f;
        float dy = (getHeight() - mBitmap.getHeight() * scale) / 2f;
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(dx, dy);
        mMatrix.invert(mInverse);
        mImageRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(mImageRect);
        float viewScale = scale > 0 ? scale : 1f;
        // Dividing by the scale keeps the on-screen width fixed: 4 dp at 3 px per dp is 12 px, and
        // with scale 0.5 that becomes 24 picture pixels.
        mDoodlePaint.setStrokeWidth(DeviceUtil.getPixelFromDip(DOODLE_WIDTH_DP) / viewScale);
        mMosaicPaint.setStrokeWidth(DeviceUtil.getPixelFromDip(MOSAIC_WIDTH_DP) / viewScale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    //================================ Mode ================================//

    public CTImageEditMode getMode() {
        return mMode;
    }

    public void setMode(CTImageEditMode mode) {
        // Null becomes NONE. Any mode other than TEXT dismisses every sticker.
        mMode = mode == null ? CTImageEditMode.NONE : mode;
        if (mMode == CTImageEditMode.MOSAIC) {
            ensureMosaicShader();
        }
        if (mMode != CTImageEditMode.TEXT) {
            dismissStickers();
        }
        invalidate();
    }

    public boolean isDoodleEmpty() {
        return mDoodlePaths.isEmpty();
    }

    public boolean isMosaicEmpty() {
        return mMosaicPaths.isEmpty();
    }

    public void undoDoodle() {
        if (!mDoodlePaths.isEmpty()) {
            // Undo drops the newest stroke. With an empty list it does nothing and does not
            // redraw.
            mDoodlePaths.remove(mDoodlePaths.size() - 1);
            invalidate();
        }
    }

    public void undoMosaic() {
        if (!mMosaicPaths.isEmpty()) {
            mMosaicPaths.remove(mMosaicPaths.size() - 1);
            invalidate();
        }
    }

    public void cancelDoodle() {
        mDoodlePaths.clear();
        invalidate();
    }

    public void cancelMosaic() {
        mMosaicPaths.clear();
        invalidate();
    }

    /**
     * The mosaic brush paints a copy of the picture scaled down to cells and back up.
     */
    private void ensureMosaicShader() {
        // The mosaic copy is built once per picture: an existing copy is kept, and with no picture
        // there is nothing to build from.
        if (mBitmap == null || mMosaicBitmap != null) {
            return;
        }
        // The cell size grows with the picture. A 4000 x 3000 picture gives max(16, 4000 / 64 =
        // 62) = 62, so the small copy is 64 x 48 (4000 / 62 and 3000 / 62, rounded down).
        int cell = Math.max(MOSAIC_CELL_MIN, Math.max(mBitmap.getWidth(), mBitmap.getHeight()) / 64);
        int w = Math.max(1, mBitmap.getWidth() / cell);
        int h = Math.max(1, mBitmap.getHeight() / cell);
        // Filtering is off in both directions, so scaling back up repeats each small pixel as a
        // hard-edged block.
        Bitmap small = Bitmap.createScaledBitmap(mBitmap, w, h, false);
        mMosaicBitmap = Bitmap.createScaledBitmap(small, mBitmap.getWidth(), mBitmap.getHeight(), false);
        // The copy is the same size as the picture, so strokes drawn in picture pixels pick up the
        // block at the same spot.
        mMosaicPaint.setShader(new BitmapShader(mMosaicBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    //================================ Clip ================================//

    private void resetClipFrame() {
        if (mBitmap != null) {
            mClipFrame.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            // A free frame covers the whole picture; a locked frame is fitted inside it.
            if (mClipping && mClipRatio[0] > 0 && mClipRatio[1] > 0) {
                fitClipRatio();
            }
        } else {
            mClipFrame.setEmpty();
        }
    }

    /** Shrinks the frame about its centre to the configured ratio. */
    private void fitClipRatio() {
        float ratio = mClipRatio[0] / (float) mClipRatio[1];
        float w = mClipFrame.width();
        float h = mClipFrame.height();
        // The side that fits is kept. A 1200 x 800 frame at 1:1 has w / h = 1.5 > 1, so w becomes
        // 800 and the frame is 800 x 800, centred at x 600.
        if (w / h > ratio) {
            w = h * ratio;
        } else {
            h = w / ratio;
        }
        float cx = mClipFrame.centerX();
        float cy = mClipFrame.centerY();
        mClipFrame.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
    }

    /**
     * Applies the crop frame: saveBitmap then returns only this part of the picture.
     */
    public void doClip() {
        // With no picture or an empty frame, any crop applied earlier is kept.
        if (mBitmap == null || mClipFrame.isEmpty()) {
            return;
        }
        // The frame is copied, so later drags of mClipFrame do not change the applied crop until
        // doClip runs again.
        mAppliedClip = new RectF(mClipFrame);
        invalidate();
    }

    /** Puts the frame back over the whole picture. */
    public void resetClip() {
        resetClipFrame();
        invalidate();
    }

    /** Leaves clipping with no crop applied. */
    public void cancelClip() {
        // Unlike resetClip, this also drops the applied crop.
        mAppliedClip = null;
        resetClipFrame();
        invalidate();
    }

    //================================ Stickers ================================//

    public void addStickerText(CTImageEditText text) {
        CTImageEditStickerTextView sticker = new CTImageEditStickerTextView(getContext());
        sticker.setText(text);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The view registers as the sticker's callback, so show, dismiss and remove come back
        // through onShowing, onDismiss and onRemove.
        sticker.registerCallback(this);
        mStickers.add(sticker);
        // The sticker is added centred; saveBitmap later reads its place in view pixels.
        addView(sticker, params);
        sticker.show();
        // A new text sticker starts with its text dialog open.
        sticker.showTextDialog();
        notifyAction();
    }

    public int getAllStickerViewSize() {
        return mStickers.size();
    }

    public void removeLastStickerView() {
        if (!mStickers.isEmpty()) {
            removeSticker(mStickers.get(mStickers.size() - 1));
            notifyAction();
        }
    }

    public void clearAllStickerView() {
        removeAllStickers();
        notifyAction();
    }

    /** Stickers left without text are taken away before the picture is saved. */
    public void checkSavedNullSticker() {
        // The loop runs over a copy because removeSticker changes mStickers.
        for (CTImageEditStickerTextView sticker : new ArrayList<>(mStickers)) {
            if (sticker.isTextEmpty()) {
                removeSticker(sticker);
            }
        }
    }

    private void removeAllStickers() {
        for (CTImageEditStickerTextView sticker : new ArrayList<>(mStickers)) {
            removeSticker(sticker);
        }
    }

    private void removeSticker(CTImageEditStickerTextView sticker) {
        // The callback is removed first, so the removed view no longer reports to this editor.
        sticker.unregisterCallback(this);
        mStickers.remove(sticker);
        removeView(sticker);
    }

    private void dismissStickers() {
        for (CTImageEditStickerTextView sticker : mStickers) {
            sticker.dismiss();
        }
    }

    @Override
    public <V extends View & CTImageEditEditSticker> void onDismiss(V stickerView) {
        // This only redraws; the sticker stays in mStickers.
        invalidate();
    }

    /** One sticker shows at a time. */
    @Override
    public <V extends View & CTImageEditEditSticker> void onShowing(V stickerView) {
        for (CTImageEditStickerTextView sticker : mStickers) {
            if (sticker != stickerView) {
                sticker.dismiss();
            }
        }
        if (mCaptureLister != null) {
            mCaptureLister.onStickerShow();
        }
    }

    @Override
    public <V extends View & CTImageEditEditSticker> boolean onRemove(V stickerView) {
        // Only stickers this view still holds are removed; any other view returns false.
        if (stickerView instanceof CTImageEditStickerTextView && mStickers.contains(stickerView)) {
            removeSticker((CTImageEditStickerTextView) stickerView);
            notifyAction();
            return true;
        }
        return false;
    }

    private void notifyAction() {
        if (mCaptureLister != null) {
            mCaptureLister.doAction();
        }
    }

    //================================ Drawing ================================//

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(mMatrix);
        // The applied crop hides the rest of the picture in every mode except CLIP. In CLIP the
        // whole picture shows, so the frame can be dragged back out.
        if (mAppliedClip != null && mMode != CTImageEditMode.CLIP) {
            canvas.clipRect(mAppliedClip);
        }
        drawEdits(canvas);
        canvas.restore();
        if (mMode == CTImageEditMode.CLIP) {
            // The frame is mapped to view pixels, and four shade bands are drawn around it: one
            // above, one below, and one on each side between its top and bottom.
            RectF frame = new RectF(mClipFrame);
            mMatrix.mapRect(frame);
            canvas.drawRect(0, 0, getWidth(), frame.top, mClipShadePaint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mClipShadePaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, mClipShadePaint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mClipShadePaint);
            canvas.drawRect(frame, mClipFramePaint);
        }
    }

    /** Picture, mosaic and doodle, in picture pixels. */
    private void drawEdits(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
        // Mosaic strokes need the shader, so any paths recorded while it is missing are not drawn.
        if (mMosaicPaint.getShader() != null) {
            for (Path path : mMosaicPaths) {
                canvas.drawPath(path, mMosaicPaint);
            }
        }
        // Doodle is drawn after mosaic, so doodle strokes stay on top of the mosaic blocks.
        for (Path path : mDoodlePaths) {
            canvas.drawPath(path, mDoodlePaint);
        }
    }

    /**
     * The picture with its edits at the picture's own size, cut to the applied crop; null when
     * there is no picture.
     */
    public Bitmap saveBitmap() {
        if (mBitmap == null) {
            return null;
        }
        dismissStickers();
        // The result is always the full picture size before the crop, and drawEdits puts every
        // edit on the same picture pixels as onDraw does.
        Bitmap result = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawEdits(canvas);
        // Stickers live in view pixels: they are drawn through the inverse of the fit.
        canvas.save();
        // mInverse turns view pixels into picture pixels, so a sticker at view x 500 with fit
        // scale 0.5 lands at picture x (500 - dx) / 0.5.
        canvas.concat(mInverse);
        for (CTImageEditStickerTextView sticker : mStickers) {
            canvas.save();
            // getX and getY include the view's translation, so a dragged sticker is saved where it
            // is shown.
            canvas.translate(sticker.getX(), sticker.getY());
            // The sticker scales its content about its centre.
            canvas.scale(sticker.getScale(), sticker.getScale(), sticker.getPivotX(), sticker.getPivotY());
            canvas.rotate(sticker.getRotation(), sticker.getPivotX(), sticker.getPivotY());
            sticker.onSticker(canvas);
            canvas.restore();
        }
        canvas.restore();
        if (mAppliedClip != null) {
            // The crop is rounded and kept inside the result. A crop from 10.4, 20.6 to 510.4,
            // 320.6 on a 500-wide picture gives left 10, top 21, width min(490, 500) = 490 and
            // height 300.
            int left = Math.max(0, Math.round(mAppliedClip.left));
            int top = Math.max(0, Math.round(mAppliedClip.top));
            int width = Math.min(result.getWidth() - left, Math.round(mAppliedClip.width()));
            int height = Math.min(result.getHeight() - top, Math.round(mAppliedClip.height()));
            // A crop that rounds to nothing leaves the picture uncut.
            if (width > 0 && height > 0) {
                result = Bitmap.createBitmap(result, left, top, width, height);
            }
        }
        return result;
    }

    //================================ Touch ================================//

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stickers get touches only in TEXT mode; the other modes draw or clip over them.
        return mMode != CTImageEditMode.TEXT && mMode != CTImageEditMode.NONE || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture the touch is not consumed.
        if (mBitmap == null) {
            return false;
        }
        // onTouchDown fires on every first-finger down, in any mode, before the mode decides what
        // to do.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mCaptureLister != null) {
            mCaptureLister.onTouchDown();
        }
        switch (mMode) {
            case DOODLE:
                return onStroke(event, mDoodlePaths);
            case MOSAIC:
                return onStroke(event, mMosaicPaths);
            case CLIP:
                return onClipTouch(event);
            case TEXT:
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // In TEXT mode, a touch that no sticker takes dismisses the shown sticker.
                    dismissStickers();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float[] toPicture(MotionEvent event) {
        float[] point = new float[]{event.getX(), event.getY()};
        // The view point goes through mInverse: in the 0.5-scale example above, view point 0, 250
        // becomes picture point 0, 0.
        mInverse.mapPoints(point);
        return point;
    }

    /** One finger draws one stroke; a second finger ends it. */
    private boolean onStroke(MotionEvent event, List<Path> paths) {
        float[] p = toPicture(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The path joins the list at down, so even a tap with no move counts as a stroke
                // and can be undone.
                mCurrentPath = new Path();
                mCurrentPath.moveTo(p[0], p[1]);
                paths.add(mCurrentPath);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves made with more than one finger add no points.
                if (mCurrentPath != null && event.getPointerCount() == 1) {
                    mCurrentPath.lineTo(p[0], p[1]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the first of up, cancel or a second finger ends the stroke and reports one
                // action; the later ones find null and report nothing.
                if (mCurrentPath != null) {
                    mCurrentPath = null;
                    notifyAction();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A corner near the finger follows it (0 top left, 1 top right, 2 bottom right, 3 bottom
     * left); elsewhere inside the frame the whole frame moves. The frame stays on the picture
     * and keeps the configured ratio.
     */
    private boolean onClipTouch(MotionEvent event) {
        float[] p = toPicture(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The 24 dp grab distance is turned into picture pixels by mapping it as a vector
                // through mInverse, so corners are just as easy to grab at any fit scale.
                float slop = DeviceUtil.getPixelFromDip(24f);
                float[] s = new float[]{slop, 0};
                mInverse.mapVectors(s);
                float touch = Math.abs(s[0]);
                float[][] corners = {
                        {mClipFrame.left, mClipFrame.top}, {mClipFrame.right, mClipFrame.top},
                        {mClipFrame.right, mClipFrame.bottom}, {mClipFrame.left, mClipFrame.bottom}};
                mClipCorner = -1;
                for (int i = 0; i < corners.length; i++) {
                    // Corners are checked in order from 0 to 3, so when two corners are both
                    // within the grab distance, the lower-numbered one wins.
                    if (Math.abs(corners[i][0] - p[0]) < touch && Math.abs(corners[i][1] - p[1]) < touch) {
                        mClipCorner = i;
                        break;
                    }
                }
                if (mClipCorner == -1 && !mClipFrame.contains(p[0], p[1])) {
                    // The touch started outside the frame, so the following moves and the up do
                    // nothing.
                    mClipCorner = -2;
                }
                mLastX = p[0];
                mLastY = p[1];
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = p[0] - mLastX;
                float dy = p[1] - mLastY;
                mLastX = p[0];
                mLastY = p[1];
                if (mClipCorner == -1) {
                    // The move is clamped so the frame stays on the picture: with left at 30 and a
                    // dx of -50, dx becomes -30.
                    dx = Math.max(-mClipFrame.left, Math.min(mBitmap.getWidth() - mClipFrame.right, dx));
                    dy = Math.max(-mClipFrame.top, Math.min(mBitmap.getHeight() - mClipFrame.bottom, dy));
                    mClipFrame.offset(dx, dy);
                } else if (mClipCorner >= 0) {
                    moveCorner(p[0], p[1]);
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that started outside the frame reports no action.
                if (mClipCorner != -2) {
                    notifyAction();
                }
                mClipCorner = -1;
                return true;
            default:
                return true;
        }
    }

    private void moveCorner(float x, float y) {
        // The frame never gets smaller than max(16, shorter side / 10), which is 160 picture
        // pixels for a 3000 x 1600 picture.
        float min = Math.max(MOSAIC_CELL_MIN, Math.min(mBitmap.getWidth(), mBitmap.getHeight()) / 10f);
        // The finger point is clamped to the picture before the corner moves.
        x = Math.max(0, Math.min(mBitmap.getWidth(), x));
        y = Math.max(0, Math.min(mBitmap.getHeight(), y));
        RectF f = mClipFrame;
        switch (mClipCorner) {
            case 0:
                f.left = Math.min(x, f.right - min);
                f.top = Math.min(y, f.bottom - min);
                break;
            case 1:
                f.right = Math.max(x, f.left + min);
                f.top = Math.min(y, f.bottom - min);
                break;
            case 2:
                f.right = Math.max(x, f.left + min);
                f.bottom = Math.max(y, f.top + min);
                break;
            default:
                f.left = Math.min(x, f.right - min);
                f.bottom = Math.max(y, f.top + min);
                break;
        }
        if (mClipping && mClipRatio[0] > 0 && mClipRatio[1] > 0) {
            float ratio = mClipRatio[0] / (float) mClipRatio[1];
            // With the lock on, the dragged width sets the height: the top corners move the top
            // edge and the bottom corners move the bottom edge, within the picture. The width is
            // then set back from that height, so a height cut short at the picture edge narrows
            // the width to keep the ratio.
            float h = f.width() / ratio;
            if (mClipCorner == 0 || mClipCorner == 1) {
                f.top = Math.max(0, f.bottom - h);
            } else {
                f.bottom = Math.min(mBitmap.getHeight(), f.top + h);
            }
            float w = f.height() * ratio;
            if (mClipCorner == 0 || mClipCorner == 3) {
                f.left = f.right - w;
            } else {
                f.right = f.left + w;
            }
        }
    }
}
