/*
 * Offers string hashing and encoding to JavaScript, each in a callback form and a sync form that
 * compute the same value. MD5 and base64 work on content.getBytes(), which uses the platform
 * default charset, and Base64 output is written with NO_WRAP, so it has no line breaks.
 * encryptSync chooses by flag: "1" runs EncodeUtil.Encode and Base64-encodes the result, and "2"
 * Base64-decodes the content and runs EncodeUtil.Decode, returning UTF-8 text.
 */
package ctrip.android.reactnative.modules;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeEncryptSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.UnsupportedEncodingException;

import unnamed.CallbackHelper;

@ReactModule(name = NativeEncryptModule.NAME)
public class NativeEncryptModule extends NativeEncryptSpec {
    public static final String NAME = "Encrypt";

    public NativeEncryptModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void MD5(String content, Callback appearantly) {
        CallbackHelper.invokeCallback(appearantly, CallbackHelper.createSuccessMap(), StringUtil.getMD5(content.getBytes()));
    }

    @Override
    public String MD5Sync(String content) {
        return StringUtil.getMD5(content.getBytes());
    }

    @Override
    public void base64(String content, Callback appearantly) {
        CallbackHelper.invokeCallback(appearantly, CallbackHelper.createSuccessMap(), Base64.encodeToString(content.getBytes(), Base64.NO_WRAP));
    }

    @Override
    public String base64Sync(String content) {
        return Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
    }

    @Override
    public void encrypt(String content, String flag, Callback appearantly) {
        // The callback form delegates to encryptSync, so an unknown flag reaches the callback as
        // an empty string.
        String result = encryptSync(content, flag);
        CallbackHelper.invokeCallback(appearantly, CallbackHelper.createSuccessMap(), result);
    }

    @Override
    public String encryptSync(String content, String flag) {
        String result = "";
        // The constant is compared to the flag rather than the other way round, so a null flag,
        // like any unknown one, falls through to the empty result.
        if ("1".equals(flag)) {
            result = Base64.encodeToString(EncodeUtil.Encode(content.getBytes()), Base64.NO_WRAP);
        } else if ("2".equals(flag)) {
            // Base64.decode throws IllegalArgumentException on malformed input. It is not caught
            // here and propagates to the caller.
            byte[] bytes = Base64.decode(content, Base64.NO_WRAP);
            byte[] decodeBytes = EncodeUtil.Decode(bytes);
            try {
                result = new String(decodeBytes, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // If the conversion throws, the error is logged and the empty initial result is
                // returned.
                LogUtil.e("error whene parse string to utf-8", e);
            }
        }
        return result;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
