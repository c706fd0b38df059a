package ctrip.base.ui.imageeditor.multipleedit.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Reads a picture file's size in pixels and in bytes without decoding the picture.
 */
public class ImageEditFetchMetadataUtil {

    /**
     * Null for an empty path or when reading fails; a file that is not a picture gives width and
     * height -1.
     */
    public static ImageData getImageMetadata(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are read into options, so no pixel memory is taken and decodeFile
            // returns null here by design.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            ImageData imageData = new ImageData();
            imageData.width = options.outWidth;
            imageData.height = options.outHeight;
            // File.length gives 0 for a missing file, so a missing path yields -1 by -1 and size 0
            // rather than null.
            imageData.fileSize = new File(imagePath).length();
            return imageData;
        } catch (Exception e) {
            return null;
        }
    }

    public static class ImageData {
        public int width;
        public int height;
        /** In bytes; 0 when the file does not exist. */
        public long fileSize;
    }
}
