/*
 * Pairs a list of configs with an abort signal, so that a consumer can take the configs and check,
 * just before it acts, whether the request has been aborted.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.k;

import java.util.List;

public final class RequestBundle {
    public final List<k> configs;
    public final AbortSignal abortSignal;

    public RequestBundle(@NonNull List<k> configs,
            @NonNull AbortSignal abortSignal) {
        this.configs = configs;
        this.abortSignal = abortSignal;
    }

    @NonNull
    public List<k> getConfigs() {
        return configs;
    }

    /**
     * The signal is asked on every call, so the result reflects its current state rather than its
     * state when the bundle was built.
     */
    public boolean isAborted() {
        return abortSignal.isAborted();
    }
}
