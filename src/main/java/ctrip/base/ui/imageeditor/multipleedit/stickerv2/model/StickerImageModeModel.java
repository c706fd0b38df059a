package ctrip.base.ui.imageeditor.multipleedit.stickerv2.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

/**
 * One image layer of a sticker: its url and its size (in dp, turned into px by the callers).
 */
@ProguardKeep
public class StickerImageModeModel implements Serializable {
    /**
     * No serialVersionUID is declared, so any change to these fields alters the default one and
     * earlier serialized copies no longer read back.
     */
    private String imageUrl;
    private float width;
    private float height;
    /** Center of the image as fractions of the sticker's width and height. */
    private float centerX;
    /**
     * On the same fraction scale as centerX; 0.5 puts the image's center halfway down the sticker.
     */
    private float centerY;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }
}
