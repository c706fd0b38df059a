/*
 * Opens or closes the native photo detail page for callers on several platforms. open checks the
 * photo list and rewrites Flutter asset paths. It then converts each CRNImageItem to an ImageItem,
 * merges in the meta and share data, and passes a PhotoViewDetailOption to
 * Gallery.openPhotoViewDetailPage. close holds no reference to the page: it only posts
 * PhotoViewDetailActivity.CloseEvent on CtripEventBus.
 */
package ctrip.business.plugin.task;

import android.app.Activity;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.base.ui.gallery.Gallery;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.PhotoViewDetailActivity;
import ctrip.base.ui.gallery.PhotoViewDetailOption;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.crn.module.NativePhotoBrowserModule;
import ctrip.business.plugin.crn.photobrowser.CRNImageItem;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@ProguardKeep
public class OpenNativePhotoViewDetailPageTask {
    public static void close() {
        CtripEventBus.post(new PhotoViewDetailActivity.CloseEvent());
    }

    private static void imageModelTrans(CRNImageItem imageModel, InvokFromPlatform platform) {
        if (platform == InvokFromPlatform.FLUTTER) {
            if (imageModel.imageUrl != null && imageModel.imageUrl.startsWith("/assets")) {
                imageModel.imageUrl = "asset:///flutter_assets" + imageModel.imageUrl;
            }
            if (imageModel.imageThumbnailUrl != null && imageModel.imageThumbnailUrl.startsWith("/assets")) {
                imageModel.imageThumbnailUrl = "asset:///flutter_assets" + imageModel.imageThumbnailUrl;
            }
        }
    }

    public static void open(final Activity activity , NativePhotoBrowserModule.GalleryShowParams galleryShowParams, final InvokFromPlatform platform) {
        // 检查入参
        if(galleryShowParams == null || galleryShowParams.photoList == null || galleryShowParams.photoList.size() == 0) {
            LogUtil.e("galleryShowParams or images null");
            return;
        }

        // 转换数据
        final ArrayList<ImageItem> imageItemArrayList = new ArrayList<>();
        for (CRNImageItem imageModel : galleryShowParams.photoList) {
            // The rewrite changes the caller's item before toImageItem reads its URLs, so these
            // two calls must stay in this order.
            imageModelTrans(imageModel, platform);
            imageItemArrayList.add(imageModel.toImageItem());
        }

        // 解析Meta数据
        NativePhotoBrowserModule.Meta meta = galleryShowParams.meta;
        // A missing meta is replaced by a default instance, so the field reads below cannot hit a
        // null meta.
        if(meta == null) {
            meta = new NativePhotoBrowserModule.Meta();
        }

        String shareDataListStr = null;
        try {
            // An empty or null value is skipped. Otherwise the value is turned into a JSONArray
            // and serialized, and if that throws, the exception is caught and shareDataListStr
            // stays null.
            if(galleryShowParams.shareDataList != null && galleryShowParams.shareDataList.length() > 0) {
                shareDataListStr = new JSONArray(galleryShowParams.shareDataList).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String rightCustomImageArrayStringItem = null;
        try {
            // Only the first entry is used. An empty list throws here, the exception is caught,
            // and the value stays null.
            rightCustomImageArrayStringItem = meta.rightCustomImageStrings != null ? meta.rightCustomImageStrings.get(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //打开图片详情页
        final PhotoViewDetailOption option = new PhotoViewDetailOption();
        option.position = galleryShowParams.showPhotoIndex;
        option.businessCode = meta.businessCode;
        option.images = imageItemArrayList;
        option.hideDownload = meta.hideSaveImageButton;
        option.pageId = meta.pageId;
        option.platform = platform;
        option.shareDataListString = shareDataListStr;
        option.rightCustomImageArrayStringItem = rightCustomImageArrayStringItem;
        option.hideIndexIndicator = meta.hideIndexIndicator;
        // A describeStyle of 1 selects EXPANDABLE. Every other value, including 0, selects NOMAL.
        option.describeStyle = meta.describeStyle == 1 ? CTVideoPlayerModel.DescribeStyleEnum.EXPANDABLE : CTVideoPlayerModel.DescribeStyleEnum.NOMAL;
        option.logExtra = meta.logExtra;
        option.hideQR =  meta.hideQR;

        Gallery.openPhotoViewDetailPage(activity, option, null);
    }

}
