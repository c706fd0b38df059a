/*
 * Encodes a string sent by the H5 page and returns the result. base64Encode reads toIncodeString
 * from the command's arguments, converts it to bytes with the platform default charset, passes
 * them to ByteEncoder.encode, and returns the text as encodedString. Unlike the posted plugins, it
 * does its work directly on the thread that calls the JavascriptInterface method.
 */
package com.norvavio.h5.plugin;

import android.webkit.JavascriptInterface;

import com.norvavio.h5.activity.H5Container;
import unnamed.ByteEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class H5EncryptPlugin extends H5Plugin {
    public static String TAG = "Encrypt_a";

    public H5EncryptPlugin(H5Container h5Container_) {
        super( h5Container_ );
    }

    /**
     * @param url
     * <pre>
     var param = {
    	command:'Encrypt.gap/base64Encode',
    	arguments:{
    		toIncodeString:'q2------------ee'
    	},
    	callBackFunctionName:'callBackFunctionName1111'
    };
     * </pre>
     *
     * @example <br/>
     *          H5Manager&&H5Manager.handleCommand(param);
     */
    @JavascriptInterface
    public void base64Encode(String url) {
        H5URLCommand cmd = new H5URLCommand( url );
        JSONObject object = cmd.getArgumentsDict();
        JSONObject result = new JSONObject();
        // Without an arguments object, an empty JSON result is still sent back.
        if (object != null) {
            try {
                String toIncodeString = object.optString( "toIncodeString", "" );
                String encodedString = ByteEncoder.encode( toIncodeString.getBytes() );
                try {
                    result.put( "encodedString", encodedString );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Also reached after any exception, so the page always gets a callback, possibly with an
        // empty object.
        callBackToH5( cmd.getCallbackTagName(), result );
    }

}
