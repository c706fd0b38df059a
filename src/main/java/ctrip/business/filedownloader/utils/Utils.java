/*
 * Static helpers for the downloader: choosing a cache directory, naming downloaded APK files by
 * the MD5 hex of their URL, null-safe emptiness and equality tests, and converting a long array to
 * JSON text and back. They also check Wi-Fi state, hash files and build log extras. The hex string
 * from md5 forms the file name in getApkFilePath, so the same URL maps to the same path.
 */
package ctrip.business.filedownloader.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import ctrip.business.filedownloader.FileTypePolicy;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class Utils {
    private Utils() {}

    private static boolean isSdAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Uses the external cache directory only when external storage is mounted and Context returns
     * one; otherwise it falls back to the internal cache directory.
     */
    public static File getFileDir(Context context){
        if (isSdAvailable()) {
            File optionalDir = context.getExternalCacheDir();
            if (optionalDir != null) return optionalDir;
        }

        return context.getCacheDir();
    }

    public static String getApkFilePath(String url){
        // The result is DOWNLOAD_DIR directly followed by the 32-character hex MD5 of the URL and
        // ".apk"; no separator is added here.
        return FileTypePolicy.DOWNLOAD_DIR + md5(url) + ".apk";
    }

    public static boolean isEmpty(String s) {
        return (s == null || s.isEmpty());
    }

    public static boolean isEmpty(Collection c) {
        return (c == null || c.isEmpty());
    }

    /**
     * convert long[] to android.json format
     * @param values the long array to convert
     * @return android.json format string of the array
     * */
    public static String encodeJsonFromLongArray(long[] values) {
        // Writes the JSON array text by hand: {1, 2} becomes "[1, 2]" and an empty array becomes
        // "[]". decodeLongArrayFromJson reads this format back.
        StringBuilder sb = new StringBuilder("[");
        int length = values.length;
        for (int i = 0; i < length; i++) {
            sb.append(values[i]);
            if (i != length -1) sb.append(", ");
        }

        return sb.append("]").toString();
    }

    public static long[] decodeLongArrayFromJson(String jsonString) throws JSONException {
        JSONArray array = new JSONArray(jsonString);

        int length = array.length();
        long[] values = new long[length];
        // getLong throws JSONException when an element is not a number, so one bad element fails
        // the whole decode.
        for (int i = 0; i < length; i++)
            values[i] = array.getLong(i);

        return values;
    }

    public static long safeConvertLong(String number, long defaultValue) {
        try {
            // Null text, non-numeric text or a value beyond long range returns defaultValue; for
            // example, safeConvertLong("abc", -1) gives -1.
            return Long.parseLong(number);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }


    public static boolean isWifiConnect(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks only at the Wi-Fi network type; a null info and a disconnected state both give
        // false.
        NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
    }



    public static String md5(String url) {
        byte[] result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            result = md.digest(url.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return url;        //MD5加密失败时,直接使用原来的url
        }

        // A 16-byte MD5 digest yields 32 hex characters; for example, byte -1 masks to 255 and
        // prints "ff", and byte 5 prints "05".
        StringBuilder sb = new StringBuilder(result.length * 2);
        for (byte b : result) {
            int i = b & 0xFF;        //byte是有符号的,这里取得是无符号的值
            if (i < 0x10) {        //小于16时只有一位十六进制数,需要补零
                sb.append("0");
            }
            sb.append(Integer.toHexString(i));
        }

        return sb.toString();
    }


    public static String getFileMD5String(File file){
        FileInputStream fis = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            // Reads the file in 8 KB chunks, so large files are hashed without being loaded whole.
            byte[] buffer = new byte[8192];
            int length = -1;

            while ((length = fis.read(buffer)) != -1) {
                md5.update(buffer, 0, length);
            }
            byte[] result = md5.digest();
            StringBuilder sb = new StringBuilder(result.length * 2);
            for (byte b : result) {
                int i = b & 0xFF;        //byte是有符号的,这里取得是无符号的值
                if (i < 0x10) {        //小于16时只有一位十六进制数,需要补零
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        }catch (Exception e){
            LogUtil.e("getFileMD5String failed:",e);
            Map<String,Object> errMap = new HashMap<String,Object>();
            // Any failure, including a null file, logs a dev trace with the file name, the length
            // when known and the exception details, and the method then returns an empty string.
            if(file != null) {
                errMap.put("fileName", file.getName());
                errMap.put("fileLength", file.length());
            } else {
                errMap.put("fileName", "null");
            }
            errMap.put("exceptionMessage", e.getMessage());
            errMap.put("exceptionType", e.getClass().getName());
            errMap.put("type","MD5Error");
            UBTLogUtil.logDevTrace("file_downloader_error",errMap);

        }finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";

    }


    /**
     * Null-safe: two nulls are equal, and null never equals a non-null string.
     */
    public static boolean equals(String s0, String s1) {
        if (s0 == null)
            return (s1 == null);
        else
            return s0.equals(s1);
    }



    public static Map<String,Object> getActionLogExtraMap(boolean isDownLoadTarget,String down_url){
        Map<String,Object> extra = new HashMap<String,Object>();
        extra.put("networkType", NetworkStateUtil.getNetworkTypeInfo());
        // "zeroflow" is logged for target downloads and "main" otherwise, along with the network
        // type and the URL.
        extra.put("downtype",isDownLoadTarget ? "zeroflow" : "main");
        extra.put("url",down_url);
        return extra;
    }

}
