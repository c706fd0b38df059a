/*
 * Converts between dp and px using the display density, and uses the application context, or the
 * foundation context, when the caller passes null. Each conversion rounds to nearest by adding 0.5
 * and then truncating.
 */
package ctrip.business.pic.album.utils;

import android.content.Context;

import ctrip.foundation.FoundationContextHolder;

public class DensityUtils {
    private static Context appContext;

    /*
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static float dp2px(Context context, float dpValue) {
        // Zero returns at once, before any context lookup, so it works even when no context is
        // available.
        if (dpValue == 0)
            return 0;

        Context c;
        if (context == null) {
            c = getApplicationContext();
        } else {
            c = context;
        }

        final float scale = c.getResources().getDisplayMetrics().density;
        // The float overload still truncates to a whole number: 10.3 dp at density 2.75 gives
        // 28.325 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
      * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
      */
     public static int dp2px(Context context, int dpValue) {
         if (dpValue == 0)
             return 0;

         Context c;
         if (context == null) {
             c = getApplicationContext();
         } else {
        	 c = context;
         }

         final float scale = c.getResources().getDisplayMetrics().density;
         return (int) (dpValue * scale + 0.5f);
     }
     /**
      * 根据手机的分辨率px(像素)的单位 转成为 dp
      */
     public static int px2dp(Context context, int pxValue) {
         if (pxValue == 0)
             return 0;
         Context c;
         if (context == null) {
             c = getApplicationContext();
         } else {
             c = context;
         }

         final float scale = c.getResources().getDisplayMetrics().density;
         // Example: 100 px at density 3 gives 33.33 + 0.5, which becomes 33.
         return (int) (pxValue / scale + 0.5f);
     }

     public static Context getApplicationContext() {
         // Prefers the application, then the plain context; the result is null if neither is set.
         Context c = FoundationContextHolder.getApplication();
         if (c == null) {
        	 c = FoundationContextHolder.getContext();
         }
         return c;
     }

     public static void setAppContext(Context context) {
         appContext = context;
     }



}
