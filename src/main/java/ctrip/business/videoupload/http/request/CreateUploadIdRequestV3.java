/*
 * Describes the request that starts a multipart upload: the constructor stores the channel, the
 * total and per-part sizes and a random UUID string, and getUrl picks the initiate endpoint from
 * the current network environment.
 */
package ctrip.business.videoupload.http.request;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.BaseHTTPRequest;
import ctrip.foundation.ProguardKeep;

import java.util.UUID;

/**
 * create upload id 请求
 */
@ProguardKeep
public class CreateUploadIdRequestV3 extends BaseHTTPRequest {

    private String channel;
    private String rand;
    private long total_size;
    private long part_size;

    public CreateUploadIdRequestV3(String channel, long total_size, long part_size) {
        this.channel = channel;
        // A new random UUID is made for each request object, so two requests built with the same
        // arguments still differ in this field.
        this.rand = UUID.randomUUID().toString();
        this.total_size = total_size;
        this.part_size = part_size;
    }

    @Override
    public String getUrl() {
        switch (Env.getNetworkEnvType()) {
            case FAT: {
                return "https://media-staging.example/video/v3/api/multipart/initiate";
            }
            case UAT: {
                return "https://media-test.example/video/v3/api/multipart/initiate";
            }
            default: {
                return "https://media.example/video/v3/api/multipart/initiate";
            }

        }
    }
}
