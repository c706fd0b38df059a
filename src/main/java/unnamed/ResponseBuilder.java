package unnamed;

import com.facebook.react.bridge.WritableNativeMap;

/**
 * The result maps the localization React Native modules hand their callbacks first, in the CRN
 * shape of CallbackHelper (status 0 for success, -1 with errorDesc for failure).
 */
public final class ResponseBuilder {

    private ResponseBuilder() {
    }

    /**
     * Status 0, with the function name in the map.
     */
    public static WritableNativeMap success(String functionName) {
        return CallbackHelper.createSuccessMapWithFunction(functionName);
    }

    /**
     * Status -1, with errorDesc as the failure reason.
     */
    public static WritableNativeMap error(String functionName, String errorDesc) {
        return CallbackHelper.createErrorMap(functionName, errorDesc);
    }

    /** The result of a call that has no failure case: a success map. */
    public static WritableNativeMap buildResult(String functionName) {
        // Always the success map, whatever happened inside the call.
        return success(functionName);
    }
}
