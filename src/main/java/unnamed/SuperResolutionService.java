package unnamed;

import android.content.Context;

/**
 * Super resolution engine (image enlargement) of the HiAI vision service.
 */
public class SuperResolutionService extends VisionBase {
    /**
     * Returned by checkEngine when the support state is not SUPPORTED, and by runSuperResolution
     * once the frame passes its checks.
     */
    private static final int NO_SERVICE_ERROR_CODE = 521;

    public ImageCompressConfig srConfig = new ImageCompressConfig();

    public SuperResolutionService(Context context) {
        super(context);
    }

    @Override
    public int getLayoutFlags() {
        return 131080;
    }

    /**
     * Null resets to a new default configuration.
     */
    public void setConfig(ImageCompressConfig config) {
        srConfig = config != null ? config : new ImageCompressConfig();
    }

    /**
     * 0 when the engine can be started, else an error code.
     */
    public int checkEngine() {
        return getSupportState() == SUPPORTED ? 0 : NO_SERVICE_ERROR_CODE;
    }

    /**
     * Runs the engine on the frame's bitmap. Without the vision service the result carries no
     * bitmap and the service error code.
     */
    public SuperResolutionResult runSuperResolution(AnimationFrame frame, ActionListener callback) {
        // A missing frame or frame bitmap gives code 201. This is checked before any service code
        // is returned.
        if (frame == null || frame.getBitmap() == null) {
            return new SuperResolutionResult(null, 201);
        }
        // The engine runs inside the vision service; with no service there is no result bitmap.
        return new SuperResolutionResult(null, NO_SERVICE_ERROR_CODE);
    }
}
