/*
 * Shows a sticker made of one text view created in code and centred in the sticker. It is styled
 * from the first text model, with no line cap, padding or background of its own. Taps that land on
 * the text view open the edit dialog, and its dash shows only between onShowing and onDismiss.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerTextModeModel;

import java.util.Arrays;
import java.util.List;

public class StickerTextTemplateView extends StickerTemplateBaseView {

    public SingleTextView textView;

    public StickerTextTemplateView(@NonNull Context context) {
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
        // The view is built in code rather than inflated, so it exists only after init. It is
        // added with wrap-content size and centre gravity.
        textView = new SingleTextView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(textView, layoutParams);
    }


    @Override
    public void setData(StickerItemModel model) {
        super.setData(model);
        // Later text models in the list are ignored, and a null or empty list hides the text view.
        if (model.getTexts() != null && model.getTexts().size() > 0) {
            //只有一个文字
            StickerTextModeModel stickerTextModeModel = model.getTexts().get(0);
            textView.setTextStyleModel(stickerTextModeModel);
        } else {
            textView.setVisibility(GONE);
        }
    }


    @Override
    public List<SingleTextView> getTextViews() {
        // A fixed-size list wrapping the single text view.
        return Arrays.asList(textView);
    }

    @Override
    public void onShowing() {
        super.onShowing();
        // The dash is turned on after the base show handling and off again in onDismiss.
        textView.showsDash(true);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        textView.showsDash(false);
    }
}
