/*
 * Wraps a camera2 OutputConfiguration behind OutputConfigurationImpl for API level 33. It forwards
 * the stream use case, dynamic range profile and mirror mode settings to the platform object. Both
 * constructors end in the Object constructor passed to the superclass, and every setter reaches
 * the platform object through getOutputConfiguration, which checks its type first.
 */
package unnamed;

import androidx.core.util.Preconditions;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(33)
public class OutputConfigurationApi33 extends OutputConfigurationImpl {

    /**
     * Builds the platform configuration for the surface in the given group, then wraps it through
     * the Object constructor.
     */
    public OutputConfigurationApi33(int surfaceGroupId, @NonNull Surface surface) {
        this(new OutputConfiguration(surfaceGroupId, surface));
    }

    public OutputConfigurationApi33(@NonNull Object obj) {
        super(obj);
    }

    @RequiresApi(33)
    public static OutputConfigurationApi33 wrap(@NonNull OutputConfiguration outputConfiguration) {
        return new OutputConfigurationApi33(outputConfiguration);
    }

    @Override
    public void setStreamUseCase2(long streamUseCase) {
        // A value of -1 leaves the current stream use case unchanged; any other value is forwarded
        // as is.
        if (streamUseCase == -1) {
            return;
        }
        ((OutputConfiguration) getOutputConfiguration()).setStreamUseCase(streamUseCase);
    }

    @Override
    public void setDynamicRangeProfile2(long dynamicRangeProfile) {
        ((OutputConfiguration) getOutputConfiguration()).setDynamicRangeProfile(dynamicRangeProfile);
    }

    @Override
    public void setMirrorMode2(int mirrorMode) {
        ((OutputConfiguration) getOutputConfiguration()).setMirrorMode(mirrorMode);
    }

    @NonNull
    @Override
    public Object getOutputConfiguration() {
        // Preconditions.checkArgument throws IllegalArgumentException when the stored object is
        // not an OutputConfiguration, so the setters' casts never see another type.
        Preconditions.checkArgument(this.configuration instanceof OutputConfiguration);
        return this.configuration;
    }
}
