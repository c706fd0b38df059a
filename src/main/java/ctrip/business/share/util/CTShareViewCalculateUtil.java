/*
 * Derives pixel sizes for the horizontal share-icon rows from dimension resources and the screen
 * width, without touching any View. calculateItemWidth fits about five and a half items across the
 * screen within min/max bounds. The move-left helpers turn an item width minus the icon size into
 * a centering offset, and getMoveLeftWidthFroIM builds on calculateItemWidth.
 */
package ctrip.business.share.util;

import android.text.TextPaint;
import android.widget.TextView;

import ctrip.business.share.R;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;

/**
 * View计算帮助类，不对View进行赋值，只做参数计算
 */
public class CTShareViewCalculateUtil {

	/**
	 * 计算每个图标控件的宽
	 *
	 */
	public static int calculateItemWidth(){
		int marginLeft = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.share_sdk_horizontal_item_margin_left);
		int marginSpace = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.share_sdk_horizontal_item_space);
		//计算空间：屏幕宽减去左边距、5个item的间距
		//默认一半分享图标的空间（计算结果可以露出第六个分享图标的一半）
		int calculateWidth = (int) ((DeviceUtil.getScreenWidth() - marginLeft - marginSpace * 5) / 5.5f);
		int minItemWidth = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.share_sdk_horizontal_item_min_width);
		int maxItemWidth = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.share_sdk_horizontal_item_max_width);
		int iconWidth;
		if(calculateWidth < minItemWidth){
			iconWidth = minItemWidth;
		}else if(calculateWidth > maxItemWidth){
			iconWidth = maxItemWidth;
		}else{
			iconWidth = calculateWidth;
		}
		return iconWidth;
	}

	/**
	 * 计算分享一行多条配置时，当图标数量不够时，整体居中需要向左移动的距离
	 *
	 */
	public static int getMoveLeftWidth(){
        int iconWidth = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.share_sdk_item_imageview_size);
        int itemWidth = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.share_sdk_item_content_width) ;
		// Half the gap between item and icon, plus one pixel: an 80 px item and a 50 px icon give
		// 16, and integer division drops any odd half pixel.
		return (itemWidth-iconWidth)/2 + 1;
	}

	/**
	 * 计算分享一行多条配置时,即时通讯行数据的左移距离
	 *
	 */
	public static int getMoveLeftWidthFroIM(){
        int iconWidth = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.share_sdk_item_imageview_size);
		int itemWidth = calculateItemWidth();
		// Same formula, but the item width is the computed row width rather than the fixed
		// content-width resource.
		return (itemWidth - iconWidth)/2 + 1;
	}

	/**
	 * 计算字符串在TextView中的绘制宽度
	 *
	 * @param textView TextView
	 * @param text String
	 * @return 宽度
	 */
	public static float getTextViewLength(TextView textView, String text)
	{
		// Null text or a null view measures as zero width.
		if (text == null || textView == null)
		{
			return 0;
		}
		TextPaint paint = textView.getPaint();
		return paint.measureText(text);
	}

}
