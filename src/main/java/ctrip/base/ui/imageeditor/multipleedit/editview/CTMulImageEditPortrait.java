/*
 * Declares the transform state an editable view exposes: per-axis and uniform scale, rotation,
 * position, pivot and size, with setters for all but pivot and size.
 */
package ctrip.base.ui.imageeditor.multipleedit.editview;

public interface CTMulImageEditPortrait {
    void setScaleX(float scaleX);
    float getScaleX();
    void setScaleY(float scaleY);
    float getScaleY();
    void setScale(float scale);
    float getScale();
    void addScale(float addScale);
    void setRotation(float rotation);
    float getRotation();
    void setX(float x);
    float getX();
    void setY(float y);
    float getY();
    float getPivotX();
    float getPivotY();
    int getWidth();
    int getHeight();
}
