/*
 * Bottom bar of the image editor holding cancel and save buttons, a last-step text and an add-text
 * button. The constructor inflates the layout into this view and fills icons from
 * DiffResourceManager and localized texts from MediaToolsLanguageManager. It also sets
 * accessibility roles and descriptions, so every view field is ready once construction ends. The
 * public methods only toggle visibility and enabled styling or attach click listeners supplied by
 * the owner; the bar keeps no editing state of its own.
 */
package ctrip.business.pic.edit.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;

import ctrip.base.ui.imageeditor.styleimpl.resourcediff.DiffResourceManager;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * 编辑确认toolbar
 */
public class CTImageEditBottomConfirmActionBar extends LinearLayout {

    private TextView mAddText;
    private TextView mLastStep;
    private View mConfirmRow, mCancelLayout, mSaveLayout, mAddTextLayout;

    public CTImageEditBottomConfirmActionBar(Context context) {
        this(context, null);
    }

    public CTImageEditBottomConfirmActionBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTImageEditBottomConfirmActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Attaching the inflated layout to this view is what lets the findViewById calls below
        // find its children.
        LayoutInflater.from(context).inflate(LayoutIds.common_image_edit_bottom_confirm_action_bar, this, true);
        mConfirmRow = findViewById(ViewIdResources.edit_img_bottom_edit_action_confirm_layout);
        ((ImageView) findViewById(ViewIdResources.edit_img_bottom_edit_action_cancel_icon)).setImageResource(DiffResourceManager.getInstance().getCloseIconResId());
        ImageView saveIcon = findViewById(ViewIdResources.edit_img_bottom_edit_action_save_icon);
        saveIcon.setImageResource(DiffResourceManager.getInstance().getConfirmIconResId());
        // The theme color tint is applied to the save icon only outside the international SDK;
        // there the icon keeps its own colors.
        if (!CTMediaToolsExternalApiProvider.isInternationalSDK()) {
            ImageViewCompat.setImageTintList(saveIcon, ColorStateList.valueOf(MediaToolsResourceManager.getInstance().getThemeColor(getContext())));
        }
        mCancelLayout = findViewById(ViewIdResources.edit_img_bottom_edit_action_cancel_layout);
        mSaveLayout = findViewById(ViewIdResources.edit_img_bottom_edit_action_save_layout);
        mLastStep = findViewById(ViewIdResources.edit_img_bottom_edit_action_laststep);
        mAddText = findViewById(ViewIdResources.edit_img_bottom_edit_action_addtext);
        mAddTextLayout = findViewById(ViewIdResources.edit_img_bottom_edit_action_addtext_layout);
        String addText = MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getEditNewwordsboxData());
        // The visible label gets a leading plus sign, while the accessibility description set
        // below uses the plain text.
        mAddText.setText("+ " + addText);
        mLastStep.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getEditLastStepData()));
        // The confirm row takes the shared image-edit panel background color so it matches the
        // other edit panels.
        mConfirmRow.setBackgroundColor(MediaToolsResourceManager.getInstance().getImageEditPanelBackgroundColor());

        // Cancel, save and add-text are announced as buttons; the last-step text gets its
        // accessibility state from setLastStepEnable instead.
        CTMediaToolsAccessibilityUtil.setViewsAccessibilityButton(mCancelLayout, mSaveLayout, mAddText);
        CTMediaToolsAccessibilityUtil.setViewContentDescription(mAddText, addText);
        CTMediaToolsAccessibilityUtil.setViewContentDescription(mCancelLayout, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getCancelTextData()));
        CTMediaToolsAccessibilityUtil.setViewContentDescription(mSaveLayout, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getConfirmTextData()));
    }

    public void hideAddTextLayoutBg() {
        mAddTextLayout.setBackground(null);
    }

    /**
     * The bar and its cancel and save buttons become INVISIBLE and keep their space, while the
     * add-text row becomes GONE. showEditingActions does not bring the add-text row back, so
     * setAddTextVisibility must be called for that.
     */
    public void hideEditingActions() {
        setVisibility(INVISIBLE);
        if (mCancelLayout != null)
            mCancelLayout.setVisibility(View.INVISIBLE);
        if (mSaveLayout != null)
            mSaveLayout.setVisibility(View.INVISIBLE);

        mAddTextLayout.setVisibility(View.GONE);
    }

    /**
     * 显示、隐藏添加文字按钮
     */
    public void setAddTextVisibility(int visibility) {
        mAddTextLayout.setVisibility(visibility);
    }


    /**
     * 上一步是否可用
     *
     * @param enable enable
     */
    public void setLastStepEnable(boolean enable) {
        // Disabling sets the text to the fixed color string and hides it, with its descendants,
        // from accessibility. Android's setOnClickListener makes a view clickable again, so call
        // this after setOnLastStepClickListener if a disabled state is to hold.
        if (mLastStep != null) {
            mLastStep.setClickable(enable);
            if (enable) {
                mLastStep.setTextColor(Color.WHITE);
                mLastStep.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            } else {
                mLastStep.setTextColor(CTMediaToolsUtil.getColorByColorStr("#ff999999"));
                mLastStep.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }
    }


    public void setLastStepText(CharSequence last){
        if (mLastStep != null) {
            mLastStep.setText(last);
        }
    }

    public void setOnAddTextClickListener(@Nullable OnClickListener listener) {
        mAddText.setOnClickListener(listener);
    }

    public void setOnCancelClickListener(@Nullable OnClickListener listener) {
        mCancelLayout.setOnClickListener(listener);
    }

    public void setOnLastStepClickListener(@Nullable OnClickListener listener) {
        mLastStep.setOnClickListener(listener);
    }

    public void setOnSaveClickListener(@Nullable OnClickListener listener) {
        mSaveLayout.setOnClickListener(listener);
    }

    public void showEditingActions() {
        setVisibility(VISIBLE);
        if (mCancelLayout != null)
            mCancelLayout.setVisibility(View.VISIBLE);
        if (mSaveLayout != null)
            mSaveLayout.setVisibility(View.VISIBLE);
    }
}
