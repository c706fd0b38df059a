/*
 * Holds one recommendation entry as Gson reads it from JSON. Each field is bound to the key in its
 * @SerializedName, and keys absent from the JSON leave the field at 0, false or null. Most
 * accessors return or store a field unchanged. The exceptions are getResourceType, which falls
 * back to systemCode, and getMinPriceV2, which uses hasCouponPrice to pick between
 * priceAfterCoupon and minPrice and clamps the result at zero. The static
 * filterInvalidBudgetFlights works on a whole list: it drops null entries, and entries whose
 * systemCode is "budgetflight" but that carry no flights. List fields are stored and returned by
 * reference.
 */
package com.norvavio.m.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norvavio.m.RecommendationBannerInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.DeeplinkUtils;

public class RecommendationInfo implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("picUrl")
    @Expose
    private String picUrl;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("score")
    @Expose
    private double score;
    @SerializedName("eval")
    @Expose
    private double eval;
    /**
     * Raw lowest price from the JSON. getMinPrice returns it as is, even if negative, while
     * getMinPriceV2 uses it only when hasCouponPrice is false and never returns less than zero.
     */
    @SerializedName("minPrice")
    @Expose
    private double minPrice;
    @SerializedName("originalPrice")
    @Expose
    private double originalPrice;
    /**
     * Kept as a string, separate from the integer discountAmount; the two are set independently
     * and nothing here keeps them in step.
     */
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("categoryId")
    @Expose
    private String categoryId;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("departureDate")
    @Expose
    private String departureDate;
    @SerializedName("destinationType")
    @Expose
    private String destinationType;

    @SerializedName("fromCityCode")
    @Expose
    private String fromCityCode;
    @SerializedName("fromCityName")
    @Expose
    private String fromCityName;
    @SerializedName("fromCityEnName")
    @Expose
    private String fromCityEnName;
    @SerializedName("toCityCode")
    @Expose
    private String toCityCode;
    @SerializedName("toCityName")
    @Expose
    private String toCityName;
    @SerializedName("cabinType")
    @Expose
    private String cabinType;
    @SerializedName("toCityEnName")
    @Expose
    private String toCityEnName;
    @SerializedName("cityId")
    @Expose
    private long cityId;
    @SerializedName("cityName")
    @Expose
    private String cityName;
    @SerializedName("diamondLevel")
    @Expose
    private int diamondLevel;
    /**
     * Gson maps the JSON key "isStar" to this field. The getter is isStar() and the setter is
     * setStar, so bean tools that derive property names from accessors see a property called star.
     */
    @SerializedName("isStar")
    @Expose
    private boolean isStar;
    @SerializedName("starType")
    @Expose
    private double starType;
    @SerializedName("flightNumber")
    @Expose
    private String flightNumber;
    @SerializedName("airlineCode")
    @Expose
    private String airlineCode;
    @SerializedName("jumpUrl")
    @Expose
    private String jumpUrl;
    @SerializedName("formatPicUrl")
    @Expose
    private String formatPicUrl;
    @SerializedName("tabPosition")
    @Expose
    private int tabPosition;

    @SerializedName("tagName")
    @Expose
    private String tagName;
    @SerializedName("tags")
    @Expose
    private List<String> tags;
    @SerializedName("subTitle")
    @Expose
    private String subTitle;
    @SerializedName("returnDate")
    @Expose
    private String returnDate;

    @SerializedName("journeyType")
    @Expose
    private String journeyType;

    @SerializedName("discountAmount")
    @Expose
    private int discountAmount;

    /**
     * May arrive empty. In that case getResourceType returns systemCode instead, so the getter can
     * return a different value from the one passed to setResourceType.
     */
    @SerializedName("resourceType")
    @Expose
    private String resourceType;

    /**
     * Compared against "budgetflight" in filterInvalidBudgetFlights, and used as the fallback
     * value for getResourceType.
     */
    @SerializedName("systemCode")
    @Expose
    private String systemCode;

    @SerializedName("coverImageWidth")
    @Expose
    private long coverImageWidth;
    @SerializedName("coverImageHeight")
    @Expose
    private long coverImageHeight;

    /**
     * For an entry whose systemCode is "budgetflight", a null or empty list makes
     * filterInvalidBudgetFlights drop the entry. For any other systemCode this list is not
     * checked.
     */
    @SerializedName("flights")
    @Expose
    private List<BudgetFlightInfo> flights;

    @SerializedName("vipSale")
    @Expose
    private boolean vipSale;

    @SerializedName("themes")
    @Expose
    private List<String> themes;

    @SerializedName("accountName")
    @Expose
    private String accountName;
    @SerializedName("accountAvatar")
    @Expose
    private String accountAvatar;

    /**
     * Chooses the price source in getMinPriceV2: true selects priceAfterCoupon and false selects
     * minPrice. If the key is absent, the field stays false.
     */
    @SerializedName("hasCouponPrice")
    @Expose
    private boolean hasCouponPrice;

    @SerializedName("priceAfterCoupon")
    @Expose
    private double priceAfterCoupon;
  
    @SerializedName("banners")
    @Expose
    private List<RecommendationBannerInfo> banners;

    @SerializedName("wotLabels")
    @Expose
    private List<RecommendationWotLabel> wotLabels;

    /**
     * Returns the argument itself when it is null or empty, otherwise a new ArrayList in the
     * original order. Example: [A with systemCode "budgetflight" and no flights, null, B with
     * systemCode "x" and flights null, C with systemCode "budgetflight" and two flights] yields
     * [B, C].
     */
    public static List<RecommendationInfo> filterInvalidBudgetFlights(List<RecommendationInfo> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        // Collects the surviving entries in a fresh list, so the argument itself is not modified.
        final List<RecommendationInfo> result = new ArrayList<>();
        for (RecommendationInfo info : list) {
            // Null elements are skipped rather than copied, so the result never holds null.
            if (info == null) {
                continue;
            }
            // The constant is on the left so a null systemCode compares as false instead of
            // throwing. The raw systemCode is read here, not getResourceType, so an entry with an
            // empty systemCode and a resourceType of "budgetflight" is not checked.
            if ("budgetflight".equals(info.getSystemCode())) {
                final List<BudgetFlightInfo> flights = info.getFlights();
                if (flights == null || flights.isEmpty()) {
                    continue;
                }
            }
            // Reached by every non-null entry whose systemCode is not "budgetflight", and by
            // "budgetflight" entries with at least one flight.
            result.add(info);
        }
        return result;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @return The picUrl
     */
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * @return The contentType
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * @return The score
     */
    public double getScore() {
        return score;
    }

    /**
     * @return The eval
     */
    public double getEval() {
        return eval;
    }

    /**
     * @return The minPrice
     */
    public double getMinPrice() {
        return minPrice;
    }

    /**
     * @return The originalPrice
     */
    public double getOriginalPrice() {
        return originalPrice;
    }

    /**
     * @return The discount
     */
    public String getDiscount() {
        return discount;
    }

    /**
     * @return The currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * @return The categoryId
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * @return The categoryName
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * @return The departureDate
     */
    public String getDepartureDate() {
        return departureDate;
    }

    /**
     * @return The destinationType
     */
    public String getDestinationType() {
        return destinationType;
    }

    /**
     * @return the fromCityCode
     */
    public String getFromCityCode() {
        return fromCityCode;
    }

    /**
     * @return The fromCityName
     */
    public String getFromCityName() {
        return fromCityName;
    }

    /**
     * @return the fromCityEnName
     */
    public String getFromCityEnName() {
        return fromCityEnName;
    }

    /**
     * @return the ToCityCode
     */
    public String getToCityCode() {
        return toCityCode;
    }

    /**
     * @return The toCityName
     */
    public String getToCityName() {
        return toCityName;
    }

    /**
     * @return the ToCityEnName
     */
    public String getToCityEnName() {
        return toCityEnName;
    }

    /**
     * @return The cabinType
     */
    public String getCabinType() {
        return cabinType;
    }

    /**
     * @return The cityId
     */
    public long getCityId() {
        return cityId;
    }

    /**
     * @return The cityName
     */
    public String getCityName() {
        return cityName;
    }

    /**
     * @return The diamondLevel
     */
    public int getDiamondLevel() {
        return diamondLevel;
    }

    /**
     * @return The isStar
     */
    public boolean isStar() {
        return isStar;
    }

    /**
     * @return The starType
     */
    public double getStarType() {
        return starType;
    }

    /**
     * @return The flightNumber
     */
    public String getFlightNumber() {
        return flightNumber;
    }

    /**
     * @return The airlineCode
     */
    public String getAirlineCode() {
        return airlineCode;
    }

    /**
     * @return The jumpUrl
     */
    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * @return The formatPicUrl
     */
    public String getFormatPicUrl() {
        return formatPicUrl;
    }

    /**
     * @return The tabPosition
     */
    public int getTabPosition() {
        return tabPosition;
    }

    /**
     * @return The tagName
     */
    public String getTagName() {
        return tagName;
    }

    /**
     * @return The tags
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     * @return The subTitle
     */
    public String getSubTitle() {
        return subTitle;
    }

    /**
     * @return The returnDate
     */
    public String getReturnDate() {
        return returnDate;
    }

    /**
     * @return The journeyType
     */
    public String getJourneyType() {
        return journeyType;
    }

    /**
     * @return The discountAmount
     */
    public int getDiscountAmount() {
        return discountAmount;
    }

    /**
     * @return The resourceType, or the systemCode when resourceType is empty
     */
    public String getResourceType() {
        // Falls back only when resourceType is empty and systemCode is not, as judged by
        // DeeplinkUtils.isEmpty; if both are empty, resourceType itself is returned. Example:
        // resourceType empty and systemCode "budgetflight" gives "budgetflight".
        if (DeeplinkUtils.isEmpty(resourceType) && !DeeplinkUtils.isEmpty(systemCode)) {
            return systemCode;
        } else {
            return resourceType;
        }
    }

    /**
     * @return The systemCode
     */
    public String getSystemCode() {
        return systemCode;
    }

    /**
     * @return The coverImageWidth
     */
    public long getCoverImageWidth() {
        return coverImageWidth;
    }

    /**
     * @return The coverImageHeight
     */
    public long getCoverImageHeight() {
        return coverImageHeight;
    }

    /**
     * @return The flights
     */
    public List<BudgetFlightInfo> getFlights() {
        // Returns the stored list itself, possibly null, so changes made through it are seen later
        // by filterInvalidBudgetFlights.
        return flights;
    }

    /**
     * @return The vipSale
     */
    public boolean isVipSale() {
        return vipSale;
    }

    /**
     * @return The themes
     */
    public List<String> getThemes() {
        return themes;
    }

    /**
     * @return The accountName
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * @return The accountAvatar
     */
    public String getAccountAvatar() {
        return accountAvatar;
    }

    /**
     * Returns the stored banner list by reference. It is null when the JSON had no banners key and
     * setBanners was never called.
     */
    public List<RecommendationBannerInfo> getBanners() {
        return banners;
    }

    public List<RecommendationWotLabel> getWotLabels() {
        return wotLabels;
    }

    /**
     * Picks a price using the coupon flag and clamps it at zero with Math.max. Example: with
     * hasCouponPrice true, priceAfterCoupon -5 and minPrice 120, it gives 0.0; with hasCouponPrice
     * false, it gives 120.0. A NaN price comes back from Math.max as NaN.
     */
    public double getMinPriceV2() {
        if (hasCouponPrice) {
            // minPrice is ignored on this branch, even when it is lower than priceAfterCoupon.
            return Math.max(priceAfterCoupon, 0);
        } else {
            // priceAfterCoupon is ignored here, so a value set for it has no effect until
            // hasCouponPrice is true.
            return Math.max(minPrice, 0);
        }
    }

    public void setAccountAvatar(String accountAvatar) {
        this.accountAvatar = accountAvatar;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    /**
     * Stores the given list reference without copying, so later changes by the caller show through
     * getBanners.
     */
    public void setBanners(List<RecommendationBannerInfo> banners) {
        this.banners = banners;
    }

    public void setCabinType(String cabinType) {
        this.cabinType = cabinType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCoverImageHeight(long coverImageHeight) {
        this.coverImageHeight = coverImageHeight;
    }

    public void setCoverImageWidth(long coverImageWidth) {
        this.coverImageWidth = coverImageWidth;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }

    public void setDiamondLevel(int diamondLevel) {
        this.diamondLevel = diamondLevel;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setEval(double eval) {
        this.eval = eval;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    /**
     * Stores the reference as given. Passing null or an empty list for an entry with systemCode
     * "budgetflight" makes filterInvalidBudgetFlights drop that entry.
     */
    public void setFlights(List<BudgetFlightInfo> flights) {
        this.flights = flights;
    }

    public void setFormatPicUrl(String formatPicUrl) {
        this.formatPicUrl = formatPicUrl;
    }

    public void setFromCityCode(String fromCityCode) {
        this.fromCityCode = fromCityCode;
    }

    public void setFromCityEnName(String fromCityEnName) {
        this.fromCityEnName = fromCityEnName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    /**
     * Switches getMinPriceV2 between priceAfterCoupon and minPrice without changing either price.
     */
    public void setHasCouponPrice(boolean hasCouponPrice) {
        this.hasCouponPrice = hasCouponPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJourneyType(String journeyType) {
        this.journeyType = journeyType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPriceAfterCoupon(double priceAfterCoupon) {
        this.priceAfterCoupon = priceAfterCoupon;
    }

    /**
     * Stores the raw value; getResourceType still returns systemCode if this value is empty.
     */
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Named setStar to pair with isStar(); it writes the isStar field.
     */
    public void setStar(boolean isStar) {
        this.isStar = isStar;
    }

    public void setStarType(double starType) {
        this.starType = starType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Changes both the "budgetflight" check in filterInvalidBudgetFlights and the value
     * getResourceType falls back to.
     */
    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setThemes(List<String> themes) {
        this.themes = themes;
    }

    public void setToCityCode(String toCityCode) {
        this.toCityCode = toCityCode;
    }

    public void setToCityEnName(String toCityEnName) {
        this.toCityEnName = toCityEnName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public void setVipSale(boolean vipSale) {
        this.vipSale = vipSale;
    }

    /**
     * Stores the label list reference as given, without copying or null checks.
     */
    public void setWotLabels(List<RecommendationWotLabel> wotLabels) {
        this.wotLabels = wotLabels;
    }
}
