/*
 * Gives React Native three string transforms: Base64, MD5, and a two-way encode or decode through
 * EncodeUtil. Each transform answers the callback with a success map plus a map holding one
 * outString entry built by wrapOutStr.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;
import android.util.Base64;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.UnsupportedEncodingException;
import unnamed.CRNBridgeMethod;

public class CRNEncryptPlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "Encrypt";
    }

    /**
     * Every result goes back under the single key outString.
     */
    private WritableNativeMap wrapOutStr(String outStr) {
        WritableNativeMap writableMap = new WritableNativeMap();
        writableMap.putString("outString", outStr);
        return writableMap;
    }

    /**
     * 获取base64
     */
    @CRNBridgeMethod(value = "base64")
    public void base64(Activity activity, String functionName, ReadableMap map, Callback callback) {
        // Without an inString key, the callback is never invoked. getBytes uses the platform
        // default charset, and NO_WRAP keeps the output on one line; for example, "abc" becomes
        // "YWJj".
        if (map.hasKey("inString")) {
            String inStringEncode = map.getString("inString");

            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap("base64"), wrapOutStr(Base64.encodeToString(inStringEncode.getBytes(), Base64.NO_WRAP)));

        }
    }

    public static class EncryptParams {
        /**
         * These defaults apply when the request leaves a field out: empty input and encType 1,
         * which means encode.
         */
        public String inString = "";
        public int encType = 1;
    }

    /**
     * 获取 MD5 加密
     */
    @CRNBridgeMethod(value = "MD5")
    public void md5(Activity activity, String functionName, ReadableMap map, Callback callback) {
        // As with base64, a missing inString means no callback; StringUtil.getMD5 receives the
        // default-charset bytes.
        if (map.hasKey("inString")) {
            String inStringMD5 = map.getString("inString");

            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap("MD5"), wrapOutStr(StringUtil.getMD5(inStringMD5.getBytes())));
        }
    }

    /**
     * 获取 加密或解密,默认加密
     */
    @CRNBridgeMethod(value = "encrypt")
    public void encrypt(Activity activity, String functionName, ReadableMap map, Callback callback) {
        String outStringEncrypt = "";
        EncryptParams params = ReactNativeJson.convertToPOJO(map, EncryptParams.class);
        // encType 1 runs EncodeUtil.Encode and then Base64; encType 2 reverses the steps,
        // Base64-decoding first, then EncodeUtil.Decode, then reading the bytes as UTF-8. Any
        // other value leaves the empty string, which is still reported as success.
        if (params.encType == 1) {//加密
            outStringEncrypt = Base64.encodeToString(EncodeUtil.Encode(params.inString.getBytes()), Base64.NO_WRAP);
        } else if (params.encType == 2) {//解密
            byte[] inStringDecrypt = EncodeUtil.Decode(Base64.decode(params.inString, Base64.NO_WRAP));
            try {
                outStringEncrypt = new String(inStringDecrypt, "utf-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.e("error whene parse string to utf-8", e);
            }
        }

        CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap("encrypt"), wrapOutStr(outStringEncrypt));
    }
}
