/*
 * Gives the H5 page two JavaScript-callable commands: one empties the Cache folder inside the
 * app's "webview" directory and the container's cache directory, the other reports their combined
 * size in bytes. Each parses its command string with H5URLCommand inside a Runnable posted to the
 * UI thread, so the bridge method returns before any file work runs. Both always answer through
 * callBackToH5 with the command's callback tag, even when the file work throws.
 */
package com.norvavio.h5.plugin;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.norvavio.h5.activity.CtripBaseApplication;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.util.DataCleanManager;

import java.io.File;

import org.json.JSONObject;

public class H5CleanPlugin extends H5Plugin {
    public static String TAG = "Clean_a";

    public H5CleanPlugin(H5Container h5Container_) {
        super( h5Container_ );
    }

    /**
     * @param url
     * <pre>
     var param = {
	 	command: 'Clean.gap/cleanCache',
	 	arguments: {
	 	},
	 	callBackFunctionName: 'callBackFunctionName1111'
	 };
     * </pre>
     *
     * @example <br/>
     *          H5Manager&&H5Manager.handleCommand(param);
     */
    @JavascriptInterface
    public void cleanCache(String url) {
        final String param = url;
        h5Container.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                H5URLCommand cmd = new H5URLCommand( param );
                try {
                    // getDir creates the directory if it does not exist, so the Cache path can be
                    // built before any cache has been written.
                    String wWiew = CtripBaseApplication.getInstance().getDir( "webview", Context.MODE_PRIVATE ).getPath();
                    String cachePath = wWiew + "/Cache"; // /data/data/com.xxx.xxx/webview/Cache

                    // /data/data/com.xxx.xxx/cache
                    DataCleanManager.cleanInternalCache( new File( cachePath ) );
                    DataCleanManager.cleanInternalCache( h5Container.getCacheDir() );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent whether or not cleaning succeeded, with no payload, so the page only learns
                // that the command finished.
                callBackToH5( cmd.getCallbackTagName(), null );
            }
        } );
    }

    /**
     * @param url
     * <pre>
     var param = {
	 	command: 'Clean.gap/cacheSize',
	 	arguments: {
	 	},
	 	callBackFunctionName: 'callBackFunctionName1111'
	 };
     * cacheSize 返回值JSONObject key: cSize value:long类型 单位：字节
     * </pre>
     *
     * @example <br/>
     *          H5Manager&&H5Manager.handleCommand(param);
     */
    @JavascriptInterface
    public void cacheSize(String url) {
        final String param = url;
        h5Container.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                H5URLCommand cmd = new H5URLCommand( param );
                JSONObject result = new JSONObject();
                try {
                    String wWiew = CtripBaseApplication.getInstance().getDir( "webview", Context.MODE_PRIVATE ).getPath();
                    String cachePath = wWiew + "/Cache"; // /data/data/com.xxx.xxx/webview/Cache

                    long cLenth = DataCleanManager.getFolderSize( new File( cachePath ) );
                    // /data/data/com.xxx.xxx/cache
                    long c2Lenth = DataCleanManager.getFolderSize( h5Container.getCacheDir() );

                    // Sum of both folder sizes in bytes under the key cSize. If anything above
                    // throws, the callback still receives an empty JSON object.
                    result.put( "cSize", (cLenth + c2Lenth) );

                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBackToH5( cmd.getCallbackTagName(), result );
            }
        } );
    }


}
