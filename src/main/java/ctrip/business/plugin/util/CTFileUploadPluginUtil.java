/*
 * Bridges a JSON-string upload request to CTFileUploadManager. The string is parsed into
 * CTFileUploadParams, and the result model handed to the upload callback is re-serialized into an
 * org.json JSONObject before it reaches the plugin listener.
 */
package ctrip.business.plugin.util;

import ctrip.business.file.fileupload.CTFileUploadManager;
import ctrip.business.file.fileupload.OnFileUploadCallback;
import ctrip.business.file.fileupload.model.CTFileUploadParams;
import ctrip.business.file.fileupload.model.CTFileUploadResultModel;

import org.json.JSONObject;

public class CTFileUploadPluginUtil {

    public static void uploadFiles(String paramsStr, final OnFileUploadPluginListener listener) {
        // If paramsStr is empty or cannot be parsed, the parse yields null, and that null is
        // passed straight to uploadFiles.
        CTFileUploadManager.uploadFiles(DataParseUtil.parseObjectFromJsonString(paramsStr, CTFileUploadParams.class), new OnFileUploadCallback() {
            @Override
            public void onResult(CTFileUploadResultModel resultModel) {
                listener.onResult(DataParseUtil.getJSONObjectFromObj(resultModel));
            }
        });
    }

    public interface OnFileUploadPluginListener {
        void onResult(JSONObject resultJson);
    }
}
