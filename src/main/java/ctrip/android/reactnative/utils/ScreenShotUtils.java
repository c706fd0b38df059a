/*
 * Draws a view into a bitmap and saves it as a file, either in app-private storage or, for the
 * gallery, in the media folder, where it is also inserted into MediaStore. The saved path is
 * paired with a Base64 encoding of the same bitmap. The result is null whenever the file could not
 * be written or the encoding came back null.
 */
package ctrip.android.reactnative.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.BitmapUtil;
import ctrip.foundation.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 屏幕截图工具
 */
public class ScreenShotUtils {

    /**
     * Holds both forms of one capture; when built by decodeBitmap2Base64Data, both fields are
     * non-null.
     */
    public static class ScreenShotData {
        public ScreenShotData(String bitmapBase64, String imageFilePath) {
            this.bitmapBase64 = bitmapBase64;
            this.imageFilePath = imageFilePath;
        }

        public String bitmapBase64;
        public String imageFilePath;
    }

    /**
     * For a ViewGroup, the height is the sum of its direct children's heights, so content scrolled
     * off screen is included: a scroll view whose only child is 3000 px tall gives a 3000 px
     * bitmap. The result is null when the height or width is not positive. The capture is never
     * sent to the gallery.
     */
    public static ScreenShotData captureScrollShot(View scrollView) {
        ScreenShotData result;
        int h = 0;
        if (scrollView == null) {
            return null;
        }

        if (scrollView instanceof ViewGroup) {
            ViewGroup rootViewGroup = (ViewGroup) scrollView;
            // 按子View高度之和计算真实高度
            for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
                h += rootViewGroup.getChildAt(i).getHeight();
            }
        } else {
            h = scrollView.getHeight();
        }
        if (h <= 0 || scrollView.getWidth() <= 0) {
            return null;
        }
        // 创建对应高度的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 把View内容画到Bitmap上
        scrollView.draw(canvas);

        // Saved only to private storage, because the gallery flag is false.
        result = decodeBitmap2Base64Data(bitmap, false);
        return result;

    }


    /**
     * Writes the file first, then encodes; a null from either step gives a null result.
     */
    public static ScreenShotData decodeBitmap2Base64Data(Bitmap bitmap, boolean intentToGallery) {
        ScreenShotData result;
        String imageFilePath;
        String bitmapBase64;
        imageFilePath = saveBmpFileToDisk(bitmap, intentToGallery);
        bitmapBase64 = BitmapUtil.bitmapToBase64(bitmap);
        if (null == imageFilePath || null == bitmapBase64) {
            result = null;
        } else {
            result = new ScreenShotData(bitmapBase64, imageFilePath);
        }
        return result;
    }

    /**
     * 将图片写入磁盘，返回文件路径
     */
    public static String saveBmpFileToDisk(Bitmap bmp, boolean intentToGallery) {
        // The context field is checked directly before getContext() is used below.
        if (bmp == null || FoundationContextHolder.context == null) {
            return null;
        }
        File imageOutPutDir;
        String imagePath;

        String bmpSaveFolderPath = FoundationContextHolder.getContext().getFilesDir() + "/screen_shortcut";
        if (intentToGallery) {
            bmpSaveFolderPath = FileUtil.MEDIA_FOLDER + "/shortcut";
        }
        imageOutPutDir = new File(bmpSaveFolderPath);
        if (!imageOutPutDir.exists()) {
            imageOutPutDir.mkdirs();
        }
        // Joining milliseconds and nanoseconds keeps names from colliding across rapid captures.
        imagePath = bmpSaveFolderPath + "/" + System.currentTimeMillis() + "_" + System.nanoTime() + ".jpg";
        File f = new File(imagePath);
        try {
            FileOutputStream fos = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            if (intentToGallery) {
                // Adds the saved file to MediaStore and broadcasts a scan request so that it shows
                // up in the gallery.
                MediaStore.Images.Media.insertImage(FoundationContextHolder.context.getContentResolver(),
                        f.getAbsolutePath(), f.getName(), null);
                FoundationContextHolder.context
                        .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getAbsolutePath())));

            }
            return imagePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when writing or publishing the file threw.
        return null;

    }

}
