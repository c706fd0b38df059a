/*
 * Carries a member's profile, counters, subscription flags, point balances and tier data as a
 * Gson-mapped, serializable bean whose JSON keys are mostly PascalCase. Two nested types hang off
 * it: one LevelColl for tier progress and a list of PointColl entries for point balances.
 * userInfoFromCache is the only field with a declared initial value; the others start at Java
 * defaults. Accessors do no checks or copies, so the object holds exactly what was parsed or last
 * set.
 */
package com.norvavio.business.response.crm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * user detail
 */
public class CrmUserInfo implements Serializable {

    /** Token */
    @SerializedName("Token") @Expose private String token;

    /** MemberID */
    @SerializedName("MemberID") @Expose private int memberId;

    /** VIPClassID */
    @SerializedName("VIPClassID") @Expose private int VIPClassID;

    /** CardType */
    @SerializedName("CardType") @Expose private String cardType;

    /** CardNumber */
    @SerializedName("CardNo") @Expose private String cardNo;

    /** DisplayName */
    @SerializedName("DisplayName") @Expose private String DisplayName;

    /** DisplayName2 */
    @SerializedName("DisplayName2") @Expose private String DisplayName2;

    /** EmailAcceptStatus */
    @SerializedName("EmailAcceptStatus") @Expose private boolean emailAcceptStatus;

    /** PhoneRewardPoints */
    @SerializedName("PhoneRewardPoints") @Expose private boolean PhoneRewardPoints;

    /** EmailRewardPoints */
    @SerializedName("EmailRewardPoints") @Expose private boolean EmailRewardPoints;

    /** CouponsCount */
    @SerializedName("CouponsCount") @Expose private int couponCount;

    /** MyFavoriteCount */
    @SerializedName("MyFavoriteCount") @Expose private int collectionCount;

    /** WaitPayCount */
    @SerializedName("WaitPayCount") @Expose private int toBePaidCount;

    /** PushSubscribeStatus */
    @SerializedName("PushSubscribeStatus") @Expose private boolean pushSubscribeStatus;

    /** EdmSubscribeStatus */
    @SerializedName("EdmSubscribeStatus") @Expose private boolean edmSubscribeStatus;

    /** ShowComponent */
    @SerializedName("ShowComponent") @Expose private boolean showComponent;

    /** MenuSet */
    @SerializedName("MenuSet") @Expose private int menuSet;

    /** myCountPoint */
    @SerializedName("MyCountPoint") @Expose private long myCountPoint;

    /** MyUserCountPoint */
    @SerializedName("MyUserCountPoint") @Expose private long MyUserCountPoint;

    /** maxEMoneyAmount */
    @SerializedName("MaxEMoneyAmount") @Expose private long MaxEMoneyAmount;

    /** EmailStatus */
    @SerializedName("EmailStatus") @Expose private boolean emailStatus;

    /** IsSetPwd */
    @SerializedName("IsSetPwd") @Expose private boolean isSetPwd;

    /** MustVerify */
    @SerializedName("MustVerify") @Expose private boolean mustVerify;

    /** ExperienceLevel */
    @SerializedName("ExperienceLevel") @Expose private int experienceLevel;

    /** FirstNameEn */
    @SerializedName("FirstNameEn") @Expose private String firstNameEn;
    /** LastNameEn */
    @SerializedName("LastNameEn") @Expose private String lastNameEn;

    /**
     * LevelColl and PointCollList are filled by Gson from a nested JSON object and array; either
     * stays null when its key is absent.
     */
    @SerializedName("LevelColl") @Expose private LevelColl LevelColl;

    /**
     * Element order follows the JSON array; nothing here sorts, de-duplicates or filters the
     * entries.
     */
    @SerializedName("PointCollList") @Expose private List<PointColl> PointCollList;


    /**
     * is this from cache.
     * true: from cache, false: from internet.
     * initial value is null
     */
    @SerializedName("UserInfoFromCache") @Expose private Boolean userInfoFromCache = null;

    public String getCardNo() { return cardNo; }

    public String getCardType() {
        return cardType;
    }

