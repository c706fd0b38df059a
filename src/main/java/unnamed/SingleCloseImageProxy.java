/*
 * Forwards close to the superclass only on the first call; the atomic getAndSet makes any repeated
 * or concurrent later call do nothing.
 */
package unnamed;

import androidx.camera.core.i;
import androidx.camera.core.k;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleCloseImageProxy extends i {
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public SingleCloseImageProxy(k delegate) {
        super(delegate);
    }

    @Override
    public void close() {
        if (!this.closed.getAndSet(true)) {
            super.close();
        }
    }
}
