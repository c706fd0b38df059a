/*
 * Callback for an asynchronous super-resolution run, receiving either an error code or the result.
 */
package ctrip.base.ui.gallery.hiai;

import unnamed.SuperResolutionResult;

public interface ImageResultListener {
    void failed(String errorCode);

    void success(SuperResolutionResult superResolutionResult);
}
