/*
 * Glide resource transformation that returns its input resource untouched. One static instance is
 * shared, and get() casts it to any element type; this works because the instance holds no state.
 * It writes nothing into the disk cache key digest.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class IdentityTransformation<T> implements ResourceTransformation<T> {

    public static final ResourceTransformation<?> identity = new IdentityTransformation<Object>();

    @NonNull
    public static <T> IdentityTransformation<T> get() {
        return (IdentityTransformation<T>) identity;
    }

    @NonNull
    @Override
    public Resource<T> transform(
            @NonNull Context context, @NonNull Resource<T> resource, int requestedWidth, int resolvedHeight) {
        return resource;
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // do nothing.
    }

}
