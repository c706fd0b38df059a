/*
 * Static bridge for file uploads: the raw params string goes straight to CTFileUploadPluginUtil,
 * and its JSON result is relayed to the caller's OnFileCallback, or dropped when that callback is
 * null.
 */
package ctrip.business.plugin.h5;

import ctrip.android.view.h5v2.plugin.H5FilePlugin;
import ctrip.business.plugin.util.CTFileUploadPluginUtil;
import ctrip.foundation.ProguardKeep;

import org.json.JSONObject;

@ProguardKeep
public class H5FileUtilPluginV2 {

    public static void uploadFiles(String params, final H5FilePlugin.OnFileCallback callback) {
        CTFileUploadPluginUtil.uploadFiles(params, new CTFileUploadPluginUtil.OnFileUploadPluginListener() {
            @Override
            public void onResult(JSONObject accessObject) {
                if (callback != null) {
                    callback.callback(accessObject);
                }
            }
        });
    }
}
