/*
 * Plain data holder for a gallery request: the image item list, title, bottom text and link, page
 * and channel strings, display flags and browser configs.
 */
package ctrip.business.plugin.crn.photobrowser;

import ctrip.base.ui.gallery.gallerylist.model.GalleryImageBrowserConfigs;
import ctrip.foundation.ProguardKeep;

import java.util.List;

/*Gallery的参数*/
@ProguardKeep
public class CRNGalleryParams{
	public List<CRNGalleryImageItem> items;   //照片列表
	public String galleryTitle;   //画廊对应的标题
	public String bottomInfo;	//底部bottom view的文本
	public String bottomInfoUrl;
	public String crnBottomViewUrl; // CRN模块名,有值就用CRN view
	public String pageId;
	/**
	 * Boxed Booleans, so each display flag can also be left null when absent.
	 */
	public Boolean isShowFirstNumber;
	public Boolean isShowSecondNumber;
	public Boolean isShowSecond;
	public String buChanel; //业务渠道
	public GalleryImageBrowserConfigs imageBrowserConfigs; //配置信息作为模型的参数传进来
	// 照片宽高比
	public String aspectRatio;
}
