/*
 * Deferrable surface that hands out the Surface already stored in its field.
 */
package unnamed;

import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.DeferrableSurface;

import com.google.common.util.concurrent.ListenableFuture;

public final class SingleSurfaceDeferrable extends DeferrableSurface {
    public Surface surface;

    @NonNull
    @Override
    public ListenableFuture<Surface> provideSurface() {
        // Returns an already completed future holding the current field, so surface must be set
        // before this is called.
        return androidx.camera.core.impl.utils.futures.Futures.immediateFuture(surface);
    }
}
