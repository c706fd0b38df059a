/*
 * Declares the transform state of a movable, scalable, rotatable on-screen element: its size,
 * position, pivot, rotation and scale, overall and per axis, read and set through float or int
 * values.
 */
package ctrip.business.pic.edit;

public interface CTImageEditPortrait {

    public void addScale(float scale);

    public int getHeight();

    public float getPivotX();

    public float getPivotY();

    public float getRotation();

    public float getScale();

    public float getScaleX();

    public float getScaleY();

    public int getWidth();

    public float getX();

    public float getY();

    public void setRotation(float rotation);

    public void setScale(float scale);

    public void setScaleX(float scale);

    public void setScaleY(float scale);

    public void setX(float x);

    public void setY(float y);
}
