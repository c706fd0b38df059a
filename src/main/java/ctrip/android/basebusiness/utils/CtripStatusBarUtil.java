/*
 * Manages an activity's or dialog's status bar: its color, a transparent or full-screen layout
 * with an optional dark overlay strip, and whether its icons are drawn dark. Colors go through
 * setStatusBarColorCompat, which on API 35 devices running an app that targets 35 paints a
 * FixedHeightColorDrawable over the decor view instead of using the window color. Icon darkness
 * goes through setStatusBarLightMode, which tries the ROM_MIUI and ROM_FLYME reflection paths,
 * then the standard insets controller or visibility flags. Static state caches the ROM detection
 * and a remote config switch, tracks the last requested icon darkness, and holds listeners told
 * when full-screen is entered or left.
 */
package ctrip.android.basebusiness.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import ctrip.android.basebusiness.OnFullScreenSetListener;
import ctrip.android.basebusiness.R;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import unnamed.WindowInsetsControllerFactory;

/**
 * 状态栏工具类
 */
public class CtripStatusBarUtil {

    /**
     * Alpha on the 0..255 scale for the overlay strip: 112/255 makes the default black strip about
     * 44% opaque.
     */
    private static final int DEFAULT_STATUS_BAR_ALPHA = 112;
    /**
     * Shared id that marks the overlay strip, so later calls can find it again to reuse or remove
     * it.
     */
    private static final int FAKE_TRANSLUCENT_VIEW_ID = R.id.ctrip_status_bar_view;
    /**
     * Key for a Boolean tag that marks a view whose top margin was already raised by the status
     * bar height. View.setTag(int, Object) rejects keys whose top byte is below 2, and -123 has
     * top byte 0xFF, so the key is accepted.
     */
    private static final int OFFSET_TAG = -123;

    /**
     * Listeners are told onFullScreenSet by setTransparentForWindow(Activity, boolean) and
     * onFullScreenExit by both setStatusBarColor overloads that take an alpha; being a set, adding
     * the same listener twice keeps one entry.
     */
    private static Set<OnFullScreenSetListener> onFullScreenSetListeners = new HashSet<OnFullScreenSetListener>();

    /**
     * Last requested icon darkness, where true means dark icons on a light bar; set by
     * setStatusBarLightMode, by a successful vendor call, or directly by
     * setStatusBarTextColorIsDark.
     */
    private static boolean statusBarTextIsDark = false;

    /**
     * Cached result of setStatusBarNewSolution; null means the remote config has not been read
     * yet.
     */
    private static Boolean newAPISetStatusBar = null;


    /**
     * 看这个View是否有默认的状态栏，或者设定过状态栏
     *
     * @param activity
     * @return 是否设定过状态栏
     */
    public static boolean isTransparentForWindow(Activity activity) {
        // True only while the decor's visibility flags include LAYOUT_FULLSCREEN, which
        // setTransparentForWindow sets and the flag-resetting setStatusBarColor overloads clear.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    public static boolean isTransparentStatusBarSupported() {
        return true;
    }

    /**
     * Null is ignored; the listener stays registered until it is removed or the set is cleared.
     */
    public static void addOnFullScreenSetListener(OnFullScreenSetListener onFullScreenSetListener) {
        if (onFullScreenSetListener != null) {
            onFullScreenSetListeners.add(onFullScreenSetListener);
        }
    }

    public static void addTranslucentView(Activity activity, int statusBarAlpha) {
        // Black at the given alpha, so 112 gives 0x70000000.
        int color = Color.argb(statusBarAlpha, 0, 0, 0);
        addTranslucentViewWithColor(activity, color);
    }

    /**
     * 在状态栏上加一个View
     *
     * @param activity
     */
    private static void addTranslucentViewWithColor(Activity activity, int color) {
        // Reuses the strip if one exists, so repeated calls only recolor it and make it visible
        // again rather than stacking more views.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View fakeTranslucentView = contentView.findViewById(FAKE_TRANSLUCENT_VIEW_ID);
        if (fakeTranslucentView != null) {
            if (fakeTranslucentView.getVisibility() == View.GONE) {
                fakeTranslucentView.setVisibility(View.VISIBLE);
            }
            fakeTranslucentView.setBackgroundColor(color);
        } else {
            // Added last so it is drawn over the content's existing children.
            contentView.addView(createTranslucentStatusBarViewWithColor(activity, color));
        }
    }

