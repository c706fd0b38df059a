/*
 * Reorders a session's surfaces only on devices where SurfaceOrderQuirk is present; the quirk is
 * looked up once in the constructor. Each list element's f() is ranked by comparing its g() with
 * MediaCodec and PreviewSurface, and the list is sorted in place by that rank.
 */
package unnamed;

import android.media.MediaCodec;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import java.util.Collections;
import java.util.List;

/** Helper class for sorting a list of surfaces; sorts only when the surface order quirk is present. */
public class SurfaceSorter {
    public final boolean hasSurfaceOrderQuirk;

    public SurfaceSorter() {
        hasSurfaceOrderQuirk = DeviceQuirksHolder.getQuirkByClass(SurfaceOrderQuirk.class) != null;
    }

    public final int getSurfacePriority(@NonNull DeferrableSurface surface) {
        // PreviewSurface ranks 0, MediaCodec ranks 2 and anything else ranks 1, so ascending order
        // puts preview first and MediaCodec last.
        if (surface.g() == MediaCodec.class) {
            return 2;
        }

        if (surface.g() == PreviewSurface.class) {
            return 0;
        }

        return 1;
    }

    public final int compareSurfaceConfig(SessionConfig.f first, SessionConfig.f second) {
        // Subtracting ranks in 0 to 2 cannot overflow, and Collections.sort is stable, so surfaces
        // of equal rank keep their order.
        return getSurfacePriority(first.f()) - getSurfacePriority(second.f());
    }

    public void sortSurfaces(@NonNull List<SessionConfig.f> surfaces) {
        if (!hasSurfaceOrderQuirk) {
            return;
        }

        Collections.sort(
                surfaces,
                (a, b) -> compareSurfaceConfig(a, b));
    }
}
