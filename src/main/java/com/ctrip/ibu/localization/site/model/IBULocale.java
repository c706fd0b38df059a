/*
 * Describes one locale entry of a site: a locale string, display name, host, a topCurrency string
 * list, language, rank, and a progress counter that Gson does not expose. The locale string, split
 * on underscores, drives the derived getters: language code, country code, hyphenated forms and a
 * java.util.Locale. The language getter falls back to the raw locale when language is empty. The
 * Parcel constructor, readFromParcel and writeToParcel share one field order, and Java
 * serialization uses a fixed serialVersionUID.
 */
package com.ctrip.ibu.localization.site.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class IBULocale implements Parcelable, Serializable {
    /**
     * Fixed at 1 so that already serialized instances stay readable after compatible class
     * changes; changing it makes such data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    public Long id;
    @Expose
    private String host;
    @Expose
    private String locale;
    @Expose
    private String localeName;
    @Expose
    @Deprecated
    private String flagUrl;
    @Expose
    private List<String> topCurrency;
    @Expose
    private String language;
    @Expose
    private int rank;

    @Expose
    @Deprecated
    private String site;

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    private int progress = 0;

    public IBULocale(Long id, String host, String locale, String localeName, List<String> topCurrency, String flagUrl, String language, String site, int rank) {
        this.id = id;
        this.host = host;
        this.locale = locale;
        this.localeName = localeName;
        this.topCurrency = topCurrency;
        this.flagUrl = flagUrl;
        this.language = language;
        this.site = site;
        this.rank = rank;
    }

    public IBULocale() {
    }

    /**
     * Returns language unless it is null or empty, in which case the whole locale string is
     * returned; for example, language "" with locale "en_US" gives "en_US".
     */
    private String getWrapLanguage() {
        if (!TextUtils.isEmpty(language)) {
            return language;
        }
        return locale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Takes the second underscore-separated segment: "zh_TW_#Hant" gives "TW", "en" gives ""
     * because there is only one segment, and a null or empty locale gives "".
     */
    public String getCountryCode() {
        String countryCode;
        if (!TextUtils.isEmpty(locale)) {
            String[] arr = locale.split("_");
            if (arr.length > 1) {
                countryCode = arr[1];
                return countryCode;
            }
        }
        return "";
    }

    public String getHost() {
        return host;
    }

    public Long getId() {
        return id;
    }

    public String getLanguage() {
        return getWrapLanguage();
    }


    /**
     * Takes the first underscore-separated segment: "zh_TW" gives "zh", while "_US" gives ""
     * because split yields an empty first element.
     */
    public String getLauangeCode() {
        String laugageCode;
        if (!TextUtils.isEmpty(locale)) {
            //可能存在多个情况，如 zh_TW_#Hant，取第一个
            String arr[] = locale.split("_");
            // The length check matters because split drops trailing empty strings: a locale of "_"
            // splits into an empty array, so this returns "" instead of indexing past the end.
            if (arr.length > 0) {
                laugageCode = arr[0];
                return laugageCode;
            }
        }
        return "";
    }

    public String getLocale() {
        return locale;
    }


    public String getLocaleName() {
        return localeName;
    }

    public int getProgress() {
        return progress;
    }

    public int getRank() {
        return rank;
    }

    /**
     * 对齐服务端locale格式(_变成-)
     *
     * @return eg:zh-CN
     */
    public String getServerLocale() {
        // Replaces every underscore, so "zh_TW_#Hant" becomes "zh-TW-#Hant". By contrast,
        // getLocaleHyphen keeps only the first two segments and gives "zh-TW".
        if (TextUtils.isEmpty(locale)) return "";
        return locale.replace("_", "-");
    }

    public String getSite() {
        return site;
    }

    public Locale getSystemLocale() {
        // Built from the same two segments; an empty locale yields a Locale with empty language
        // and country.
        Locale systemLocale = new Locale(getLauangeCode(), getCountryCode());
        return systemLocale;
    }

    public List<String> getTopCurrency() {
        return topCurrency;
    }

    /**
     * Refills this instance in place and must read in exactly the order writeToParcel writes,
     * including progress last.
     */
    public void readFromParcel(Parcel src) {
        id = (Long) src.readValue(Long.class.getClassLoader());
        host = src.readString();
        locale = src.readString();
        localeName = src.readString();
        topCurrency = src.createStringArrayList();
        flagUrl = src.readString();
        language = src.readString();
        site = src.readString();
        rank = src.readInt();
        progress = src.readInt();
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setTopCurrency(List<String> topCurrency) {
        this.topCurrency = topCurrency;
    }

    /**
     * 获取本地化 Hyphen Type
     *
     * @return eg: zh-CN
     */
    public String getLocaleHyphen() {
        if (TextUtils.isEmpty(locale)) return "";

        // When there is no country segment, the hyphen still appears: locale "en" gives "en-".
        return getLauangeCode() + "-" + getCountryCode();
    }

    /**
     * 获取本地化 Hyphen Type
     *
     * @return eg:zh-cn
     */
    public String getLocaleHyphenLowercase() {
        if (TextUtils.isEmpty(locale)) return "";

        // Lowercases both segments separately: "zh_TW" gives "zh-tw", and "en" gives "en-".
        return getLauangeCode().toLowerCase() + "-" + getCountryCode().toLowerCase();
    }

    @Override
    public String toString() {
        // Leaves out topCurrency and progress.
        return "IBULocale{" +
                "id=" + id +
                ", host='" + host + '\'' +
                ", locale='" + locale + '\'' +
                ", localeName='" + localeName + '\'' +
                ", flagUrl='" + flagUrl + '\'' +
                ", language='" + language + '\'' +
                ", site='" + site + '\'' +
                ", rank='" + rank + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id representable, and readValue on the other side returns it as
        // null.
        dest.writeValue(id);
        dest.writeString(this.host);
        dest.writeString(this.locale);
        dest.writeString(this.localeName);
        // Paired with createStringArrayList on read; a null list is written as a marker and read
        // back as null.
        dest.writeStringList(this.topCurrency);
        dest.writeString(this.flagUrl);
        dest.writeString(this.language);
        dest.writeString(this.site);
        dest.writeInt(rank);
        dest.writeInt(progress);
    }

    public IBULocale(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.host = in.readString();
        this.locale = in.readString();
        this.localeName = in.readString();
        this.topCurrency = in.createStringArrayList();
        this.flagUrl = in.readString();
        this.language = in.readString();
        this.site = in.readString();
        this.rank = in.readInt();
        this.progress = in.readInt();
    }

    /**
     * Parcelable requires this static creator; it delegates to the Parcel constructor, so it
     * follows the same field order.
     */
    public static final Parcelable.Creator<IBULocale> CREATOR =
            new Parcelable.Creator<IBULocale>() {
                @Override
                public IBULocale createFromParcel(Parcel source) {
                    return new IBULocale(source);
                }

                @Override
                public IBULocale[] newArray(int size) {
                    return new IBULocale[size];
                }
            };
}
