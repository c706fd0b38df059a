/*
 * Wraps a list of key strings to preload, exposed to Gson under "keys". It can travel through Java
 * serialization or an Android Parcel, where the list is written and read as a plain string list.
 */
package com.ctrip.ibu.localization.site.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 预加载key实体
 */

public class PreloadKeysInfo implements Serializable, Parcelable {
    @Expose
    @SerializedName("keys")
    private List<String> keys;

    /**
     * Keeps the caller's list reference, so later changes to that list show through getKeys.
     */
    public PreloadKeysInfo(List<String> keys) {
        this.keys = keys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getKeys() {
        return keys;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker that createStringArrayList turns back into null.
        dest.writeStringList(this.keys);
    }

    public PreloadKeysInfo(Parcel in) {
        this.keys = in.createStringArrayList();
    }

    /**
     * Parcelable requires this static creator; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<PreloadKeysInfo> CREATOR = new Parcelable
            .Creator<PreloadKeysInfo>() {
        @Override
        public PreloadKeysInfo createFromParcel(Parcel source) {
            return new PreloadKeysInfo(source);
        }

        @Override
        public PreloadKeysInfo[] newArray(int size) {
            return new PreloadKeysInfo[size];
        }
    };
}
