/*
 * Implements a sticker box on the edit canvas: a ViewGroup holding a content view supplied by a
 * subclass, plus a corner handle for resizing and rotating. The view pads its content by
 * ANCHOR_SIZE on every side and draws the border and handle only while its helper reports it as
 * showing. Drags on the body go through CTImageEditStickerV2MoveHelper and drags on the handle
 * through CTImageEditStickerV2AdjustHelper, and both feed scale and rotation back into this view.
 * getStickerItemProperty saves the position as fractions of the image frame, together with scale,
 * angle, texts and timing, and setPropertyShow restores a view from such a model.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.alibaba.fastjson.JSON;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyTextModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerImageTemplateView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerPoisTemplateView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerTemplateBaseView;
import ctrip.base.ui.imageeditor.util.CTImageEditorAccessibilityUtil;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.DrawableResourceIds3;

/**
 * 编辑的Sticker基本处理，仅有移动，调节大小，旋转的功能
 * 直接继承使用则仅仅是一个装饰框
 */
public abstract class CTImageEditEditStickerV2View extends ViewGroup implements View.OnClickListener, CTImageEditEditStickerV2 {

    /**
     * Handle size in pixels. It is also the padding added on each side in onMeasure and the offset
     * used when converting the position to and from percentages.
     */
    public static int ANCHOR_SIZE = DeviceUtil.getPixelFromDip(18);
    public static final float BORDER_WIDTH = DeviceUtil.getPixelFromDip(1f);
    public static final int BORDER_COLOR = Color.parseColor("#dddddd");

    /**
     * Half the handle size. The border is inset by this amount so it passes through the centre of
     * the corner handle.
     */
    public static int ANCHOR_HALF_SIZE = ANCHOR_SIZE >> 1;

    /**
     * Owns showing, dismissing, removal, edit state and callbacks; most of the public state calls
     * below delegate to it.
     */
    public CTImageEditStickerV2Helper<CTImageEditEditStickerV2View> helper;

    public View contentView;

    public Paint borderPaint;

    public abstract RectF getImageFrame();

    /**
     * Accumulated content scale. It starts at 1 and changes only through setScale, which rejects
     * zero, negative and NaN values.
     */
    public float scale = 1;

    /**
     * Scratch objects reused by setScale to compute the scaled bounds. onLayout also overwrites
     * frame with the latest layout bounds.
     */
    public Matrix matrix = new Matrix();
    public RectF frame = new RectF();
    public Rect frameRect = new Rect();

    public ImageView extendIcon;

    /**
     * True between gestures. onTouchScale clears it on the first scale step so helper.onScale runs
     * once per drag, and the adjust helper sets it back on release.
     */
    public boolean isStopTouch = true;

    public CTImageEditStickerV2MoveHelper moveHelper;
    @NonNull
    public CTImageEditStickerV2PoiModifyHelper poiModifyHelper;
    public StickerV2DynamicSizeHelper dynamicSizeHelper;

    /**
     * Returns true only when the sticker has editable content and is not in its showing state with
     * border and handle.
     */
    public boolean isCanCompound() {
        return hasEditableContent() && !isShowing();
    }

    public abstract StickerItemModel getStickerItemModel();

    public abstract boolean canRotation();

    /**
     * Timing values are copied into the property model as they are; this class does not interpret
     * them.
     */
    public long startTime = 0;
    public long endTime = 0;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns a new list holding every text model of the template, empty ones included, or an
     * empty list when there is no template or no texts.
     */
    private List<StickerItemPropertyTextModel> getTexts() {
        List<StickerItemPropertyTextModel> models = new ArrayList<>();
        StickerTemplateBaseView templateView = getContentView();
        if (templateView == null || templateView.getTexts() == null) {
            return models;
        }
        for (StickerItemPropertyTextModel model : templateView.getTexts()) {
            models.add(model);
        }
        return models;
    }

    /**
     * Same as getTexts but drops texts whose string is empty; hasEditableContent counts these.
     */
    private List<StickerItemPropertyTextModel> getUseAbleTexts() {
        List<StickerItemPropertyTextModel> models = new ArrayList<>();
        StickerTemplateBaseView templateView = getContentView();
        if (templateView == null || templateView.getTexts() == null) {
            return models;
        }
        for (StickerItemPropertyTextModel model : templateView.getTexts()) {
            if (!TextUtils.isEmpty(model.getText()))
                models.add(model);
        }
        return models;
    }

    public StickerV2DynamicSizeHelper getDynamicSizeHelper() {
        return dynamicSizeHelper;
    }

    public CTImageEditEditStickerV2View(Context context) {
        this(context, null);
    }

