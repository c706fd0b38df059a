/*
 * Static helpers for the emoticon keyboard: screen size, dp conversion, scaling from a 750-unit
 * design width, rounded view corners and a double-click guard. init must store the Application
 * before the screen-size methods run, because they read services and resources from it.
 * getAdapterPx builds on getContentWidth, which builds on the real screen size.
 */
package ctrip.base.ui.emoticonkeyboard;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;

public class EmoticonKeyboardUtils {

    public static Application application;
    /**
     * Computed once on first use and cached, so a later rotation or display change does not update
     * it.
     */
    public static Float adapterScale;
    /**
     * Time of the last accepted click, shared by every caller of isFastDoubleClick.
     */
    public static long lastClickTime;

    public static void init(Application application) {
        EmoticonKeyboardUtils.application = application;
    }

    public static Application getApp() {
        return application;
    }

    public static int getScreenWidth() {
        Point reusablePoint = new Point();
        WindowManager windowMgr = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        Display disp = windowMgr.getDefaultDisplay();
        // getRealSize reports the full display, system bars included.
        disp.getRealSize(reusablePoint); //真实屏幕
        return reusablePoint.x;
    }

    public static int getScreenHeight() {
        Point reusablePoint = new Point();
        WindowManager windowMgr = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        Display disp = windowMgr.getDefaultDisplay();
        disp.getRealSize(reusablePoint); //真实屏幕
        return reusablePoint.y;
    }


    public static int dp2px(Context context, final float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for positive values: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Picked by Java for int arguments; the argument is treated as dp and rounded the same way.
     */
    public static int dp2px(Context context, int pixel) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float scale = metrics.density;
        float result = pixel * scale;
        return (int) (result + 0.5F);
    }

    public static int getAdapterPx(int px) {
        if (adapterScale == null) {
            float supportWidth = 750f;
            // With a content width of 1080 the scale is 1.44, so getAdapterPx(100) returns 144,
            // truncated rather than rounded.
            adapterScale = getContentWidth() / supportWidth;
        }
        return (int) (adapterScale * px);
    }


    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }


    public static int getContentWidth() {
        int screenWidth;
        int screenHeight;
        // In landscape the sides are swapped, so width is always the side that is horizontal in
        // portrait.
        if (application.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = getScreenWidth();
            screenHeight = getScreenHeight();
        } else {
            screenWidth = getScreenHeight();
            screenHeight = getScreenWidth();
        }

        int tabZoom = 2;
        int baseUseForSmall = 1300;
        int baseUseForBig = 1700;
        int base = screenWidth;
        // Up to 1300 the width is used as is. Above 1700 it is halved, 2000 giving 1000. In
        // between it is halved only for squarish screens: 1600 by 2000 has ratio 0.8 and gives
        // 800, while 1440 by 3200 has ratio 0.45 and stays 1440.
        if (screenWidth > baseUseForSmall) {
            if (screenWidth > baseUseForBig) {
                //全平板
                base = screenWidth / tabZoom;
            } else {
                float aspectRadio = 1.0f * screenWidth / screenHeight;
                if (aspectRadio > 0.7f) {
                    base = screenWidth / tabZoom;
                } else {
                    base = screenWidth;
                }
            }
        }

        return base;
    }

    public static void setViewCorners(View view, Float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Clipping is switched on when the outline is computed, and the radius is applied
                // to the view's current size each time.
                v.setClipToOutline(true);
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
    }


    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Taps within 500 ms of the last accepted click return true without updating
        // lastClickTime, so with taps at 0, 300 and 600 ms only 300 is rejected. A zero or
        // negative gap counts as a new click.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
