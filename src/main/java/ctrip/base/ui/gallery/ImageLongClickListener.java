/*
 * On a long press of a detail image, decodes a QR URL from the bitmap through a Bus call and
 * builds an action sheet with up to three items: save, share, and recognize QR. Each item is shown
 * only when its condition holds: download not hidden, share data present, or a URL decoded.
 * Choices are handed to ActionSheetMenuListener.
 */
package ctrip.base.ui.gallery;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import ctrip.android.basebusiness.ui.ActionSheet;
import ctrip.android.bus.Bus;
import ctrip.foundation.util.LogUtil;

public class ImageLongClickListener implements View.OnLongClickListener {
        public final GalleryDetailActivity activity;
        public final Bitmap bitmap;
        public final ImageItem item;
        
        public ImageLongClickListener(GalleryDetailActivity activity, Bitmap bitmap,
                ImageItem item) {
            this.activity = activity;
            this.bitmap = bitmap;
            this.item = item;
        }

        @Override
        public boolean onLongClick(View v) {
            long start = System.currentTimeMillis();
            // A null bitmap leaves the long press unconsumed and skips the decode.
            if (bitmap == null) {
                return false;
            }

            // The decode returns its result before the sheet is built, and the elapsed
            // milliseconds are logged.
            String url = (String) Bus.callData(null, "qrcode/decodeBitmap2Url", bitmap);
            LogUtil.d("pageViewAdapter", "qr cost time = " + (System.currentTimeMillis() - start));

            ActionSheet sheet = new ActionSheet(activity);
            boolean hasItem = false;
            if (!GalleryDetailActivity.isHideDownload(activity)) {
                // These labels must match the strings compared in
                // ActionSheetMenuListener.onItemSelected.
                sheet.addMenuItem("保存图片");
                hasItem = true;
            }
            // Share is offered when either the activity's share data or the static native share
            // listener is present.
            if (GalleryDetailActivity.getShareDataListOf(activity) != null || Gallery.nativeShareDataSourceListener != null) {
                sheet.addMenuItem("分享");
                hasItem = true;
            }
            if (!TextUtils.isEmpty(url)) {
                sheet.addMenuItem("识别图中二维码");
                hasItem = true;
            }

            // With no items to show, no sheet is shown and the long press is not consumed.
            if (!hasItem) {
                return false;
            }

            sheet.setCancelable(true);
            sheet.setCanceledOnTouchOutside(true);

            sheet.setMenuListener(new ActionSheetMenuListener(this, sheet, url));
            sheet.show();
            return true;
        }
    }
