/*
 * Styled tip text whose color string is parsed into a color int on first use and cached.
 */
package ctrip.base.ui.emoticonkeyboard.input.config;

import android.graphics.Color;
import android.text.TextUtils;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class TipText {
    public boolean isBold;
    public String textColor;
    public String text;

    /**
     * Marked transient, so the cached int is left out of serialization and rebuilt from textColor
     * on demand.
     */
    public transient Integer textColorInt;

    /**
     * Returns the cached int if present; otherwise parses textColor. A bad color clears both
     * fields and yields null, and an empty color yields null.
     */
    public Integer getTextColorInt() {
        if (textColorInt != null) {
            return textColorInt;
        }
        try {
            if (!TextUtils.isEmpty(textColor)) {
                textColorInt = Color.parseColor(textColor);
            }
        } catch (Exception e) {
            textColor = null;
            textColorInt = null;
        }
        return textColorInt;
    }

    public void setTextColorInt(int textColorInt) {
        this.textColorInt = textColorInt;
    }
}
