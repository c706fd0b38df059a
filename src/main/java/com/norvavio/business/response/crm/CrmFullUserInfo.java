/*
 * Holds a member's card, login token, contact and level data as a Gson-mapped, serializable bean,
 * with each field bound to one JSON key by @SerializedName. Nothing is validated or derived here.
 * Each getter returns the stored field and each setter overwrites it, so values are exactly what
 * the JSON or the last setter supplied.
 */
package com.norvavio.business.response.crm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * full user info and token
 */
public class CrmFullUserInfo implements Serializable {

    /**
     * Most keys here are camelCase, but VIPClassID and ExperienceLevel below start with a capital,
     * so a response must use exactly those spellings for the two fields to be filled.
     */
    @SerializedName("cardType") @Expose private String cardType;

    /** 卡號 */
    @SerializedName("cardNo") @Expose private String cardNo;

    /** token */
    @SerializedName("token") @Expose private String token;

    /** UserName */
    @SerializedName("userName") @Expose private String userName;

    /** DisplayName */
    @SerializedName("displayName") @Expose private String displayName;

    /** PhoneArea */
    @SerializedName("phoneArea") @Expose private String phoneArea;

    /** PhoneCode */
    @SerializedName("phoneCode") @Expose private String phoneCode;

    /** Email */
    @SerializedName("email") @Expose private String email;

    /** VIPClassID */
    @SerializedName("VIPClassID") @Expose private int VIPClassID;

    /** ExperienceLevel */
    @SerializedName("ExperienceLevel") @Expose private int experienceLevel;

    /**
     * memberId is a primitive int, so a missing "memberId" key leaves it at 0, which cannot be
     * told apart from a real id of 0.
     */
    @SerializedName("memberId") @Expose private int memberId;

    /**
     * The English name parts are separate keys from userName and displayName; nothing in this
     * class builds one from the other.
     */
    @SerializedName("firstNameEn") @Expose private String firstNameEn;

    @SerializedName("lastNameEn") @Expose private String lastNameEn;

    /**
     * 卡号
     */
    public String getCardNo() {return cardNo; }

    public String getCardType() {
        return cardType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * user experience level
     */
    public int getExperienceLevel() {
        return experienceLevel;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getPhoneArea() {
        return phoneArea;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * vip level
     */
    public int getVIPClassID() {
        return VIPClassID;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Any int is accepted, negative values included; no range check is made.
     */
    public void setExperienceLevel(int experienceLevel) {
        this.experienceLevel = experienceLevel;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setPhoneArea(String phoneArea) {
        this.phoneArea = phoneArea;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    /**
     * Replacing the token changes only this object; nothing else in these classes reads or
     * refreshes it.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVIPClassID(int VIPClassID) {
        this.VIPClassID = VIPClassID;
    }

    public String getFirstNameEn() {
        return firstNameEn;
    }

    public String getLastNameEn() {
        return lastNameEn;
    }

    public void setFirstNameEn(String firstNameEn) {
        this.firstNameEn = firstNameEn;
    }

    public void setLastNameEn(String lastNameEn) {
        this.lastNameEn = lastNameEn;
    }

}
