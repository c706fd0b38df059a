package ctrip.android.service.upload;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Reports a capture-and-upload run: onResult gives the status and any server JSON, and
 * onCaptureResult does nothing unless it is overridden.
 */
public interface CTUploadFileImageCallback {

    enum ResultStatus {
        SUCCESS,
        FAIL,
        FAIL_EXIT,
    }

    void onResult(ResultStatus status, JSONObject returnResponse);

    //截图完成返回
    default void onCaptureResult(@Nullable Bitmap bitmap){}
}
