/*
 * Wraps another controller with a fixed non-negative timeout, which a() reports. b() replaces the
 * delegate's result with the constant c.d near that timeout.
 */
package unnamed;

import androidx.core.util.Preconditions;

import androidx.annotation.NonNull;

@ExperimentalFeature
public final class TimeoutLimitedController implements androidx.camera.core.m {

    public final long timeout;
    public final androidx.camera.core.m delegate;

    public TimeoutLimitedController(long timeout, @NonNull androidx.camera.core.m delegate) {
        Preconditions.checkArgument(timeout >= 0L, "Timeout must be non-negative.");
        this.timeout = timeout;
        this.delegate = delegate;
    }

    @Override
    public long a() {
        return timeout;
    }

    @NonNull
    @Override
    public androidx.camera.core.m.c b(@NonNull androidx.camera.core.m.b args) {
        androidx.camera.core.m.c result = delegate.b(args);
        // With timeout 5000 and result.b() of 1000, c.d is returned once args.b() reaches 4000; a
        // zero timeout always keeps the delegate's result.
        return (a() > 0L && args.b() >= (a() - result.b()))
                ? androidx.camera.core.m.c.d
                : result;
    }
}
