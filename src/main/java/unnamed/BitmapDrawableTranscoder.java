/*
 * Adapts bitmap resources to drawable resources bound to the one Resources instance given at
 * construction, which every transcode call reuses.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A {@link ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into
 * {@link android.graphics.drawable.BitmapDrawable}s for a given {@link android.content.res.Resources}.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  public final Resources resources;

  public BitmapDrawableTranscoder(@NonNull Resources resources) {
    this.resources = NullChecks.requireNonNull(resources);
  }

  @Nullable
  @Override
  public Resource<BitmapDrawable> transcode(
          @NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
    // LazyBitmapDrawableResource defers creating the BitmapDrawable until the resource's get() is
    // called; options are not consulted.
    return com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource.obtain(resources, toTranscode);
  }
}
