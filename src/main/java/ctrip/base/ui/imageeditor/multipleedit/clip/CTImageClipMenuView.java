/*
 * Builds the clip toolbar: a row of ratio icons plus close, confirm and reset controls, with every
 * tap forwarded to one ClipMenuListener. setData fills the row, wrapping each icon in a
 * FrameLayout cell and tagging it with its scale type. onClick tells the icons apart from the
 * fixed buttons by that tag. The chosen icon is drawn at full alpha and the rest at half, and the
 * choice is kept in selectedType, which confirm passes back.
 */
package ctrip.base.ui.imageeditor.multipleedit.clip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.multipleedit.editview.clip.CTMulImageClipScaleType;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;
import ctrip.base.ui.imageeditor.styleimpl.resourcediff.DiffResourceManager;
import ctrip.base.ui.imageeditor.util.CTImageEditorAccessibilityUtil;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

/**
 * 裁剪配置条
 */

public class CTImageClipMenuView extends FrameLayout implements View.OnClickListener {
    /**
     * 配置选项的容器
     */
    public LinearLayout optionsContainer;
    /**
     * 取消按钮
     */
    public View closeView;
    /**
     * 确认按钮
     */
    public View confirmView;
    /**
     * 重置按钮
     */
    public TextView resetText;
    /**
     * 选中态配置项
     */
    public CTMulImageClipScaleType selectedType;
    /**
     * With no listener set, close, confirm and reset taps do nothing and are not logged, while
     * ratio taps still change the highlighted icon.
     */
    public ClipMenuListener menuListener;

    public CTImageClipMenuView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CTImageClipMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CTImageClipMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called by each constructor; the layout is inflated with attachToRoot true, so root is this
     * view and lookups on root or this find the same children.
     */
    public final void initView() {
        View root = LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_edit_images_clip_menu_view, this, true);
        optionsContainer = root.findViewById(ViewIds2.mult_images_clip_options_container);
        closeView = root.findViewById(ViewIds2.mult_images_clip_close);
        confirmView = root.findViewById(ViewIds2.mult_images_clip_confirm);
        resetText = root.findViewById(ViewIds2.mult_images_clip_reset_tv);
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        resetText.setOnClickListener(this);
        resetText.setText(CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getResetTextData()));
        ImageView confirmImage = findViewById(ViewIds2.mult_images_clip_confirm_icon);
        confirmImage.setImageResource(DiffResourceManager.getInstance().getConfirmIconResId());
        ImageView closeImage =  findViewById(ViewIds2.mult_images_clip_close_icon);
        closeImage.setImageResource(DiffResourceManager.getInstance().getCloseIconResId());

        //按钮无障碍
        CTImageEditorAccessibilityUtil.setViewsAccessibilityButton(resetText, closeView, confirmView);

        CTImageEditorAccessibilityUtil.setViewContentDescription(closeView, CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getCancelTextData()));
        CTImageEditorAccessibilityUtil.setViewContentDescription(confirmView, CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getConfirmTextData()));
    }

    /**
     * 重置所有选中态，并将当前项选中
     *
     * @param type
     */
    private void setSelected(CTMulImageClipScaleType type) {
        // Relies on the structure setData builds, where each child is a FrameLayout whose first
        // child is the tagged ImageView. For example, with icons tagged A, B and C, selecting B
        // sets B to alpha 1 and selectedType to B, and dims A and C to 0.5.
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            FrameLayout itemContainer = (FrameLayout) optionsContainer.getChildAt(i);
            ImageView item = (ImageView) itemContainer.getChildAt(0);
            CTMulImageClipScaleType itemType = (CTMulImageClipScaleType) item.getTag();
            if (itemType != null && itemType == type) {
                setItemSelected(item, itemType);
            } else {
                setItemSelected(item, null);
            }
        }
    }

    /**
     * A non-null type marks the icon chosen and records it in selectedType; null only dims the
     * icon and leaves selectedType as it was.
     */
    public final void setItemSelected(ImageView item, CTMulImageClipScaleType type) {
        if (type != null) {
            selectedType = type;
            item.setAlpha(1);
        } else {
            item.setAlpha(0.5f);
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity first; the ImageView branch below is reached only by the
        // ratio icons registered in setData.
        if (v == closeView) {
            if (menuListener != null) {
                menuListener.onCloseClick();
                MultipleImagesEditLogUtil.logFloatingLayerClose(CTMulImageEditMode.CLIP);
            }
        } else if (v == confirmView) {
            if (menuListener != null) {
                menuListener.onConfirmClick(selectedType);
                MultipleImagesEditLogUtil.logFloatingLayerConfirm(CTMulImageEditMode.CLIP);
            }
        } else if (v == resetText) {
            if (menuListener != null) {
                menuListener.onRestClick();
            }
        } else if (v instanceof ImageView) {
            if (v.getTag() instanceof CTMulImageClipScaleType) {
                CTMulImageClipScaleType type = (CTMulImageClipScaleType) v.getTag();
                // Tapping the icon that is already selected does nothing: it gets no restyle and
                // no listener call.
                if (type != null && type != selectedType) {
                    setSelected(type);
                    if (menuListener != null) {
                        menuListener.onClipOptionClick(type);
                    }
                }
            }
        }
    }

    public void setClipMenuListener(ClipMenuListener listener) {
        this.menuListener = listener;
    }

    /**
     * 初始化裁剪配置项
     *
     * @param options         可选的裁剪比例
     * @param originScaleType 默认选中的裁剪比例
     */
    public void setData(ArrayList<CTMulImageClipScaleType> options, CTMulImageClipScaleType originScaleType) {
        // The row is cleared first, so repeated calls replace the icons rather than append.
        // selectedType is not cleared, so if originScaleType is null or not among the options, the
        // earlier value (null on first use) stays. For example, options [A, B] with origin B gives
        // A alpha 0.5, B alpha 1 and selectedType B.
        optionsContainer.removeAllViews();
        for (CTMulImageClipScaleType type : options) {
            ImageView item = new ImageView(getContext());
            item.setImageResource(type.getIconRes());
            if (originScaleType != null && originScaleType == type) {
                // 设置原始比例的默认选中态
                setItemSelected(item, type);
            } else {
                setItemSelected(item, null);
            }
            item.setTag(type);
            item.setOnClickListener(this);
            item.setContentDescription(CTMulImageClipScaleType.getContentDescription(type));
            // Each icon is 32dp square and centred in its cell, and the cells have weight 1 so
            // they split the row equally; with four options, each takes a quarter.
            FrameLayout.LayoutParams itemLayoutParams = new FrameLayout.LayoutParams(DeviceUtil.getPixelFromDip(32), DeviceUtil.getPixelFromDip(32));
            itemLayoutParams.gravity = Gravity.CENTER;
            FrameLayout itemContainer = new FrameLayout(getContext());
            itemContainer.addView(item, itemLayoutParams);
            // 添加item的容器
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            optionsContainer.addView(itemContainer, params);
        }
    }

    /**
     * Receives the menu's taps; onConfirmClick gets the current selectedType, which may be null if
     * no option was ever selected.
     */
    public interface ClipMenuListener {
        /**
         * 裁剪项点击
         */
        void onClipOptionClick(CTMulImageClipScaleType type);

        /**
         * 重置
         */
        void onRestClick();

        void onCloseClick();

        void onConfirmClick(CTMulImageClipScaleType type);
    }
}
