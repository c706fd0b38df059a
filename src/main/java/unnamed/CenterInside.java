/*
 * Glide bitmap transformation that scales images with TransformationUtils.centerInside. Every
 * instance equals every other, shares one hash and writes the same ID bytes into the disk-cache
 * digest, so all instances count as one transformation when caching.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class CenterInside extends BitmapTransformation {
  public static final byte[] ID_BYTES =
      "com.bumptech.glide.load.resource.bitmap.CenterInside".getBytes(Key.CHARSET);

  @Override
  public boolean equals(Object o) {
    return o instanceof CenterInside;
  }

  @Override
  public int hashCode() {
    return -670243078;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Cached results for this transformation are keyed by these ID bytes.
    messageDigest.update(ID_BYTES);
  }

  @Override
  public Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool,
      @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    return com.bumptech.glide.load.resource.bitmap.TransformationUtils.centerInside(pool, toTransform, outWidth, outHeight);
  }
}
