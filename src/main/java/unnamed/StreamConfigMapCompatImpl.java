/*
 * Wraps a camera2 StreamConfigurationMap behind StreamConfigMapWrapper.StreamConfigMapCompat,
 * returning the map as is and guarding the format and size queries.
 */
package unnamed;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class StreamConfigMapCompatImpl implements StreamConfigMapWrapper.StreamConfigMapCompat {
    public final StreamConfigurationMap configMap;

    public StreamConfigMapCompatImpl(@NonNull StreamConfigurationMap configMap) {
        this.configMap = configMap;
    }

    @NonNull
    @Override
    public StreamConfigurationMap getStreamConfigurationMap() {
        return configMap;
    }

    @Nullable
    @Override
    public int[] getOutputFormats() {
        // A NullPointerException or IllegalArgumentException from the map is logged through
        // LogUtil3 and turned into a null result, so callers must handle null.
        try {
            return configMap.getOutputFormats();
        } catch (NullPointerException | IllegalArgumentException ex) {
            LogUtil3.log("StreamConfigurationMapCompatBaseImpl",
                    "Failed to get output formats from StreamConfigurationMap", ex);
            return null;
        }
    }

    @Nullable
    @Override
    public Size[] getHighResolutionOutputSizes(int imageFormat) {
        // The API-23 call lives in the nested class marked @RequiresApi(23), keeping it out of
        // this method's own body.
        return HighResSizesApi23.getSizes(configMap, imageFormat);
    }

    @RequiresApi(23)
    public static class HighResSizesApi23 {

        public static Size[] getSizes(StreamConfigurationMap configurationMap, int imageFormat) {
            return configurationMap.getHighResolutionOutputSizes(imageFormat);
        }
    }
}
