/*
 * Defines five title-bar color presets, each a name plus six ARGB ints in the constructor order
 * title, subtitle, background, icon, text button and line. Six-digit parseColor strings give
 * opaque colors. A value of 0 means fully transparent, as in the transparent presets' background
 * and the blue and transparent presets' line.
 */
package ctrip.android.view.h5.view;

import android.graphics.Color;

public enum  H5TitleBarEnum {
    //白色背景
    WHITE_TITLE_BAR("white", Color.parseColor("#333333"),Color.parseColor("#666666"), Color.parseColor("#ffffff"),Color.parseColor("#0086F6"),Color.parseColor("#0086F6"),Color.parseColor("#d2d2d2")),
    //蓝色背景
    BLUE_TITLE_BAR("blue",Color.parseColor("#ffffff"),Color.parseColor("#b9dcf2") ,Color.parseColor("#0086F6"),Color.parseColor("#ffffff"),Color.parseColor("#ffffff"),0),
    //灰色背景
    GRAY_TITLE_BAR("gray",Color.parseColor("#333333"),Color.parseColor("#909090") ,Color.parseColor("#f7f7f7"),Color.parseColor("#333333"),Color.parseColor("#333333"),Color.parseColor("#e0e0e4")),
    //透明背景
    TRANSPARENT_TITLE_BAR("transparent",Color.parseColor("#ffffff"),Color.parseColor("#909090") ,0,Color.parseColor("#ffffff"),Color.parseColor("#ffffff"),0),
    /**
     * Both transparent presets carry the same colors and differ only by name.
     */
    TRANSPARENT_STATUS_BAR("transparent_status_bar",Color.parseColor("#ffffff"),Color.parseColor("#909090") ,0,Color.parseColor("#ffffff"),Color.parseColor("#ffffff"),0);
    /**
     * Fields are mutable, and the setters change the single shared constant, so any change is seen
     * by every later user of that preset in the process.
     */
    private String name ;
    private int titleColor;
    private int subTitleColor;
    private int backgroundColor;
    private int iconColor;
    private int textButtonColor;
    private int lineColor;

    H5TitleBarEnum(String name, int titleColor,int subTitleColor, int backgroundColor,int iconColor,int textButtonColor,int lineColor) {
        this.name = name ;
        this.titleColor = titleColor ;
        this.subTitleColor = subTitleColor;
        this.backgroundColor = backgroundColor ;
        this.iconColor = iconColor;
        this.textButtonColor=textButtonColor;
        this.lineColor = lineColor;
    }

    /**
     * Returns 0 for the two transparent presets, meaning no background color is drawn.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public String getName() {
        return name;
    }


    public int getSubTitleColor() {
        return subTitleColor;
    }

    public int getTextButtonColor() {
        return textButtonColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public void setTextButtonColor(int textButtonColor) {
        this.textButtonColor = textButtonColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
