/*
 * Glide bitmap transformation that delegates to TransformationUtils.fitCenter. Every instance
 * equals every other, hashes to the same constant and feeds the same fixed bytes into the disk
 * cache key, so Glide treats all instances as one transformation when matching cached results.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A {@link BitmapTransformation} which performs fitting operation only.
 */
public class FitCenterTransformation extends BitmapTransformation {

    /**
     * Encoded with Glide's Key.CHARSET so the key bytes do not depend on the platform's default
     * charset.
     */
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(Key.CHARSET);

    @Override
    public Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool recycler, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return com.bumptech.glide.load.resource.bitmap.TransformationUtils.fitCenter(recycler, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitCenterTransformation;
    }

    @Override
    public int hashCode() {
        return 1572326941;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
