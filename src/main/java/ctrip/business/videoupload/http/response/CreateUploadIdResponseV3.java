/*
 * Maps the V3 upload-creation reply, whose Content object carries upload_host and upload_id;
 * getContent exposes that object through the shared V3 base type.
 */
package ctrip.business.videoupload.http.response;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CreateUploadIdResponseV3 extends UploadBaseHttpResponseV3<CreateUploadIdResponseV3.CreateUploadIdContent> {
    public CreateUploadIdContent Content;

    @Override
    public CreateUploadIdContent getContent() {
        return Content;
    }

    @ProguardKeep
    public static class CreateUploadIdContent {
        public String upload_host;
        public String upload_id;
    }
}
