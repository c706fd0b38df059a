/*
 * Holds tier-progress figures for a member: the remaining amounts toward higher card levels, the
 * retention count and amount, and the dates those figures refresh, each bound to a PascalCase JSON
 * key. Amounts and counts are longs and dates are raw strings, with no parsing or validation.
 * CrmUserInfo holds one instance under LevelColl.
 */
package com.norvavio.business.response.crm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so it can travel inside a serialized CrmUserInfo; a nested object that is not
 * Serializable would make that serialization throw NotSerializableException.
 */
public class LevelColl implements Serializable {

    /** 晉升白金卡差額 */
    @SerializedName("ToGoldAmount") @Expose private long ToGoldAmount;

    /** 白金卡差額要求更新日期 */
    @SerializedName("ToGoldDate") @Expose private String ToGoldDate;

    /** 鑽石卡差額 */
    @SerializedName("ToDiamondsAmount") @Expose private long ToDiamondsAmount;

    /** 鑽石卡差額要求更新日期 */
    @SerializedName("ToDiamondsDate") @Expose private String ToDiamondsDate;

    /** 白金保級訂房次數 */
    @SerializedName("ToRetainCount") @Expose private long ToRetainCount;

    /** 白金保級差額 */
    @SerializedName("ToRetainAmount") @Expose private long ToRetainAmount;

    /** 白金保級要求更新日期 */
    @SerializedName("ToRetainDate") @Expose private String ToRetainDate;

    /** 會員有効期 */
    @SerializedName("VipBackDated") @Expose private String VipBackDated;

    public long getToDiamondsAmount() {
        return ToDiamondsAmount;
    }

    /**
     * Returns the date text exactly as sent; callers must parse it themselves and may get null.
     */
    public String getToDiamondsDate() {
        return ToDiamondsDate;
    }

    /**
     * Returns 0 both when the key was missing and when the gap really is zero; the two cases
     * cannot be told apart here.
     */
    public long getToGoldAmount() {
        return ToGoldAmount;
    }

    public String getToGoldDate() {
        return ToGoldDate;
    }

    public long getToRetainAmount() {
        return ToRetainAmount;
    }

    public long getToRetainCount() {
        return ToRetainCount;
    }

    public String getToRetainDate() {
        return ToRetainDate;
    }

    public String getVipBackDated() {
        return VipBackDated;
    }

    public void setToDiamondsAmount(long toDiamondsAmount) {
        ToDiamondsAmount = toDiamondsAmount;
    }

    public void setToDiamondsDate(String toDiamondsDate) {
        ToDiamondsDate = toDiamondsDate;
    }

    public void setToGoldAmount(long toGoldAmount) {
        ToGoldAmount = toGoldAmount;
    }

    public void setToGoldDate(String toGoldDate) {
        ToGoldDate = toGoldDate;
    }

    public void setToRetainAmount(long toRetainAmount) {
        ToRetainAmount = toRetainAmount;
    }

    public void setToRetainCount(long toRetainCount) {
        ToRetainCount = toRetainCount;
    }

    public void setToRetainDate(String toRetainDate) {
        ToRetainDate = toRetainDate;
    }

    public void setVipBackDated(String vipBackDated) {
        VipBackDated = vipBackDated;
    }

}
