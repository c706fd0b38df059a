package unnamed;

import org.json.JSONObject;

/**
 * Receives the answer of a shark service call: whether it succeeded and the response body.
 */
public interface ApiCallback {
    /**
     * Check success before reading result; both arrive in one call.
     */
    void onResult(boolean success, JSONObject result);
}
