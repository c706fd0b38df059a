/*
 * Base for non-V3 replies; a StatusCode equal to STATUS_CODE_SUCCESS, 200, marks success.
 */
package ctrip.business.videoupload.http.response;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class UploadBaseHttpResponse {
    public static final int STATUS_CODE_SUCCESS = 200;

    public int StatusCode;
}
