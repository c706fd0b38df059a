package ctrip.base.ui.sidetoolbox.data;

/**
 * 浏览记录 & 收藏列表末尾的“更多”入口
 */
public class CTSideToolBoxProductMoreModel extends CTSideToolBoxProductModel {
}
