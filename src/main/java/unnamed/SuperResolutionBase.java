/*
 * Runs image super-resolution through a vision service in one of two modes chosen at construction.
 * doSuperResolution first requires detect to return 210 and prepareEngine to return 0. It then
 * builds a Feature for the mode and sends the frame's bitmap to visionService with the caller's
 * callback. Failures come back as a VisionResult with a status code and no data.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.internal.Feature;

public class SuperResolutionBase extends BaseView {
    /**
     * Set by the constructor; values other than 1 and 2 make getLayoutFlags return -1.
     */
    public int superResolutionType = -1;
    public ImageCompressConfig srConfig = new ImageCompressConfig();

    public SuperResolutionBase(Context context, int type) {
        super(context);
        superResolutionType = type;
        VisionKitLog.debug("SuperResolutionBase", "super resolution type = " + superResolutionType);
    }

    @Override
    public int getLayoutFlags() {
        switch (superResolutionType) {
            case 1:
                return 131080;
            case 2:
                return 131085;
            default:
                return -1;
        }
    }

    public VisionResult doSuperResolution(AnimationFrame frame, IVisionCallback callback) {
        VisionKitLog.debug("SuperResolutionBase", "doSuperResolution !!!");

        int ret = detect(frame);
        // Any detect result other than 210 is passed back unchanged as the status, and the engine
        // is prepared only after this check.
        if (ret != 210) {
            return new VisionResult(null, ret);
        } else {
            ret = prepareEngine();
            if (ret != 0) {
                VisionKitLog.error("SuperResolutionBase", "Can't start engine, try restart app, status "+ret);
                return new VisionResult(null, ret);
            }
        }

        // Starts with the mode-2 feature code; only mode 1 switches code and attaches srConfig as
        // JSON, so every other mode, unknown ones included, is sent with the mode-2 code.
        int expectedFeature = 131085;
        Gson gson =  new Gson();
        try {
            Feature feature = new Feature();
            if (superResolutionType == 1) {
                feature.d(gson.toJson(srConfig));
                expectedFeature = 131080;
            }

            feature.a(expectedFeature);
            int status = visionService.visionDetectImage(frame.getBitmap(), feature, callback);
            return buildResult(status);
        } catch (RemoteException e) {
            VisionKitLog.error("SuperResolutionBase", "doSuperResolution error: "+e.getMessage());
            // A RemoteException from the service call becomes status 521 with no result.
            return new VisionResult(null, 521);
        }
    }

    /**
     * A null argument resets to a fresh default rather than keeping the previous config; srConfig
     * is sent only in mode 1.
     */
    public void setConfig(ImageCompressConfig config) {
        if (config != null) {
            srConfig = config;
        } else {
            VisionKitLog.warn("SuperResolutionBase", "Got null for SR configuration, default configuration will be used instead.");
            srConfig = new ImageCompressConfig();
        }
    }
}
