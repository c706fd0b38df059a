package unnamed;

import ctrip.voip.callkit.result.VoipCallResult;

import org.json.JSONObject;

/**
 * The call result handed back to the page that asked for a call (CallManager.ResultCallback): a
 * JSON text with the result code and, when there is one, the message content.
 */
public final class ResultFormatter {

    private ResultFormatter() {
    }

    public static String format(String content, VoipCallResult result) {
        JSONObject object = new JSONObject();
        try {
            // A null result or content is written as "" rather than null, because put with a null
            // value would drop the key. This way the page always gets both keys.
            object.put("code", result == null ? "" : result.message);
            object.put("content", content == null ? "" : content);
        } catch (Exception e) {
            // put only fails on a null key or a non-finite number, neither of which occurs here.
        }
        // If a put did fail, this is whatever was put before the failure.
        return object.toString();
    }
}
