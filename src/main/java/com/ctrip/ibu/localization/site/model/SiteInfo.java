/*
 * Bundles a timestamp with a site's IBULocale list and IBUCurrency list, which map to the JSON
 * names "timestamp", "localeList" and "currencyList". Across a Parcel, each nested list is written
 * with writeTypedList and rebuilt through the element type's own CREATOR, so the element classes'
 * field order also matters here. The Parcel constructor, readFromParcel and writeToParcel handle
 * timestamp, locales and currencies in that order.
 */
package com.ctrip.ibu.localization.site.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 站点信息
 */
public class SiteInfo implements Parcelable, Serializable {
    /**
     * A primitive long, so it is 0 when built with the no-arg constructor and when absent from the
     * JSON.
     */
    @Expose
    @SerializedName("timestamp")
    private long timestamp;

    @Expose
    @SerializedName("localeList")
    private List<IBULocale> localeList;

    @Expose
    @SerializedName("currencyList")
    private List<IBUCurrency> currencyList;


    public SiteInfo(long timestamp, List<IBULocale> localeList, List<IBUCurrency> currencyList) {
        this.timestamp = timestamp;
        this.localeList = localeList;
        this.currencyList = currencyList;
    }

    public SiteInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * May be null, because the no-arg constructor leaves both lists unset and a null typed list is
     * read back from a Parcel as null.
     */
    @Nullable
    public List<IBUCurrency> getCurrencyList() {
        return currencyList;
    }

    @Nullable
    public List<IBULocale> getLocaleList() {
        return localeList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Refills this instance in place and must read in the same order writeToParcel writes.
     */
    public void readFromParcel(Parcel src) {
        timestamp = src.readLong();
        localeList = src.createTypedArrayList(IBULocale.CREATOR);
        currencyList = src.createTypedArrayList(IBUCurrency.CREATOR);
    }

    public void setCurrencyList(List<IBUCurrency> currencyList) {
        this.currencyList = currencyList;
    }

    public void setLocaleList(List<IBULocale> localeList) {
        this.localeList = localeList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        // writeTypedList calls each element's writeToParcel, and createTypedArrayList rebuilds the
        // elements through IBULocale.CREATOR. A null list round-trips as null.
        dest.writeTypedList(this.localeList);
        dest.writeTypedList(this.currencyList);
    }

    public SiteInfo(Parcel in) {
        this.timestamp = in.readLong();
        this.localeList = in.createTypedArrayList(IBULocale.CREATOR);
        this.currencyList = in.createTypedArrayList(IBUCurrency.CREATOR);
    }

    /**
     * Parcelable requires this static creator; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<SiteInfo> CREATOR = new Parcelable.Creator<SiteInfo>() {
        @Override
        public SiteInfo createFromParcel(Parcel source) {
            return new SiteInfo(source);
        }

        @Override
        public SiteInfo[] newArray(int size) {
            return new SiteInfo[size];
        }
    };
}