    public CTImageEditEditStickerV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTImageEditEditStickerV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(BORDER_COLOR);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(BORDER_WIDTH);
        // onInitialize runs from the base constructor, so when it calls onCreateContentView, a
        // subclass's own field initializers have not run yet.
        onInitialize(context);
    }

    private ViewGroup.LayoutParams getAnchorLayoutParams() {
        return new ViewGroup.LayoutParams(ANCHOR_SIZE, ANCHOR_SIZE);
    }

    public abstract ViewGroup.LayoutParams getContentLayoutParams();

    public StickerItemPropertyModel getStickerItemProperty() {
        return getStickerItemProperty(null);
    }

    public StickerItemPropertyModel getStickerItemProperty(StickerItemPropertyModel stickerItemPropertyModel) {
        if (stickerItemPropertyModel == null) {
            stickerItemPropertyModel = new StickerItemPropertyModel();
        }
        // Returns null for stickers with nothing editable, and also when the image frame is
        // missing or has zero width.
        if (!hasEditableContent()) {
            return null;
        }
        List<StickerItemPropertyTextModel> texts = getTexts();
        RectF frame = getImageFrame();
        float paddingSize = getPaddingSize();
        if (frame == null || frame.width() == 0) {
            return null;
        }
        float fw = frame.width();
        float fh = frame.height();
        if (fw > 0) {
            // The position is stored relative to the image frame and shifted by the handle
            // padding, so it refers to the content corner rather than the view corner. With
            // frame.left 100, width 1000, getX 200 and a padding of 54, percentX is (200 - 100 +
            // 54) / 1000 = 0.154.
            stickerItemPropertyModel.setPercentX((getX() - frame.left + paddingSize) / fw);
            stickerItemPropertyModel.setPercentY((getY() - frame.top + paddingSize) / fh);
        }
        stickerItemPropertyModel.setScale(getScale());
        stickerItemPropertyModel.setAngle(getRotation());
        stickerItemPropertyModel.setTexts(texts);

        StickerItemModel itemModel = getStickerItemModel();
        if (itemModel != null) {
            // Stamping the app version makes isLegacyPropertyModel treat this saved model as
            // current when it is restored.
            itemModel.setInnerAppVer(DeviceUtil.getAppVersion());
        }
        stickerItemPropertyModel.setMetaData(JSON.toJSONString(itemModel));
        stickerItemPropertyModel.setStickerItemModel(itemModel);
        stickerItemPropertyModel.setStartTime(getStartTime());
        stickerItemPropertyModel.setEndTime(getEndTime());

        return stickerItemPropertyModel;
    }

    /**
     * 图片、POI模板或有可编辑的文字时返回true
     */
    public final boolean hasEditableContent() {
        // True for image and POI templates regardless of text; otherwise true only when at least
        // one text is non-empty.
        List<StickerItemPropertyTextModel> texts = getUseAbleTexts();

        StickerTemplateBaseView templateView = getContentView();
        return templateView instanceof StickerImageTemplateView ||
                templateView instanceof StickerPoisTemplateView ||
                texts.size() != 0;
    }

    /**
     * A model counts as legacy only if it is not from a template and its metaData parses to an
     * item with no app version. Missing metaData or any parse failure gives false.
     */
    public final boolean isLegacyPropertyModel(StickerItemPropertyModel model) {
        try {
            if (model.isInnerIsFromTemplate()) {
                return false;
            }
            String metaData = model.getMetaData();
            if (!TextUtils.isEmpty(metaData)) {
                StickerItemModel itemModel = JSON.parseObject(model.getMetaData(), StickerItemModel.class);
                if (itemModel.getInnerAppVer() == null) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void setPropertyShow(StickerItemPropertyModel propertyModel) {
        if (propertyModel == null) {
            return;
        }
        // The scale is multiplied into the current scale rather than replacing it, and missing or
        // non-positive values are skipped.
        if (propertyModel.getScale() != null && propertyModel.getScale() > 0.0) {
            addScale(propertyModel.getScale());
        }
        if (propertyModel.getAngle() != null) {
            setRotation(propertyModel.getAngle());
        }
        //调整位置
        RectF frame = getImageFrame();
        float paddingSize = getPaddingSize();
        // Without a usable image frame, scale and rotation are still applied but the position is
        // left unchanged.
        if (frame == null || frame.width() == 0) {
            return;
        }
        float fw = frame.width();
        float fh = frame.height();

        Float percentX = null;
        Float percentY = null;

        // A percentX of -1 is treated as absent, so the horizontal position is left as it is.
        if (propertyModel.getPercentX() != null && !(propertyModel.getPercentX() == -1f)) {
            percentX = propertyModel.getPercentX();
        }
        if (propertyModel.getPercentY() != null) {
            percentY = propertyModel.getPercentY();
        }

        // For legacy models the fraction is taken of the frame size alone, with no frame offset or
        // padding. Otherwise the mapping inverts getStickerItemProperty, for example 100 + 1000 *
        // 0.154 - 54 = 200.
        if (isLegacyPropertyModel(propertyModel)) {
            // 将新数据，读取历史模型进行位置还原
            if (percentX != null) setX(fw * percentX);
            if (percentY != null) setY(fh * percentY);
        } else {
            if (percentX != null) setX(frame.left + fw * percentX - paddingSize);
            if (percentY != null) setY(frame.top + fh * percentY - paddingSize);
        }
    }

    private float getPaddingSize() {
        return ANCHOR_SIZE;
    }

    public abstract View onCreateContentView(Context context);

    public void onInitialize(Context context) {
        setBackgroundColor(Color.TRANSPARENT);

        extendIcon = new ImageView(context);
        extendIcon.setBackgroundResource(DrawableResourceIds3.common_mul_edit_images_sticker_adjust_bg);
        extendIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        extendIcon.setImageResource(DrawableResourceIds3.common_mul_edit_images_sticker_extend_icon);

        int padding = DeviceUtil.getPixelFromDip(5);
        extendIcon.setPadding(padding, padding, padding, padding);

        // The handle is added before the content view, so the content draws on top of it.
        addView(extendIcon, getAnchorLayoutParams());
        poiModifyHelper = new CTImageEditStickerV2PoiModifyHelper(this);
        // The adjust helper registers itself as the handle's touch listener in its constructor,
        // which keeps it reachable without a field here.
        new CTImageEditStickerV2AdjustHelper(this, extendIcon);
        contentView = onCreateContentView(context);
        addView(contentView, getContentLayoutParams());
        // helper, moveHelper and dynamicSizeHelper are created only after the content view is
        // added, so none of them exists while onCreateContentView runs.
        helper = new CTImageEditStickerV2Helper<>(this);
        moveHelper = new CTImageEditStickerV2MoveHelper(this);
        dynamicSizeHelper = new StickerV2DynamicSizeHelper(this);

        // 设置辅助功能
        CTImageEditorAccessibilityUtil.setViewContentDescription(contentView, CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getStickerTextData()));
        AccessibilityNodeInfoCompat.AccessibilityActionCompat edit = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, "");
        CTImageEditorAccessibilityUtil.setViewAccessibilityAction(contentView, edit);

        CTImageEditorAccessibilityUtil.setViewContentDescription(extendIcon, CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getPicZoomControlTextData()));

        // With a screen reader active, focus moves to the sticker content after 500 ms, but only
        // if the view is still attached by then.
        if (ImageEditorExternalApiProvider.isVoiceOverOpen()) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAttachedToWindow()) {
                        return;
                    }
                    getContentViewOf(CTImageEditEditStickerV2View.this).requestFocus();
                    CTImageEditorAccessibilityUtil.requestViewAccessibilityFocus(getContentViewOf(CTImageEditEditStickerV2View.this));
                }
            }, 500);
        }
    }

    public static View getContentViewOf(CTImageEditEditStickerV2View view) {
        return view.contentView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are intercepted only while the sticker is showing; otherwise they go straight to
        // the children.
        return isShowing() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        // The border is inset by half the handle size on each edge, so its corner lies at the
        // centre of the handle placed in onLayout.
        if (isShowing()) {
            canvas.drawRect(ANCHOR_HALF_SIZE, ANCHOR_HALF_SIZE, getWidth() - ANCHOR_HALF_SIZE, getHeight() - ANCHOR_HALF_SIZE, borderPaint);
        }
        // Reapplies the stored scale on every draw, which lays the view out again around its
        // current centre using the latest measured size.
        setScale(getScale());
        super.draw(canvas);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // When the sticker is not showing, every child except the content view is skipped, the
        // handle included.
        if (!isShowing() && child != contentView) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void addScale(float scale) {
        setScale(getScale() * scale);
    }

    @Override
    public void setScale(float scale) {
        if (scale <= 0 || Float.isNaN(scale)) {
            return;
        }

        this.scale = scale;

        contentView.setScaleX(this.scale);
        contentView.setScaleY(this.scale);

        // Centre of the current bounds in parent coordinates; the box of the measured size is
        // rebuilt around it before scaling.
        int xPadding = (getLeft() + getRight()) >> 1;
        int yPadding = (getTop() + getBottom()) >> 1;

        float xx = xPadding;
        float yy = yPadding;

        frame.set(xx, yy, xx, yy);

        int pw = getMeasuredWidth() >> 1;
        int ph = getMeasuredHeight() >> 1;

        // A negative inset grows the zero-size point into the unscaled measured box.
        frame.inset(-pw, -ph);

        // Scaling about the centre keeps the centre fixed. With bounds from 100 to 300 and a
        // measured width of 200, a scale of 1.5 gives 50 to 350.
        matrix.setScale(this.scale, this.scale, frame.centerX(), frame.centerY());
        matrix.mapRect(frame);
        frame.round(frameRect);

        // The view's own bounds change to the scaled box, so the handle and border sit on the
        // scaled outline, while the content itself is scaled through setScaleX and setScaleY.
        layout(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
    }

    @Override
    public void onClick(View v) {

    }

    public void onTouchScale() {
        if (isStopTouch) {
            isStopTouch = false;
            //第一次调整大小清空边框，之后等松手再显示
            helper.onScale();
        }
    }

    public void onTouchUp() {
        //松手后显示边框，不可调整图片的显示菜单
        this.helper.onTouchUp();
    }

    @Override
    public void onSticker(Canvas canvas) {
        // Draws only the content, shifted to its offset inside this view, onto a canvas the caller
        // supplies; the border and handle are left out.
        canvas.translate(contentView.getX(), contentView.getY());
        contentView.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Keeps the layout bounds in parent coordinates; the child positions below are in local
        // coordinates.
        frame.set(l, t, r, b);
        // Returns early when layout happens before any child was added.
        if (getChildCount() == 0) {
            return;
        }
        // The handle is placed in the bottom-right corner of the padded box.
        extendIcon.layout(r - l - extendIcon.getMeasuredWidth(), b - t - extendIcon.getMeasuredHeight(), r - l, b - t);
        poiModifyHelper.onParentViewLayout(l, t, r, b);

        // The content is centred, which leaves ANCHOR_SIZE of padding on each side, as set in
        // onMeasure.
        int cw = (r - l) >> 1;
        int ch = (b - t) >> 1;
        int w = contentView.getMeasuredWidth() >> 1;
        int h = contentView.getMeasuredHeight() >> 1;
        contentView.layout(cw - w, ch - h, cw + w, ch + h);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        int width = 0;
        int height = 0;
        int childState = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // The size is the largest child on each axis, not a sum, because the children overlap.
            width = Math.round(Math.max(width, child.getMeasuredWidth()));
            height = Math.round(Math.max(height, child.getMeasuredHeight()));
            childState = combineMeasuredStates(childState, child.getMeasuredState());
        }
        // Check against our minimum height and width
        height = Math.max(height, getSuggestedMinimumHeight());
        width = Math.max(width, getSuggestedMinimumWidth());

        // Adds the handle size on both sides of each axis, so content of 100 by 60 with an
        // ANCHOR_SIZE of 54 measures 208 by 168.
        width = width + (ANCHOR_SIZE * 2);
        height = height + (ANCHOR_SIZE * 2);

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean show() {
        return helper.show();
    }

    @Override
    public boolean dismiss() {
        return helper.dismiss();
    }

    @Override
    public boolean isShowing() {
        return helper.isShowing();
    }

    @Override
    public RectF getFrame() {
        return helper.getFrame();
    }

    @Override
    public boolean remove() {
        return helper.remove();
    }

    public void onRemove() {
        helper.remove();
    }

    public void setHasEdited() {
        helper.onEdit();
    }

    public void refreshPopWindow() {
        helper.refreshPopupWindow();
    }

    @Override
    public void registerCallback(CTImageEditStickerV2Portrait.Callback callback) {
        helper.registerCallback(callback);
    }

    @Override
    public void unregisterCallback(CTImageEditStickerV2Portrait.Callback callback) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The non-short-circuit | lets both the move helper and the base handler see every event,
        // and the event counts as consumed if either one consumes it.
        boolean help = moveHelper.onTouch(event, getParent());
        boolean touch = super.onTouchEvent(event);
        return help | touch;
    }

    public void setSelfVisibility(boolean isShow, boolean requestShow) {
        if (isShow) {
            setVisibility(View.VISIBLE);
            if (requestShow)
                show();
        } else {
            // Hiding uses INVISIBLE, which keeps the view's space in the layout, and also
            // dismisses the border and handle.
            setVisibility(View.INVISIBLE);
            dismiss();
        }
    }

    public boolean isSelfInvisible() {
        return getVisibility() == View.INVISIBLE;
    }

    public void clearEmptyTextHint() {
        StickerTemplateBaseView contentView = getContentView();
        if (contentView != null)
            contentView.clearEmptyTextHint();
    }

    /**
     * Returns null when the subclass content view is not a template view, which is why every
     * template-based call here checks for null.
     */
    public StickerTemplateBaseView getContentView() {
        if (contentView instanceof StickerTemplateBaseView) {
            return (StickerTemplateBaseView) contentView;
        }
        return null;
    }

    public void dispatchContentTap(MotionEvent motionEvent) {
        StickerTemplateBaseView contentView = getContentView();
        if (contentView != null) {
            contentView.onContentViewTap(motionEvent);
        }
    }
}
