/*
 * Field set the response head is read into, numbered 1 to 8 through @SerializeField like
 * RequestHead. Before reading, it holds Normal encoding, a zero responseCode, empty strings, false
 * isLast and an empty extension list.
 */
package ctrip.business.model.header;

import java.util.ArrayList;

import ctrip.business.handle.annotation.SerializeField;
import ctrip.foundation.ProguardKeep;

/**
 * The V6 SOTP response head, read as a message ahead of the body.
 */
@ProguardKeep
public class ResponseHead {
    @SerializeField(index = 1)
    public SerializeCode serializeCode = SerializeCode.Normal;
    @SerializeField(index = 2)
    public int responseCode;
    @SerializeField(index = 3)
    public String clientToken = "";
    @SerializeField(index = 4)
    public String serviceCode = "";
    @SerializeField(index = 5)
    public String messageNumber = "";
    @SerializeField(index = 6)
    public String clientId = "";
    @SerializeField(index = 7)
    public boolean isLast;
    @SerializeField(index = 8)
    public ArrayList<Extention> extentionList = new ArrayList<>();
}
