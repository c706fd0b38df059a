/*
 * Reads an image's width, height and MIME type from the file header without decoding pixels, and
 * returns them in a small holder.
 */
package ctrip.business.pic.album.utils;

import android.graphics.BitmapFactory;

public class ImageGetMetadataUtil {

    /**
     * 获取图片元数据
     *
     * @param imagePath 资源路径
     * @return ImageData
     */

    public static ImageData getImageMetadata(String imagePath) {
        ImageData imageData = new ImageData();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // For an unreadable or non-image file, BitmapFactory does not throw; the width and
            // height are -1 and the MIME type is null, so callers see those values rather than a
            // null result.
            BitmapFactory.decodeFile(imagePath, options);

            imageData.width = options.outWidth;
            imageData.height = options.outHeight;
            imageData.mimeType = options.outMimeType;
            return imageData;
        } catch (Exception e) {
            return null;
        }
    }

    public static class ImageData {
        public int width;
        public int height;
        public String mimeType; // 图片类型，image/gif , image/png, image/jpeg
    }


}
