/*
 * Helpers for the editor UI: clock-style strings and Chinese minute and second labels from
 * millisecond durations, a snapshot of a View into a Bitmap with the view's rotation applied, and
 * running a Runnable on the main thread.
 */
package ctrip.base.ui.videoeditorv2.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import ctrip.foundation.util.threadUtils.ThreadUtils;

public class MultipleVideoEditorUtil {

    /**
     * Pads only values below 10: 7 gives "07", 12 gives "12" and 123 gives "123".
     */
    public static String padTwoDigits(long value) {
        return value < 10 ? "0" + value : "" + value;
    }

    /**
     * Returns null for a null view, or when anything throws; a zero-sized view makes createBitmap
     * throw, and an out-of-memory error is also caught by Throwable.
     */
    public static Bitmap createBitmapFromView(View view) {
        if (view == null) {
            return null;
        }
        Bitmap coverResult = null;
        try {
            Bitmap result = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            view.draw(canvas);

            // draw() renders the view without its own rotation, so the rotation property is
            // applied here to the bitmap.
            if (view.getRotation() != 0) {
                Matrix matrix = new Matrix();
                matrix.preRotate(view.getRotation());
                Bitmap rotateBitmap = Bitmap.createBitmap(result, 0, 0, result.getWidth(),
                        result.getHeight(), matrix, true);
                // createBitmap can return its source bitmap unchanged; the identity check keeps
                // that bitmap from being recycled.
                if (rotateBitmap != null && result != rotateBitmap) {
                    if (!result.isRecycled()) {
                        result.recycle();
                    }
                    result = rotateBitmap;
                }
            }

            if (result != null && !result.isRecycled()) {
                coverResult = result;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return coverResult;
    }

    public static String formatTime(long dTime) {
        if (dTime <= 0 || dTime >= Integer.MAX_VALUE) {
            return "00:00";
        } else {
            String hms = "";
            String timeString = "";

            // Rounds to the nearest second, and hours appear only when non-zero: 59600 ms gives
            // "01:00" and 3725000 ms gives "01:02:05".
            long second = Math.round((float) dTime / 1000);
            long dSecond = second % 60;
            long dMinute = (second / 60) % 60;
            long dHour = second / 3600;

            if (dHour > 0) {
                hms = padTwoDigits(dHour) + ":";
            }

            timeString = hms + padTwoDigits(dMinute) + ":" + padTwoDigits(dSecond);
            return timeString;
        }
    }

    /**
     * Hours are folded into minutes and zero parts are dropped: 3725000 ms gives "62分钟5秒", 60000
     * ms gives "1分钟", and 400 ms rounds to 0 s and gives an empty string.
     */
    public static String formatTimeToMS(long dTime) {
        if (dTime <= 0 || dTime >= Integer.MAX_VALUE) {
            return "00:00";
        } else {
            long second = Math.round((float) dTime / 1000);
            long dSecond = second % 60;
            long dMinute = (second / 60) % 60;
            long dHour = second / 3600;

            if (dHour > 0) {
                dMinute += (dHour * 60);
            }

            String minuteStr = "";
            if (dMinute > 0) {
                minuteStr = dMinute + "分钟";
            }

            String secondStr = "";
            if (dSecond > 0) {
                secondStr = dSecond + "秒";
            }

            return minuteStr + secondStr;
        }
    }


    public static String formatTimeToSecond(long dTime) {
        if (dTime <= 0 || dTime >= Integer.MAX_VALUE) {
            return "0s";
        } else {
            // The check uses the unrounded value, so 59600 ms stays in this branch, rounds to 60
            // and prints "60.0s"; 12400 ms prints "12.0s".
            if (dTime / (60 * 1000) > 0) {
                return formatTime(dTime);
            }
            return String.format("%.1f", (float) Math.round(dTime / 1000f)) + "s";
        }
    }

    /**
     * Runs inline when already on the main thread; otherwise the run is posted and happens later.
     */
    public static void runOnMainThread(final Runnable runnable) {
        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }

}
