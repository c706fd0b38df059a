/*
 * The top bar of the multi-image editor, with back, next, delete and centre cover buttons plus an
 * index label. initView inflates the layout and binds the views. It also registers this view as
 * the click listener for the four buttons and sets their icons and localized accessibility
 * descriptions. onClick runs every button through the fast-double-click check and then forwards to
 * the single registered listener, if there is one. The setters switch between cover button and
 * index label, show or hide delete, and set the next text, the top offset height and the next
 * button's background.
 */
package ctrip.base.ui.imageeditor.multipleedit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.multipleedit.manager.CTMultipleImagesThemeColorManager;
import ctrip.base.ui.imageeditor.multipleedit.utils.ImageEditCheckDoubleClick;
import ctrip.base.ui.imageeditor.styleimpl.resourcediff.DiffResourceManager;
import ctrip.base.ui.imageeditor.util.CTImageEditorAccessibilityUtil;
import ctrip.foundation.util.DeviceUtil;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class CTMulImageEditTopMenuView extends FrameLayout implements View.OnClickListener {
    public TextView nextButton;
    public View backButton;
    public View deleteButton;
    public View topMenuOffsetView;
    public TextView numberTextView, titleTextView;
    public View centerButton;
    public ImageView backIcon, deleteIcon;
    /**
     * May be null until setImageEditTopMenuListener runs; clicks are then dropped after the
     * double-click check.
     */
    public ImageEditTopMenuListener listener;

    public CTMulImageEditTopMenuView(@NonNull Context context) {
        this(context, null);
    }

    public CTMulImageEditTopMenuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(this.getContext()).inflate(LayoutIds.common_multiple_edit_images_top_menu, this, true);
        nextButton = view.findViewById(ViewIds2.edit_images_next_btn);
        numberTextView = view.findViewById(ViewIds2.edit_images_number_tv);
        titleTextView = view.findViewById(ViewIds2.edit_images_tv);
        backButton = view.findViewById(ViewIds2.edit_images_back_btn);
        backIcon = view.findViewById(ViewIds2.edit_images_back_icon);
        deleteButton = view.findViewById(ViewIds2.edit_images_delete_btn);
        deleteIcon = view.findViewById(ViewIds2.edit_images_delete_icon);
        topMenuOffsetView = view.findViewById(ViewIds2.edit_images_top_menu_offset);
        centerButton = view.findViewById(ViewIds2.edit_images_cover_button_view);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        // Icon resources come from the resource manager, so the back and delete artwork can differ
        // by style.
        backIcon.setImageResource(DiffResourceManager.getInstance().getBackIconResId());
        deleteIcon.setImageResource(DiffResourceManager.getInstance().getDeleteIconResId());
        CTImageEditorAccessibilityUtil.setViewsAccessibilityButton(backButton, nextButton, deleteButton);
        CTImageEditorAccessibilityUtil.setViewContentDescription(backButton, CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getBackTextData()));
        CTImageEditorAccessibilityUtil.setViewContentDescription(deleteButton, CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getDeleteTextData()));
    }

    public void doShowCoverButton(boolean isCover) {
        // The cover button and the index label share the centre slot, and exactly one of them is
        // visible.
        if (isCover) {
            centerButton.setVisibility(VISIBLE);
            numberTextView.setVisibility(GONE);
        } else {
            centerButton.setVisibility(GONE);
            numberTextView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            // Each branch checks for a fast double click before looking at the listener, so a
            // rapid repeat tap on a button is dropped.
            if (ImageEditCheckDoubleClick.isFastDoubleClick()) {
                return;
            }

            if (listener != null) {
                listener.onBackBtnClick();
            }
        } else if (view == nextButton) {
            if (ImageEditCheckDoubleClick.isFastDoubleClick()) {
                return;
            }

            if (listener != null) {
                listener.onNextBtnClick();
            }
        } else if (view == deleteButton) {
            if (ImageEditCheckDoubleClick.isFastDoubleClick()) {
                return;
            }

            if (listener != null) {
                listener.onDeleteBtnClick();
            }
        } else if (view == centerButton) {
            if (ImageEditCheckDoubleClick.isFastDoubleClick()) {
                return;
            }

            if (listener != null) {
                listener.onCenterBtnClick();
            }
        }
    }

    public void setCurrentIndexAndCount(int index, int count) {
        // Example: index 2 with count 5 shows "3/5". A negative index clears the label, but the
        // description below is still formatted with index + 1, so index -1 reads as 0.
        String displayIndex = String.valueOf(index + 1);
        if (index < 0) {
            numberTextView.setText("");
        } else {
            numberTextView.setText(displayIndex + "/" + count);
        }

        // The localized format string takes two string arguments: first the one-based index, then
        // the count.
        String descriptionIndex = String.format(CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getImageIndexTextData()),
                String.valueOf(displayIndex), String.valueOf(count));
        CTImageEditorAccessibilityUtil.setViewContentDescription(numberTextView, descriptionIndex);
    }

    public void setDeleteBtnViewVisibility(boolean isDeletable, boolean isShowCover) {
        boolean visibility;
        // Delete is shown only when the image is deletable and the cover button is not shown.
        // INVISIBLE keeps its space, so the other buttons do not move.
        visibility = isDeletable && !isShowCover;
        deleteButton.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    public void setImageEditTopMenuListener(ImageEditTopMenuListener imageEditTopMenuListener) {
        listener = imageEditTopMenuListener;
    }

    public void setNextTv(String text) {
        String nextText = text;
        // A null or empty text falls back to the localized next-step label.
        if (TextUtils.isEmpty(text)) {
            nextText = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getNextStepTextData());
        }
        nextButton.setText(nextText);
    }

    public void setOffsetHeight(int height) {
        // Sets only the spacer's height, in pixels. The params object is changed and then set
        // again so the new height is applied.
        ViewGroup.LayoutParams layoutParams = this.topMenuOffsetView.getLayoutParams();
        layoutParams.height = height;
        topMenuOffsetView.setLayoutParams(layoutParams);
    }

    public void setThemeColorManager(CTMultipleImagesThemeColorManager manager) {
        // The special style uses a fixed solid colour with 4dp corners and does not read the
        // manager. Otherwise the manager supplies the background drawable.
        if(ImageEditorExternalApiProvider.isSpecialStyle()) {
            float pixelFromDip = (float) DeviceUtil.getPixelFromDip(4.0f);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setCornerRadius(pixelFromDip);
            gradientDrawable.setColor(Color.parseColor("#3264ff"));
            nextButton.setBackground(gradientDrawable);
        } else {
            nextButton.setBackground(manager.getButtonBgDrawable(getContext()));
        }
    }

    /**
     * One callback per button, each called from onClick on the UI thread once the double-click
     * check has passed.
     */
    public interface ImageEditTopMenuListener {
        void onBackBtnClick();

        void onCenterBtnClick();

        void onDeleteBtnClick();

        void onNextBtnClick();
    }


}
