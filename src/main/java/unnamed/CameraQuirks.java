/*
 * Builds the list of camera quirk objects to apply by asking a QuirkSettings instance, one quirk
 * type at a time, whether that quirk should be enabled. collectQuirks runs a fixed sequence of
 * checks. Each check passes a quirk class and the boolean returned by that class's own static
 * method, and appends a new instance when the settings answer true. No state is kept between
 * calls, so every call re-evaluates all checks and returns a fresh list.
 */
package unnamed;

import androidx.camera.core.impl.Quirk;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionShouldUseMrirQuirk;
import androidx.camera.camera2.internal.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExcludedSupportedSizesQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.camera.camera2.internal.compat.quirk.FlashAvailabilityBufferUnderflowQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCapturePixelHDRPlusQuirk;
import androidx.camera.camera2.internal.compat.quirk.InvalidVideoProfilesQuirk;
import androidx.camera.camera2.internal.compat.quirk.Nexus4AndroidLTargetAspectRatioQuirk;
import androidx.camera.camera2.internal.compat.quirk.Preview3AThreadCrashQuirk;
import androidx.camera.camera2.internal.compat.quirk.PreviewPixelHDRnetQuirk;
import androidx.camera.camera2.internal.compat.quirk.RepeatingStreamConstraintForVideoRecordingQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import androidx.camera.camera2.internal.compat.quirk.StillCaptureFlashStopRepeatingQuirk;
import androidx.camera.camera2.internal.compat.quirk.TextureViewIsClosedQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchIsClosedAfterImageCapturingQuirk;
import androidx.camera.camera2.internal.compat.quirk.ZslDisablerQuirk;
import androidx.camera.core.impl.QuirkSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields and is used only through the static collectQuirks.
 */
public class CameraQuirks {
    /**
     * Returns a new, mutable ArrayList that belongs to the caller; it is empty when no check
     * passes and is never null. Each of the 19 quirk types appears at most once, and entries keep
     * the order of the checks below.
     */
    @NonNull
    public static List<Quirk> collectQuirks(@NonNull QuirkSettings cameraMetaData) {
        // Filled in place by the checks below and returned unchanged.
        List<Quirk> quirks = new ArrayList<>();
        // Inclusion depends on what shouldEnableQuirk returns, not on the static method's value
        // alone; the Class argument lets the settings answer for this one quirk type.
        if (cameraMetaData.shouldEnableQuirk(
                ImageCapturePixelHDRPlusQuirk.class,
                ImageCapturePixelHDRPlusQuirk.c())) {
            // A new instance is created on every call, so two returned lists never share quirk
            // objects.
            quirks.add(new ImageCapturePixelHDRPlusQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                ExtraCroppingQuirk.class,
                ExtraCroppingQuirk.e())) {
            quirks.add(new ExtraCroppingQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                Nexus4AndroidLTargetAspectRatioQuirk.class,
                Nexus4AndroidLTargetAspectRatioQuirk.d())) {
            quirks.add(new Nexus4AndroidLTargetAspectRatioQuirk());
        }
        // The static method's name differs from class to class (c, d, e, f, h or p), so each check
        // must call the method of the class it names; when adding a quirk, copy both its class and
        // its own method.
        if (cameraMetaData.shouldEnableQuirk(
                ExcludedSupportedSizesQuirk.class,
                ExcludedSupportedSizesQuirk.p())) {
            quirks.add(new ExcludedSupportedSizesQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class,
                CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.c())) {
            quirks.add(new CrashWhenTakingPhotoWithAutoFlashAEModeQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                PreviewPixelHDRnetQuirk.class,
                PreviewPixelHDRnetQuirk.c())) {
            quirks.add(new PreviewPixelHDRnetQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                StillCaptureFlashStopRepeatingQuirk.class,
                StillCaptureFlashStopRepeatingQuirk.c())) {
            quirks.add(new StillCaptureFlashStopRepeatingQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                ExtraSupportedSurfaceCombinationsQuirk.class,
                ExtraSupportedSurfaceCombinationsQuirk.h())) {
            quirks.add(new ExtraSupportedSurfaceCombinationsQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                FlashAvailabilityBufferUnderflowQuirk.class,
                FlashAvailabilityBufferUnderflowQuirk.d())) {
            quirks.add(new FlashAvailabilityBufferUnderflowQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                RepeatingStreamConstraintForVideoRecordingQuirk.class,
                RepeatingStreamConstraintForVideoRecordingQuirk.d())) {
            quirks.add(new RepeatingStreamConstraintForVideoRecordingQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                TextureViewIsClosedQuirk.class,
                TextureViewIsClosedQuirk.c())) {
            quirks.add(new TextureViewIsClosedQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                CaptureSessionOnClosedNotCalledQuirk.class,
                CaptureSessionOnClosedNotCalledQuirk.c())) {
            quirks.add(new CaptureSessionOnClosedNotCalledQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                TorchIsClosedAfterImageCapturingQuirk.class,
                TorchIsClosedAfterImageCapturingQuirk.c())) {
            quirks.add(new TorchIsClosedAfterImageCapturingQuirk());
        }
        // Like every check here, this is independent of the others, so reordering checks changes
        // only the order of the result, not its contents.
        if (cameraMetaData.shouldEnableQuirk(
                ZslDisablerQuirk.class,
                ZslDisablerQuirk.f())) {
            quirks.add(new ZslDisablerQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                ExtraSupportedOutputSizeQuirk.class,
                ExtraSupportedOutputSizeQuirk.f())) {
            quirks.add(new ExtraSupportedOutputSizeQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                InvalidVideoProfilesQuirk.class,
                InvalidVideoProfilesQuirk.p())) {
            quirks.add(new InvalidVideoProfilesQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                Preview3AThreadCrashQuirk.class,
                Preview3AThreadCrashQuirk.c())) {
            quirks.add(new Preview3AThreadCrashQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                SmallDisplaySizeQuirk.class,
                SmallDisplaySizeQuirk.d())) {
            quirks.add(new SmallDisplaySizeQuirk());
        }
        if (cameraMetaData.shouldEnableQuirk(
                CaptureSessionShouldUseMrirQuirk.class,
                CaptureSessionShouldUseMrirQuirk.c())) {
            quirks.add(new CaptureSessionShouldUseMrirQuirk());
        }
        // Callers can iterate the result directly, because an empty list is returned rather than
        // null.
        return quirks;
    }
}
