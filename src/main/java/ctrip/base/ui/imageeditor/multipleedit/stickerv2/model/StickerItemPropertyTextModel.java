package ctrip.base.ui.imageeditor.multipleedit.stickerv2.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

/**
 * The text a user put into one text layer of a placed sticker.
 */
@ProguardKeep
public class StickerItemPropertyTextModel implements Serializable {
    private String text;

    /**
     * This constructor leaves text null, so readers must expect null as well as empty text.
     */
    public StickerItemPropertyTextModel() {
    }

    public StickerItemPropertyTextModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
