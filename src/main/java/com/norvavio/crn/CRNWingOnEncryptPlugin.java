package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import unnamed.Base64Plugin;
import unnamed.CRNBridgeMethod;

/**
 * Bridge plugin "WingOnEncrypt", the React Native side of the H5 container's Base64Plugin
 * ("Encrypt_a"): the same action, run by that plugin, its reply handed to the JS callback.
 */
@ProguardKeep
public final class CRNWingOnEncryptPlugin extends CRNWingOnPlugin {

    @Override
    public String getPluginName() {
        return "WingOnEncrypt";
    }

    /** Reads "toIncodeString" and replies {"encodedString": its Base64 form}. */
    @CRNBridgeMethod("base64Encode")
    public void base64Encode(final Activity activity, final String requestId, final ReadableMap params, final Callback callback) {
        // One encoder per call, handed to executeActionInvoke and used in the callback, so the
        // action and its reply share it.
        final Base64Plugin encoder = new Base64Plugin(activity);
        executeActionInvoke(activity, requestId, params, callback, encoder, new JsonCallback() {
            @Override
            public void onJsonReady(String json) {
                // Runs only when the JSON is ready.
                encoder.base64Encode(json);
            }
        });
    }
}
