package ctrip.business.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.foundation.ProguardKeep;

/**
 * Asks the server for a client id for this device (sent as a message).
 */
@ProguardKeep
public class ClientIDRequest extends CtripBusinessBean {
    /**
     * The indexes are part of the message format, so existing ones should not change.
     */
    @SerializeField(index = 1)
    public String deviceID = "";
    @SerializeField(index = 2)
    public String ubtVID = "";
}
