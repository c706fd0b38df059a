package ctrip.android.network.tcphttp;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.foundation.ProguardKeep;

import okio.ByteString;

/**
 * An HTTP request carried over SOTP as a message: the JSON metadata (method, url,
 * headers, cookies) and the raw body bytes.
 */
@ProguardKeep
public class CtripAppHttpRequestV2 extends CtripBusinessBean {
    @SerializeField(index = 1)
    public String metaData = "";
    /**
     * Defaults to empty bytes, so a request without a body has no null body field.
     */
    @SerializeField(index = 2)
    public ByteString bodyData = ByteString.EMPTY;
}
