/*
 * Holds the width, height, optional animation handle and GIF duration of an image the image loader
 * has fetched, as a plain mutable bean read and written through paired getters and setters.
 */
package ctrip.business.imageloader.view;

import android.graphics.drawable.Animatable;

/**
 * imageLoader 获取到的图片信息
 */
public class CtripImageInfo {
    private int width;
    private int height;
    private Animatable animatable;
    /**
     * Duration in milliseconds; it stays 0 unless a setter assigns it.
     */
    private int gifDurationMs;

    public Animatable getAnimatable() {
        return animatable;
    }

    public int getGifDurationMs() {
        return gifDurationMs;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setAnimatable(Animatable animatable) {
        this.animatable = animatable;
    }

    public void setGifDurationMs(int gifDurationMs) {
        this.gifDurationMs = gifDurationMs;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
