/*
 * Field set of the request head, numbered 1 to 14 through @SerializeField. The serializer reading
 * those annotations depends on each index, so renumbering or reusing one changes the head's
 * layout. Every string starts as "", the encoding as Normal and the extension list as empty.
 */
package ctrip.business.model.header;

import java.util.ArrayList;

import ctrip.business.handle.annotation.SerializeField;
import ctrip.foundation.ProguardKeep;

/**
 * The V6 SOTP request head, sent as a message ahead of the body.
 */
@ProguardKeep
public class RequestHead {
    @SerializeField(index = 1)
    public SerializeCode serializeCode = SerializeCode.Normal;
    @SerializeField(index = 2)
    public String systemCode = "";
    @SerializeField(index = 3)
    public String language = "";
    @SerializeField(index = 4)
    public String userId = "";
    @SerializeField(index = 5)
    public String clientId = "";
    @SerializeField(index = 6)
    public String clientToken = "";
    @SerializeField(index = 7)
    public String clientVersion = "";
    @SerializeField(index = 8)
    public String sourceId = "";
    @SerializeField(index = 9)
    public String exSourceId = "";
    @SerializeField(index = 10)
    public String serviceCode = "";
    @SerializeField(index = 11)
    public String messageNumber = "";
    @SerializeField(index = 12)
    public String authToken = "";
    @SerializeField(index = 13)
    public String appId = "";
    /**
     * Starts empty, not null, so callers can add extensions without a null check.
     */
    @SerializeField(index = 14)
    public ArrayList<Extention> extentionList = new ArrayList<>();
}
