/*
 * Shows a sticker made of one text view that is built in code, centred, styled from the first text
 * model and capped at two lines. Taps that isActionIntercept matches on the text view open the
 * edit dialog, and the text view's dash is on only between onShowing and onDismiss.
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

import unnamed.ColorResourceIds2;

public class StickerText17TemplateView extends StickerTemplateBaseView {

    /**
     * Created in init, so it is null until init has run, yet setData, the tap handler and the show
     * and dismiss hooks all dereference it.
     */
    public SingleTextView textView;

    public StickerText17TemplateView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onContentViewTap(MotionEvent event) {
        super.onContentViewTap(event);
        // The base tap handling runs first, and the edit dialog opens only when the tap is judged
        // to land on the text view.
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
        textView = new SingleTextView(getContext());
        // Wrap-content size with centre gravity keeps the text in the middle of the sticker
        // whatever its length.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(textView, layoutParams);
    }


    @Override
    public void setData(StickerItemModel model) {
        super.setData(model);
        // Only the first text model is used. With a null or empty list the text view is hidden,
        // and neither the two-line cap nor the hint colour is set.
        if (model.getTexts() != null && model.getTexts().size() > 0) {
            //只有一个文字
            textView.setMaxLines(2);
            StickerTextModeModel stickerTextModeModel = model.getTexts().get(0);
            textView.setTextStyleModel(stickerTextModeModel);
            textView.setHintTextColor(getResources().getColor(ColorResourceIds2.ct_imageeditor_color_black_a50));
        } else {
            textView.setVisibility(GONE);
        }
    }


    @Override
    public List<SingleTextView> getTextViews() {
        // A fixed-size one-element list holding the single editable text view.
        return Arrays.asList(textView);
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
