/*
 * Exposes a JavaScript-callable method that reads toIncodeString from a bridge message, encodes
 * its bytes with ByteEncoder and replies with the result under encodedString through the message's
 * callback. The reply is sent even when the message does not parse or encoding fails, and then it
 * carries an empty JSON object.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: use for Base64 encode.
 */
public class Base64Plugin extends H5Plugin {
    public static String encryptTag = "Encrypt_a";
    public Base64Plugin(H5Container container) {
        super(container);
    }
    public Base64Plugin(Activity context) {
        super(context);
    }
    @JavascriptInterface
    public void base64Encode(String data) {
        BridgeMessage msg = new BridgeMessage(data);
        JSONObject msgData = msg.toJsonObject();
        JSONObject replyData = new JSONObject();
        if (msgData != null) {
            try {
                String toIncodeString = msgData.optString("toIncodeString", "");
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                byte orignal[] = toIncodeString.getBytes();
                String encodedStr = ByteEncoder.encode(orignal);
                try {
                    replyData.put("encodedString", encodedStr);
                } catch (JSONException e) {
                    AppLogger.error("Exception", e);
                }
            } catch (Exception e) {
                AppLogger.error("Exception", e);
            }
        }
        this.dispatchResult(msg.getCallback(), replyData);
    }
}
