/*
 * UI model for a product shown with a formatted price.
 */
package ctrip.base.ui.sidetoolbox.data;

import android.text.SpannableString;

/**
 * 浏览记录 & 收藏对应 UI Model（详情）
 */
public class CTSideToolBoxProductDetailModel extends CTSideToolBoxProductModel {
    public SpannableString price;
}
