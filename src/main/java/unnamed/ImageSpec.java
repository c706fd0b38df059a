/*
 * Immutable description of an image by path, resource id and width, with an optional height.
 */
package unnamed;

public class ImageSpec {
    public final int height;
    public final String path;
    public final int resId;
    public final int width;

    public ImageSpec(String path, int resId, int width) {
        this.path = path;
        this.resId = resId;
        this.width = width;
        // height is -1 when this constructor is used.
        this.height = -1;
    }

    public ImageSpec(String path, int resId, int width, int height) {
        this.path = path;
        this.resId = resId;
        this.width = width;
        this.height = height;
    }
}
