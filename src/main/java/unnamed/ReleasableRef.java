/*
 * A Fresco resource releaser that also hands out held values by int index.
 */
package unnamed;

import com.facebook.common.references.ResourceReleaser;

public interface ReleasableRef<V> extends ResourceReleaser<V>, ReferenceHolder {
    V get(int index);

    @Override
    void release(V value);
}
