package unnamed;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableNativeMap;

/**
 * Replies to JS callbacks: the first argument is a status map (0 success, -1 failure) naming the
 * function, any others are the results.
 */
public final class CRNCallbackUtil {

    private CRNCallbackUtil() {
    }

    public static WritableNativeMap buildSuccessMap(String functionName) {
        WritableNativeMap resultMap = new WritableNativeMap();
        resultMap.putInt("status", 0);
        resultMap.putString("function", functionName);
        return resultMap;
    }

    public static WritableNativeMap buildFailedMap(String functionName, String errorDesc) {
        WritableNativeMap resultMap = new WritableNativeMap();
        resultMap.putInt("status", -1);
        resultMap.putString("function", functionName);
        resultMap.putString("errorDesc", errorDesc);
        return resultMap;
    }

    /** Invokes the callback when there is one; a failing invoke is logged and dropped. */
    public static void invokeCallback(Callback callback, Object... params) {
        if (callback != null) {
            try {
                callback.invoke(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
