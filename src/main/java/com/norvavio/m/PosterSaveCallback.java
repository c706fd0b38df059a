/*
 * Handles the result of loading a poster image that is to be saved to the photo album. If the load
 * fails, the share chooser reopens with the error message. If it succeeds, the bitmap goes in a
 * SavePosterRunnable to ShareScreenChooser's executor. saveBitmapToAlbum calls savePoster on
 * whichever thread runs it, then posts a SaveResultRunnable with the path and any error text to
 * the UI thread. notifySaveResult treats an empty path as failure, shows a tip, and reports result
 * code 1 for failure or 0 for success on the download channel; the failure details are reported
 * only on failure.
 */
package com.norvavio.m;

import android.app.Activity;
import android.graphics.Bitmap;

import unnamed.SavePosterRunnable;
import unnamed.SaveResultRunnable;
import unnamed.DeeplinkUtils;

public class PosterSaveCallback implements ShareScreenChooser.ImageLoadCallback{
    private final Activity activity;
    private final String url;
    private final String text;
    private final ShareScreenChooser.ShareCallback shareCallback;

    public PosterSaveCallback(Activity activity, ShareScreenChooser.ShareCallback shareCallback,
            String url, String text) {
        this.activity = activity;
        this.shareCallback = shareCallback;
        this.url = url;
        this.text = text;
    }

    public static void saveBitmap(final Activity activity,
            final Bitmap bitmap,
            final ShareScreenChooser.ShareCallback callback,
            final String url,
            final String text) {
        saveBitmapToAlbum(activity, bitmap, callback, url, text);
    }

    public static void reportSaveResult(String path,
            Activity activity,
            ShareScreenChooser.ShareCallback callback,
            String url,
            String text,
            String errMsg) {
        notifySaveResult(path, activity, callback, url, text, errMsg);
    }

    public static void notifySaveResult(String path, Activity activity,
            ShareScreenChooser.ShareCallback callback, String url, String text, String reason) {
        // an empty path means the poster was not saved
        boolean isFailed = DeeplinkUtils.isEmpty(path);
        // The tip and the result code are sent on both outcomes.
        ShareScreenChooser.showTip(activity,
                isFailed ? "相片保存失敗，請重試" : "相片已保存到相簿，快啲同朋友分享啦！",
                3);
        ShareScreenChooser.notifyResult(callback, isFailed ? 1 : 0, ShareScreenChooser.downloadChannel);
        if (isFailed) {
            // reason is null when savePoster returned an empty path without throwing, and it is
            // passed on unchanged.
            ShareScreenChooser.reportPosterFailure(url, text, reason, ShareScreenChooser.downloadChannel);
        }
    }

    public static void saveBitmapToAlbum(final Activity activity,
            final Bitmap bitmap,
            final ShareScreenChooser.ShareCallback callback,
            final String url,
            final String text) {
        // Starting from an empty path means a thrown exception leaves the path empty, which
        // notifySaveResult counts as failure.
        String path = "";
        String errMsg = null;
        try {
            path = ShareScreenChooser.savePoster(activity, bitmap);
        } catch (Exception e) {
            // An exception with an empty or null message gets a fixed fallback text; if savePoster
            // returns normally, errMsg stays null.
            errMsg = DeeplinkUtils.isEmpty(e.getMessage()) ? "图片保存失败" : e.getMessage();
        }
        final String finalPath = path;
        final String finalErrMsg = errMsg;
        activity.runOnUiThread(new SaveResultRunnable(finalPath, activity, callback, url, text, finalErrMsg));
    }

    @Override
    public void onError(String message) {
        ShareScreenChooser.openChooser(activity, url, text, message, shareCallback);
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // The save runs on the shared executor rather than on the thread that delivered the
        // bitmap.
        ShareScreenChooser.getExecutor().execute(new SavePosterRunnable(activity, bitmap, shareCallback, url, text));
    }
}
