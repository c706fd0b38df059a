/*
 * Shows a sticker whose single centred text view is styled from the first text model. When the
 * model carries a background colour string, the text view is also wrapped in a rounded rectangle
 * of that colour with fixed padding. Taps on the text view open the edit dialog. The show and
 * dismiss hooks only defer to the base class, so no dash is toggled here.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerTextModeModel;
import ctrip.foundation.util.DeviceUtil;

import java.util.Collections;
import java.util.List;

import unnamed.ColorResourceIds2;

public class StickerText3TemplateView extends StickerTemplateBaseView {

    public SingleTextView textView;

    public StickerText3TemplateView(@NonNull Context context) {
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
        textView = new SingleTextView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(textView, layoutParams);
    }


    @Override
    public void setData(StickerItemModel model) {
        super.setData(model);
        // Clears the sticker's own background after the base setup, so any fill comes only from
        // the rounded drawable put on the text view.
        setBackground(null);
        if (model.getTexts() != null && model.getTexts().size() > 0) {
            //只有一个文字
            StickerTextModeModel stickerTextModeModel = model.getTexts().get(0);
            textView.setTextStyleModel(stickerTextModeModel);

            // An empty or null colour string skips the fill, but the padding below is still
            // applied.
            if (!TextUtils.isEmpty(model.getBgColor())) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot read. The
                // catch then leaves the text view without the drawable and without the hint colour
                // change.
                try {
                    int color = Color.parseColor(model.getBgColor());
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColor(color);
                    // The corner radius is 6 dip, converted to pixels by DeviceUtil.
                    int pixelFromDip = DeviceUtil.getPixelFromDip(6);
                    gradientDrawable.setCornerRadius(pixelFromDip);
                    textView.setBackground(gradientDrawable);
                    // This is an exact match. "#FFFFFF" parses to Color.WHITE and switches the
                    // hint to the black resource colour, while an off-white such as "#FEFEFE"
                    // keeps the default hint colour.
                    if (color == Color.WHITE) {
                        textView.setHintTextColor(getResources().getColor(ColorResourceIds2.ct_imageeditor_color_black_a50));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Horizontal padding of 8 dip and vertical padding of 6 dip keep the text off the
            // rounded edges.
            textView.setPadding(DeviceUtil.getPixelFromDip(8), DeviceUtil.getPixelFromDip(6), DeviceUtil.getPixelFromDip(8), DeviceUtil.getPixelFromDip(6));
        } else {
            textView.setVisibility(GONE);
        }
    }


    @Override
    public List<SingleTextView> getTextViews() {
        // An immutable one-element list holding the single text view.
        return Collections.singletonList(textView);
    }

    @Override
    public void onShowing() {
        super.onShowing();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }
}
