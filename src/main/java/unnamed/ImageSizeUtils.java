/*
 * Reads an image's width and height in two ways. One decodes only the header through a
 * content-resolver file descriptor; the other reads EXIF tags from a file path. Both return a
 * two-element array of width then height, catch every exception and keep zeros on failure. The
 * file also tests a LocalMedia for a tall aspect ratio and looks up the MediaStore data path for a
 * URI.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.norvavio.picture_selector.entity.LocalMedia;

import ctrip.business.filedownloader.utils.FileUtils;

public class ImageSizeUtils {

    /**
     * 读取照片尺寸
     */
    public static int[] readImageDimensions(Context context, Uri uri) {
        ParcelFileDescriptor parcelFileDescriptor = null;

        // Stays {0, 0} when opening fails or the resolver returns no descriptor.
        int[] wh = new int[2];

        try {
            // 通过ContentResolver打开一个ParcelFileDescriptor
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {
                // 读取照片尺寸
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the bounds are decoded, so no pixel memory is allocated for the bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(parcelFileDescriptor
                        .getFileDescriptor(), null, options);
                wh[0] = options.outWidth;
                wh[1] = options.outHeight;
            }
        } catch (Exception e) {
            LogUtil.log("Exception：" + e);
        } finally {
            // Runs in finally so the descriptor is released even when decoding throws.
            FileUtils.close(parcelFileDescriptor);
        }

        return wh;
    }

    public static int[] readExifDimensions(String imagePath) {
        int[] wh = new int[2];
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePath);
            // A missing tag yields 1, so a file without these tags gives {1, 1}, while a
            // constructor failure leaves {0, 0}.
            int imageWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
            int imageLength = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);
            wh[0] = imageWidth;
            wh[1] = imageLength;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wh;
    }

    /**
     * @return 长度是否超过宽度的三倍
     * 是否是一个长度大于宽度3倍的长图
     */
    public static boolean isLongImage(LocalMedia mLocalMedia) {
        if (mLocalMedia != null) {
            int width = mLocalMedia.getWidth();
            int height = mLocalMedia.getHeight();
            // The test is strict: width 100 with height 301 is true, and height 300 is false. A
            // null media is false.
            if (height > 3 * width) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取图片路径
     *
     * @param uri 图片URI
     */
    public static String queryImagePath(ContentResolver cr, Uri uri) {
        // A null resolver or URI returns null without querying.
        if (cr != null && uri != null) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = cr.query(uri, proj, null, null, null);

            if (cursor != null) {
                // Only the first row is read. Null is returned for null inputs, no cursor, no
                // rows or no data-path column.
                try {
                    if (cursor.moveToFirst()) {
                        // getColumnIndex gives -1 when the column is absent, so the path falls
                        // back to null.
                        final int columnIndex = cursor.getColumnIndex(proj[0]);
                        String path = columnIndex >= 0 ? cursor.getString(columnIndex) : null;

                        return path;
                    }
                } finally {
                    // The finally block closes the cursor even after the return inside the try.
                    cursor.close();
                }
            }
        }
        return null;
    }

}
