package ctrip.base.ui.sidetoolbox.data;

/**
 * 浏览记录对应 UI Model（列表）
 */
public class CTSideToolBoxProductListModel extends CTSideToolBoxProductModel {
    /**
     * Both fields hold display text as strings and are null when unset.
     */
    public String startCity;
    // 日期
    public String dateRange;
}
