package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Given a resource and a target size, returns the resource to use.
 */
public interface ResourceTransformation<T> extends CacheKey2 {
    @NonNull
    ResourceSupplier<T> transform(@NonNull Context context, @NonNull ResourceSupplier<T> resource, int outWidth, int outHeight);
}
