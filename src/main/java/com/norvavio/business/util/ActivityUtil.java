/*
 * Captures an activity's window as a bitmap and writes bitmaps to timestamped files, with small
 * helpers for windows and view positions. getScreenShot allocates an RGB_565 bitmap the size of
 * the display minus the status bar height. It then draws the decor view's root into that bitmap
 * shifted up by the same height, so the status bar strip falls outside it.
 * saveScreenshotToPicturesFolder takes a path from getOutputMediaFile, which picks the folder by
 * SDK level. It scales and writes the bitmap, recycles the input and asks the media scanner to
 * index the file.
 */
package com.norvavio.business.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.Window;

import com.norvavio.m.WingonApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityUtil {

    /**
     * Renders the view into its own bitmap of the view's current size, then pastes it onto the
     * screenshot at the view's screen position moved up by statusBarHeight. For example, a view at
     * screen y=75 with a 75 px status bar lands at y=0. Does nothing if either argument is null.
     * The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
     * height.
     */
    private static void drawViewOnScreenBitmap(View view, int statusBarHeight, Bitmap screenShotBitmap) {
        if (view == null || screenShotBitmap == null) {
            return;
        }
        Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas viewCanvas = new Canvas(viewBitmap);
        view.draw(viewCanvas);
        int[] location = new int[]{0, 0};
        view.getLocationOnScreen(location);

        Canvas bigC = new Canvas(screenShotBitmap);
        Paint paint = new Paint();
        bigC.drawBitmap(viewBitmap, location[0], location[1] - statusBarHeight, paint);
    }

    public static View getContentView(Activity act) {
        return getWindow(act).getDecorView().getRootView();
    }

    /**
     * Returns the file to write to, creating the folder first, and returns null only when the
     * folder is missing and mkdirs fails. On API 30 and above the folder is under the app's
     * private files directory; below that it is under public external storage. The name is
     * bugType, an underscore, the current time formatted in the default locale, then ".jpg". Two
     * calls with the same bugType in the same second get the same path.
     */
    private static File getOutputMediaFile(String bugType) {
        File mediaStorageDir = null;
        if (Build.VERSION.SDK_INT >= 30) {
            mediaStorageDir = new File(WingonApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "norvavio/images/feedback");
        } else {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory("norvavio/images/feedback") + File.separator);
        }

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        final String strDate = sdf.format(new Date());
        final String imgName = bugType + "_" + strDate + ".jpg";
        return new File(mediaStorageDir.getPath() + File.separator + imgName);
    }

    /**
     * Returns null for a null activity. Otherwise it returns the bitmap from getScreenSizedBitmap
     * with the window content drawn in. The caller owns the result, and
     * saveScreenshotToPicturesFolder recycles the bitmap it is given.
     */
    public static Bitmap getScreenShot(Activity act) {
        if (act == null) {
            return null;
        }

        Bitmap screenShotBitmap = getScreenSizedBitmap(act);
        drawViewOnScreenBitmap(getContentView(act), getStatusBarHeight(act), screenShotBitmap);
        return screenShotBitmap;
    }

    private static Bitmap getScreenSizedBitmap(Activity act) {
        Display display = getWindow(act).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The height leaves out the status bar so that content drawn at y minus statusBarHeight
        // fills the bitmap from the top. For example, a 1080x2340 display with a 75 px bar gives
        // 1080x2265.
        return Bitmap.createBitmap(size.x, size.y - getStatusBarHeight(act), Bitmap.Config.RGB_565);
    }

    /**
     * Reads the top edge of the window's visible display frame, which is the height taken above
     * it, such as a shown status bar. It returns 0 when the frame starts at the top of the screen.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        Window win = activity.getWindow();
        win.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public static Bitmap getViewBitmap(View v) {
        if (v == null) {
            return null;
        }

        // Measures with UNSPECIFIED in both axes so the view takes the size it asks for, then lays
        // it out at the origin. This lets a view that was never attached be drawn. The drawing
        // cache is built from that measured size.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    public static Window getWindow(Activity activity) {
        return activity.getWindow();
    }

    /**
     * Scales both sides by scale before writing; for example, 0.5 turns 1080x2264 into 540x1132.
     * The passed bitmap is recycled afterwards, so callers must not use it again. A folder that
     * cannot be created surfaces as NullPointerException, and write errors propagate as
     * IOException.
     */
    public static File saveScreenshotToPicturesFolder(Context context, Bitmap screenShotBitmap, float scale, String bugType) throws IOException {
        final File mediaFile = getOutputMediaFile(bugType);
        if (mediaFile == null) {
            throw new NullPointerException("Error creating media file, check storage permissions!");
        }

        final FileOutputStream fos = new FileOutputStream(mediaFile);
        final Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(screenShotBitmap, 0, 0, screenShotBitmap.getWidth(),
                screenShotBitmap.getHeight(), matrix, true);
        result.compress(Bitmap.CompressFormat.PNG, 90, fos);
        fos.flush();
        fos.close();
        screenShotBitmap.recycle();

        // Registers the new file with the media scanner so gallery apps can list it. The null
        // callback means no completion is reported.
        MediaScannerConnection.scanFile(context, new String[]{mediaFile.getPath()}, new String[]{"image/jpeg"}, null);
        return mediaFile;
    }

    /**
     * The view's left edge on screen, in pixels (its location on screen, x).
     */
    public static int getXValue(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }
}
