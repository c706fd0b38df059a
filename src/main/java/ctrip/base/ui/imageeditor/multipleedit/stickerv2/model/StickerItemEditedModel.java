/*
 * Extends a sticker item with a placement: x and y as percentages, a scale and an angle. The
 * fields are boxed Floats, so null can mean unset, as distinct from 0. StickerItemModel.poisList
 * holds nested lists of these.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.model;

public class StickerItemEditedModel extends StickerItemModel {
    /**
     * Boxed, so unboxing a value that was never set throws NullPointerException.
     */
    private Float percentX;
    private Float percentY;
    private Float scale;
    private Float angle;

    public Float getAngle() {
        return angle;
    }

    public Float getPercentX() {
        return percentX;
    }

    public Float getPercentY() {
        return percentY;
    }

    public Float getScale() {
        return scale;
    }

    public void setAngle(Float angle) {
        this.angle = angle;
    }

    public void setPercentX(Float percentX) {
        this.percentX = percentX;
    }

    public void setPercentY(Float percentY) {
        this.percentY = percentY;
    }

    public void setScale(Float scale) {
        this.scale = scale;
    }
}
