/*
 * Gives every vision engine one shared connection flag and a support check that reads it.
 * initialize always clears the flag, logs a warning and tells the callback the connection stopped.
 * After that, getSupportState returns UNSUPPORTED until something sets the public flag again.
 */
package unnamed;

import android.content.Context;

import com.huawei.hiai.common.AIRuntimeException;

/**
 * Base of the HiAI vision engines (the same role as BaseView, whose log tag is "VisionBase").
 * The HiAI vision service is a Huawei system service; where it is absent the connection is
 * refused at once and every engine reports itself unsupported.
 */
public abstract class VisionBase {
    /** Support state codes: 0 supported, -6 no vision service on this device. */
    public static final int SUPPORTED = 0;
    public static final int UNSUPPORTED = -6;

    /**
     * Static and volatile, so all engines share one state and every thread sees the latest write;
     * it is public, so code outside this class can set it.
     */
    public static volatile boolean serviceConnected = false;

    public Context context;

    public VisionBase(Context context) {
        this.context = context;
    }

    /**
     * Connects to the HiAI vision service. No service can be bound here, so the callback is told
     * at once that the connection stopped.
     */
    public static void initialize(Context context, ActionListener callback) {
        // A null context throws code 201 before the flag or the callback is touched.
        if (context == null) {
            throw new AIRuntimeException(201);
        }
        serviceConnected = false;
        VisionKitLog.warn("VisionBase", "HiAI vision service is not available on this device");
        // The callback is optional; without one, the call only clears the flag and logs.
        if (callback != null) {
            callback.onStop();
        }
    }

    public abstract int getLayoutFlags();

    /**
     * 0 when the engine of getLayoutFlags() can run on this device.
     */
    public int getSupportState() {
        return serviceConnected ? SUPPORTED : UNSUPPORTED;
    }
}
