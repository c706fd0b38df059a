/*
 * Wraps one non-null object as a Glide Resource that reports the value's runtime class and a fixed
 * size of 1 whatever its content, while recycling releases nothing.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

import androidx.annotation.NonNull;

public class SizedResource<T> implements Resource<T> {
    public final T value;


    public SizedResource(@NonNull T value) {
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    @NonNull
    public Class<T> getResourceClass() {
        return (Class) value.getClass();
    }

    @Override
    @NonNull
    public final T get() {
        return this.value;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
        return;
    }


}
