/*
 * Holds one currency as an id, a name, a symbol and a Shark key. It can be passed through an
 * Android Parcel or through Java serialization. When Gson is set to honour @Expose, all four
 * fields are included. The Parcel constructor, readFromParcel and writeToParcel each handle the
 * fields in one shared order: id, name, symbol, sharkKey.
 */
package com.ctrip.ibu.localization.site.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 国际化货币实体
 */
public class IBUCurrency implements Parcelable, Serializable {
    @Expose
    private Long id;
    @Expose
    private String name;
    @Expose
    private String symbol;
    @Expose
    private String sharkKey;

    public IBUCurrency(Long id, String name, String symbol, String sharkKey) {
        this.id = id;
        this.name = name;
        this.symbol = symbol;
        this.sharkKey = sharkKey;
    }

    public IBUCurrency() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSharkKey() {
        return sharkKey;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Refills this instance in place from a Parcel. It reads in the same order that writeToParcel
     * writes, so any field added or reordered must change all three Parcel methods together.
     */
    public void readFromParcel(Parcel src) {
        // The id is a boxed Long read back through readValue, so a null id written by writeValue
        // comes back as null rather than failing. The cast is needed because readValue returns
        // Object.
        id = (Long) src.readValue(Long.class.getClassLoader());
        name = src.readString();
        symbol = src.readString();
        sharkKey = src.readString();
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSharkKey(String sharkKey) {
        this.sharkKey = sharkKey;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "IBUCurrency{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", symbol='" + symbol + '\'' +
                ", sharkKey='" + sharkKey + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue rather than writeLong keeps a null id representable in the parcel.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.symbol);
        dest.writeString(this.sharkKey);
    }

    public IBUCurrency(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.symbol = in.readString();
        this.sharkKey = in.readString();
    }

    /**
     * Parcelable requires this static creator to rebuild instances; it delegates to the Parcel
     * constructor, so both share one field order.
     */
    public static final Parcelable.Creator<IBUCurrency> CREATOR = new Parcelable
            .Creator<IBUCurrency>() {
        @Override
        public IBUCurrency createFromParcel(Parcel source) {
            return new IBUCurrency(source);
        }

        @Override
        public IBUCurrency[] newArray(int size) {
            return new IBUCurrency[size];
        }
    };
}
