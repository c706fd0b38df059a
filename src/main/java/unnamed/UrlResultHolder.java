/*
 * Keeps JS bridge strings in static fields and turns a JSON payload into a script that calls
 * __bridge_callback.
 */
package unnamed;

import android.util.Base64;

import org.json.JSONObject;

public class UrlResultHolder {
    public static String jsBridgeObject = "";
    public static String jsBridgeName = "";
    public static String jsBridgeSource;
    /** The user info JS text last sent with an "update web view" broadcast. */
    public static String userInfo;


    /**
     * Returns the jsBridgeName field, which setJsBridgeObject writes; setJsBridgeName and
     * getJsBridgeName use the jsBridgeObject field.
     */
    public static String getJsBridgeObject() {
        return jsBridgeName;
    }

    public static void setJsBridgeName(String callBack) {
        UrlResultHolder.jsBridgeObject = callBack;
    }

    public static String getJsBridgeName() {
        return jsBridgeObject;
    }

    public static String buildBridgeCallbackScript(JSONObject notifyData) {
        String script = "";

        if (notifyData == null) {
            return script;
        }
        // Base64 without line breaks fits in one JS string literal without escaping; the bytes use
        // the platform default charset.
        String base64Bridge = Base64.encodeToString(notifyData.toString().getBytes(),
                Base64.NO_WRAP);

        StringBuilder buffer = new StringBuilder();
        // The try/catch keeps a page without __bridge_callback from raising a script error.
        buffer.append("try{ __bridge_callback(\"");
        buffer.append(base64Bridge);
        buffer.append("\");} catch(e){;}");
        script = buffer.toString();

        return script;
    }

    public static void setJsBridgeSource(String jsBridgeSource) {
        UrlResultHolder.jsBridgeSource = jsBridgeSource;
    }

    public static void setJsBridgeObject(String jsBridgeObject) {
        UrlResultHolder.jsBridgeName = jsBridgeObject;
    }
}
