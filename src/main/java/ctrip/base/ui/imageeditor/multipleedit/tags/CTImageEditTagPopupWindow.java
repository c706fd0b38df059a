/*
 * Shows a small popup above a tag with edit, flip and delete buttons. Each button calls the
 * matching listener method and then closes the popup. The button texts come from the language
 * manager. After the popup lays out, its triangle pointer is shifted horizontally toward a given
 * screen x, clamped so it stays inside the popup.
 */
package ctrip.base.ui.imageeditor.multipleedit.tags;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.foundation.util.DeviceUtil;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

/**
 * 标签编辑弹验窗提供编辑、翻转、删除功能
 */
public class CTImageEditTagPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * onTouchMove is never called from this class; the tag view calls it on every touch event it
     * handles.
     */
    public interface EditTagPopupWindowListener {
        void onEdit();

        void onFlip();

        void onDelete();

        void onTouchMove();
    }

    public EditTagPopupWindowListener editListener;
    public TextView editText, flipText, deleteText;
    public View triangleView;

    public CTImageEditTagPopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(LayoutIds.common_multiple_images_edit_tag_pop_layout, null);

        editText = (TextView) view.findViewById(ViewIds2.edit_images_tag_pop_edit_tv);
        flipText = (TextView) view.findViewById(ViewIds2.edit_images_tag_pop_flip_tv);
        deleteText = (TextView) view.findViewById(ViewIds2.edit_images_tag_pop_delete_tv);
        triangleView = view.findViewById(ViewIds2.edit_images_tag_pop_triangle_view);

        editText.setText(CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getEditTextData()));
        flipText.setText(CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getFlipTextData()));
        deleteText.setText(CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getDeleteTextData()));

        editText.setOnClickListener(this);
        flipText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable, together with setOutsideTouchable, lets a touch outside the
        // popup close it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        // Not focusable, so the popup does not take input focus from the window beneath it.
        setFocusable(false);
    }

    @Override
    public void dismiss() {
        // Any exception thrown while dismissing is swallowed here. Callers such as the button
        // handlers and the tag view's detach path never receive it.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is null-checked, and the popup closes after each of the three buttons
        // whether or not a listener is set.
        if (v == editText) {
            if (editListener != null) {
                editListener.onEdit();
            }
            dismiss();
        } else if (v == flipText) {
            if (editListener != null) {
                editListener.onFlip();
            }
            dismiss();
        } else if (v == deleteText) {
            if (editListener != null) {
                editListener.onDelete();
            }
            dismiss();
        }
    }

    public void setEditTagPopupWindowListener(EditTagPopupWindowListener listener) {
        editListener = listener;
    }

    /**
     * 提供给Tag视图根据点击位置设置小三角的位置使标签弹窗能精确定位到点击位置
     *
     * @param screenPosnX 点击位置
     */
    public void setTriangleViewPosition(final float screenPosnX) {
        if (getContentView() == null) {
            return;
        }

        // The content's screen position and width are only known after layout, so the triangle is
        // placed on the next global layout. The listener then removes itself so it runs once.
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                layoutTriangle(screenPosnX);
            }
        });
    }

    /**
     * Converts the target screen x to an offset from the popup's left edge and clamps it to the
     * range [9dp, popWidth - 9dp - triangleWidth]. The triangle is then centred on that offset.
     * For example, with the popup at screen x 100, width 300, triangle width 20 and 9dp = 27 px: a
     * target of 110 gives offset 10, clamped to 27, so leftMargin is 17. A target of 500 gives
     * offset 400, clamped to 253, so leftMargin is 243.
     */
    public final void layoutTriangle(float triPosition) {
        int[] location = new int[2];
        getContentView().getLocationOnScreen(location);
        int popWidth = getContentView().getWidth();

        int offsetX = (int) (triPosition - location[0]);
        int minPadding = DeviceUtil.getPixelFromDip(9f);
        int maxPadding = popWidth - (minPadding + triangleView.getWidth());
        if (offsetX < minPadding) {
            offsetX = minPadding;
        }
        if (offsetX > maxPadding) {
            offsetX = maxPadding;
        }

        triangleView.setVisibility(View.VISIBLE);
        // The cast requires the triangle's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) triangleView.getLayoutParams();
        params.leftMargin = offsetX - triangleView.getWidth() / 2;
        triangleView.setLayoutParams(params);
    }
}
