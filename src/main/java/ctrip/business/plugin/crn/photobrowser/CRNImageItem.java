/*
 * Holds one gallery entry as received, including media URLs, text, IP info, panorama and video
 * settings and group position, and converts it into the gallery's ImageItem model.
 */
package ctrip.business.plugin.crn.photobrowser;

import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.PanoramaConfig;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryUserInformation;
import ctrip.business.plugin.model.CTVideoPlayerPagerParams;
import ctrip.foundation.ProguardKeep;

/*Gallery图片的item*/
@ProguardKeep
public class CRNImageItem {
	public String imageUrl;
	public String imageThumbnailUrl;
	public String imageTitle;
	public String category; // 分类
    public String imageDescription;//图片描述
    public String ipInfo; // IP 信息
    public PanoramaConfig panoramaConfig;

	public String bottomWebViewUrl;
	public CTVideoPlayerPagerParams videoPlayerModel;

	/** multi type */
	public int groupId;
    public int itemIdInGroup;
    public int itemCountInGroup;
    public String titleIconUrl;
    public String titleJumpUrl;
	public GalleryUserInformation userInformation;

	/**
	 * Builds a new ImageItem on each call, copying field by field with some renames: imageUrl
	 * becomes largeUrl, imageThumbnailUrl becomes smallUrl, imageTitle becomes name and
	 * itemCountInGroup becomes groupCount. Object fields such as videoPlayerModel and
	 * panoramaConfig are assigned by reference, so both objects share them.
	 */
	public ImageItem toImageItem(){
		ImageItem item = new ImageItem();
		item.largeUrl = imageUrl;
		item.smallUrl = imageThumbnailUrl;
		item.category = category;
		item.description = imageDescription;
		item.titleJumpUrl = titleJumpUrl;
		item.name = imageTitle;

		item.titleIconUrl = titleIconUrl;
		item.groupId = groupId;
		item.itemIdInGroup = itemIdInGroup;
		item.groupCount = itemCountInGroup;
		item.videoPlayerModelParams = videoPlayerModel;
		item.userInformation = userInformation;
		item.ipInfo = ipInfo;
		item.bottomWebViewUrl = bottomWebViewUrl;
		item.panoramaConfig = panoramaConfig;
		return item;
	}
}
