/*
 * Plain data holder for one gallery image: its full and thumbnail URLs, text labels, description
 * and its position within a group of images.
 */
package ctrip.business.plugin.crn.photobrowser;

import ctrip.foundation.ProguardKeep;

/*图片的item*/
@ProguardKeep
public class CRNGalleryImageItem{
	public String url;
	public String thumbnailURL;
	public String name;
	public String imageType;
	public String copyright;
	public String classA;
	public String classB;
	public String imageDescription;
	public String titleJumpUrl;     //item标题是否需要跳转，有值则表示需要跳转
	
	public int groupId;
	public int itemIdInGroup;
	public int groupCount;
}
