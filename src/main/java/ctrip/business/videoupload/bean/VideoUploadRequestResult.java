/*
 * Four request outcomes, each pairing an int code with a label: 200 for success, 404 for failure,
 * 401 for a failed auth check and -1 for a network error.
 */
package ctrip.business.videoupload.bean;

import ctrip.foundation.ProguardKeep;

/**
 * description: video upload request result
 */
@ProguardKeep
public enum VideoUploadRequestResult {

    DATA_REQUEST_RESULT_SUCCESS(200, "Success"),
    DATA_REQUEST_RESULT_FAILED(404, "Failed"),
    DATA_REQUEST_RESULT_AUTH_CHECK_FAIL(401, "AUTH_CHECK_FAIL"),
    /**
     * The comma before the semicolon is legal Java and adds no constant.
     */
    DATA_REQUEST_RESULT_NETWORK_ERROR(-1, "NetworkError"),;

    /**
     * -1 lies outside the range of HTTP status codes, so the network-error code cannot collide
     * with a server status.
     */
    public int resultCode;
    public String resultValue;

    private VideoUploadRequestResult(int resultCode, String resultValue) {
        this.resultCode = resultCode;
        this.resultValue = resultValue;
    }
}
