/*
 * Builds a sticker from an inflated layout with one text view and one image view. Each is styled
 * from the first entry of the model's text or image list, or hidden when that list is null or
 * empty. Unlike the text-and-image templates above, it sets no line cap and hides no parent view.
 * Taps judged to hit the text view open the edit dialog, and the dash on the text view follows the
 * show and dismiss hooks.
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

public class StickerTextImage20TemplateView extends StickerTemplateBaseView {

    public SingleTextView textView;
    public SingImageView imageView;

    public StickerTextImage20TemplateView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onContentViewTap(MotionEvent event) {
        super.onContentViewTap(event);
        // Base tap handling runs first, then isActionIntercept decides whether this tap opens the
        // editor for the text view.
        if (isActionIntercept(textView, event)) {
            doShowEditDialogAction();
        }
    }

    @Override
    public boolean doShowEditDialogAction() {
        // Returns true without checking whether the dialog opened.
        showEditDialog(textView);
        return true;
    }

    @Override
    public void init() {
        super.init();
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_edit_images_sticker_template_20_layout, this, true);
        textView = view.findViewById(ViewIds2.text_tv);
        imageView = view.findViewById(ViewIds2.image_iv);
    }


    @Override
    public void setData(StickerItemModel model) {
        super.setData(model);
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
            // Only the image view is hidden; its surrounding layout stays as inflated.
            imageView.setVisibility(GONE);
        }
    }


    @Override
    public List<SingleTextView> getTextViews() {
        // An immutable one-element list holding the only text view.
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
