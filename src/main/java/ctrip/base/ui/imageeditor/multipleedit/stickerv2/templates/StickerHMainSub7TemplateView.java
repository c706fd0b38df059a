/*
 * A sticker template with a main text line and a sub text line, both SingleTextViews inflated from
 * a layout into this view. setData gives the model's first text to the main view and the second to
 * the sub view, and hides any view without one. Taps are routed to the edit dialog of whichever
 * text view was hit. onShowing and onDismiss turn the dashed borders on and off.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerTextModeModel;

import java.util.Arrays;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class StickerHMainSub7TemplateView extends StickerTemplateBaseView {

    public SingleTextView mainTextView;
    public SingleTextView subTextView;


    public StickerHMainSub7TemplateView(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean doShowEditDialogAction() {
        return false;
    }

    @Override
    public List<SingleTextView> getTextViews() {
        // The list has a fixed size of two. It holds nulls if called before init.
        return Arrays.asList(mainTextView, subTextView);
    }

    @Override
    public void init() {
        super.init();
        // Because attachToRoot is true, the layout is added under this view and contentView is
        // this view itself.
        View contentView = LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_edit_images_sticker_template_text_h_main_sub_7_layout,
                this, true);
        mainTextView = (SingleTextView) contentView.findViewById(ViewIds2.text_main_tv);
        subTextView = (SingleTextView) contentView.findViewById(ViewIds2.text_sub_tv);
    }

    @Override
    public void onContentViewTap(MotionEvent e) {
        super.onContentViewTap(e);
        // Each view is checked on its own, so a tap that both claim opens both dialogs.
        if (isActionIntercept(mainTextView, e)) {
            showEditDialog(mainTextView);
        }
        if (isActionIntercept(subTextView, e)) {
            showEditDialog(subTextView);
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        mainTextView.showsDash(false);
        subTextView.showsDash(false);
    }

    @Override
    public void onShowing() {
        super.onShowing();
        mainTextView.showsDash(true);
        subTextView.showsDash(true);
    }

    @Override
    public void setData(StickerItemModel styleModel) {
        super.setData(styleModel);
        // With a single text, index 0 goes to the main view and the sub view is hidden. With no
        // texts or a null list, both are hidden.
        if (styleModel.getTexts() != null && styleModel.getTexts().size() > 0) {
            mainTextView.setTextStyleModel(styleModel.getTexts().get(0));
        } else {
            mainTextView.setVisibility(GONE);
        }
        if (styleModel.getTexts() != null && styleModel.getTexts().size() > 1) {
            subTextView.setTextStyleModel(styleModel.getTexts().get(1));
        } else {
            subTextView.setVisibility(GONE);
        }
        // This runs after the models are applied, so the model's numberOfLines is overridden and
        // both views show one line.
        mainTextView.setMaxLines(1);
        subTextView.setMaxLines(1);
    }
}
