package unnamed;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A resource transformation that converts input {@link Drawable}s to bitmaps, attempts
 * to apply the wrapped {@link ResourceTransformation<Bitmap>} and returns a {@link Drawable}.
 *
 * <p>If the input {@link Drawable} is not a {@link BitmapDrawable} then a
 * bitmap is obtained or created using {@link DrawableBitmapConverter#convert(BitmapRecycler,
 * Drawable, int, int)}.
 *
 * <p>If the output from the bitmap transformation is the same as the input then the input is returned. Otherwise, a new
 * {@link BitmapDrawable} is created.
 *
 * <p>If no Bitmap can be obtained from the input drawable, an exception is thrown when the
 * transformation is required, otherwise the input is returned unchanged.
 */
public class BitmapDrawableTransformation implements ResourceTransformation<Drawable> {
  public final ResourceTransformation<Bitmap> bitmapTransformation;
  public final boolean required;

  public BitmapDrawableTransformation(ResourceTransformation<Bitmap> bitmapTransformation, boolean required) {
    this.bitmapTransformation = bitmapTransformation;
    this.required = required;
  }

  @Override
  @NonNull
  public Resource<Drawable> transform(
      @NonNull Context context, @NonNull Resource<Drawable> resource, int outWidth, int outHeight) {

    BitmapRecycler pool = com.bumptech.glide.a.c(context).f();
    Drawable toTransform = resource.get();

    // Null means no bitmap could be obtained. The required flag then decides between failing and
    // passing the input through unchanged.
    Resource<Bitmap> bitmapResource =
        DrawableBitmapConverter.convert(pool, toTransform, outWidth, outHeight);
    if (bitmapResource == null) {
      if (required) {
        throw new IllegalArgumentException("Unable to convert " + toTransform + " to a Bitmap");
      }
      return resource;
    }

    Resource<Bitmap> transformed =
        bitmapTransformation.transform(context, bitmapResource, outWidth, outHeight);
    // A changed bitmap is wrapped in a new drawable resource. If the transformation handed back
    // the converted bitmap itself, that intermediate resource is released and the original
    // drawable resource is returned.
    if (!transformed.equals(bitmapResource)) {
      return toDrawableResource(context, transformed);
    } else {
      transformed.recycle();
      return resource;
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public final Resource<Drawable> toDrawableResource(Context context, Resource<Bitmap> bitmapResource) {
    return (Resource) DrawableResourceWrapper.wrap(context.getResources(), bitmapResource);
  }

  /**
   * Unchecked cast so this instance can stand where a BitmapDrawable transformation is expected.
   * transform still produces a Drawable resource.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public ResourceTransformation<BitmapDrawable> castToBitmapDrawable() {
    return (ResourceTransformation) this;
  }

  /**
   * The key depends only on the wrapped transformation, consistent with equals and hashCode, which
   * also ignore required.
   */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    bitmapTransformation.updateDiskCacheKey(messageDigest);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof BitmapDrawableTransformation) {
      BitmapDrawableTransformation that = (BitmapDrawableTransformation) o;
      return bitmapTransformation.equals(that.bitmapTransformation);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return bitmapTransformation.hashCode();
  }
}
