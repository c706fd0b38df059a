/*
 * Describes one point balance entry for a member, with an active flag, total and available values,
 * expiry and member id, mapped from PascalCase JSON keys; CrmUserInfo keeps a list of these.
 */
package com.norvavio.business.response.crm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointColl implements Serializable {

    /**
     * The key spelling IsActived must match the JSON exactly for the flag to be read; a missing
     * key gives false.
     */
    @SerializedName("IsActived") @Expose private boolean IsActived;
    @SerializedName("TotalValue") @Expose private long TotalValue;
    @SerializedName("AvailableValue") @Expose private long AvailableValue;
    /**
     * Kept as an unparsed string; null when absent.
     */
    @SerializedName("ExpireDate") @Expose private String ExpireDate;
    @SerializedName("SavAvailableForPoint") @Expose private long SavAvailableForPoint;
    /**
     * MemberID is a long here, while CrmUserInfo stores its member id as an int.
     */
    @SerializedName("MemberID") @Expose private long MemberID;

    public long getAvailableValue() {
        return AvailableValue;
    }

    public String getExpireDate() {
        return ExpireDate;
    }

    public boolean getIsActived() {
        return IsActived;
    }

    public long getMemberID() {
        return MemberID;
    }

    public long getSavAvailableForPoint() {
        return SavAvailableForPoint;
    }

    public long getTotalValue() {
        return TotalValue;
    }

    public void setAvailableValue(long availableValue) {
        AvailableValue = availableValue;
    }

    public void setExpireDate(String expireDate) {
        ExpireDate = expireDate;
    }

    public void setIsActived(boolean isActived) {
        IsActived = isActived;
    }

    public void setMemberID(long memberID) {
        MemberID = memberID;
    }

    public void setSavAvailableForPoint(long savAvailableForPoint) {
        SavAvailableForPoint = savAvailableForPoint;
    }

    public void setTotalValue(long totalValue) {
        TotalValue = totalValue;
    }

}
