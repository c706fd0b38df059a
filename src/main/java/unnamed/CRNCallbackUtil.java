package unnamed;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableNativeMap;

/**
 * Replies to JS callbacks: the first argument is a status map (0 success, -1 failure) naming the
 * function, any others are the results. CallbackHelper builds and sends them.
 */
public final class CRNCallbackUtil {

    private CRNCallbackUtil() {
    }

    public static WritableNativeMap buildSuccessMap(String functionName) {
        return CallbackHelper.createSuccessMapWithFunction(functionName);
    }

    public static WritableNativeMap buildFailedMap(String functionName, String errorDesc) {
        return CallbackHelper.createErrorMap(functionName, errorDesc);
    }

    /** Invokes the callback when there is one; a failing invoke is logged and dropped. */
    public static void invokeCallback(Callback callback, Object... params) {
        // params become the callback's arguments in order; pass the status map first.
        CallbackHelper.invokeCallback(callback, params);
    }
}
