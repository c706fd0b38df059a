package ctrip.android.network.tcphttp;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.foundation.ProguardKeep;

/**
 * An HTTP request carried over SOTP as one JSON text: method, url, headers, cookies and body.
 */
@ProguardKeep
public class CtripAppHttpRequest extends CtripBusinessBean {
    /**
     * Index 1 is the field's position in the SOTP serialization, so it must match the peer.
     */
    @SerializeField(index = 1)
    public String body = "";
}
