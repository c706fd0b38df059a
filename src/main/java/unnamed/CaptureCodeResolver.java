/*
 * Maps a capture type and an integer mode to an integer code. The two variants differ only for
 * IMAGE_CAPTURE when the mode is something other than 2.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.camera.core.impl.UseCaseConfigFactory;

public class CaptureCodeResolver {
    @OptIn(markerClass = ExperimentalFeature.class)
    public static int resolveCaptureCodeAlt(
            @NonNull UseCaseConfigFactory.CaptureType captureType,
            int captureMode) {

        return switch (captureType) {
            case IMAGE_CAPTURE -> {
                // Mode 2 gives 5, and any other mode gives 2; for example, mode 0 gives 2.
                yield captureMode == 2 ? 5 : 2;
            }
            case VIDEO_CAPTURE -> 3;
            default -> 1;
        };
    }

    @OptIn(markerClass = ExperimentalFeature.class)
    public static int resolveCaptureCode(
            @NonNull UseCaseConfigFactory.CaptureType captureType,
            int captureMode) {

        return switch (captureType) {
            case IMAGE_CAPTURE -> {
                // Unlike the other variant, a mode other than 2 gives 1 here, the same code as the
                // default branch.
                yield captureMode == 2 ? 5 : 1;
            }
            case VIDEO_CAPTURE -> 3;
            default -> 1;
        };
    }

}
