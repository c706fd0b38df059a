/*
 * Saves an image sent by an H5 page: a base64 payload is decoded to a bitmap and passed to the
 * plugin's shortcut saver. When no payload is given, the image at photoUrl is downloaded on a
 * background thread into the cache file tmp.jpg instead.
 */
package ctrip.android.view.h5v2.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.TaskController;

import java.io.File;

import org.json.JSONObject;

public class SaveImageTask implements Runnable {
    public final H5UtilPlugin plugin;
    public final H5URLCommand command;

    public SaveImageTask(H5UtilPlugin plugin, H5URLCommand command) {
        this.plugin = plugin;
        this.command = command;
    }

    @Override
    public void run() {
        JSONObject jsonObject = command.getArgumentsDict();
        String photoBase64String = jsonObject.optString("photoBase64String", "");
        String imageName = jsonObject.optString("imageName", "image.jpg");

        if (!StringUtil.emptyOrNull(photoBase64String)) {
            byte[] bytes = null;
            try {
                // Malformed base64 throws here; leaving bytes null sends the request to the error
                // callback below.
                bytes = Base64.decode(photoBase64String, Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                bytes = null;
            }
            if (bytes != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // decodeByteArray returns null for bytes that are not a decodable image, which
                // also falls through to the -200 callback.
                if (bitmap != null) {
                    H5UtilPlugin.saveShortcutBitmap(plugin, bitmap, imageName, command.getCallbackTagName());
                    // Returning here skips the -200 error callback.
                    return;
                }
            }
            plugin.callBackToH5(command.getCallbackTagName(), "(-200)参数错误, base64字符串转换成图片失败", null);
        } else {
            String photoUrl = jsonObject.optString("photoUrl", "");
            // Every download uses the same cache path, so a later download overwrites an earlier
            // file.
            String filePath = plugin.mContext.getCacheDir().getAbsolutePath() + File.separator + "tmp.jpg";
            // The download runs on another thread, so run returns before it finishes.
            TaskController.get().executeRunnableOnThread(new DownloadImageTask(this, photoUrl, filePath, imageName));
        }
    }
}
