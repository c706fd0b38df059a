/*
 * Helpers for the gallery list: showing or hiding a text view based on its text, throttling
 * repeated clicks, and opening the photo detail viewer at a chosen item.
 */
package ctrip.base.ui.gallery.gallerylist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ctrip.base.ui.gallery.Gallery;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.PhotoViewDetailOption;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.business.plugin.InvokFromPlatform;

import java.util.ArrayList;
import java.util.List;

public class GalleryV2Util {

    /**
     * A null view is ignored. Null or empty text hides the view; any other text shows it and sets
     * the text.
     */
    public static void setTextViewGoneIfEmpty(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Static, so every caller of isFastDoubleClick shares one 400 ms window.
     */
    public static long lastClickTime;

    /**
     * 判断快速点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click within 400 ms of the last accepted one returns true and leaves the time
        // unchanged. Example: accepted at 1000, a click at 1300 gives 300 and is fast; one at 1500
        // gives 500 and is accepted and stored. A zero or negative difference counts as not fast.
        if (0 < timeD && timeD < 400) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 打开图片详情
     */
    public static void enterPicsDetail(Context context, GalleryV2ImageItem itemModel, List<GalleryV2ImageItem> itemList, GalleryV2SetInfo galleryCallBackModel) {
        if (context instanceof Activity && itemList != null) {
            ArrayList<ImageItem> imageList = new ArrayList<>();
            int position = -1;

            for (int j = 0; j < itemList.size(); j++) {
                GalleryV2ImageItem imageModelV2 = itemList.get(j);

                // Only image_cell items go to the viewer, so position is an index into this
                // filtered list, not into itemList.
                if ("image_cell".equals(imageModelV2.getCellStyleType())) {
                    imageList.add(imageModelV2);
                    // Items are matched by reference, not by equals.
                    if (position <= 0 && imageModelV2 == itemModel) {
                        position = imageList.size() - 1;
                    }
                }
            }

            PhotoViewDetailOption option = new PhotoViewDetailOption();
            if (galleryCallBackModel != null) {
                option.businessCode = galleryCallBackModel.getBuChanel();
                if (galleryCallBackModel.getImageBrowserConfigs() != null) {
                    option.hideDownload = galleryCallBackModel.getImageBrowserConfigs().hideSaveImageButton;
                    option.customPageId = galleryCallBackModel.getImageBrowserConfigs().pageId;
                }
            }
            // Stays -1 when itemModel is not among the image_cell items.
            option.position = position;
            option.platform = InvokFromPlatform.NATIVE;
            option.images = imageList;
            option.needHideShareBtn = true;
            Gallery.openPhotoViewDetailPage((Activity) context, option, null);

        }
    }


}
