/*
 * Marks an object as released and lets callers assert that it is still usable; create returns the
 * default implementation.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class Releasable {

    public Releasable() {}

    @NonNull
    public static Releasable create() {
        return new DefaultReleasable();
    }

    public abstract void setReleased(boolean released);

    public abstract void checkNotReleased();

    public static class DefaultReleasable extends Releasable {

        /**
         * Volatile, so a release made on one thread is seen by checkNotReleased on another.
         */
        public volatile boolean released;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