    /**
     * Blends the color toward black by the given alpha and returns it fully opaque; the input
     * color's own alpha byte is dropped. With red 200 and alpha 112: a = 1 - 112/255 ≈ 0.5608, and
     * 200 * 0.5608 + 0.5 = 112.66, which truncates to 112. With alpha 0 the channels are
     * unchanged, so Color.TRANSPARENT comes out as opaque black.
     */
    private static int calculateStatusColor(@ColorInt int color, int alpha) {
        float a = 1 - (float) alpha / 255;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | (red << 16) | (green << 8) | blue;
    }


    /**
     * Detects the ROM once and caches the name in sName, so later calls only compare. A non-empty
     * version property means ROM_MIUI; otherwise a Build.DISPLAY containing ROM_FLYME means
     * ROM_FLYME; otherwise the upper-cased manufacturer is stored, so no vendor branch matches.
     */
    public static boolean check(String rom) {
        if (sName != null) return sName.equals(rom);

        sVersion = getProp(KEY_VERSION_MIUI);

        // isEmpty covers both a null result from getProp and an empty line printed for an unset
        // property.
        if (!TextUtils.isEmpty(sVersion)) {
            sName = ROM_MIUI;
        } else {
            sVersion = Build.DISPLAY;
            if (sVersion.toUpperCase().contains(ROM_FLYME)) {
                sName = ROM_FLYME;
            } else {
                sVersion = Build.UNKNOWN;
                sName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return sName.equals(rom);
    }

    public static void clearOnFullScreenSetListeners() {
        onFullScreenSetListeners.clear();
    }

    private static View createStatusBarView(Activity activity, @ColorInt int color,
                                            int alpha) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setBackgroundColor(Color.BLUE);
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setId(FAKE_TRANSLUCENT_VIEW_ID);
        return statusBarView;
    }

    /**
     * Black at the given alpha, then the same strip builder as the color-based path.
     */
    private static View createTranslucentStatusBarView(Activity activity, int statusBarAlpha) {
        int color = Color.argb(statusBarAlpha, 0, 0, 0);
        return createTranslucentStatusBarViewWithColor(activity, color);
    }

    /**
     * The strip is as tall as the system status bar dimension and carries the shared id, so
     * addTranslucentViewWithColor and removeStatusBarView can find it.
     */
    private static View createTranslucentStatusBarViewWithColor(Activity activity, @ColorInt int color) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setBackgroundColor(color);
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setId(FAKE_TRANSLUCENT_VIEW_ID);
        return statusBarView;
    }

    /**
     * Public entry to fakeStatusBarColor, called from the insets listener in setStatusBarColor35
     * each time insets are dispatched.
     */
    public static void applyFakeStatusBarColor(int color, WindowInsetsCompat insetsCompat, View view) {
        fakeStatusBarColor(color, insetsCompat, view);
    }

    private static void fakeStatusBarColor(int color, WindowInsetsCompat insetsCompat, View view) {
        // The top inset of the status bars gives the strip height. With zero height, as when the
        // bar is hidden, the existing foreground is left unchanged.
        int statusBarHeight = insetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        if (statusBarHeight > 0) {
            view.setForeground(new FixedHeightColorDrawable(color, statusBarHeight));
        }
    }

