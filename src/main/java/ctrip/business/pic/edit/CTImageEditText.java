/*
 * Holds one text entry for the image editor, a string and an ARGB color int, which the text edit
 * dialog passes to its callback.
 */
package ctrip.business.pic.edit;

import android.graphics.Color;
import android.text.TextUtils;

public class CTImageEditText {
    private int color;
    private String text;

    public CTImageEditText(String text, int color) {
        this.text = text;
        this.color = color;
    }

    /**
     * A color of 0 is treated as unset: it is replaced by white and stored, so later calls return
     * white as well.
     */
    public int getColor() {
        if (this.color == 0) {
            this.color = Color.WHITE;
        }
        return this.color;
    }

    public String getText() {
        return this.text;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(this.text);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setText(String text) {
        this.text = text;
    }
}
