/*
 * History item as returned by the server, which the data source turns into a list or detail UI
 * model.
 */
package ctrip.base.ui.sidetoolbox.data;

import ctrip.foundation.ProguardKeep;

import java.util.Map;

/**
 * 浏览记录原始 Model
 */
@ProguardKeep
public class CTSideToolBoxProductHistoryModel {
    public String productId;
    public String indexKey;
    public String type;
    public String title;
    public String subTitle;
    public String pageType; // 用于 List & Detail 区分
    public String pic;
    public String currency;
    /**
     * Boxed, so a missing price stays null rather than becoming zero.
     */
    public Double price;
    public String priceUnit;
    public String urlForApp;
    public String productTag;
    public String typeName;
    public String summary;
    public String currencySymbol;
    public String currencyTitle;
    public String icon;
    public Map<String, String> extData;
    public String startTime;
    public String endTime;
}
