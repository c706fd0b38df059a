package com.ctrip.ibu.localization.site.model;

import androidx.annotation.Nullable;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.SharkAttributesKey;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.FlagManager;

public class IBUCountry implements Serializable {
    private static final String COUNTRY_APP_ID = "6003";

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("countryEnName")
    @Nullable
    @Expose
    private String countryEnName;
    @SerializedName("countryName")
    @Nullable
    @Expose
    private String countryName;
    @SerializedName("headLetter")
    @Nullable
    @Expose
    private String headLetter;
    @SerializedName("locale")
    @Nullable
    @Expose
    private String locale;
    @SerializedName("shortName")
    @Expose
    private String shortName;

    public String getCode() {
        return code;
    }

    @Nullable
    public String getCountryEnName() {
        return countryEnName;
    }

    @Nullable
    public String getCountryName() {
        // For shortName TW, in the strict Taiwan mode, the name comes from Shark with this country's
        // locale and app ID 6003, and the stored countryName is ignored. The literal is the
        // receiver, so a null shortName does not throw; it just skips this branch. A null locale
        // is put into the map as is.
        if ("TW".equalsIgnoreCase(shortName) && FlagManager.isStrictTaiwan()) {
            HashMap<SharkAttributesKey, String> customParams = new HashMap<>();
            customParams.put(SharkAttributesKey.Locale, locale);
            customParams.put(SharkAttributesKey.AppID, "6003");
            String twForTw = Shark.getString("key.countryName.TW.for.Taiwanese", customParams);
            return twForTw;
        }
        return countryName;
    }

    @Nullable
    public String getHeadLetter() {
        return headLetter;
    }

    @Nullable
    public String getLocale() {
        return locale;
    }

    public String getShortName() {
        return shortName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryEnName(@Nullable String countryEnName) {
        this.countryEnName = countryEnName;
    }

    public void setCountryName(@Nullable String countryName) {
        this.countryName = countryName;
    }

    public void setHeadLetter(@Nullable String headLetter) {
        this.headLetter = headLetter;
    }

    public void setLocale(@Nullable String locale) {
        this.locale = locale;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
