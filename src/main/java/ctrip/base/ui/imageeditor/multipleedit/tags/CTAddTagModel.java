/*
 * Holds one tag's label text, its place identifier, the side of the dot the label sits on, and the
 * dot position as fractions of the image frame's width and height. The move helper and the tags
 * helper read and write these fractions to place the tag view.
 */
package ctrip.base.ui.imageeditor.multipleedit.tags;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

/**
 * 用户编辑时的标签数据对象
 */
@ProguardKeep
public class CTAddTagModel implements Serializable {

    private String iTag;//标签名
    private String poi;//地址点编号
    private boolean isRight;//标签是否显示在选择位置的右侧
    /**
     * Both fractions start at -1. layoutTagView treats any value not above 0 as "not placed yet",
     * centres the tag, and writes real fractions back. For example, an X of 0.25 means the dot
     * sits a quarter of the frame width from frame.left.
     */
    private float pointPercentX = -1, pointPercentY = -1;

    public String getITag() {
        return iTag;
    }

    public void setITag(String tag) {
        this.iTag = tag;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public float getPointPercentX() {
        return pointPercentX;
    }

    public void setPointPercentX(float pointPercentX) {
        this.pointPercentX = pointPercentX;
    }

    public float getPointPercentY() {
        return pointPercentY;
    }

    public void setPointPercentY(float pointPercentY) {
        this.pointPercentY = pointPercentY;
    }
}
