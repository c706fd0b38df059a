package ctrip.android.basebusiness.ui;

import android.graphics.Color;

/**
 * The styles of the native title bar, by the name pages give them, with their colours (the same
 * as the H5 title bar's styles of the same name).
 */
public enum NativeTitleBarEnum {
    WHITE_TITLE_BAR("white", Color.parseColor("#333333"), Color.parseColor("#ffffff"), Color.parseColor("#0086F6")),
    BLUE_TITLE_BAR("blue", Color.parseColor("#ffffff"), Color.parseColor("#0086F6"), Color.parseColor("#ffffff")),
    GRAY_TITLE_BAR("gray", Color.parseColor("#333333"), Color.parseColor("#f7f7f7"), Color.parseColor("#333333")),
    /**
     * A background of 0 is fully transparent ARGB.
     */
    TRANSPARENT_TITLE_BAR("transparent", Color.parseColor("#ffffff"), 0, Color.parseColor("#ffffff"));

    /**
     * This field is separate from Enum.name(). getName gives the page's style name such as
     * "white", while name() gives WHITE_TITLE_BAR.
     */
    private final String name;
    private final int titleColor;
    private final int backgroundColor;
    private final int iconColor;

    NativeTitleBarEnum(String name, int titleColor, int backgroundColor, int iconColor) {
        this.name = name;
        this.titleColor = titleColor;
        this.backgroundColor = backgroundColor;
        this.iconColor = iconColor;
    }

    public String getName() {
        return name;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getIconColor() {
        return iconColor;
    }
}