    /**
     * collectionCount is filled from the MyFavoriteCount key; a missing key leaves 0.
     */
    public int getCollectionCount() {
        return collectionCount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getDisplayName2() {
        return DisplayName2;
    }

    /**
     * edmSubscribeStatus is a primitive boolean, so this boxed getter never returns null; a
     * missing key reads as false.
     */
    public Boolean getEdmSubscribeStatus() {
        return edmSubscribeStatus;
    }

    public boolean getEmailAcceptStatus() {
        return emailAcceptStatus;
    }

    /**
     * Returns the same field as isEmailRewardPoints; both names read EmailRewardPoints.
     */
    public boolean getEmailRewardPoints() {
        return EmailRewardPoints;
    }

    /**
     * user experience level
     */
    public int getExperienceLevel() {
        return experienceLevel;
    }

    public String getFirstNameEn() {
        return firstNameEn;
    }

    public String getLastNameEn() {
        return lastNameEn;
    }

    /**
     * May return null when the response carried no LevelColl object, so callers should check
     * before reading tier amounts.
     */
    public LevelColl getLevelColl() {
        return LevelColl;
    }

    /**
     * MaxEMoneyAmount is a long taken as sent; no unit conversion or rounding happens here.
     */
    public long getMaxEMoneyAmount() {
        return MaxEMoneyAmount;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getMenuSet() {
        return menuSet;
    }

    public long getMyCountPoint() {
        return myCountPoint;
    }

    public long getMyUserCountPoint() {
        return MyUserCountPoint;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object; null when PointCollList was absent.
     */
    public List<PointColl> getPointCollList() {
        return PointCollList;
    }

    /**
     * Boxes a primitive field, so the result is never null even though the return type allows it.
     */
    public Boolean getPushSubscribeStatus() {
        return pushSubscribeStatus;
    }

    /**
     * Same boxing as getPushSubscribeStatus: never null, and false when ShowComponent was missing.
     */
    public Boolean getShowComponent() {
        return showComponent;
    }

    /**
     * Filled from the WaitPayCount key; 0 when absent.
     */
    public int getToBePaidCount() {
        return toBePaidCount;
    }

    public String getToken() {
        return token;
    }

    /**
     * Callers must handle null as well as true and false here; with Gson's default settings a null
     * value is left out when this object is written back to JSON.
     */
    public Boolean getUserInfoFromCache() {
        return userInfoFromCache;
    }

    /**
     * vip level
     */
    public int getVIPClassID() {
        return VIPClassID;
    }

    public boolean isEmailRewardPoints() {
        return EmailRewardPoints;
    }

    public boolean isEmailStatus() {
        return emailStatus;
    }

    public boolean isMustVerify() {
        return mustVerify;
    }

    public boolean isPhoneRewardPoints() {
        return PhoneRewardPoints;
    }

    /**
     * Reads the IsSetPwd key; its setter is named setSetPwd, the form a JavaBean tool derives from
     * an isSetPwd getter.
     */
    public boolean isSetPwd(){
        return isSetPwd;
    }

    /**
     * Stores into cardNo, which Gson reads from the JSON key CardNo rather than CardNumber.
     */
    public void setCardNo(String CardNo) {
        this.cardNo = CardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public void setDisplayName2(String displayName2) {
        DisplayName2 = displayName2;
    }

    /**
     * Unboxes its argument into a primitive field, so passing null throws NullPointerException.
     */
    public void setEdmSubscribeStatus(Boolean edmSubscribeStatus) {
        this.edmSubscribeStatus = edmSubscribeStatus;
    }

    public void setEmailAcceptStatus(boolean emailAcceptStatus) {
        this.emailAcceptStatus = emailAcceptStatus;
    }

    public void setEmailRewardPoints(boolean emailRewardPoints) {
        EmailRewardPoints = emailRewardPoints;
    }

    public void setEmailStatus(boolean emailStatus) {
        this.emailStatus = emailStatus;
    }

    public void setExperienceLevel(int experienceLevel) {
        this.experienceLevel = experienceLevel;
    }

    public void setFirstNameEn(String firstNameEn) {
        this.firstNameEn = firstNameEn;
    }

    public void setLastNameEn(String lastNameEn) {
        this.lastNameEn = lastNameEn;
    }

    public void setLevelColl(LevelColl levelColl) {
        LevelColl = levelColl;
    }

    public void setMaxEMoneyAmount(long maxEMoneyAmount) {
        MaxEMoneyAmount = maxEMoneyAmount;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setMenuSet(int menuSet) {
        this.menuSet = menuSet;
    }

    public void setMustVerify(boolean mustVerify) {
        this.mustVerify = mustVerify;
    }

    public void setMyCountPoint(long myCountPoint) {
        this.myCountPoint = myCountPoint;
    }

    public void setMyUserCountPoint(long myUserCountPoint) {
        MyUserCountPoint = myUserCountPoint;
    }

    public void setPhoneRewardPoints(boolean phoneRewardPoints) {
        PhoneRewardPoints = phoneRewardPoints;
    }

    public void setPointCollList(List<PointColl> pointCollList) {
        PointCollList = pointCollList;
    }

    /**
     * Passing null throws NullPointerException, since the value is unboxed into a primitive
     * boolean.
     */
    public void setPushSubscribeStatus(Boolean pushSubscribeStatus) {
        this.pushSubscribeStatus = pushSubscribeStatus;
    }

    public void setSetPwd(boolean setPwd) {
        isSetPwd = setPwd;
    }

    /**
     * Null is not accepted here either; the field is a primitive boolean.
     */
    public void setShowComponent(Boolean showComponent) {
        this.showComponent = showComponent;
    }

    public void setToBePaidCount(int toBePaidCount) {
        this.toBePaidCount = toBePaidCount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Null is allowed and restores the unknown state the field starts with.
     */
    public void setUserInfoFromCache(Boolean userInfoFromCache) {
        this.userInfoFromCache = userInfoFromCache;
    }

    /**
     * Takes any int; nothing checks it against known VIP classes.
     */
    public void setVIPClassID(int VIPClassID) {
        this.VIPClassID = VIPClassID;
    }

}
