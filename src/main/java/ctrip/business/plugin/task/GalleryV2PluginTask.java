/*
 * Converts gallery parameters from a cross-platform caller into a GalleryV2Option and opens the V2
 * gallery page on the UI thread. openNewGalleryPager copies the top-level fields onto a builder
 * and passes the item list through transList. transList builds one GalleryV2ImageItem per input
 * item, sets the V2-only fields itself and hands the shared fields to transGalleryV2ImageItem. The
 * builder is then built and the page launched. Nothing happens when the activity is null or
 * finishing, or when params is null.
 */
package ctrip.business.plugin.task;

import android.app.Activity;

import ctrip.base.ui.gallery.Gallery;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryImageBrowserConfigs;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2Option;
import ctrip.business.plugin.crn.photobrowser.CRNGalleryImageItem;
import ctrip.business.plugin.crn.photobrowser.CRNGalleryParams;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc GalleryV2Plugin三方共用任务集
 */

@ProguardKeep
public class GalleryV2PluginTask {

    public static void openNewGalleryPager(final Activity activity,final CRNGalleryParams params) {
        if(activity !=null && !activity.isFinishing()) {
            if(params!=null) {
                final GalleryV2Option.Builder builder = new GalleryV2Option.Builder();
                builder.setGalleryTitle(params.galleryTitle);
                builder.setBuChanel(params.buChanel);
                builder.setPageId(params.pageId);
                builder.setCrnBottomViewUrl(params.crnBottomViewUrl);
                // An aspectRatio of "1" selects Type43 and "2" selects TypeR6. Any other value, or
                // null, leaves the builder's own default.
                if (params.aspectRatio != null) {
                    if ("1".equals(params.aspectRatio)) {
                        builder.setAspectRatioType(GalleryV2Option.ImageAspectRatioType.Type43);
                    } else if ("2".equals(params.aspectRatio)) {
                        builder.setAspectRatioType(GalleryV2Option.ImageAspectRatioType.TypeR6);
                    }
                }
                // Each optional flag and field is set only when present, so an absent value keeps
                // the builder's default instead of being overwritten.
                if (params.isShowFirstNumber != null) {
                    builder.setShowFirstNumber(params.isShowFirstNumber);
                }
                if (params.isShowSecond != null) {
                    builder.setShowSecond(params.isShowSecond);
                }
                if (params.isShowSecondNumber != null) {
                    builder.setShowSecondNumber(params.isShowSecondNumber);
                }
                if (params.bottomInfo != null) {
                    builder.setBottomInfo(params.bottomInfo);
                }
                if (params.bottomInfoUrl != null) {
                    builder.setBottomInfoUrl(params.bottomInfoUrl);
                }
                if (params.items != null) {
                    builder.setItems(transList(params.items));
                }
                if (params.imageBrowserConfigs != null) {
                    builder.setImageBrowserConfigs(params.imageBrowserConfigs);
                }
                // build() is called inside the runnable, so the option is finished on the UI
                // thread together with the page launch.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gallery.openGalleryV2Page(activity, builder.build());
                    }
                });
            }
        }
    }

    /**
     * Copies the fields shared with ImageItem. url becomes largeUrl, thumbnailURL becomes smallUrl
     * and imageDescription becomes description. The name, the jump URL and the group fields are
     * copied as they are. It takes the ImageItem supertype, and transList calls it after setting
     * the V2-only fields.
     */
    private static void transGalleryV2ImageItem(CRNGalleryImageItem CRNItem, ImageItem item) {
        item.largeUrl = CRNItem.url;
        item.smallUrl = CRNItem.thumbnailURL;
        item.name = CRNItem.name;
        item.description = CRNItem.imageDescription;
        item.titleJumpUrl = CRNItem.titleJumpUrl;
        item.groupCount = CRNItem.groupCount ;
        item.groupId = CRNItem.groupId;
        item.itemIdInGroup = CRNItem.itemIdInGroup;
    }

    /**
     * Returns null for a null list. Otherwise it returns a new list with the same size and order
     * as the input.
     */
    private static ArrayList<GalleryV2ImageItem> transList(List<CRNGalleryImageItem> CRNItems) {
        if(CRNItems == null) {
            return null;
        }
        ArrayList<GalleryV2ImageItem> items = new ArrayList<>();

        for(CRNGalleryImageItem CRNItem : CRNItems) {
            GalleryV2ImageItem item = new GalleryV2ImageItem();
            // Each optional field is applied only when it is non-null, so the item's own default
            // stays otherwise.
            if (CRNItem.classA != null) {
                item.setClassA(CRNItem.classA);
            }
            if (CRNItem.classB != null) {
                item.setClassB(CRNItem.classB);
            }
            if (CRNItem.copyright != null) {
                item.setCopyright(CRNItem.copyright);
            }
            // An imageType of "1" maps to TYPE_VIDEO, "2" to TYPE_360 and "3" to TYPE_VR. Other
            // strings leave the type as the item was created.
            if (CRNItem.imageType != null) {
                if ("1".equals(CRNItem.imageType)) {
                    item.setImageType(GalleryV2ImageItem.GalleryImageType.TYPE_VIDEO);
                } else if ("2".equals(CRNItem.imageType)) {
                    item.setImageType(GalleryV2ImageItem.GalleryImageType.TYPE_360);
                } else if ("3".equals(CRNItem.imageType)) {
                    item.setImageType(GalleryV2ImageItem.GalleryImageType.TYPE_VR);
                }
            }
            transGalleryV2ImageItem(CRNItem, item);
            items.add(item);
        }
        return items;
    }
}
