/*
 * Builds a sticker from an inflated layout with one text view and one image view. Both are styled
 * from the first entries of the model's text and image lists, and the text is capped at one line.
 * Taps on the text view open the edit dialog, and the text view's dash is on only while the
 * sticker is showing.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerImageModeModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerTextModeModel;

import java.util.Collections;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class StickerTextImage02TemplateView extends StickerTemplateBaseView {

    public SingleTextView textView;
    public SingImageView imageView;

    public StickerTextImage02TemplateView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onContentViewTap(MotionEvent event) {
        super.onContentViewTap(event);
        if (isActionIntercept(textView, event)) {
            doShowEditDialogAction();
        }
    }

    @Override
    public boolean doShowEditDialogAction() {
        showEditDialog(textView);
        return true;
    }

    @Override
    public void init() {
        super.init();
        // Inflating with this view as root attaches the content directly to the sticker, and the
        // text and image views are then looked up in it.
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_edit_images_sticker_template_textimage02_layout, this, true);
        textView = view.findViewById(ViewIds2.text_tv);
        imageView = view.findViewById(ViewIds2.image_iv);
    }


    @Override
    public void setData(StickerItemModel model) {
        super.setData(model);
        // A missing text list hides only the text view; the one-line cap below is set either way.
        if (model.getTexts() != null && model.getTexts().size() > 0) {
            //只有一个文字
            StickerTextModeModel stickerTextModeModel = model.getTexts().get(0);
            textView.setTextStyleModel(stickerTextModeModel);
        } else {
            textView.setVisibility(GONE);
        }

        if (model.getImages() != null && model.getImages().size() > 0) {
            StickerImageModeModel stickerImageModeModel = model.getImages().get(0);
            imageView.setImageStyleModel(stickerImageModeModel);
        } else {
            // With no image model, the image's parent view is hidden as well, so it takes no space
            // in the layout.
            imageView.setVisibility(GONE);
            findViewById(ViewIds2.image_parent_view).setVisibility(GONE);
        }

        textView.setMaxLines(1);
    }


    @Override
    public List<SingleTextView> getTextViews() {
        // Only the text view is listed; the image view is left out.
        return Collections.singletonList(textView);
    }

    @Override
    public void onShowing() {
        super.onShowing();
        textView.showsDash(true);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        textView.showsDash(false);
    }
}
