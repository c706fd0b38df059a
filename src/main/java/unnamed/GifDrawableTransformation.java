/*
 * Applies a bitmap transformation to an animated FrameDrawable by transforming only its first
 * frame, then handing both the transformation and the transformed frame to the drawable through
 * setFrameTransformation. The disk cache key, equality and hash code all come only from the
 * wrapped bitmap transformation, so two instances wrapping equal transformations are
 * interchangeable.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A resource transformation for {@link FrameDrawable}s.
 */
public class GifDrawableTransformation implements ResourceTransformation<FrameDrawable> {
    public final ResourceTransformation<Bitmap> bitmapTransformation;

    public GifDrawableTransformation(ResourceTransformation<Bitmap> bitmapTransformation) {
        this.bitmapTransformation = Preconditions.checkNotNull(bitmapTransformation);
    }

    @NonNull
    @Override
    public Resource<FrameDrawable> transform(
        @NonNull Context context, @NonNull Resource<FrameDrawable> resource, int outWidth, int outHeight) {
        FrameDrawable drawable = resource.get();
        BitmapRecycler bitmapRecycler = com.bumptech.glide.a.c(context).f();
        Bitmap firstFrame = drawable.getFirstFrame();
        Resource<Bitmap> firstFrameResource = new BitmapResource(firstFrame, bitmapRecycler);
        Resource<Bitmap> transformed = bitmapTransformation.transform(context, firstFrameResource, outWidth, outHeight);

        // A new resource from the transformation means the untransformed first-frame wrapper is no
        // longer needed and is recycled; recycling is skipped when the same resource comes back,
        // since it is still read below.
        if (!firstFrameResource.equals(transformed)) {
            firstFrameResource.recycle();
        }

        Bitmap transformedFrame = transformed.get();
        drawable.setFrameTransformation(bitmapTransformation, transformedFrame);
        // The input resource is returned as is; the drawable it holds now carries the transformed
        // frame.
        return resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        bitmapTransformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GifDrawableTransformation) {
            GifDrawableTransformation other = (GifDrawableTransformation) o;
            return bitmapTransformation.equals(other.bitmapTransformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return bitmapTransformation.hashCode();
    }
}
