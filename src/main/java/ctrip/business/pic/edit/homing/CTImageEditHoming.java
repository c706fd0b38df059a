package ctrip.business.pic.edit.homing;

/**
 * A target pose of the edited image: its offset (x, y), scale and rotation in degrees.
 */
public class CTImageEditHoming {

    public float x;

    public float y;

    public float scale;

    public float rotate;

    public CTImageEditHoming(float x, float y, float scale, float rotate) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotate = rotate;
    }

    public void set(float x, float y, float scale, float rotate) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotate = rotate;
    }

    /**
     * Whether going from start to end turns the image.
     */
    public static boolean isRotate(CTImageEditHoming start, CTImageEditHoming end) {
        return Float.compare(start.rotate, end.rotate) != 0;
    }

    @Override
    public String toString() {
        return "CTImageEditHoming{x=" + x + ", y=" + y + ", scale=" + scale + ", rotate=" + rotate + "}";
    }
}