    /**
     * 设置魅族(Flyme)手机的状态栏字体白色或者黑色
     *
     * @param window focusWindow
     * @param dark   状态栏字体是深色还是白色
     * @return boolean 是否成功执行了代码，成功执行了不代表一定能改了字体颜色
     */
    public static boolean flymeSetStatusBarLightMode(Window window, boolean dark) {
        // Returns true only when the window is non-null and every reflection step succeeds. Any
        // failure, such as a missing hidden field, returns false and leaves statusBarTextIsDark
        // unchanged.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Hidden fields looked up by name: a static int holding the dark-icon bit, and a
                // per-instance int of extra flags on the window's LayoutParams.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Sets or clears only that bit and keeps the other bits in the extra flags.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed LayoutParams only take effect once they are set back on the window.
                window.setAttributes(lp);
            } catch (Exception e) {
                return result;
            }
            try {
                statusBarTextIsDark = dark;
            } catch (Exception e) {
            }
            result = true;
        }
        return result;
    }

    /**
     * Runs the getprop shell command and returns its first output line, or null if starting the
     * process or reading fails.
     */
    private static String getProp(String property) {
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + property);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * Falls back to the current foreground activity when none is given, and returns
     * Color.TRANSPARENT if there is still no activity.
     */
    public static int getStatusBarBackgroundColor(Activity activity) {
        if (activity == null) {
            activity = FoundationContextHolder.getCurrentActivity();
        }
        if (activity == null) return Color.TRANSPARENT;
        return activity.getWindow().getStatusBarColor();
    }

    /**
     * Without a usable context it logs and returns a fixed 50 px. Otherwise it reads the platform
     * dimension by name, and getDimensionPixelSize throws Resources.NotFoundException if the
     * identifier lookup gives 0.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null || context.getResources() == null) {
            LogUtil.e(TAG, "context is null, return default StatusBarHeight " + 50);
            return 50;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public static boolean getStatusBarTextColorIsDark() {
        return statusBarTextIsDark;
    }

    private static boolean isFlyme() {
        return check(ROM_FLYME);
    }

    private static boolean isMiui() {
        return check(ROM_MIUI);
    }

    /**
     * 设置Miui(小米)rom的状态栏字体白色或者黑色
     *
     * @param window focusWindow
     * @param dark   状态栏字体是深色还是白色
     * @return boolean 是否成功执行了代码，成功执行了不代表一定能改了字体颜色
     */
    public static boolean miuiSetStatusBarLightMode(Window window, boolean dark) {
        // Looks up a vendor LayoutParams class and its dark-mode flag by name, then calls a
        // setExtraFlags(int, int) method found on the window's runtime class. Any lookup or invoke
        // failure is swallowed and returns false without touching statusBarTextIsDark.
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The flag is a static field, so the object passed to getInt is not used for the
                // read.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // The dark case passes the flag as both arguments; the light case passes 0
                    // with the flag.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
                statusBarTextIsDark = dark;
            } catch (Exception e) {

            }
        }
        return result;
    }

    public static void removeOnFullScreenSetListener(OnFullScreenSetListener onFullScreenSetListener) {
        // Null or unregistered listeners are ignored.
        if (onFullScreenSetListener != null && onFullScreenSetListeners.contains(onFullScreenSetListener)) {
            onFullScreenSetListeners.remove(onFullScreenSetListener);
        }
    }

    public static void removeStatusBarView(Activity activity) {
        // findViewById searches the whole content subtree, but removeView only detaches a direct
        // child of the content view, which is where addTranslucentViewWithColor puts the strip.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View fakeStatusBarView = contentView.findViewById(FAKE_TRANSLUCENT_VIEW_ID);
        if (fakeStatusBarView != null) {
            contentView.removeView(fakeStatusBarView);
        }
    }

    public static void setDefaultStatusBarColor(Activity activity) {
        // With alpha 0, calculateStatusColor leaves black unchanged; this overload also resets all
        // visibility flags and fires onFullScreenExit.
        setStatusBarColor(activity, Color.BLACK);
    }

    public static void setLightStatuBar(Activity activity) {
        if (activity == null) return;
        // Passing true asks for a light status bar, which means dark icons.
        setStatusBarLightMode(activity.getWindow(), true);
    }


    /**
     * Makes each direct ViewGroup child of the content view fit system windows, so its content is
     * padded below the now transparent status bar; plain Views are skipped.
     */
    private static void setRootView(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        setStatusBarColor(activity, color, 0);
    }

    /**
     * Used on API 35 devices for apps that target 35, where Window.setStatusBarColor no longer
     * changes the bar. It does nothing until the decor view exists, so calling it before
     * setContentView has no effect.
     */
    private static void setStatusBarColor35(Window window, @ColorInt int color) {
        if (window == null || window.peekDecorView() == null) return;
        final View view = window.getDecorView();
        // The color is stored on the decor view so that a listener installed by an earlier call
        // paints the latest color, not the one it captured.
        view.setTag(R.id.status_bar_target35_view_id, color);
        final WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(view);
        if (rootWindowInsets != null) {
            fakeStatusBarColor(color, rootWindowInsets, view);
        } else {
            // Without insets yet, painting waits for the next insets dispatch. ViewCompat keeps
            // one such listener per view, so this replaces any listener already set on the decor
            // view.
            ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Object colorU = v.getTag(R.id.status_bar_target35_view_id);
                    if (colorU instanceof Integer) {
                        applyFakeStatusBarColor((Integer) colorU, insets, v);
                    } else {
                        applyFakeStatusBarColor(color, insets, v);
                    }
                    // Insets are returned unconsumed, so child views still receive them.
                    return insets;
                }
            });
        }
    }

    public static void setStatusBarColorCompat(Activity activity, @ColorInt int color) {
        if (activity == null || activity.getWindow() == null) return;
        // The new path needs both the app's target SDK and the device SDK to be at least 35;
        // otherwise the plain window color is used.
        int tagSdkVersion = activity.getApplication().getApplicationInfo().targetSdkVersion;
        Window window = activity.getWindow();
        if (tagSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            setStatusBarColor35(window, color);
        } else {
            window.setStatusBarColor(color);
        }
    }

    public static void setStatusBarForBlueTitleBar(Activity activity) {
        // Alpha 0 keeps the parsed color unchanged, and the call also resets the visibility flags.
        int parseColor = Color.parseColor("#0086F6");
        setStatusBarColor(activity, parseColor, 0);
    }

    public static void setStatusBarForGrayTitleBar(Activity activity) {
        setStatusBarColor(activity, 0xff888888, 0);
    }

    public static void setStatusBarForH5GrayThemeTitleBar(Activity activity) {
        // setStatusBarColor resets the visibility flags to VISIBLE, which clears LIGHT_STATUS_BAR,
        // so light mode has to be applied after it, not before.
        int parseColor = Color.parseColor("#f7f7f7");
        setStatusBarColor(activity, parseColor, 0);
        setLightStatuBar(activity);
    }

    /**
     * Sets a white bar with dark icons. Setting LIGHT_STATUS_BAR through setSystemUiVisibility
     * replaces every other visibility flag, and setStatusBarLightMode then applies light mode
     * through whichever path is active. The direct vendor calls at the end run regardless of the
     * detected ROM; on other ROMs they fail inside their own try blocks and return false.
     */
    public static void setStatusBarForWhiteTitleBar(Activity activity) {
        if (activity == null) return;
        if (activity.getWindow() == null) return;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setStatusBarLightMode(activity, true);
        setStatusBarColorCompat(activity, Color.WHITE);
        miuiSetStatusBarLightMode(activity.getWindow(), true);
        flymeSetStatusBarLightMode(activity.getWindow(), true);
    }

    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        if (activity == null) return;
        Window window = activity.getWindow();
        setStatusBarLightMode(window, isLightMode);
    }

    /**
     * Reads the remote config category once and caches it. The switch defaults to true when the
     * model, its JSON or the enable key is missing, or when reading throws; that default is cached
     * too.
     */
    public static boolean setStatusBarNewSolution() {
        if (newAPISetStatusBar != null) return newAPISetStatusBar;
        boolean isOpen = true;
        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("AppStatusBarNewSolution");
            if (configModel != null) {
                JSONObject jsonObject = configModel.configJSON();
                if (jsonObject != null) isOpen = jsonObject.optBoolean("enable", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        newAPISetStatusBar = isOpen;
        return isOpen;
    }

    /**
     * Only records the value; it does not change the bar.
     */
    public static void setStatusBarTextColorIsDark(boolean dark) {
        statusBarTextIsDark = dark;
    }

    public static void setTranslucent(Activity activity) {
        // Same as setTranslucent with the default alpha of 112.
        setTranslucent(activity, DEFAULT_STATUS_BAR_ALPHA);
    }

    /**
     * Expects a layout where the content view's first child is a ViewGroup whose first child is a
     * LinearLayout; that LinearLayout's first child is used as the status bar placeholder. The
     * casts need those exact types, and the method returns early if either the LinearLayout or its
     * first child is absent.
     */
    public static void setTranslucentForH5Container(Activity activity) {
        setTransparentForWindow(activity);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        LinearLayout linearLayout = null;
        if (contentView.getChildAt(0) != null) {
            ViewGroup zeroViewGrop = (ViewGroup) contentView.getChildAt(0);
            linearLayout = (LinearLayout) zeroViewGrop.getChildAt(0);
        }
        if (linearLayout == null) {
            return;
        }
        View statusBarView = linearLayout.getChildAt(0);
        if (statusBarView == null) {
            return;
        }
        if (statusBarView.getVisibility() == View.GONE) {
            statusBarView.setVisibility(View.VISIBLE);
        }
        // The placeholder keeps its height, now set to the status bar height, but shows the
        // window's transparent bar color through it.
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CtripStatusBarUtil.getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        // Asks for a new layout pass so the new placeholder height takes effect.
        activity.getWindow().getDecorView().requestLayout();
    }

    public static void setTranslucentForImageView(Activity activity, View needOffsetView) {
        setTranslucentForImageView(activity, DEFAULT_STATUS_BAR_ALPHA, needOffsetView);
    }

    /**
     * Same as the alpha-based setTranslucentForImageView, except the strip color is given directly
     * and light mode is always turned off through setTransparentForWindow(activity), which passes
     * false.
     */
    public static void setTranslucentForImageViewWithColor(Activity activity, @ColorInt int color, View needOffsetView) {
        setTransparentForWindow(activity);
        addTranslucentViewWithColor(activity, color);
        if (needOffsetView != null) {
            Object haveSetOffset = needOffsetView.getTag(OFFSET_TAG);
            // The tag guards against raising the margin twice: with a top margin of 0 and a 63 px
            // bar, the first call sets 63 and later calls leave it at 63.
            if (haveSetOffset != null && (boolean) haveSetOffset) {
                return;
            }
            // The view's layout params must be MarginLayoutParams, or the cast throws.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin,
                    layoutParams.topMargin + getStatusBarHeight(activity),
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin);
            needOffsetView.setTag(OFFSET_TAG, true);
        }
    }

    public static void setTranslucentStatusForDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) return;
        // Lets the dialog content draw under a transparent status bar while keeping stable insets;
        // unlike setTransparentForWindow, no listeners are notified.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Transparent bar first, then root padding, so the content does not slide under the bar.
     */
    public static void setTransparent(Activity activity) {
        transparentStatusBar(activity);
        setRootView(activity);
    }

    public static void setTransparentForWindow(Activity activity) {
        setTransparentForWindow(activity, false);
    }


    /**
     * Applies the same window flags and transparent color as setTransparentForWindow, but leaves
     * the visibility flags alone and notifies no listeners.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void transparentStatusBar(Activity activity) {
        if (activity == null) return;
        if (activity.getWindow() == null) return;

        // Drawing the bar background requires FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, and the
        // translucent-status flag must be cleared or the window color is ignored.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setStatusBarColorCompat(activity, Color.TRANSPARENT);
    }

    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    public static final String ROM_FLYME = "FLYME";
    /**
     * 判定手机厂商
     */
    public static final String ROM_MIUI = "MIUI";
    /**
     * ROM name cached by check; null until the first check.
     */
    private static String sName;
    private static String sVersion;
    private static final String TAG = "CtripStatusBarUtil";

    /**
     * Resets every visibility flag to VISIBLE, which clears full-screen layout and light icons,
     * then sets the alpha-darkened opaque color and tells each listener that full-screen has
     * ended. Callers who need dark icons must apply light mode afterwards.
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color, int statusBarAlpha) {
        if (activity == null) return;
        if (activity.getWindow() == null) return;

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setStatusBarColorCompat(activity, calculateStatusColor(color, statusBarAlpha));
        for (OnFullScreenSetListener onFullScreenSetListener : onFullScreenSetListeners) {
            onFullScreenSetListener.onFullScreenExit();
        }
    }

    /**
     * Same as the three-argument overload, except that true for shouldSkipSetSystemFlag keeps the
     * current visibility flags, such as light icons or full-screen layout.
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color, int statusBarAlpha, boolean shouldSkipSetSystemFlag) {
        if (activity == null) return;
        if (activity.getWindow() == null) return;

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (!shouldSkipSetSystemFlag) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        setStatusBarColorCompat(activity, calculateStatusColor(color, statusBarAlpha));
        for (OnFullScreenSetListener onFullScreenSetListener : onFullScreenSetListeners) {
            onFullScreenSetListener.onFullScreenExit();
        }
    }

    /**
     * Vendor paths run first, for each ROM check that matches. With the config switch on, API 31
     * and above use the insets controller and older devices toggle only the LIGHT_STATUS_BAR bit.
     * With it off, only API 35 apps that target 35 use the controller; the rest toggle the bit.
     * The requested value is recorded even if no path succeeds.
     */
    public static void setStatusBarLightMode(Window window, boolean isLightMode) {
        if (isMiui()) {
            miuiSetStatusBarLightMode(window, isLightMode);
        }
        if (isFlyme()) {
            flymeSetStatusBarLightMode(window, isLightMode);
        }
        if (setStatusBarNewSolution()) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                if (window != null) {
                    try {
                        WindowInsetsControllerCompat windowInsetsControllerCompat = WindowInsetsControllerFactory.getInsetsController(window, window.getDecorView());
                        if (windowInsetsControllerCompat != null) {
                            // true asks for a light bar appearance, which means dark icons.
                            windowInsetsControllerCompat.setAppearanceLightStatusBars(isLightMode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                View decor = window.getDecorView();
                // Reads the current flags and changes only the light bit, so other visibility
                // flags set earlier survive.
                int vis = decor.getSystemUiVisibility();
                if (isLightMode) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }

                decor.setSystemUiVisibility(vis);
            }
        } else if (FoundationContextHolder.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Skips the controller until the decor view exists, which is the same condition
            // setStatusBarColor35 uses.
            if (window != null && window.peekDecorView() != null) {
                WindowInsetsControllerCompat windowInsetsControllerCompat = WindowInsetsControllerFactory.getInsetsController(window, window.getDecorView());
                if (windowInsetsControllerCompat != null) {
                    windowInsetsControllerCompat.setAppearanceLightStatusBars(isLightMode);
                }
            }
        } else {
            View decor = window.getDecorView();
            int vis = decor.getSystemUiVisibility();
            if (isLightMode) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            decor.setSystemUiVisibility(vis);
        }
        // Stored even when no path could apply it, so getStatusBarTextColorIsDark reports the
        // request, not the result.
        statusBarTextIsDark = isLightMode;
    }

    /**
     * Transparent bar with padded content, then a black strip of the given alpha over the bar
     * area.
     */
    public static void setTranslucent(Activity activity, int alpha) {
        //设置透明状态栏
        setTransparent(activity);
        //添加半透明矩形条
        addTranslucentView(activity, alpha);
    }

    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        // Light mode is left off.
        setTranslucentForImageView(activity, statusBarAlpha, needOffsetView, false);
    }

    /**
     * Makes the window draw under a transparent status bar. setSystemUiVisibility replaces all
     * flags: LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR when isDarkMode is true, or plus
     * LAYOUT_STABLE when it is false. setStatusBarLightMode then applies the icon darkness on the
     * active path, and each listener is told full-screen is set.
     */
    public static void setTransparentForWindow(Activity activity, boolean isDarkMode) {
        if (activity == null) return;
        if (activity.getWindow() == null) return;

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setStatusBarColorCompat(activity, Color.TRANSPARENT);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | (isDarkMode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE));

        setStatusBarLightMode(activity, isDarkMode);
        for (OnFullScreenSetListener onFullScreenSetListener : onFullScreenSetListeners) {
            onFullScreenSetListener.onFullScreenSet();
        }
    }

    /**
     * 设置全屏，然后设置半透明浮层，并且让某个View向下移动一个状态栏高度
     *
     * @param activity
     * @param statusBarAlpha
     * @param needOffsetView 需要在{@code Android:fitSystemWindows=true}下向下移动一个状态栏高度的View
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView, boolean isDarkMode) {
        // After the window goes full-screen with the strip on top, the given view is pushed down
        // by one status bar height, at most once per view because of the OFFSET_TAG mark.
        if (activity == null) return;
        //设置透明状态栏,这样才能让 ContentView 向上
        setTransparentForWindow(activity, isDarkMode);
        //添加半透明矩形条
        addTranslucentView(activity, statusBarAlpha);

        if (needOffsetView != null) {
            Object haveSetOffset = needOffsetView.getTag(OFFSET_TAG);
            if (haveSetOffset != null && (boolean) haveSetOffset) {
                return;
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin,
                    layoutParams.topMargin + getStatusBarHeight(activity),
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin);
            needOffsetView.setTag(OFFSET_TAG, true);
        }
    }

    /**
     * Paints a solid band of fixed height along the top of its bounds and leaves the rest undrawn.
     * Used as the decor view's foreground, so the band covers the status bar area above all
     * content.
     */
    public static class FixedHeightColorDrawable extends Drawable {
        private final Paint paint = new Paint();
        private final int heightPx;

        public FixedHeightColorDrawable(int color, int heightPx) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            this.heightPx = heightPx;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            // The band can reach past the bottom of the bounds if they are shorter than heightPx;
            // the canvas clips it.
            canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.top + heightPx, paint);
        }

        @Override
        public int getIntrinsicHeight() {
            return heightPx;
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because only part of the bounds is painted and the color may
            // carry alpha.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }
    }
}
