package com.ctrip.ibu.localization.shark.dao.usage;

/**
 * One used shark key (app id, locale, key) with the times it was last used and last sent
 * (whole seconds). Its id joins the three, so a later use of the same key replaces the stored row.
 */
public class SharkUsage {
    private String id;
    private String appId;
    private String locale;
    private String key;
    /**
     * Both timestamps are primitives, so the three-argument constructor leaves them at 0.
     */
    private long lastUsedTimeStamp;
    private long lastSendTimeStamp;

    public SharkUsage() {
    }

    public SharkUsage(String appId, String locale, String key) {
        // Example: appId "a1", locale "en_US" and key "k" give the id "a1_en_US_k". A null part
        // appears as "null" in the id.
        this.id = appId + "_" + locale + "_" + key;
        this.appId = appId;
        this.locale = locale;
        this.key = key;
    }

    /**
     * Used by SharkUsageDao; it takes the stored id as given and does not rebuild it from the
     * other fields.
     */
    public SharkUsage(String id, String appId, String locale, String key, long lastUsedTimeStamp,
                      long lastSendTimeStamp) {
        this.id = id;
        this.appId = appId;
        this.locale = locale;
        this.key = key;
        this.lastUsedTimeStamp = lastUsedTimeStamp;
        this.lastSendTimeStamp = lastSendTimeStamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getLastUsedTimeStamp() {
        return lastUsedTimeStamp;
    }

    public void setLastUsedTimeStamp(long lastUsedTimeStamp) {
        this.lastUsedTimeStamp = lastUsedTimeStamp;
    }

    public long getLastSendTimeStamp() {
        return lastSendTimeStamp;
    }

    public void setLastSendTimeStamp(long lastSendTimeStamp) {
        this.lastSendTimeStamp = lastSendTimeStamp;
    }
}
