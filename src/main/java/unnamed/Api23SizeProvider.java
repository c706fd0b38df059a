/*
 * Wraps a StreamConfigurationMap on API 23 and later and answers output-size queries by passing
 * them straight to the map held by the base class.
 */
package unnamed;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(23)
public class Api23SizeProvider extends StreamConfigMapCompatImpl {
    public Api23SizeProvider(@NonNull StreamConfigurationMap supportSizeProvider) {
        super(supportSizeProvider);
    }

    @Nullable
    @Override
    public Size [] getOutputSizes(int format) {
        // The map's result is passed back unchanged, which is why this method is marked @Nullable.
        return configMap.getOutputSizes(format);
    }
}
