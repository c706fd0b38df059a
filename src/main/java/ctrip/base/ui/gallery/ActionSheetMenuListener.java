/*
 * Handles the choice made in the long-press action sheet that ImageLongClickListener builds. It
 * matches the chosen label text, calls the matching GalleryDetailActivity helper, and logs the
 * press with a short action key.
 */
package ctrip.base.ui.gallery;

import ctrip.android.basebusiness.ui.ActionSheet;

public class ActionSheetMenuListener implements ActionSheet.MenuListener {
    public final ActionSheet sheet;
    public final ImageLongClickListener listener;
    public final String qrCodeUrl;

    public ActionSheetMenuListener(ImageLongClickListener listener, ActionSheet sheet, String qrCodeUrl) {
        this.listener = listener;
        this.sheet = sheet;
        this.qrCodeUrl = qrCodeUrl;
    }

    @Override
    public void onItemSelected(int index, String item) {
        // Items are matched by their shown label ("save image", "share", "recognize QR code in
        // image"), so these strings must stay identical to the ones added in
        // ImageLongClickListener.onLongClick; otherwise the choice falls through and does nothing.
        if ("保存图片".equals(item)) {
            sheet.dismiss();
            GalleryDetailActivity.savePhotoOf(listener.activity, listener.item);
            GalleryDetailActivity.logPressOf(listener.activity, "download");
        } else if ("分享".equals(item)) {
            listener.activity.showShareDialog();
            sheet.dismiss();
            GalleryDetailActivity.logPressOf(listener.activity, "share");
        } else if ("识别图中二维码".equals(item)) {
            // If opening the decoded URL throws, the exception is swallowed and the "qrcode" press
            // is not logged.
            try {
                GalleryDetailActivity.openUri(listener.activity, qrCodeUrl, listener.activity);
                GalleryDetailActivity.logPressOf(listener.activity, "qrcode");
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onCancel() {
        // Dismissing the sheet without a choice is logged as "cancel".
        GalleryDetailActivity.logPressOf(listener.activity, "cancel");
    }

}
