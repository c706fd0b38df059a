/*
 * A plain holder for one parsed response: getters and setters only read and write fields, with no
 * checks or conversion, and every field keeps its Java default (0, false or null) until set. The
 * one exception is charsetName, which starts as "UTF-8". The only derived value is
 * getGatewayTimeDouble, which parses the stored gatewayTime text again on each call.
 */
package ctrip.business.comm;

import android.text.TextUtils;

import java.util.ArrayList;

import ctrip.business.model.header.Extention;

/**
 * One SOTP response packet as parsed by ProcoltolHandle: the prefix (data handle type, version),
 * the head fields, the body, the error fields of a failed response (response code 1), and the
 * gateway values of the V6 head's extension list.
 */
public class ResponseDataBean {
    /**
     * Stays 0 until setDataHandleType is called, so a bean that was never filled in cannot be told
     * apart from one whose value was 0.
     */
    private int dataHandleType;
    /**
     * Stays 0 unless a caller measured the time and stored it.
     */
    private long dataHandleTypeTime;
    private int version;
    /**
     * The three byte arrays are stored by reference. A caller that changes an array after passing
     * it to a setter changes what the matching getter returns.
     */
    private byte[] headPrefixData;
    private byte[] headData;
    private byte[] bodyData;
    private int encodingCode;
    /**
     * An int with no checks. A value the class doc does not describe is kept as given.
     */
    private int responseCode;
    private String token;
    private String serviceCode;
    private String messageNumber;
    private String clientId;
    private boolean isLast;
    /**
     * Like errorCode, every int field here reads 0 when it was never set, so 0 cannot show the
     * difference between "no error" and "never filled in".
     */
    private int errorCode;
    private String debugInfor;
    private String errorInfor;
    /**
     * The gateway time is kept as the text that was received, and getGatewayTimeDouble parses it
     * again on every call.
     */
    private String gatewayTime;
    private String gateRegion;
    /**
     * Null until set, and the getter hands out the same list object. Callers must check for null,
     * and any change they make shows up here.
     */
    private ArrayList<Extention> responseHeadExtensionList;
    /**
     * The setter accepts null without a check, which replaces this default.
     */
    private String charsetName = "UTF-8";

    public int getDataHandleType() {
        return dataHandleType;
    }

    public void setDataHandleType(int dataHandleType) {
        this.dataHandleType = dataHandleType;
    }

    /** How long undoing the compression and encryption took, in ms. */
    public long getDataHandleTypeTime() {
        return dataHandleTypeTime;
    }

    public void setDataHandleTypeTime(long dataHandleTypeTime) {
        this.dataHandleTypeTime = dataHandleTypeTime;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public byte[] getHeadPrefixData() {
        return headPrefixData;
    }

    public void setHeadPrefixData(byte[] headPrefixData) {
        this.headPrefixData = headPrefixData;
    }

    public byte[] getHeadData() {
        return headData;
    }

    public void setHeadData(byte[] headData) {
        this.headData = headData;
    }

    public byte[] getBodyData() {
        return bodyData;
    }

    public void setBodyData(byte[] bodyData) {
        this.bodyData = bodyData;
    }

    public int getEncodingCode() {
        return encodingCode;
    }

    public void setEncodingCode(int encodingCode) {
        this.encodingCode = encodingCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(String messageNumber) {
        this.messageNumber = messageNumber;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getDebugInfor() {
        return debugInfor;
    }

    public void setDebugInfor(String debugInfor) {
        this.debugInfor = debugInfor;
    }

    public String getErrorInfor() {
        return errorInfor;
    }

    public void setErrorInfor(String errorInfor) {
        this.errorInfor = errorInfor;
    }

    /** The gateway's processing time in seconds, as text ("0.3"). */
    public String getGatewayTime() {
        return gatewayTime;
    }

    public void setGatewayTime(String gatewayTime) {
        this.gatewayTime = gatewayTime;
    }

    /** The gateway time as a number of seconds; 0 when absent or not a number. */
    public double getGatewayTimeDouble() {
        // TextUtils.isEmpty is true for both null and "", so both return 0 before any parsing.
        if (TextUtils.isEmpty(gatewayTime)) {
            return 0;
        }
        // A value of "  " gets past the empty check, then trims to "" and makes parseDouble throw,
        // so it also returns 0. For example, "0.3" gives 0.3 and "abc" gives 0.
        try {
            // A real "0" and a value that failed to parse both come back as 0, so callers cannot
            // tell them apart.
            return Double.parseDouble(gatewayTime.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getGateRegion() {
        return gateRegion;
    }

    public void setGateRegion(String gateRegion) {
        this.gateRegion = gateRegion;
    }

    public ArrayList<Extention> getResponseHeadExtensionList() {
        return responseHeadExtensionList;
    }

    public void setResponseHeadExtensionList(ArrayList<Extention> responseHeadExtensionList) {
        this.responseHeadExtensionList = responseHeadExtensionList;
    }

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }
}
