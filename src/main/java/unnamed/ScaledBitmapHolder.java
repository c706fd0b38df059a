/*
 * Keeps a fixed width, height, name, tag and category, together with an optional bitmap that can
 * be replaced. Calling scale builds a new holder whose sizes are multiplied by the factor. The new
 * holder gets a resized copy of the bitmap only if a bitmap is already set.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class ScaledBitmapHolder {

    public final int width;
    public final int height;

    public final String name;
    public final String tag;
    public final String category;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public ScaledBitmapHolder(int width, int height, String name, String tag, String category) {
        this.width = width;
        this.height = height;
        this.name = name;
        this.tag = tag;
        this.category = category;
    }

    /**
     * 缩放图片
     *
     * @param size 图片缩放比例
     * @return 图片容器
     */
    public ScaledBitmapHolder scale(float size) {
        // The cast truncates, so with width 101 and factor 0.5 the new width is 50, not 51.
        final int width = (int)(this.width * size);
        final int height = (int)(this.height * size);
        final ScaledBitmapHolder container = new ScaledBitmapHolder(width, height, name, tag, category);
        if (bitmap != null) {
            // The source bitmap is left as is, and the copy is made with filtering on.
            container.setBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
        }
        return container;
    }

    @Nullable
    public Bitmap bitmap;

    /**
     * 返回图片对象
     */
    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 返回图片标识
     */
    public String getTag() {
        return tag;
    }

    /**
     * 返回图片高度
     *
     * @return 高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 返回图片名称
     */
    public String getName() {
        return name;
    }

    /**
     * 返回图片宽度
     *
     * @return 宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 设置图片
     */
    public void setBitmap(@Nullable Bitmap bitmapIn) {
        this.bitmap = bitmapIn;
    }
}
