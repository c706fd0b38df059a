/*
 * Writes captured image bytes to a file and reads back its pixel size, builds unique .jpg paths in
 * a Camera folder under the temp media directory, and finds the Activity behind a Context.
 * newImagePath creates that folder on demand and supplies the path that saveImage then writes.
 */
package ctrip.base.ui.mediatools.camera;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.react.uimanager.ThemedReactContext;

import ctrip.base.ui.mediatools.util.CTMediaToolsFileStorageManagerUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class CameraImageUtils {
    public static class CameraImageResult {
        public File file;
        public int width;
        public int height;
    }

    /**
     * Returns null when writing or decoding throws. This includes bytes that cannot be decoded as
     * an image, since decodeFile then returns null and getWidth fails inside the try. Otherwise
     * the result is returned only if the file exists and is non-empty.
     */
    public static CameraImageResult saveImage(byte[] data, String path) {
        CameraImageResult cameraImageResult = new CameraImageResult();
        File file = new File(path);
        try {
            FileOutputStream output = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(output);
            bos.write(data);
            bos.close();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            cameraImageResult.file = file;
            cameraImageResult.width = bitmap.getWidth();
            cameraImageResult.height = bitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (file.exists() && file.length() != 0) {
            return cameraImageResult;
        }
        return null;
    }

    public static String newImagePath() {
        return getCameraTempDir() + "image_" + UUID.randomUUID() + ".jpg";
    }

    /**
     * The returned directory ends with File.separator, so newImagePath can append the file name
     * directly.
     */
    public static String getCameraTempDir() {
        String cameraTempDir = CTMediaToolsFileStorageManagerUtil.getTempMediaPath() + "Camera" + File.separator;
        File cameraTmpDir = new File(cameraTempDir);
        if (!cameraTmpDir.exists()) {
            cameraTmpDir.mkdirs();
        }
        return cameraTempDir;
    }

    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ThemedReactContext) {
            return ((ThemedReactContext) context).getCurrentActivity();
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
