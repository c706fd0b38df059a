/*
 * Describes the content and style of one text layer in a sticker. It holds text and placeholder,
 * font name and URL, colors as unparsed strings, and size, stroke, border, background and shadow
 * values. It also holds padding, center, alpha, a character limit and a line count. Numeric fields
 * are primitives, so any field the source omits stays 0, except textAlpha, which starts at 1.0f.
 * The class has accessors only and checks no range, unit or format.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class StickerTextModeModel implements Serializable {
    /**
     * The text to show; placeholder is held separately as the pre-filled hint.
     */
    private String text;
    private String fontName;
    private String fontUrl;
    /**
     * Colors are kept as strings, and this class leaves their format to whatever code reads them.
     */
    private String textColor;
    /**
     * Defaults to 0 when unset; no unit is fixed here.
     */
    private float textSize;
    private String strokeColor;
    private float strokeWidth;
    /**
     * Border width and radius default to 0, like the stroke width.
     */
    private float borderWidth;
    private String borderColor;
    private float borderRadius;
    private String bgColor;
    private String textShadowColor;
    /**
     * Shadow radius and offsets all default to 0 when absent.
     */
    private float textShadowRadius;
    private float textShadowDx;
    private float textShadowDy;
    private float paddingH;//横向padding
    private float paddingV;//纵向padding
    /**
     * Center coordinates default to 0; nothing here limits them to a range.
     */
    private float centerX;
    private float centerY;
    /**
     * Starts at 1.0f, so an unset alpha stays fully opaque instead of 0, which would hide the
     * text.
     */
    private float textAlpha = 1.0f;
    private String placeholder;//预填文字，占位文字
    /**
     * Stored only; nothing here trims text to this length, and 0 is the default when unset.
     */
    private int textMaxCount;//文字限制长度
    /**
     * Defaults to 0; how 0 is treated is left to the code that lays out the text.
     */
    private int numberOfLines;

    public String getBgColor() {
        return bgColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontUrl() {
        return fontUrl;
    }

    public int getNumberOfLines() {
        return numberOfLines;
    }

    public float getPaddingH() {
        return paddingH;
    }

    public float getPaddingV() {
        return paddingV;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public String getText() {
        return text;
    }

    public float getTextAlpha() {
        return textAlpha;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextMaxCount() {
        return textMaxCount;
    }

    public String getTextShadowColor() {
        return textShadowColor;
    }

    public float getTextShadowDx() {
        return textShadowDx;
    }

    public float getTextShadowDy() {
        return textShadowDy;
    }

    public float getTextShadowRadius() {
        return textShadowRadius;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontUrl(String fontUrl) {
        this.fontUrl = fontUrl;
    }

    public void setNumberOfLines(int numberOfLines) {
        this.numberOfLines = numberOfLines;
    }

    public void setPaddingH(float paddingH) {
        this.paddingH = paddingH;
    }

    public void setPaddingV(float paddingV) {
        this.paddingV = paddingV;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Accepts any float; nothing clamps the value to the 0 to 1 alpha range.
     */
    public void setTextAlpha(float textAlpha) {
        this.textAlpha = textAlpha;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextMaxCount(int textMaxCount) {
        this.textMaxCount = textMaxCount;
    }

    public void setTextShadowColor(String textShadowColor) {
        this.textShadowColor = textShadowColor;
    }

    public void setTextShadowDx(float textShadowDx) {
        this.textShadowDx = textShadowDx;
    }

    public void setTextShadowDy(float textShadowDy) {
        this.textShadowDy = textShadowDy;
    }

    public void setTextShadowRadius(float textShadowRadius) {
        this.textShadowRadius = textShadowRadius;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
