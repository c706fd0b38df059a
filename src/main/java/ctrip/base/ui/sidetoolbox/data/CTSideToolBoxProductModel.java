/*
 * UI model shared by history items, favorite items and the trailing More entry.
 */
package ctrip.base.ui.sidetoolbox.data;

/**
 * 浏览记录 & 收藏对应 UI Model
 */
public class CTSideToolBoxProductModel {
    /**
     * Sent as the deletion key when the item is removed.
     */
    public String id;
    public String productType;

    public String productId;
    public String bizType;
    public String tag;
    public String tab;
    public String title;
    public String imgUrl;
    public String jmpUrl;
    public boolean isProductValid = true;
    public boolean isLessThanToday;
    // 是否正在删除
    public boolean isRemoving = false;

}
