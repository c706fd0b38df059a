/*
 * Source of a nanosecond time reading, with a default millisecond view truncated from it.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public interface Clock2 {
    @ExperimentalFeature
    long nowNanos();

    @ExperimentalFeature
    default long now() {
        return TimeUnit.NANOSECONDS.toMillis(this.nowNanos());
    }
}
