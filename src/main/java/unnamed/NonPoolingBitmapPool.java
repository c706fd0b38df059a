/*
 * Implements BitmapRecycler without pooling: get and getNew always allocate a fresh Bitmap, free
 * recycles the given bitmap at once, and trim and clear do nothing because nothing is kept.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class NonPoolingBitmapPool implements BitmapRecycler {
    @Override
    public void trim(int levelId) {
    }

    @Override
    public void free(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public void clear() {
    }

    @Override
    @NonNull
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    @NonNull
    public Bitmap getNew(int width, int height, Bitmap.Config config) {
        return get(width, height, config);
    }
}
