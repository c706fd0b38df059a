/*
 * Connects to a remote vision service, prepares an engine on it, and turns service replies into
 * detection results. initialize must run first: it stores the shared static engineManager that
 * bindService and prepareEngine read, so calling those before initialize throws
 * NullPointerException. prepareEngine binds through bindService, which refuses the main thread and
 * caches the service proxy in visionService. getErrorCode and getResultCode reduce a reply's JSON
 * to an integer code, using -1 for any missing or unreadable value.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;

import com.huawei.hiai.common.AIRuntimeException;
import com.huawei.hiai.vision.visionkit.IHwVisionService;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseView {

    private static final int TIMEOUT = 20000000;

    private static final String TAG = "VisionBase";

    private static final int NO_INIT_ERROR_CODE = 521;

    public static VisionServiceManager engineManager;

    public Context context;

    public IHwVisionService visionService = null;

    public BaseView(Context context) {
        this.context = context;
    }

    /**
     * A null context throws before any connection starts. Otherwise engineManager is replaced by
     * the VisionServiceManager singleton, which connects and reports through callback.
     */
    public static void initialize(Context context, ActionListener callback) {
        if (context == null) {
            throw new AIRuntimeException(201);
        }
        engineManager = VisionServiceManager.getInstance();
        engineManager.connect(context, callback);
    }

    /**
     * A null result maps to a null payload with code -1. Otherwise a() of the result is paired
     * with getErrorCode's code.
     */
    public DetectionResult buildResult(AnnotateResult prkResult) {
        if (prkResult == null) {
            return new DetectionResult(null, -1);
        } else {
            int errorCode = getErrorCode(prkResult);
            return new DetectionResult(prkResult.a(), errorCode);
        }
    }

    public final boolean isOnWorkThread() {
        return Thread.currentThread() != Looper.getMainLooper().getThread();
    }

    public void checkWorkThread() {
        if (!isOnWorkThread()) {
            throw new AIRuntimeException("detect shoud do in work thread");
        }
    }

    public abstract int getLayoutFlags();

    /**
     * Reads d() of the result. Null gives -1. An empty string gives 0 when a() is non-null and -1
     * otherwise. Any other text is parsed as JSON: for example {"resultCode":3} yields 3, and text
     * that fails to parse yields -1.
     */
    public final int getErrorCode(AnnotateResult annotateResult) {
        if (annotateResult.d() == null) {
            VisionKitLog.error(TAG, "getErrorCodeFromAnnotateResult result is null ");
            return -1;
        }
        if (annotateResult.d().length() == 0) {
            VisionKitLog.warn(TAG, "old engine version,please check your rom version ");
            if (annotateResult.a() != null) {
                return 0;
            }
            return -1;
        }
        int errorCode = -1;
        try {
            JSONObject jsonObjects = new JSONObject(annotateResult.d());
            errorCode = getResultCode(jsonObjects);
        } catch (JSONException e) {
            VisionKitLog.error(TAG, "setSuperResolutionResult convert json error: " + e.getMessage());
        }
        return errorCode;
    }

    public int getTimeout() {
        return TIMEOUT;
    }

    /**
     * Returns -1 when the object is null, lacks resultCode, or holds a value getInt can't convert.
     */
    public int getResultCode(JSONObject resultInfo) {
        if (resultInfo == null) {
            VisionKitLog.error(TAG, "getResultCode object is null ");
            return -1;
        }
        if (!resultInfo.has("resultCode")) {
            VisionKitLog.error(TAG, "getResultCode no result code ");
            return -1;
        }
        try {
            return resultInfo.getInt("resultCode");
        } catch (JSONException e) {
            VisionKitLog.error(TAG, "getResultCode json error: " + e.getMessage());
            return -1;
        }
    }

    public abstract int detect(AnimationFrame frame);


    /**
     * Returns 521 when no service is bound and -1 on RemoteException. Otherwise it returns a code
     * from the engine call, chosen by the service version.
     */
    public int prepareEngine() {
        boolean isSucced;
        int retCode;
        int engineType = getLayoutFlags();
        VisionKitLog
                .debug(TAG, "prepare() engine type:" + engineType + "thread" + Process.myTid());
        int errCode = bindService();
        if (NO_INIT_ERROR_CODE == errCode) {
            return NO_INIT_ERROR_CODE;
        }
        int serviceVersion = engineManager.getServiceVersion();
        // Version 2 and above uses loadEngine's int code, and older services use startEngine's
        // boolean. For example, version 1 with startEngine returning true gives 0.
        boolean isNewVersion = 2 <= serviceVersion;
        try {
            if (isNewVersion) {
                retCode = visionService.loadEngine(engineType);
                isSucced = false;
            } else {
                isSucced = visionService.startEngine(engineType);
                retCode = -1;
            }
        } catch (RemoteException e) {
            VisionKitLog.error(TAG, "Start engine error: " + e.getMessage());
            return -1;
        }
        // Only 0, 601 and -2 pass through unchanged; any other loadEngine code collapses to -1.
        if (isNewVersion) {
            if (retCode == 0) {
                return 0;
            }
            if (retCode == 601) {
                return 601;
            }
            if (retCode == -2) {
                return -2;
            }
            return -1;
        }
        return isSucced ? 0 : -1;
    }

    public int bindService() {
        // Throws on the main thread before touching the service, so prepareEngine must be called
        // from a worker thread.
        checkWorkThread();
        visionService = engineManager.getService();
        if (visionService == null) {
            VisionKitLog.error(TAG, "Bind service Failed.");
            return NO_INIT_ERROR_CODE;
        } else {
            return 0;
        }
    }

}
