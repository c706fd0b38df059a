/*
 * Offers three bridge calls that transform a string from the H5 page and return it in a JSON
 * object under the command's callback tag. The three transforms are Base64 encoding, a reversible
 * encode and decode through EncodeUtil, and an MD5 hash via StringUtil. Each call logs its
 * arguments and parses them with H5URLCommand first.
 */
package ctrip.android.view.h5v2.plugin;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class H5EncryptPlugin extends H5Plugin {

    public String TAG = "Encrypt_a";

    @JavascriptInterface
    public void base64Encode(String arguments) {
        writeLog(arguments);
        H5URLCommand command = new H5URLCommand(arguments);
        JSONObject argumentsDict = command.getArgumentsDict();
        // base64Encode always calls back, even with no argument dictionary, in which case the
        // object is empty.
        JSONObject jsonObject = new JSONObject();
        if (argumentsDict != null) {
            try {
                // The input key here is toIncodeString, unlike the inString key of the other
                // calls.
                String inString = argumentsDict.optString("toIncodeString", "");

                // Bytes come from the platform default charset, and NO_WRAP keeps the output on
                // one line, e.g. abc encodes to YWJj.
                String encodedString = android.util.Base64.encodeToString(inString.getBytes(), android.util.Base64.NO_WRAP);
                try {
                    jsonObject.put("inString", inString);
                    jsonObject.put("encodedString", encodedString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callBackToH5(command.getCallbackTagName(), jsonObject);
    }

    @JavascriptInterface
    public void ctripEncrypt(String arguments) {
        writeLog(arguments);
        H5URLCommand command = new H5URLCommand(arguments);
        JSONObject argumentsDict = command.getArgumentsDict();
        JSONObject jsonObject = new JSONObject();
        if (argumentsDict != null) {
            String inString = argumentsDict.optString("inString", "");
            // encType 1 encodes with EncodeUtil.Encode and then Base64. encType 2 reverses this:
            // it Base64-decodes the input, runs EncodeUtil.Decode and reads the bytes as UTF-8.
            // Any other value returns only encType and inString.
            int encType = argumentsDict.optInt("encType", 0);
            try {
                jsonObject.put("encType", encType);
                jsonObject.put("inString", inString);
                if (encType == 1) {
                    byte[] bytes = EncodeUtil.Encode(inString.getBytes());
                    String outString = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
                    jsonObject.put("outString", outString);
                } else if (encType == 2) {
                    byte[] encrypt = Base64.decode(inString, Base64.NO_WRAP);
                    byte[] decode = EncodeUtil.Decode(encrypt);
                    String outString = new String(decode, "utf-8");
                    jsonObject.put("outString", outString);
                }
            } catch (Exception e) {
                // Malformed Base64 or a decode failure is printed, and the object goes back
                // without outString.
                e.printStackTrace();
            }
            // Unlike base64Encode, no callback is sent when the argument dictionary is missing.
            callBackToH5(command.getCallbackTagName(), jsonObject);
        }
    }

    @JavascriptInterface
    public void md5Hash(String arguments) {
        writeLog(arguments);
        H5URLCommand command = new H5URLCommand(arguments);
        JSONObject argumentsDict = command.getArgumentsDict();
        JSONObject jsonObject = new JSONObject();
        if (argumentsDict != null) {
            String inString = argumentsDict.optString("inString", "");
            // Hashes the default-charset bytes of the input; an empty input still produces a hash.
            String outString = StringUtil.getMD5(inString.getBytes());
            try {
                jsonObject.put("inString", inString);
                jsonObject.put("outString", outString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBackToH5(command.getCallbackTagName(), jsonObject);
        }
    }

}
