/*
 * Small static helpers for video recording: click debouncing, file deletion, choosing a camera
 * size that matches the screen, checking external storage, building a timestamp string and reading
 * a camera permission flag. getPropPreviewSize feeds the screen dimensions into findOptimalSize;
 * the other helpers stand alone, and lastClickTime is the only shared state.
 */
package ctrip.base.ui.videoeditor.utils;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * <p/>
 * 工具类
 */
public class VideoRecordUtil {

    public static final String TAG = "VideoRecordUtil";

    /**
     * Time of the previous isDoubleClick call in milliseconds; it starts at 0, so the first call
     * returns false.
     */
    public static long lastClickTime;

    /**
     * 判断双击
     */
    public static synchronized boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        // Two calls 500 ms or less apart count as a double click. The time is updated on every
        // call, so a third quick call also counts as one.
        boolean isDoubleClick = (time - lastClickTime) <= 500L;
        lastClickTime = time;
        return isDoubleClick;
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String videoName) {
        // Does nothing when the path does not exist; the outcome of the deletion is only logged.
        File file_mp4 = new File(videoName);
        if (file_mp4.exists()) {
            if (file_mp4.delete()) {
                Log.d("vr_debug", "delete -> " + videoName);
            } else {
                Log.d("vr_debug", "delete fail -> " + videoName);
            }
        }
    }

    /**
     * 获取宽高比最接近的尺寸
     */
    public static Camera.Size findOptimalSize(int w, int h, List<Camera.Size> sizes) {
        // An exact match with width and height swapped is returned first, such as 1920x1080 for a
        // 1080x1920 request.
        for (Camera.Size s : sizes) {
            if (s.width == h && s.height == w) {
                return s;
            }
        }

        // Otherwise the size whose width/height is closest to h/w wins, and ties keep the earlier
        // entry. For a 1080x1920 request the target is 1.78, so 1280x720 (1.78) beats 640x480
        // (1.33); an empty list returns null.
        float old_ratio = (float) h / w;
        float preRatio = Float.MAX_VALUE;
        Camera.Size optimalSize = null;
        for (Camera.Size size : sizes) {
            float new_ratio = (float) size.width / size.height;
            float ratioDiff = Math.abs(old_ratio - new_ratio);
            if (ratioDiff < preRatio) {
                preRatio = ratioDiff;
                optimalSize = size;
            }
        }
        return optimalSize;
    }

    /**
     * 获取SDCard是否已挂载
     */
    public static boolean isSDCardMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 获取预览尺寸
     */
    public static Camera.Size getPropPreviewSize(Context context, List<Camera.Size> list) {
        int width = VideoEditDeviceUtil.getScreenWidth(context);
        int height = VideoEditDeviceUtil.getScreenHeight(context);
        return findOptimalSize(width, height, list);
    }

    /**
     * 相机尺寸排序,按宽度从小到大
     */
    public static class CameraSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size size, Camera.Size newSize) {
            // Orders by width only, so sizes of equal width compare as equal whatever their
            // height.
            if (size.width == newSize.width) {
                return 0;
            } else if (size.width > newSize.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * 获取时间信息并以字符串形式返回
     *
     * @return 年月日时分秒，作为一个字符串返回
     */
    public static String getTimeStr() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        int minute = calendar.get(Calendar.MINUTE);
        // HOUR is the 12-hour field (0 to 11), and the fields are concatenated without padding, so
        // the length of the string varies.
        int hour = calendar.get(Calendar.HOUR);
        int second = calendar.get(Calendar.SECOND);


        return "" + year + (month + 1) + day + hour + minute + second;
    }


    /**
     * vivo 机型通过反射读取相机权限状态
     */
    public static boolean isHasCameraPermission(Camera camera) {
        // Any device for which isVivo is false is treated as having permission.
        if (!VideoEditDeviceUtil.isVivo()) {
            return true;
        }
        try {
            // Reads the private mHasPermission field of the Camera instance; if the field is
            // missing or cannot be read, permission is assumed.
            Class clazz = camera.getClass();
            Field hasPermission = clazz.getDeclaredField("mHasPermission");
            hasPermission.setAccessible(true);
            return (boolean) hasPermission.get(camera);
        } catch (Exception e) {
            return true;
        }
    }
}
