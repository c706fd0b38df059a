/*
 * Static helpers for image cropping. One converts the display's current rotation constant into
 * degrees. The other writes a bitmap to a time-stamped file in a "crop_img" folder under the media
 * folder and returns that file's path. The private constructor keeps the class from being
 * instantiated.
 */
package ctrip.business.pic.cropper.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.text.format.DateFormat;
import android.view.Surface;

import ctrip.foundation.util.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

public class CropImageUtil {
    private static final String TAG = "db.Util";

    private CropImageUtil() {
    }

    /**
     * Maps the Surface.ROTATION_* value to degrees, so ROTATION_90 becomes 90. Any value outside
     * the four constants falls back to 0.
     */
    public static int getOrientationInDegree(Activity activity) {
        int orientation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch(orientation) {
            case Surface.ROTATION_0:
                orientation = 0;
                break;
            case Surface.ROTATION_90:
                orientation = 90;
                break;
            case Surface.ROTATION_180:
                orientation = 180;
                break;
            case Surface.ROTATION_270:
                orientation = 270;
                break;
            default:
                orientation = 0;
                break;
        }
        return orientation;
    }

    /**
     * Returns the built path in every case, including when nothing was written because the file
     * already existed, could not be created or could not be compressed.
     */
    public static String saveBitmapToSDCard(Bitmap img, boolean isPng) {

        String folderPath = FileUtil.MEDIA_FOLDER + "crop_img/";
        File folder=new File(folderPath);
        if(!folder.exists()){
            folder.mkdirs();
        }
        String ext = isPng ? "png" : "jpg";
        CompressFormat type = isPng ? CompressFormat.PNG : CompressFormat.JPEG;
        // The name has one-second resolution, for example "20240101_031505.jpg".
        String cropFileName = folderPath + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) +
            "." + ext;
        File file = new File(cropFileName);
        // If a file with this name is already present, it is left untouched and its path is
        // returned.
        if (!file.exists()) {
            try {
                if(!file.createNewFile()) {
                    return cropFileName;
                }
                OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    // Quality 100 gives the best JPEG; PNG is lossless and Android ignores the
                    // quality value for it.
                    img.compress(type, 100, outputStream);
                    outputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cropFileName;
    }

}
