/*
 * Turns a path into a file name, and loads the MediaStore micro-size thumbnail for an image id.
 */
package ctrip.business.pic.album.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import ctrip.foundation.util.StringUtil;

public class AlbumGalleryHelper {

    public static String getFileName(String path) {
        if (StringUtil.emptyOrNull(path)) {
            return null;
        }
        // Returns null for an empty path; splits only on "/", and a path without a slash is
        // returned whole.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 获得缩略图
     */
    public static Bitmap getThumbImage(Context context, int imageId) {
        ContentResolver cr = context.getContentResolver();
        return MediaStore.Images.Thumbnails.getThumbnail(cr, imageId, MediaStore.Images.Thumbnails.MICRO_KIND, new BitmapFactory.Options());
    }


}
