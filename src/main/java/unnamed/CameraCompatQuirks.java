/*
 * Builds the list of CameraX core quirks that apply. For each quirk type it asks the settings
 * object, passing the quirk class and the result of a static method on that class. Every quirk
 * that passes gets a new instance appended. The checks run in a fixed order, which sets the order
 * of the list.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.internal.compat.quirk.CaptureFailedRetryQuirk;
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;
import androidx.camera.core.internal.compat.quirk.LowMemoryQuirk;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import java.util.ArrayList;
import java.util.List;

public class CameraCompatQuirks {
    @NonNull
    public static List<Quirk> getCompatQuirks(@NonNull androidx.camera.core.impl.w settings) {
        List<Quirk> quirks = new ArrayList<>();
        // The six checks are independent, so any subset can end up in the list. If none pass, the
        // list is empty rather than null.
        if (settings.a(ImageCaptureRotationOptionQuirk.class, ImageCaptureRotationOptionQuirk.h())) {
            quirks.add(new ImageCaptureRotationOptionQuirk());
        }

        if (settings.a(SurfaceOrderQuirk.class, SurfaceOrderQuirk.c())) {
            quirks.add(new SurfaceOrderQuirk());
        }

        if (settings.a(CaptureFailedRetryQuirk.class, CaptureFailedRetryQuirk.d())) {
            quirks.add(new CaptureFailedRetryQuirk());
        }

        if (settings.a(LowMemoryQuirk.class, LowMemoryQuirk.c())) {
            quirks.add(new LowMemoryQuirk());
        }

        if (settings.a(LargeJpegImageQuirk.class, LargeJpegImageQuirk.f())) {
            quirks.add(new LargeJpegImageQuirk());
        }

        if (settings.a(IncorrectJpegMetadataQuirk.class, IncorrectJpegMetadataQuirk.g())) {
            quirks.add(new IncorrectJpegMetadataQuirk());
        }

        // A new list is made on each call, so the caller owns it and may change it.
        return quirks;
    }
}
