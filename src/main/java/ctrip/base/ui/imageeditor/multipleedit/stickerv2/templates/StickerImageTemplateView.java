/*
 * An image-only sticker template that adds nothing to the base view's init and setData, and has no
 * text views.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates;

import android.content.Context;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;

import java.util.List;

public class StickerImageTemplateView extends StickerTemplateBaseView {
    public StickerImageTemplateView(@NonNull Context context) {
        super(context);
    }

    /**
     * This returns null rather than an empty list, so callers must handle null.
     */
    @Override
    public List<SingleTextView> getTextViews() {
        return null;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void setData(StickerItemModel styleModel) {
        super.setData(styleModel);

    }
}
