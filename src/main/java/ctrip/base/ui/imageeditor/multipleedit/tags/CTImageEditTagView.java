/*
 * A frame layout that draws one tag: a text label with a dot on its left or right, positioned
 * inside its parent by translation. Once setData supplies a model and the movable image frame,
 * every touch goes to the move helper and also triggers the popup listener's onTouchMove. A tap
 * opens the edit popup aimed at the tap point. Drags are reported through OnTagEditListener, and
 * any open popup is closed when the view detaches.
 */
package ctrip.base.ui.imageeditor.multipleedit.tags;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;
import ctrip.base.ui.imageeditor.util.CTImageEditorAccessibilityUtil;
import ctrip.foundation.util.DeviceUtil;

import unnamed.LayoutIds;
import unnamed.ViewIds2;
import unnamed.MulImageEditDimenRes;

/**
 * 图片编辑标签视图
 */
public class CTImageEditTagView extends FrameLayout {
    public View leftCircleView, rightCircleView;
    public TextView textView;
    public ViewGroup textContainer;
    /**
     * Half the circle dimension, truncated to an int, so a 25 px circle gives 12.
     */
    public int circleradius;
    public CTAddTagModel tagModel;
    /**
     * Kept by reference, as given to setData.
     */
    public RectF frame; //标签可移动的图片区域
    public CTImageEditTagPopupWindow popupWindow;
    public CTImageEditTagPopupWindow.EditTagPopupWindowListener popupListener;
    public CTImageEditLableMoveHelper moveHelper;
    public View rootView;
    public OnTagEditListener tagEditListener;

    public interface OnTagEditListener {
        void onEdit();
    }

    public CTImageEditTagView(Context context) {
        super(context);
        initViews();
    }

    public CTImageEditTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CTImageEditTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflated with attachToRoot true, so the layout's views become children of this frame
        // layout.
        rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_images_edit_tag_item_view, this, true);
        textView = (TextView) rootView.findViewById(ViewIds2.edit_images_tag_text_tv);
        textContainer = (ViewGroup) rootView.findViewById(ViewIds2.edit_images_tag_text_container);
        leftCircleView = rootView.findViewById(ViewIds2.edit_images_tag_left_circle_view);
        rightCircleView = rootView.findViewById(ViewIds2.edit_images_tag_right_circle_view);
        moveHelper = new CTImageEditLableMoveHelper(this);
        int circleWidth = getResources().getDimensionPixelOffset(MulImageEditDimenRes.mul_image_edit_tag_circle_size);
        circleradius = (int) ((float) circleWidth / 2.0F);
        CTImageEditorAccessibilityUtil.setViewAccessibilityAction(this, new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, ""));
        // When the screen reader is on, the view becomes clickable, and an accessibility click
        // opens the popup aimed at the view's horizontal centre.
        if (ImageEditorExternalApiProvider.isVoiceOverOpen()) {
            setClickable(true);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CTImageEditTagView.this.onClickSelf(v.getWidth() / 2f);
                }
            });
        }
    }

    /**
     * 绑定数据
     */
    public void setData(CTAddTagModel model, RectF frame) {
        // Until both the model and the frame are set, onTouchEvent falls back to the default
        // handling.
        tagModel = model;
        this.frame = frame;
        textView.setText(model.getITag());
        setShowRightOrLeft(tagModel.isRight());
    }

    public void setEditTagPopupWindowListener(CTImageEditTagPopupWindow.EditTagPopupWindowListener listener) {
        this.popupListener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissPopupWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once the view is bound, it returns true whatever the helper reports, so it keeps
        // receiving the whole gesture. onTouchMove fires on every event, taps included.
        if (tagModel != null && frame != null) {
            moveHelper.onTouch(event, tagModel, frame);
            if (popupListener != null) {
                popupListener.onTouchMove();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setTextViewWidth(int width) {
        // Only the text's layout width changes; callers pass the room left after the circle and
        // image widths.
        ViewGroup.LayoutParams p = textView.getLayoutParams();
        p.width = width;
        textView.setLayoutParams(p);
    }

    /**
     * 提供监听设置是否已编辑的状态
     */
    public void setHasEdited() {
        if (null != tagEditListener) {
            tagEditListener.onEdit();
        }
    }

    /**
     * 为图片编辑处提供设置编辑状态的监听
     */
    public void setOnTagEditListener(OnTagEditListener listener) {
        tagEditListener = listener;
    }

    /**
     * 标签是否显示在圆的右侧，如果是右侧就隐藏左侧的点，反之则相反
     */
    public void setShowRightOrLeft(boolean isRightOrLeft) {
        if (isRightOrLeft) {
            leftCircleView.setVisibility(View.GONE);
            rightCircleView.setVisibility(View.VISIBLE);
        } else {
            leftCircleView.setVisibility(View.VISIBLE);
            rightCircleView.setVisibility(View.GONE);
        }
    }

    public int getCircleViewWidth() {
        // Returns the left circle's width unless it is 0, then the right circle's. A view hidden
        // with GONE has no width after layout, so this picks the visible circle.
        return leftCircleView.getWidth() == 0 ? rightCircleView.getWidth() : leftCircleView.getWidth();
    }

    public int getLeftImageWidth() {
        return findViewById(ViewIds2.edit_images_tag_left_image_view).getWidth();
    }

    public void onClickSelf(float posnX) {
        // A new popup is only built when none is showing, so repeated taps do not stack popups.
        // Each new popup gets the current popupListener.
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new CTImageEditTagPopupWindow(getContext());
            popupWindow.setEditTagPopupWindowListener(popupListener);
            // The y offset is minus the text container's height minus 43dp, which places the popup
            // above the label rather than below it.
            popupWindow.showAsDropDown(textContainer, 0, -textContainer.getHeight() - DeviceUtil.getPixelFromDip(43f));

            int[] location = new int[2];
            getLocationOnScreen(location);
            // Adds the view's screen x to the local tap x to get the screen position the triangle
            // should aim at.
            popupWindow.setTriangleViewPosition(location[0] + posnX);
        }
    }

    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public CTAddTagModel getCtAddTagModel() {
        return tagModel;
    }
}
