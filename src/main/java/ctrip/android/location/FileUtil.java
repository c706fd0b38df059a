package ctrip.android.location;

import android.content.Context;

/**
 * The app's id as the location logs report it and as intents are limited to: its package name.
 */
public class FileUtil {

    public static String getAppId(Context context) {
        // A null context gives an empty id instead of throwing.
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }
}
