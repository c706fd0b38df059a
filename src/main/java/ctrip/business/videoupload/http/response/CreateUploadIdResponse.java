/*
 * Holds the upload id from an upload-creation reply, alongside the inherited StatusCode.
 */
package ctrip.business.videoupload.http.response;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CreateUploadIdResponse extends UploadBaseHttpResponse {
    public String uploadid;
}
