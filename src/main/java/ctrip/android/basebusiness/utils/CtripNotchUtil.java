/*
 * Detects a display cutout on API 28 and later and reports its safe insets through a listener
 * callback. checkNotchScreen first checks the activity and the platform level. It then posts a
 * task to the decor view that reaches WindowInsets.getDisplayCutout and the DisplayCutout getters
 * by reflection. At most one listener method is called: an exception code for a missing activity
 * or an old platform, onNotchScreenNotExist when no bounding rectangles are found, or
 * onNotchScreenCheckResult with the four insets.
 */
package ctrip.android.basebusiness.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import ctrip.foundation.FoundationContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class CtripNotchUtil {

    /**
     * 异步获取刘海屏信息
     * ，并回调后给出接口使用方
     * 建议刘海屏尺寸处理放到具体业务中
     *
     * @param activity    当前activity
     * @param checkListener 检查结果监听器
     */
    public static void checkNotchScreen(final Activity activity, NotchScreenCheckListener checkListener) {
        if (activity == null) {
            if (checkListener != null) {
                checkListener.onNotchScreenCheckException(NotchScreenCheckException.ARGUMENTS_EMPTY);
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final View decorView = activity.getWindow().getDecorView();
            // Posting defers the read until the UI thread runs the task. If getRootWindowInsets
            // returns null, displayCutoutObj stays null and the check ends in
            // onNotchScreenNotExist.
            decorView.post(new Runnable() {
                @Override
                @TargetApi(23)
                public void run() {
                    try {
                        Class<?> DisplayCutoutClass = null;
                        Method getDisplayCutoutMethod = android.view.WindowInsets.class.getDeclaredMethod("getDisplayCutout");
                        Object displayCutoutObj = null;
                        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                        if (getDisplayCutoutMethod != null && rootWindowInsets != null) {
                            displayCutoutObj = getDisplayCutoutMethod.invoke(rootWindowInsets);
                        }
                        // DisplayCutout is loaded by name through the class loader of
                        // FoundationContextHolder's context rather than referenced directly.
                        DisplayCutoutClass = FoundationContextHolder.getContext().getClassLoader().loadClass("android.view.DisplayCutout");
                        Method getBoundingRectsMethod = DisplayCutoutClass.getDeclaredMethod("getBoundingRects");
                        List<Rect> rectList = null;
                        if (getBoundingRectsMethod != null && displayCutoutObj != null) {
                            rectList = (List<Rect>) getBoundingRectsMethod.invoke(displayCutoutObj);
                        }
                        //刘海区域相关信息
                        //1、刘海屏尺寸
                        if (rectList == null || rectList.size() == 0) {
                            // A null cutout object and an empty rectangle list are both reported
                            // as no notch.
                            checkListener.onNotchScreenNotExist();
                        } else {
                            // Each getter result comes back as an Object and the cast unboxes it
                            // to int; all four must succeed before the result is built.
                            int leftInset = (int) DisplayCutoutClass.getDeclaredMethod("getSafeInsetLeft").invoke(displayCutoutObj);
                            int rightInset = (int) DisplayCutoutClass.getDeclaredMethod("getSafeInsetRight").invoke(displayCutoutObj);
                            int topInset = (int) DisplayCutoutClass.getDeclaredMethod("getSafeInsetTop").invoke(displayCutoutObj);
                            int bottomInset = (int) DisplayCutoutClass.getDeclaredMethod("getSafeInsetBottom").invoke(displayCutoutObj);
                            checkListener.onNotchScreenCheckResult(new NotchScreenCheckResult(leftInset, rightInset, topInset, bottomInset));
                        }
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            checkListener.onNotchScreenCheckException(NotchScreenCheckException.SDK_VERSION_NOT_SUPPORTED);
        }
    }

    public interface NotchScreenCheckListener {
        void onNotchScreenCheckResult(NotchScreenCheckResult NotchScreenCheckResult);

        void onNotchScreenCheckException(NotchScreenCheckException notchScreenCheckException);

        void onNotchScreenNotExist();
    }

    /**
     * Holds the four safe-inset values of a cutout, in pixels as DisplayCutout reports them; they
     * are set once in the constructor and have no setters.
     */
    public static class NotchScreenCheckResult {
        private int safeInsetLeft = 0;
        private int safeInsetRight = 0;
        private int safeInsetTop = 0;
        private int safeInsetBottom = 0;

        public NotchScreenCheckResult(int safeInsetLeft, int safeInsetRight, int safeInsetTop, int safeInsetBottom) {
            this.safeInsetLeft = safeInsetLeft;
            this.safeInsetRight = safeInsetRight;
            this.safeInsetTop = safeInsetTop;
            this.safeInsetBottom = safeInsetBottom;
        }

        public int getSafeInsetBottom() {
            return safeInsetBottom;
        }

        public int getSafeInsetLeft() {
            return safeInsetLeft;
        }

        public int getSafeInsetRight() {
            return safeInsetRight;
        }

        public int getSafeInsetTop() {
            return safeInsetTop;
        }
    }

    /**
     * Reasons passed to onNotchScreenCheckException; each constant stores a string code through
     * its constructor.
     */
    public enum NotchScreenCheckException {
        SDK_VERSION_NOT_SUPPORTED("sdk_version_not_supported"),
        ARGUMENTS_EMPTY("arguments_empty");
        private String exceptionCode;

        NotchScreenCheckException(String exceptionCode) {
            this.exceptionCode = exceptionCode;
        }
    }
}
