/*
 * Static helpers with no shared state between them. They clear pending `Handler` work, including a
 * handler held in a static field found by reflection. They also copy or read streams, look up
 * resource ids in a fixed package and check external storage. The rest decide login from a stored
 * token, hash strings to uppercase hex, and pick the value sent for a hotel keyword.
 */
package com.norvavio.business.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;

import unnamed.AppLogger;
import unnamed.ConfigPreferences;
import unnamed.DeeplinkUtils;
import unnamed.HotelStaticTypes;

public class Helper {
    @SuppressWarnings("rawtypes")
    public static Boolean removeStaticHandlerCallbacks(@NonNull Class handlerClass, @NonNull String handlerFieldName){
        try{
            // `getField` finds only public fields, inherited ones included; an unknown name throws
            // `NoSuchFieldException`, which is logged and turns the result into FALSE.
            Field f  = handlerClass.getField(handlerFieldName);
            f.setAccessible(true);
            // The null receiver reads the static value; only a `Handler` is cleared and nulled, so
            // a null or non-`Handler` value is left alone and the result is still TRUE.
            Object o = f.get(null);
            if( o instanceof Handler){
                Handler handler = (Handler)o;
                handler.removeCallbacksAndMessages(null);
                // For a static field the object argument is ignored, so this nulls the class-level
                // reference.
                f.set(handlerClass , null);
            }
        }catch ( NoSuchFieldException | IllegalAccessException e){
            AppLogger.logMessage(e.getMessage());
            return Boolean.FALSE;
        }catch (Throwable e){
            // Any other failure is not logged and is still reported as TRUE.
            return Boolean.TRUE;
        }

        return Boolean.TRUE;
    }

    public static void removeHandlerCallbacks(Handler handler){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static boolean stringIsEmpty(String str){
        return str == null || str.isEmpty();
    }

    public static void copyFile(InputStream in, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // Copies in chunks of up to 1024 bytes until `read` returns no bytes; neither stream is
        // closed here, so the caller keeps ownership of both.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    public static int getIdentifier(Context context, String shadowImage, String type)
    {
        if (context == null)
        {
            // Returns 0 without a context, the same value `getIdentifier` gives for a name it
            // cannot find.
            return 0;
        }

        // Names resolve against this fixed package's resources, not the context's own package.
        String packageName = "com.norvavio.m";
        Resources res = context.getResources();
        return res.getIdentifier(shadowImage, type, packageName);
    }

    public static boolean isAvailableSDCard() {
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());   //判斷sd卡是否存在
        return sdCardExist;
    }

    public static String streamToString(InputStream stream, String charsetString) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, charsetString));
        String line;
        // `readLine` drops line terminators and none are re-added, so "a\nb" becomes "ab"; an
        // unknown charset name fails with an `IOException` subtype, and the reader is not closed.
        while((line = bufferedReader.readLine()) != null){
            stringBuilder.append(line);
        }
        return stringBuilder.toString();
    }

    public static boolean isLogin(){
        String token = ConfigPreferences.getString("crmUserToken");
        // Logged in means only that the stored "crmUserToken" is non-empty as judged by
        // `DeeplinkUtils.isEmpty`.
        boolean isLogin = !DeeplinkUtils.isEmpty(token);
        return isLogin;
    }

    public static  String md5(String value) {
        try {
            MessageDigest tMessageDigest = MessageDigest.getInstance("SHA-256");
            Method tMethod = tMessageDigest.getClass().getMethod("getInstance", new Class[] { String.class });
            // The static `getInstance` is invoked reflectively with "MD5", replacing the SHA-256
            // instance, so the digest actually computed is MD5.
            tMessageDigest = (MessageDigest) tMethod.invoke(tMessageDigest,new Object[] { "MD5" });

            // `getBytes` uses the default charset; a null value throws inside the try and the
            // method returns "".
            tMessageDigest.update(value.getBytes());
            byte tDigest[] = tMessageDigest.digest();
            StringBuilder tStringBuilder = new StringBuilder();
            for(byte tB : tDigest) {
                // Masking with 0xff maps the signed byte to 0..255 and short results are
                // left-padded, e.g. -1 gives "ff" and 10 gives "0a", so 16 digest bytes yield 32
                // hex characters.
                StringBuilder tStringBuilder1 = new StringBuilder(Integer.toHexString(tB & 0xff));
                while(tStringBuilder1.length() < 2) {
                    tStringBuilder1.insert(0, "0");
                }
                tStringBuilder.append(tStringBuilder1);
            }

            return tStringBuilder.toString().toUpperCase(Locale.US);
        } catch(Exception exception) {
            AppLogger.logException("Exception", exception);
            return "";
        }
    }

    /** A server flag sent as an int: 0 is false, any other value true. */
    public static boolean intToBool(int value) {
        return value != 0;
    }

    /**
     * The "KeywordValue" of a hotel keyword sent to the hotel list page: the "lat|lon" position
     * for a keyword that is a point (landmark, metro station, airport, railway station, a
     * position), the keyword's id for an area (zone, business area, metro line, city...).
     */
    public static String getKeywordValue(int keywordType, String latLon, String id) {
        // Point-like types return the position, e.g. Landmark gives "lat|lon"; every other type,
        // including unknown ints, falls through to the id.
        if (keywordType == HotelStaticTypes.KeywordType.Landmark.getValue()
                || keywordType == HotelStaticTypes.KeywordType.MetroStation.getValue()
                || keywordType == HotelStaticTypes.KeywordType.Airport.getValue()
                || keywordType == HotelStaticTypes.KeywordType.RailwayStation.getValue()
                || keywordType == HotelStaticTypes.KeywordType.Longitude.getValue()) {
            return latLon;
        }
        return id;
    }

}
