/*
 * Builds a sticker from an inflated layout with a one-line text view of at most five characters,
 * an optional background image behind that text, and a separately sized image. setData styles the
 * text and the image from the first entries of the model's lists. renderBackground loads the
 * background image into textBgImageView but keeps it hidden. Shortly after each text change, a
 * text watcher sizes the background container to the text view and reveals the image, so the
 * background follows the text's size. Taps on the text open the edit dialog, and the dash shows
 * only while the sticker is showing.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerImageModeModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerTextModeModel;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditUtil;

import java.util.Collections;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class StickerTextImage01TemplateView extends StickerTemplateBaseView {

    public SingleTextView textView;
    /**
     * Holds the background image. renderBackground hides it, and only the text watcher's delayed
     * task makes it visible again.
     */
    public ImageView textBgImageView;

    /**
     * Parent of textBgImageView; its size is copied from the text view after each edit.
     */
    public FrameLayout textBgContainer;
    public SingImageView imageView;

    public StickerTextImage01TemplateView(@NonNull Context context) {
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
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_edit_images_sticker_template_textimage01_layout, this, true);
        textView = view.findViewById(ViewIds2.text_tv);
        textBgImageView = view.findViewById(ViewIds2.text_bg_iv);
        textBgContainer = view.findViewById(ViewIds2.text_bg_iv_container);
        imageView = view.findViewById(ViewIds2.image_iv);
        // Only afterTextChanged does any work. The other two callbacks are required by TextWatcher
        // and are left empty.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The 20 ms delay gives the pending layout pass a chance to run, so getWidth and
                // getHeight report the size of the new text rather than the previous text.
                textView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = textBgImageView.getLayoutParams();
                        // The text view's current width and height become the container's size.
                        layoutParams.width = textView.getWidth();
                        layoutParams.height = textView.getHeight();
                        textBgContainer.setLayoutParams(layoutParams);
                        textBgImageView.setVisibility(VISIBLE);
                    }
                }, 20);
            }
        });
    }


    @Override
    public void setData(StickerItemModel model) {
        super.setData(model);
        if (model.getTexts() != null && model.getTexts().size() > 0) {
            //只有一个文字
            StickerTextModeModel stickerTextModeModel = model.getTexts().get(0);
            textView.setTextStyleModel(stickerTextModeModel);
        } else {
            // With no text model, both the text view and its parent are hidden. The hint colour,
            // one-line cap and length filter below are still set.
            textView.setVisibility(GONE);
            findViewById(ViewIds2.textview_parent_view).setVisibility(GONE);
        }
        textView.setHintTextColor(Color.parseColor("#99A626"));
        textView.setMaxLines(1);
        // setFilters replaces any filters already on the text view. LengthFilter(5) rejects input
        // past five characters, so typing a sixth character after "abcde" leaves the text
        // unchanged.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(5);
        textView.setFilters(filters);

        //设置图片尺寸
        if (model.getImages() != null && model.getImages().size() > 0) {
            StickerImageModeModel stickerImageModeModel = model.getImages().get(0);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The image model's width and height are converted with MultipleImagesEditUtil.toPX.
            // setLayoutParams is needed for the new size to take effect.
            layoutParams.width = MultipleImagesEditUtil.toPX(stickerImageModeModel.getWidth());
            layoutParams.height = MultipleImagesEditUtil.toPX(stickerImageModeModel.getHeight());
            imageView.setLayoutParams(layoutParams);
            imageView.setImageStyleModel(stickerImageModeModel);
        } else {
            imageView.setVisibility(GONE);
        }
    }


    @Override
    public List<SingleTextView> getTextViews() {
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

    @Override
    public void renderBackground(StickerItemModel model) {
        // An empty or null URL hides the whole background container. Otherwise the container is
        // shown, but the image view stays hidden until the text watcher sizes it.
        if (TextUtils.isEmpty(model.getBgImageUrl())) {
            textBgContainer.setVisibility(GONE);
        } else {
            textBgContainer.setVisibility(VISIBLE);
            textBgImageView.setVisibility(GONE);
            SingImageView.showImage(textBgImageView,model.getBgImageUrl());
        }
    }
}
