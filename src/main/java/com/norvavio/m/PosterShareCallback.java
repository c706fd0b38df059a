/*
 * Shares a loaded poster through the system share sheet. When the image loads, the work is posted
 * to the UI thread; if the load fails, the share chooser reopens with the message. saveAndShare
 * writes the bitmap as a JPEG into a cache subfolder. If copyLink is set it also copies the text
 * to the clipboard, then opens a chooser for an ACTION_SEND intent that carries a FileProvider
 * URI. Every failure is reported with a reason, shows a tip and notifies result code 1 on the
 * download channel.
 */
package com.norvavio.m;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.content.FileProvider;

import com.norvavio.h5.activity.H5Container;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.DeeplinkUtils;
import unnamed.XhsLinkDetector;
import unnamed.ShareRunnable;

public class PosterShareCallback implements ShareScreenChooser.ImageLoadCallback{
    private final Activity activity;
    private final String url;
    private final String text;
    private final boolean copyLink;
    private final ShareScreenChooser.ShareCallback shareCallback;

    public PosterShareCallback(Activity activity,
            String url,
            String text,
            ShareScreenChooser.ShareCallback shareCallback,
            boolean copyLink) {
        this.activity = activity;
        this.url = url;
        this.text = text;
        this.copyLink = copyLink;
        this.shareCallback = shareCallback;
    }

    public static void shareImage(final String url, final String text, final Activity activity,
            final ShareScreenChooser.ShareCallback callback, final Bitmap bitmap, final boolean copyLink) {
        // Only delegates; both names run the same steps.
        saveAndShare(url, text, activity, callback, bitmap, copyLink);
    }

    public static void saveAndShare(final String url,
            final String text,
            final Activity activity,
            final ShareScreenChooser.ShareCallback callback,
            final Bitmap bitmap,
            final boolean copyLink) {
        String failReason;
        try {
            // The cache folder is created on first use. If mkdirs fails, the failure is reported
            // and the callback gets result 1, with an early return instead of an exception.
            final String cachPath = WingonApplication.getInstance().getCacheDir().getAbsolutePath()
                    + File.separator + "poster_download_cache";
            File cacheDir = new File(cachPath);
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    failReason = "無法創建cacheDir: " + cachPath;
                    ShareScreenChooser.reportPosterFailure(url, text, failReason, ShareScreenChooser.downloadChannel);
                    ShareScreenChooser.showTip(activity, "相片準備失敗，請重試", 3);
                    ShareScreenChooser.notifyResult(callback, 1, ShareScreenChooser.downloadChannel);
                    return;
                }
            }
            // The millisecond timestamp gives each share its own file name, such as
            // poster_share_<millis>.jpg, so earlier files are not overwritten.
            File file = new File(cacheDir, "poster_share_" + System.currentTimeMillis() + ".jpg");
            // Try-with-resources closes the stream before the file is handed to another app.
            // Compression uses JPEG at quality 100.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            // With copyLink, the text goes to the clipboard, and an H5Container shows the tip
            // through its own showTips. Without copyLink, an H5Container's tips are hidden
            // instead.
            if (copyLink) {
                ShareScreenChooser.copyText(activity, text);
                if (activity instanceof H5Container) {
                    ((H5Container) activity).showTips("已自動複製產品連結，快啲去貼上啦！",
                            false, 3);
                } else {
                    ShareScreenChooser.showTip(activity, "已自動複製產品連結，快啲去貼上啦！",
                            3);
                }
            } else {
                if (activity instanceof H5Container) {
                    ((H5Container) activity).hideTips();
                }
            }
            // 启动 Intent
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // getUriForFile below needs the authority to match a FileProvider declared for the
            // app, with this cache folder among its paths. Otherwise it throws
            // IllegalArgumentException, which lands in the catch block.
            shareIntent.setType("image/*");
            // 使用 FileProvider
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(activity, "com.norvavio.m.shareImageProvider",
                            file));
            // Text is attached only when it is non-empty, so an empty text shares the image alone.
            if (!DeeplinkUtils.isEmpty(text)) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            }
            // The read grant lets the receiving app open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            final Intent chooser = Intent.createChooser(shareIntent, null);
            // With a callback, launchIntent takes over the result. Without one, the chooser starts
            // directly and success (0) is reported at once with a null callback.
            if (callback != null) {
                ShareScreenChooser.launchIntent(activity, chooser, callback, ShareScreenChooser.downloadChannel);
            } else {
                activity.startActivity(chooser);
                ShareScreenChooser.notifyResult(null, 0, ShareScreenChooser.downloadChannel);
            }
        } catch (Exception e) {
            // The clipboard is cleared whenever copyLink is set, even if the exception came before
            // the copy step.
            if (copyLink) {
                XhsLinkDetector.clearClipboard();
            }
            failReason = "系統分享分享失败: " + e.getMessage();
            ShareScreenChooser.reportPosterFailure(url, text, failReason, ShareScreenChooser.downloadChannel);
            ShareScreenChooser.showTip(activity, "分享失敗，請重試", 3);
            ShareScreenChooser.notifyResult(callback, 1, ShareScreenChooser.downloadChannel);
        }
    }

    @Override
    public void onError(String message) {
        ShareScreenChooser.openChooser(activity, url, text, message, shareCallback);
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // The share work is posted to the UI thread with the same arguments that saveAndShare
        // takes.
        activity.runOnUiThread(new ShareRunnable(url, text, activity, shareCallback, bitmap, copyLink));
    }
}
