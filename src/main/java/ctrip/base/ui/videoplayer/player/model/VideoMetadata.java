/*
 * Serializable holder of a video's width, height and top offset percentage, read and written
 * through plain getters and setters; each value defaults to 0.0 until set.
 */
package ctrip.base.ui.videoplayer.player.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class VideoMetadata implements Serializable {
    private double height;
    /**
     * No range is checked, so negative or out-of-range doubles are stored exactly as given.
     */
    private double topOffestPercentage;
    private double width;

    public double getHeight() {
        return this.height;
    }


    public double getTopOffestPercentage() {
        return this.topOffestPercentage;
    }


    public double getWidth() {
        return this.width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setTopOffestPercentage(double topOffestPercentage) {
        this.topOffestPercentage = topOffestPercentage;
    }


    public void setWidth(double width) {
        this.width = width;
    }
}
