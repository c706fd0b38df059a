package ctrip.android.httpv2;

import java.util.Map;

import ctrip.foundation.ProguardKeep;

/**
 * The answer to a {@link CTHTTPRequest}: status, headers, raw body and the body read into the
 * request's response type, and whether it came from the cache.
 */
@ProguardKeep
public class CTHTTPResponse<T> {

    public int statusCode;
    public Map<String, String> headers;
    public byte[] originData;
    public T responseBean;
    public boolean fromCache;
    public boolean isCacheFromDisk;
    public boolean fromOnRoad;
    public long cachedTime;
    public long saveCacheTimestamp;

    @Override
    public String toString() {
        // Leaves out headers and the raw bytes. responseBean prints through its own toString, so a
        // large bean makes a long line.
        return "CTHTTPResponse{statusCode=" + statusCode + ", fromCache=" + fromCache + ", responseBean=" + responseBean + '}';
    }
}
