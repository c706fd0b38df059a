package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BitmapRecycler {
    /**
     * Get bitmap
     *
     * @param width width of bitmap
     * @param height height of bitmap
     * @param bmpConfig Bitmap.Config of bitmap
     * @return the bitmap
     */
    @NonNull
    Bitmap get(int width, int height, Bitmap.Config bmpConfig);

    /**
     * Get a new bitmap
     *
     * @param width width of bitmap
     * @param height height of bitmap
     * @param bmpConfig Bitmap.Config of bitmap
     * @return the bitmap
     */
    @NonNull
    Bitmap getNew(int width, int height, Bitmap.Config bmpConfig);

    /**
     * Tidy up after releasing bitmap
     *
     * @param bitmap the bitmap to release
     */
    void free(Bitmap bitmap);

    /**
     * Clear all items in the recycle
     */
    void clear();

    /**
     * Memory cleanup
     *
     * @param levelId memory level
     */
    void trim(int levelId);
}
