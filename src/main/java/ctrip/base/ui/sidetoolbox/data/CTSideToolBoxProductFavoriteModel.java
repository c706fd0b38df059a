/*
 * Favorite item as returned by the server. Each field is bound to its server key through
 * JSONField, so renaming a Java field leaves parsing unchanged, while changing a name value breaks
 * it.
 */
package ctrip.base.ui.sidetoolbox.data;

import com.alibaba.fastjson.annotation.JSONField;

import ctrip.foundation.ProguardKeep;

/**
 * 收藏原始 Model
 */
@ProguardKeep
public class CTSideToolBoxProductFavoriteModel {
    @JSONField(name = "ProductID") public String productId;
    /**
     * The JSON key is spelled FarvoriteID and must match the server exactly.
     */
    @JSONField(name = "FarvoriteID") public String farvoriteId;
    @JSONField(name = "PicUrl") public String imgUrl;
    @JSONField(name = "Title") public String title;
    @JSONField(name = "Subtitle") public String subTitle;
    /**
     * Boxed, so a missing price stays null instead of becoming zero.
     */
    @JSONField(name = "Price") public Double price;
    @JSONField(name = "Priceunit") public String priceUnit;
    @JSONField(name = "Currency") public String currency;
    @JSONField(name = "Summary") public String summaryDate;
    @JSONField(name = "ProductType") public String productType;
    @JSONField(name = "ProductTag") public String productTag;
    @JSONField(name = "Type") public String type;
    /**
     * Defaults to true when the response omits IsProductValid.
     */
    @JSONField(name = "IsProductValid") public boolean isProductValid = true;
    @JSONField(name = "StartDate") public String startDate;
    @JSONField(name = "EndDate") public String endDate;
    @JSONField(name = "UrlForApp") public String jumpUrl;
    @JSONField(name = "QueryUserType") public String queryUserType;
    @JSONField(name = "Sign") public String sign;
    @JSONField(name = "Icon") public String icon;
    @JSONField(name = "extData") public String extData;
}
