/*
 * An abstract sticker ViewGroup. A subclass supplies the content view, and this class adds a
 * delete anchor at the top-left, a scale-and-rotate anchor at the bottom-right, and a frame that
 * is drawn only while the sticker is showing; the children are hidden when it is not. Show,
 * dismiss and remove state and the callbacks are delegated to CTImageEditStickerHelper, dragging
 * goes to CTImageEditStickerMoveHelper, and touches on the adjust anchor go to
 * CTImageEditStickerAdjustHelper. A down on a hidden sticker is intercepted to show it, and later
 * short presses call onContentTap. onSticker paints only the content onto an outside canvas.
 */
package ctrip.business.pic.edit.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsDrawableUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;
import ctrip.foundation.util.DeviceUtil;

public abstract class CTImageEditEditStickerView extends ViewGroup
        implements CTImageEditEditSticker, View.OnClickListener {
    /**
     * This is static and not final, and every constructor sets it to 18dp, so the 24dp value holds
     * only until the first instance is built; the value is shared by all stickers.
     */
    private static int ANCHOR_SIZE = DeviceUtil.getPixelFromDip(24.0f);
    /**
     * The half size insets the frame rectangle so its edges run through the anchor centres.
     */
    private static int ANCHOR_SIZE_HALF = ANCHOR_SIZE >> 1;

    private static final float STROKE_WIDTH = DeviceUtil.getPixelFromDip(1.5f);
    protected static final float SHADOW_RADIUS = DeviceUtil.getPixelFromDip(4.0f);
    private static final int SHADOW_COLOR = Color.parseColor("#66000000");

    private static final String TAG = "BaseImageStickerView";

    private AppCompatImageView mRemoveView;
    private AppCompatImageView mAdjustView;

    private CTImageEditStickerMoveHelper mMoveHelper;
    private CTImageEditStickerHelper<CTImageEditEditStickerView> mStickerHelper;

    private View mContentView;

    private float mScale = 1.0f;
    private int mDownShowing = 0;
    private Matrix mMatrix = new Matrix();

    private RectF mFrame = new RectF();
    private RectF mImageFrame = new RectF();
    private Rect mTempFrame = new Rect();


    public abstract View onCreateContentView(Context context);

    public abstract LayoutParams getContentLayoutParams();

    //================================ Life cycle ================================//


    public CTImageEditEditStickerView(Context context) {
        this(context, null);
    }

    public CTImageEditEditStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * PAINT is already set here because instance field initializers run before the constructor
     * body. With the international SDK the frame is a translucent fill; otherwise it is a stroked
     * outline with a shadow.
     */
    public CTImageEditEditStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (CTMediaToolsExternalApiProvider.isInternationalSDK()) {
            PAINT.setColor(CTMediaToolsUtil.getColorByColorStr("#99000000"));
            PAINT.setStyle(Paint.Style.FILL);
        } else {
            PAINT.setColor(CTMediaToolsUtil.getColorByColorStr("#FF0086F6"));
            PAINT.setStyle(Paint.Style.STROKE);
            PAINT.setStrokeWidth(STROKE_WIDTH);
            PAINT.setShadowLayer(SHADOW_RADIUS, 0, 0, SHADOW_COLOR);
        }

        // These assignments change the static sizes for every sticker instance, not just this one.
        ANCHOR_SIZE = DeviceUtil.getPixelFromDip(18.0f);
        ANCHOR_SIZE_HALF = ANCHOR_SIZE >> 1;
        // onInitialize runs from the constructor, so a subclass's own field initializers have not
        // yet run when its onCreateContentView is called.
        onInitialize(context);
    }

    /**
     * LayoutParams here is ViewGroup.LayoutParams, giving each anchor an ANCHOR_SIZE square.
     */
    private ViewGroup.LayoutParams getAnchorLayoutParams() {
        return new LayoutParams(ANCHOR_SIZE, ANCHOR_SIZE);
    }

    /**
     * Children are added as content, then the remove anchor, then the adjust anchor; drawing
     * follows this order, so the anchors paint over the content.
     */
    public void onInitialize(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        mContentView = onCreateContentView(context);
        mContentView.setLayoutParams(getContentLayoutParams());
        addView(mContentView);

        int anchorColor = CTMediaToolsUtil.getColorByColorStr(CTMediaToolsExternalApiProvider.isInternationalSDK() ? "#333333" : "#FF0086F6");
        int padding = DeviceUtil.getPixelFromDip(3.0f);

        mRemoveView = new AppCompatImageView(context);
        mRemoveView.setBackground(CTMediaToolsDrawableUtil.createOvalDrawable(anchorColor));
        mRemoveView.setImageResource(MediaToolsResourceManager.getInstance().getImageEditStickerAnchorDeleteIconResId(getContext()));
        mRemoveView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mRemoveView.setPadding(padding, padding, padding, padding);
        addView(mRemoveView, getAnchorLayoutParams());
        mRemoveView.setOnClickListener(this);

        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(mRemoveView);
        CTMediaToolsAccessibilityUtil.setViewContentDescription(mRemoveView, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getDeleteTextData()));

        mAdjustView = new AppCompatImageView(context);
        mAdjustView.setBackground(CTMediaToolsDrawableUtil.createOvalDrawable(anchorColor));
        mAdjustView.setImageResource(MediaToolsResourceManager.getInstance().getImageEditStickerAnchorScaleIconResId(getContext()));
        mAdjustView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mAdjustView.setPadding(padding, padding, padding, padding);
        mAdjustView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        addView(mAdjustView, getAnchorLayoutParams());
        // The helper registers itself as the adjust view's touch listener, so no reference to it
        // is kept.
        new CTImageEditStickerAdjustHelper(this, mAdjustView);

        // The helpers are created last, after all the child views exist.
        mStickerHelper = new CTImageEditStickerHelper<CTImageEditEditStickerView>(this);
        mMoveHelper = new CTImageEditStickerMoveHelper(this);
    }

    //================================ Interface ================================//

    private Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void addScale(float s) {
        // Scale is multiplicative; for example, a scale of 1.5 followed by addScale(2) gives 3.0.
        setScale(getScale() * s);
    }

    @Override
    public boolean dismiss() {
        return mStickerHelper.dismiss();
    }

    @Override
    public void draw(Canvas canvas) {
        // The frame is inset by half an anchor. For a 200×100 view with 18 px anchors (half = 9),
        // it is drawn from (9,9) to (191,91).
        if (isShowing()) {
            canvas.drawRect(ANCHOR_SIZE_HALF, ANCHOR_SIZE_HALF, getWidth() - ANCHOR_SIZE_HALF, getHeight() - ANCHOR_SIZE_HALF, PAINT);
        }

        // The frame is drawn before super.draw so the children paint over it.
        super.draw(canvas);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // draw children only in show mode
        return isShowing() && super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public RectF getFrame() {
        // The frame comes from the sticker helper, not from mFrame.
        return (mStickerHelper.getFrame());
    }

    @Override
    public float getScale() {
        return mScale;
    }

    @Override
    public boolean isShowing() {
        return mStickerHelper.isShowing();
    }

    //================================ Touch ================================//

    @Override
    public void onClick(View v) {
        // Only the remove anchor has this view as its click listener.
        if (v == mRemoveView) {
            // remove
            onRemove();
        }
    }

    /**
     * Empty hook that subclasses override to react to a short press on a sticker that is already
     * showing.
     */
    public void onContentTap() {

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Records the bounds in the parent's coordinates before any child is laid out.
        mFrame.set(l, t, r, b);

        // Skips the layout of the children if it runs before any of them have been added.
        if (getChildCount() == 0) {
            return;
        }

        final int width = r - l;
        final int height = b - t;

        // remove
        {
            // The remove anchor is pinned to the top-left corner at its measured size.
            mRemoveView.layout(0, 0, mRemoveView.getMeasuredWidth(), mRemoveView.getMeasuredHeight());
        }

        // adjust
        {
            // The adjust anchor is pinned so that its bottom-right corner meets the view's
            // bottom-right corner.
            final int right = width - mAdjustView.getMeasuredWidth();
            final int bottom = height - mAdjustView.getMeasuredHeight();
            mAdjustView.layout(right, bottom, width, height);
        }

        // content
        {
            // The content is centred using halves made by shifting, so odd sizes lose a pixel; for
            // example, a content width of 101 gives cHW 50 and a 100-pixel-wide layout.
            final int cL = width >> 1;
            final int cT = height >> 1;
            final int cHW = mContentView.getMeasuredWidth() >> 1;
            final int cHH = mContentView.getMeasuredHeight() >> 1;

            mContentView.layout(cL - cHW, cT - cHH, cL + cHW, cT + cHH);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();

        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;

        // Children that are GONE are skipped. The size is the largest child size multiplied by
        // that child's scale, not the sum, so the anchors overlap the content's corners.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                // For example, content measured 100 wide at scale 1.5 counts as 150.
                maxWidth = Math.round(Math.max(maxWidth, child.getMeasuredWidth() * child.getScaleX()));
                maxHeight = Math.round(Math.max(maxHeight, child.getMeasuredHeight() * child.getScaleY()));
                childState = View.combineMeasuredStates(childState, child.getMeasuredState());
            }
        }

        // Check against our minimum height and width
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

        setMeasuredDimension(maxWidth, maxHeight);
    }

    public void onRemove() {
        mStickerHelper.remove();
    }

    @Override
    public void onSticker(Canvas canvas) {
        // The canvas is moved to the content's position inside the sticker so the content draws
        // where it sits.
        canvas.translate(mContentView.getX(), mContentView.getY());
        mContentView.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The move helper sees every event first, and its result is later ORed with the result of
        // super.onTouchEvent.
        boolean handle = mMoveHelper.onTouch(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Counts downs; onInterceptTouchEvent resets the count to -1 on the down that shows
                // the sticker, so that down is not counted.
                mDownShowing++;
                break;
            }
            // up
            case MotionEvent.ACTION_UP: {
                // A tap needs at least one counted down and a press shorter than the tap timeout.
                // On the gesture whose down showed the sticker, the count goes from −1 to 0, so
                // that first press is never a tap. When a tap is found, returning true skips
                // super.onTouchEvent.
                if (mDownShowing >= 1 && event.getEventTime() - event.getDownTime() < ViewConfiguration.getTapTimeout()) {
                    onContentTap();
                    return true;
                }
            }
        }

        handle |= super.onTouchEvent(event);
        return handle;
    }

    @Override
    public void registerCallback(CTImageEditStickerPortrait.Callback callback) {
        mStickerHelper.registerCallback(callback);

    }

    @Override
    public boolean remove() {
        return mStickerHelper.remove();
    }

    @Override
    public void setScale(float scale) {
        // Rebuilds the bounds from the current centre and the content's measured size scaled about
        // that centre. For example, with centre (200,200), content 100×60 and scale 2, the bounds
        // go from (150,170)–(250,230) to (100,140)–(300,260), which are then rounded and laid out.
        mScale = scale;
        mContentView.setScaleX(mScale);
        mContentView.setScaleY(mScale);

        int centerX = (getLeft() + getRight()) >> 1;
        int centerY = (getTop() + getBottom()) >> 1;
        mFrame.set(centerX, centerY, centerX, centerY);
        mFrame.inset(-(mContentView.getMeasuredWidth() >> 1), -(mContentView.getMeasuredHeight() >> 1));

        mMatrix.setScale(mScale, mScale, mFrame.centerX(), mFrame.centerY());
        mMatrix.mapRect(mFrame);
        mFrame.round(mTempFrame);
        layout(mTempFrame.left, mTempFrame.top, mTempFrame.right, mTempFrame.bottom);
    }

    @Override
    public boolean show() {
        return mStickerHelper.show();
    }

    @Override
    public void unregisterCallback(CTImageEditStickerPortrait.Callback callback) {
        mStickerHelper.unregisterCallback(callback);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down on a hidden sticker sets the count to −1, shows the sticker and claims the
        // gesture, so this view's onTouchEvent receives the rest of it.
        if (!isShowing() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownShowing = -1;
            show();
            return true;
        }

        // A hidden sticker intercepts nothing else, while a showing sticker falls back to the
        // default ViewGroup behaviour.
        return isShowing() && super.onInterceptTouchEvent(ev);
    }
}
