package com.norvavio.business.request;

import ctrip.foundation.util.NetworkStateUtil;

import org.joda.time.DateTime;

import unnamed.ParsedField;
import unnamed.JsonKey;
import unnamed.CityManager;

/**
 * Header block sent under the "Head" key of each JSON request body. The constructor fills in the
 * version and device ID from CityManager, looks up the IP address, and fixes the language to "TC"
 * and the source to "ANDROID". The remaining fields keep their Java defaults unless a subclass or
 * caller sets them.
 */
public class Head {
    private static final String TAG = Head.class.getName();

    public Head() {
        CityManager cityManager = CityManager.getInstance();
        this.version = cityManager.getVersion();
        // If the IP lookup throws, the error is printed and ip stays null, so building a request
        // does not fail because of it.
        try {
            ip = NetworkStateUtil.getIPAddress(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.deviceID = cityManager.getDeviceId();
        this.language = "TC";
        this.source = "ANDROID";
    }

    @ParsedField
    @JsonKey("UID")
    protected String uid;

    @ParsedField
    @JsonKey("Token")
    protected String token;

    @ParsedField
    @JsonKey("TokenValidTime")
    protected String tokenValidTime;

    @ParsedField
    @JsonKey("Version")
    protected String version;

    @ParsedField
    @JsonKey("IP")
    protected String ip;

    @ParsedField
    @JsonKey("DeviceID")
    protected String deviceID;

    @ParsedField
    @JsonKey("Language")
    protected String language;

    @ParsedField
    @JsonKey("Source")
    protected String source;

    @ParsedField
    @JsonKey("ClientSign")
    protected String clientSign;

    @ParsedField
    @JsonKey("ClientSignTime")
    protected DateTime clientSignTime;

    @ParsedField
    @JsonKey("APIKey")
    protected String apiKey;

    /**
     * Sent as an int and left at 0 unless changed.
     */
    @ParsedField
    @JsonKey("IsQuickBooking")
    protected int isQuickBooking;

}
