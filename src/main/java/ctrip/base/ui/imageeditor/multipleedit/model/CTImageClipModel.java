/*
 * Holds the crop aspect ratio chosen for one image as a plain string, and is serializable so it
 * can travel with the image model; the constants name the ratio strings.
 */
package ctrip.base.ui.imageeditor.multipleedit.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class CTImageClipModel implements Serializable {
    public static final String CLIP_SCALE_11 = "1_1";
    public static final String CLIP_SCALE_169 = "16_9";
    public static final String CLIP_SCALE_34 = "3_4";
    public static final String CLIP_SCALE_43 = "4_3";
    public static final String CLIP_SCALE_916 = "9_16";
    public static final String CLIP_SCALE_ORIGIN = "origin";

    /**
     * Any string may be stored here, because nothing checks it against the constants above.
     */
    private String scaleType;

    public String getScaleType() {
        return scaleType;
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }
}
