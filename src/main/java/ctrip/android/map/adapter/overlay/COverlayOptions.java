/*
 * Base class for overlay options, holding the zIndex, identify and extraInfo shared by the circle,
 * polygon, polyline and marker options. It also defines string constants that name overlay kinds.
 */
package ctrip.android.map.adapter.overlay;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class COverlayOptions implements Serializable {
    public static final String COVERLAYTYPE_POLYLINE = "polyline";
    public static final String COVERLAYTYPE_POLYGON = "polygon";
    public static final String COVERLAYTYPE_CIRCLE = "circle";

    /**
     * Fixes the JSON key as "zIndex". The field is public and also has getzIndex/setzIndex, and
     * both reach the same value.
     */
    @JSONField(name = "zIndex")
    public int zIndex;

    private String identify;

    private String extraInfo;

    public int getzIndex() {
        return zIndex;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getIdentify() {
        return identify;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }
}
