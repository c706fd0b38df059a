/*
 * Sets the tonemap mode to high quality on a camera session config builder. It does this only when
 * the device has PreviewPixelHDRnetQuirk and the preview size is not 16:9.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.util.Rational;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.camera.camera2.internal.compat.quirk.PreviewPixelHDRnetQuirk;
import androidx.camera.core.impl.SessionConfig;

public class PreviewTonemapHelper {
    public static final Rational ASPECT_RATIO_16_9 = new Rational(16,9);

    public static boolean isAspectRatio(@NonNull Size size, @NonNull Rational rational){
        // Rational reduces its fraction when built, so 1920x1080 becomes 16/9 and matches, while
        // 1440x1080 becomes 4/3 and does not.
        return rational.equals(new Rational(size.getWidth(), size.getHeight()));
    }

    @OptIn(markerClass = ExperimentalFeature.class)
    public static void applyHdrQuirk(@NonNull Size size, @NonNull SessionConfig.b sessionConfigBuilder){
        // A null result means the device lacks the quirk, and the builder is left untouched.
        PreviewPixelHDRnetQuirk hdRnetQuirk = DeviceQuirksHolder2.getQuirk(PreviewPixelHDRnetQuirk.class);
        if(hdRnetQuirk == null){
            return;
        }

        // 预览分辨率宽高比例是 16:9 的时候不设置
        if(isAspectRatio(size,ASPECT_RATIO_16_9)){
            return;
        }

        CaptureRequestBuilder.RequestOptionsBuilder requestOptionsBuilder = new CaptureRequestBuilder.RequestOptionsBuilder();
        // 将 tone mapping 设置为 HIGH QUALITY
        requestOptionsBuilder.setCaptureRequestOption(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_HIGH_QUALITY);
        // Only this one capture request option is added, and the builder's other settings are left
        // as they are.
        sessionConfigBuilder.g(requestOptionsBuilder.build());
    }
}
