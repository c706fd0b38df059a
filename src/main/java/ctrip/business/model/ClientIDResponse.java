package ctrip.business.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.foundation.ProguardKeep;

/**
 * The client id the server issued (20 characters), and whether it is new.
 */
@ProguardKeep
public class ClientIDResponse extends CtripBusinessBean {
    /**
     * Empty, not null, until a response fills it.
     */
    @SerializeField(index = 1)
    public String clientID = "";
    @SerializeField(index = 2)
    public boolean isNew;
}
