/*
 * Static helpers, most of which show, track and hide toast messages; the rest cover Base64 and
 * bitmap conversion, contact lookups, password masking, reflection and WebView tweaks. Public
 * showToast-style calls either go to a registered ICustomerToastHandler or post to the UI thread.
 * From there showLayoutToast reaches innerShowToast, which picks an Activity or application
 * context, builds a system Toast or a CToast from a layout, positions it and shows it. Each shown
 * toast is stored under a random UUID token in persistenceToastMap, keyed by its context.
 * hideToast later uses such a token to remove and cancel it, and a lifecycle callback registered
 * on first use drops an Activity's entries when it is destroyed.
 */
package ctrip.android.basebusiness.utils;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import ctrip.android.basebusiness.R;
import ctrip.android.basebusiness.toast.CToast;
import ctrip.android.basebusiness.toast.ICustomerToastHandler;
import ctrip.android.bus.Bus;
import ctrip.foundation.ActivityLifecycleCallbacksImpl;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import unnamed.CToastSupport;

@ProguardKeep
public class CommonUtil {
    /** 默认是否在屏幕中央显示 */
    private static boolean defaultShowInCenter = true;
    /**
     * When non-null, showToast(String), showToast(String, boolean), showToastWithContext,
     * showToastOnUIThread(String, boolean) and hideToast delegate to it; the layout-based
     * overloads and the offset variants always use the built-in path.
     */
    private static ICustomerToastHandler customerToastHandler;

    /**
     * Maps each context to its own token-to-toast map; WeakHashMap keys let an entry disappear
     * once its context is no longer strongly reachable.
     */
    private static WeakHashMap<Context, Map<String, Object>> persistenceToastMap = new WeakHashMap<>();
    /**
     * Set on the first innerShowToast call, so the lifecycle callback is registered at most once
     * per process.
     */
    private static boolean addToastRemoveCallback = false;

    /**
     * Runs innerShowToast synchronously on the calling thread and returns its token, or "" when
     * nothing was shown.
     */
    public static String showLayoutToast(String msg, @LayoutRes int layoutId, boolean coverLastToast, boolean inCenter) {
        return innerShowToast(msg, layoutId, coverLastToast, inCenter);
    }

    @TargetApi(11)
    public static void addAnimForAds(View viewGroup) {
        // Views that are not ViewGroups are left unchanged; the transition animates children added
        // to or removed from the group over 300 ms.
        if (DeviceUtil.getSDKVersionInt() >= 11 && viewGroup instanceof ViewGroup) {
            LayoutTransition parentTransition = new LayoutTransition();
            parentTransition.setDuration(300);
            ((ViewGroup)viewGroup).setLayoutTransition(parentTransition);
        }
    }

    /**
     * Returns a fresh UUID string that later serves as the key for removeToast and hideCtripToast;
     * returns "" when the context or toast is null or an exception occurs, so callers can treat ""
     * as "not tracked".
     */
    private static String addToastToPersistence(Context context, Object object) {
        String token = "";
        try {
            if (context == null || object == null || persistenceToastMap == null) {
                return token;
            }

            // A context's map is created lazily on its first toast and written back with put, so
            // later toasts on the same context share one map.
            Map<String, Object> maps = persistenceToastMap.get(context);
            if (maps == null) {
                maps = new HashMap<>();
            }

            token = UUID.randomUUID().toString();
            maps.put(token, object);
            persistenceToastMap.put(context, maps);
        } catch (Exception e) {
            LogUtil.e("CommonUtil", "addToastToPersistence exception", e);
        }
        return token;
    }

    /**
     * Same precedence as applyToastScreenPosition: top-center beats top-left, which beats center,
     * and with all three false the CToast keeps its default gravity; relative START is passed
     * through without conversion.
     */
    private static void applyCToastScreenPosition(CToast toast, boolean inCenter, boolean atTopLeft,
                                               boolean atTopCenter, int offsetInLeft, int offsetFromTop) {
        if (atTopCenter) {
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetFromTop);
        } else if (atTopLeft) {
            toast.setGravity(Gravity.TOP | Gravity.START, offsetInLeft, offsetFromTop);
        } else if (inCenter) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    /**
     * When atTopCenter is set the horizontal offset is forced to 0 and only offsetFromTop is used;
     * when all three flags are false setGravity is never called and the platform default position
     * applies.
     */
    private static void applyToastScreenPosition(Toast toast, View toastContentView, boolean inCenter,
                                                 boolean atTopLeft, boolean atTopCenter, int offsetInLeft, int offsetFromTop) {
        if (atTopCenter) {
            // getAbsoluteGravity turns the relative START into LEFT or RIGHT using the view's
            // layout direction, so in a right-to-left locale offsetInLeft is measured from the
            // right edge.
            toast.setGravity(toastContentView != null
                    ? Gravity.getAbsoluteGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    toastContentView.getResources().getConfiguration().getLayoutDirection())
                    : Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetFromTop);
        } else if (atTopLeft) {
            toast.setGravity(toastContentView != null
                    ? Gravity.getAbsoluteGravity(Gravity.TOP | Gravity.START,
                    toastContentView.getResources().getConfiguration().getLayoutDirection())
                    : Gravity.TOP | Gravity.START, offsetInLeft, offsetFromTop);
        } else if (inCenter) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Base64码转bitmap
     */
    public static Bitmap base64ToBitmap(String data) {
        Bitmap bmp = null;
        try {
            // For a data URI only the text after the first comma, up to any second comma, is
            // decoded; a plain Base64 string is decoded as is.
            byte[] decode = Base64.decode(data.startsWith("data:") && data.contains(",") ? data.split(",")[1] : data,
                    Base64.DEFAULT);
            // Any failure returns null: a null input, invalid Base64 and undecodable bytes all
            // lead there, either through the caught exception or through decodeByteArray.
            bmp = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
        }
        return bmp;
    }

    /**
     * bitmap转换成Base64码
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String encodeToString = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect; a null bitmap throws
            // here and the method returns null.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bitmapByte = baos.toByteArray();
            // Base64.DEFAULT wraps the output with line breaks, so callers that need a single-line
            // string must strip them.
            encodeToString = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
        } catch (Exception e) {
        } finally {
            try {
                baos.close();
            } catch (Exception e) {
            }
        }
        return encodeToString;
    }

    /**
     * Cancels every toast still stored for this context, not just the newest one; the entries stay
     * in the map, so their tokens remain resolvable by removeToast.
     */
    private static void cancelLastToast(Context context) {
        try {
            Map<String, Object> maps = persistenceToastMap.get(context);
            if (maps != null) {
                for (Object toast : maps.values()) {
                    if (toast instanceof Toast) {
                        ((Toast) toast).cancel();
                    } else if (toast instanceof CToast) {
                        ((CToast) toast).cancel();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the activity's whole token map without cancelling the toasts; invoked from the
     * lifecycle callback that innerShowToast registers.
     */
    public static void clearPersistenceToastWhenActivityDestory(Activity activity) {
        try {
            persistenceToastMap.remove(activity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Installed as a Handler's mCallback by workaround: Handler.dispatchMessage consults mCallback
     * first and skips its own handleMessage when it returns true.
     */
    public static class CaughtCallback implements Handler.Callback {
        private final Handler mHandler;

        public CaughtCallback(Handler handler) {
            mHandler = handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Calls handleMessage directly rather than dispatchMessage, which avoids
                // re-entering this callback; any RuntimeException is swallowed.
                mHandler.handleMessage(msg);
            } catch (RuntimeException e) {
                // ignore.
            }
            // Returning true marks the message as handled so the wrapped handler does not process
            // it a second time.
            return true;
        }
    }
    /**
     * Wraps a Runnable so that a RuntimeException thrown while it runs is swallowed; workaround
     * uses it to replace the toast's show runnable.
     */
    public static class CaughtRunnable implements Runnable {
        private final Runnable mRunnable;

        public CaughtRunnable(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void run() {
            try {
                mRunnable.run();
            } catch (RuntimeException e) {
                // ignore.
            }
        }
    }

    /**
     * Picks LENGTH_LONG when the text cannot fit on one line of the available width, otherwise
     * LENGTH_SHORT.
     */
    private static int computeMsgLength(TextView tv, String msg) {
        int ret = Toast.LENGTH_SHORT;
        Paint p = tv.getPaint();
        if (p == null) {
            return ret;
        }
        // Available width is the first value from getScreenSize minus 50 dp minus 24 px; for
        // example 1080 px with 50 dp at 150 px gives 1080 - 150 - 24 = 906, so a message measuring
        // 950 px is shown long.
        int maxWidth = (DeviceUtil.getScreenSize(FoundationContextHolder.context.getResources()
                .getDisplayMetrics()))[0] - DeviceUtil.getPixelFromDip(
                FoundationContextHolder.context.getResources().getDisplayMetrics(), 50)
                - 24;
        float w = p.measureText(msg);
        if (w > maxWidth) {
            ret = Toast.LENGTH_LONG;
        }

        return ret;
    }

    /**
     * 密码隐藏
     */
    public static void convertPasswordCharToStar(EditText pwdTV) {
        // Replaces the field's transformation so every typed character is drawn as '*' while
        // getText still returns the real input.
        pwdTV.setTransformationMethod(new StarPasswordTransformationMethod());
    }

    /**
     * 将原字符全部显示为*
     */
    public static class StarPasswordTransformationMethod extends PasswordTransformationMethod {

        /**
         * Private constructor, so instances are created only through convertPasswordCharToStar.
         */
        private StarPasswordTransformationMethod() {
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        /**
         * A view of the source text: it keeps the source's length so cursor and selection
         * positions line up, while charAt hides every character.
         */
        public class PasswordCharSequence implements CharSequence {

            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source;
            }

            @Override
            public char charAt(int index) {
                return '*';
            }

            @Override
            public int length() {
                return mSource.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                // Returns the source's own characters rather than stars.
                return mSource.subSequence(start, end);
            }
        }

    }

    /**
     * 通过contactId查询邮箱地址
     *
     * @param contactId 联系人id
     */
    public static String getEmail(int contactId) {
        // Returns "" when the query yields no cursor or no rows; with several matches only the
        // first row's address is used.
        String email = "";
        ContentResolver resolver = FoundationContextHolder.context.getContentResolver();
        // The selection is built by concatenation; contactId is an int, so the clause is always a
        // plain number comparison.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the DATA column is absent, and that exception is
                // not caught here.
                email = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA));
            }
            cursor.close();
        }
        return email;
    }

    /**
     * Uses the same choice as innerShowToast: the current Activity when it is alive, otherwise the
     * application context, so the lookup hits the same map key when the activity state has not
     * changed.
     */
    private static Context getCurrentToastContext() {
        Activity currentActivity = FoundationContextHolder.getCurrentActivity();
        Context curContext = currentActivity;
        if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            curContext = FoundationContextHolder.getContext();
        }
        return curContext;
    }

    /**
     * 获取指定类型的Field
     */
    public static Field getField(Class<?> cls, Class<?> fieldType) {
        // Walks up to the superclass only when this class declares no fields at all; if it
        // declares fields but none has the exact type, null is returned without checking
        // ancestors.
        Field[] fields = cls.getDeclaredFields();
        if (fields.length <= 0) {
            Class<?> superClass = cls.getSuperclass();
            return superClass == null ? null : getField(superClass, fieldType);
        }
        Field targetField = null;
        for (Field f : fields) {
            // The type must match exactly with ==, so a field declared as a subtype or supertype
            // of fieldType is not matched.
            if (f.getType() == fieldType) {
                targetField = f;
                break;
            }
        }
        return targetField;
    }

    /**
     * 获取指定名称的Field
     */
    public static Field getField(Class<?> cls, String name) {
        Field field = null;
        try {
            // getDeclaredField also finds private fields; on NoSuchFieldException the search
            // recurses up the superclass chain and ends with null after Object.
            field = cls.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            Class<?> superClass = cls.getSuperclass();
            return superClass == null ? null : getField(superClass, name);
        }
        return field;
    }

    /**
     * 取设备UUID
     */
    public static String getRequestUUID() {
        // Joins six device and network values with '|' in a fixed order: mobile UUID, MAC address,
        // model, brand, OS release and network type.
        StringBuilder sb = new StringBuilder();
        sb.append(DeviceUtil.getMobileUUID());
        sb.append("|");
        sb.append(DeviceUtil.getMacAddress());
        sb.append("|");
        sb.append(Build.MODEL); // 手机型号
        sb.append("|");
        sb.append(Build.BRAND);// 手机品牌
        sb.append("|");
        sb.append(Build.VERSION.RELEASE);// Android版本
        sb.append("|");
        sb.append(NetworkStateUtil.getNetworkTypeInfo());//设备联网信息
        return sb.toString();
    }

    /**
     * 得到字段值
     */
    public static Object getFieldValue(Object object, String name) {
        // Returns null for null arguments, a missing field, any thrown error, or a field whose
        // value is null, so callers cannot tell these cases apart.
        if (object == null || name == null) {
            return null;
        }
        try {
            Field field = getField(object.getClass(), name);
            if (field != null) {
                // setAccessible lets private fields such as the Toast internals used by workaround
                // be read.
                field.setAccessible(true);
                return field.get(object);
            }
        } catch (Throwable e) {
            LogUtil.d("ToastWrapper", "get field " + name + " of " + object + " error", e);
        }
        return null;
    }

    /**
     * 查询联系人电话号码
     *
     * @param contactId 联系人id
     */
    public static String getPhoneNumber(int hasPhone, int contactId) {
        String phoneNO = "";
        // The lookup runs only when hasPhone is positive; otherwise "" is returned without
        // touching the resolver.
        if (hasPhone > 0) {
            ContentResolver resolver = FoundationContextHolder.context.getContentResolver();
            // Like getEmail, only the first matching row is read, so a contact with several
            // numbers yields just one.
            Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    phoneNO = cursor.getString(
                            cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                cursor.close();
            }
        }

        return phoneNO;
    }

    /**
     * 弹窗是否隐藏
     */
    public static boolean hideCtripToast(String message) {
        // The message argument is used as a token key, as returned by the show methods, and not
        // matched against toast text.
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        try {
            // Looks only in the map of the current toast context; a token stored under a different
            // context is not found and false is returned.
            Object object = removeToast(getCurrentToastContext(), message);
            if (object != null) {
                if (object instanceof Toast) {
                    ((Toast) object).cancel();
                } else if (object instanceof CToast) {
                    ((CToast) object).cancel();
                }
                // True means a tracked entry was found and removed; cancel is skipped only if the
                // stored object is neither a Toast nor a CToast.
                return true;
            }
        } catch (Exception e) {
            LogUtil.e("CommonUtil", "hideToast exception", e);
        }
        return false;
    }

    /**
     * Routes to the custom handler when one is set, so a token from the built-in path cannot be
     * hidden through it then.
     */
    public static boolean hideToast(String message) {
        if (customerToastHandler != null) {
            return customerToastHandler.hideToast(message);
        } else {
            return hideCtripToast(message);
        }
    }

    private static String innerShowToast(String msg, @LayoutRes int resource, boolean coverLastToast, boolean inCenter) {
        // Defaults to no top alignment and zero offsets, so only inCenter can change the position.
        return innerShowToast(msg, resource, coverLastToast, inCenter, false, false, 0, 0);
    }

    /**
     * Returns 1 when the current year in the default time zone is a leap year, else 0; it also
     * prints the formatted year to standard output.
     */
    public static int isLeapYear() {
        int isLearYear = 0;
        DateFormat df = new SimpleDateFormat("yyyy");//设置日期格式
        Date date = new Date();
        System.out.println(df.format(date));//new Date()为获取当前系统时间
        int number = Integer.valueOf(df.format(date));
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400, so a year divisible
        // by 100 but not by 400 gives 0.
        if (((number % 4 == 0) && number % 100 != 0) || (number % 400 == 0)) {
            isLearYear = 1;
        }
        return isLearYear;
    }

    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Empty messages are not logged; otherwise a dev trace carries the text and its length.
     */
    private static void logToastMsg(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        final Map<String, String> TraceMap = new HashMap<>();
        TraceMap.put("message", message);
        TraceMap.put("msgLength", String.valueOf(TextUtils.isEmpty(message) ? 0 : message.length()));
        UBTLogUtil.logDevTrace("o_app_show_toast", TraceMap);
        // Outside the release package the message is also passed over the Bus to the current
        // Activity.
        if (!ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
            Bus.callData(FoundationContextHolder.getCurrentActivity(), "hotel/env_mock_send_message", "o_app_show_toast", message);
        }
    }

    /**
     * 对特定机型关闭WebView的硬件加速
     */
    @TargetApi(11)
    public static void processSpecialModel(WebView webView) {
        // Null views and API levels below 11 return early, since setLayerType needs API 11.
        if (webView == null || DeviceUtil.getSDKVersionInt() < 11) {
            return;
        }
        // One specific brand and model string switches to software rendering on any API level from
        // 11 upward.
        if ("Huawei".equalsIgnoreCase(Build.BRAND) && Build.MODEL != null && (Build.MODEL.contains(
                "T8951") || Build.MODEL.contains("t8951"))) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            return;
        }
        // All other devices switch to software rendering only from API 19 upward; between 11 and
        // 18 their layer type is left as it is.
        if (DeviceUtil.getSDKVersionInt() >= 19) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Removes and returns the stored toast for the token, or null when the key is empty, the
     * context has no entries, or anything throws.
     */
    private static Object removeToast(Context context, String key) {
        try {
            if (TextUtils.isEmpty(key) || persistenceToastMap == null) {
                return null;
            }
            Map<String, Object> maps = persistenceToastMap.get(context);
            if (maps == null || maps.isEmpty()) {
                return null;
            }
            return maps.remove(key);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 设置自定义的toast提示框
     */
    public static void setCustomerToastHandler(ICustomerToastHandler customerToastHandlerInner) {
        customerToastHandler = customerToastHandlerInner;
    }

    /**
     * 给指定属性赋值
     *
     * @param name      属性名称, 需要传递完整的名字,例如: mTN
     */
    public static boolean setFieldValue(Object object, String name, Object value) {
        // Returns true only when the field was found and assigned; null arguments, a missing field
        // or any thrown error give false.
        if (object == null || name == null) {
            return false;
        }
        try {
            Field field = getField(object.getClass(), name);
            if (field != null) {
                field.setAccessible(true);
                field.set(object, value);
                return true;
            }
        } catch (Throwable e) {
            LogUtil.d("ToastWrapper", "set field " + name + " of " + object + " error", e);
        }
        return false;
    }

    /**
     * 显示debug Toast框
     */
    public static void showDebugToast(LogUtil.DebugLogProvider debugLogProvider) {
        // Nothing happens unless toast logging is enabled and a provider is given; the log text is
        // fetched on the UI thread at display time.
        if(LogUtil.toastLgEnable() && debugLogProvider != null)
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSingleToast(debugLogProvider.getLogStr());
                }
            });
    }

    /**
     * Shared across calls and decremented after each show, so successive toasts step down the
     * screen; no reset appears in this class.
     */
    private static int mToastCount = 5;//弹出几次，递减
    public static void showMoreToast(String strMsg) {
        if (StringUtil.emptyOrNull(strMsg)) {
            return;
        }
        // Built directly on the application context as a system Toast; it is neither tracked nor
        // routed through the custom handler.
        Toast toast = new Toast(FoundationContextHolder.context);
        LayoutInflater inflater = LayoutInflater.from(FoundationContextHolder.context);
        View layout = inflater.inflate(R.layout.common_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.toast_message);
        text.setText(strMsg);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        toast.setView(layout);
        toast.setDuration(computeMsgLength(text, strMsg));
        // One fifth of the second value from getScreenSize; with 2000 px that is 400, so counts 5
        // to 1 give top offsets 0, 400, 800, 1200 and 1600.
        int toastMarginTop = (DeviceUtil.getScreenSize(FoundationContextHolder.context.getResources()
                .getDisplayMetrics()))[1] / 5;//Toast距离顶部的偏移量
        switch (mToastCount) {
            case 5: {
                toast.setGravity(Gravity.TOP, 0, 0);
                break;
            }
            case 4: {
                toast.setGravity(Gravity.TOP, 0, toastMarginTop);
                break;
            }
            case 3: {
                toast.setGravity(Gravity.TOP, 0, toastMarginTop * 2);
                break;
            }
            case 2: {
                toast.setGravity(Gravity.TOP, 0, toastMarginTop * 3);
                break;
            }
            case 1: {
                toast.setGravity(Gravity.TOP, 0, toastMarginTop * 4);
                break;
            }
            // Once five toasts have been shown the counter is 0 or below, and every later toast is
            // centered.
            default: {
                toast.setGravity(Gravity.CENTER, 0, 0);
                break;
            }
        }
        toast.show();
        mToastCount--;
        logToastMsg(strMsg);
    }
    public static void showSingleToast(String msg) {
        // Always cancels this context's tracked toasts first and bypasses the custom handler.
        showToast(msg, R.layout.common_toast, true, defaultShowInCenter);
    }

    /**
     * 主线程弹toast，默认为居中
     */
    public static String showToastOnUIThread(String msg){
        // Uses the built-in default of centered display.
        return showToastOnUIThread(msg, defaultShowInCenter);
    }

    public static void showToast(String msg) {
        if (customerToastHandler != null) {
            customerToastHandler.showToast(msg);
        } else {
            // The custom handler receives only the text; without one, this falls back to the
            // common layout with default centering and no cancel.
            showToast(msg, R.layout.common_toast);
        }
    }

    /**
     * 设置弹窗相对于主线程的中的偏移位置
     */
    public static String showToastAtOffsetOnUIThread(String msg, boolean coverLastToast,
                                                        int leftViewPort, int topViewPort){
        // Top-left placement, offset by leftViewPort from the start edge and topViewPort from the
        // top; returns the tracking token.
        return innerShowToast(msg, R.layout.common_toast, coverLastToast, false, true, false, leftViewPort, topViewPort);
    }

    /**
     * 相对于主线程的中的水平居中弹窗
     */
    public static String showToastCenterHorizontalFromTopOnUIThread(String msg, boolean coverLastToast, int topViewPort){
        // Top placement centered horizontally, offset topViewPort from the top; any horizontal
        // offset is ignored.
        return innerShowToast(msg, R.layout.common_toast, coverLastToast, false, false, true, 0, topViewPort);
    }

    /**
     * 在主线程弹出系统Toast
     * @see ThreadUtils#runOnUiThread(Runnable)
     */
    @Deprecated
    public static void showToastOnUiThread(final String msg) {
        // Posts to the main looper so it can be called from any thread; the plain toast is
        // untracked and ignores the custom handler.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FoundationContextHolder.context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Without a custom handler the given context is ignored and the built-in path picks its own
     * context.
     */
    public static void showToastWithContext(String msg,Context context) {
        if (customerToastHandler != null) {
            customerToastHandler.showToastWithContext(msg, context);
        } else {
            showToast(msg, R.layout.common_toast);
        }
    }

    public static void showToastWrapper(Toast toast) {
        if (toast == null) {
            return;
        }
        // Only on the N_MR1 API level are the toast internals wrapped before showing; all other
        // levels call show directly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            // 7.1.1上捕获Toast显示时的异常
            workaround(toast).show();
        } else {
            toast.show();
        }
    }

    /**
     * Tries two ways to catch exceptions raised during display and returns the same toast either
     * way: first wrapping the internal handler's callback, then the internal show runnable.
     */
    private static Toast workaround(Toast toast) {
        // Reads private fields of the platform Toast by name; if the object is missing, the toast
        // is shown unwrapped.
        Object tn = getFieldValue(toast, "mTN");
        if (tn == null) {
            LogUtil.i("ToastWrapper", "Field mTN of " + toast + " is null");
            return toast;
        }
        Object handler = getFieldValue(tn, "mHandler");
        if (handler instanceof Handler) {
            // If the callback is installed, the runnable fallback is skipped.
            if (setFieldValue(handler, "mCallback", new CaughtCallback((Handler) handler))) {
                return toast;
            }
        }
        Object mShow = getFieldValue(tn, "mShow");
        if (mShow instanceof Runnable) {
            if (setFieldValue(tn, "mShow", new CaughtRunnable((Runnable) mShow))) {
                return toast;
            }
        }
        LogUtil.d("ToastWrapper", "Neither field mHandler nor mShow of " + tn + " is accessible");
        return toast;
    }

    /**
     * Full show path; it returns the tracking token, or "" for an empty message or a layout
     * without a toast_message view.
     */
    private static String innerShowToast(String msg, @LayoutRes int resource, boolean coverLastToast, boolean inCenter,
                                         boolean atTopLeft, boolean atTopCenter, int offsetInLeft, int offsetFromTop) {
        if (StringUtil.emptyOrNull(msg)) {
            return "";
        }
        //优先使用当前Activity，不可用时降级到Application的Context上
        Activity currentContext = FoundationContextHolder.getCurrentActivity();
        Context context;
        boolean hasActivity = false;
        // A finishing or destroyed Activity counts as unavailable, so the application context is
        // used and hasActivity stays false.
        if (currentContext != null && !currentContext.isFinishing() && !currentContext.isDestroyed()) {
            context = currentContext;
            hasActivity = true;
        } else {
            context = FoundationContextHolder.getContext();
            hasActivity = false;
        }

        if (!addToastRemoveCallback) {
            // The flag is set before checking for an application, so if none is available
            // registration is not retried on later calls.
            addToastRemoveCallback = true;
            if (FoundationContextHolder.getApplication() != null) {
                FoundationContextHolder.getApplication()
                        .registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl() {
                            @Override
                            public void onActivityDestroyed(Activity activity) {
                                // activity被销毁的时候移除上面显示的所有toast信息
                                clearPersistenceToastWhenActivityDestory(activity);
                            }
                        });
            }
        }

        if (coverLastToast) {// 先取消上一条，再弹新的
            // Runs before the new toast is built, so the new toast itself is never cancelled here.
            cancelLastToast(context);
        }

        logToastMsg(msg);
        // A system Toast is used when there is no live Activity or CToastSupport allows system
        // toasts; otherwise a CToast tied to the Activity is used.
        if (!hasActivity || CToastSupport.from(context).canShowSystemToast()) {
            Toast toast = new Toast(context);
            View layout = LayoutInflater.from(context).inflate(resource, null);
            TextView text = layout.findViewById(R.id.toast_message);
            if (text == null) {
                return "";
            }
            text.setText(msg);
            toast.setView(layout);
            // Duration depends on the measured width of the text after setText, using the layout's
            // own paint.
            toast.setDuration(computeMsgLength(text, msg));
            applyToastScreenPosition(toast, layout, inCenter, atTopLeft, atTopCenter,
                    offsetInLeft, offsetFromTop);

            // Goes through showToastWrapper so the API-specific exception wrapping applies.
            showToastWrapper(toast);
            return addToastToPersistence(context, toast);
        } else {
            // Only reached when hasActivity is true, so currentContext is a live Activity here.
            CToast cToast = new CToast(currentContext);
            View layout = LayoutInflater.from(currentContext).inflate(resource, null);
            TextView text = layout.findViewById(R.id.toast_message);
            if (text == null) {
                return "";
            }
            text.setText(msg);
            cToast.setView(layout);
            cToast.setDuration(computeMsgLength(text, msg));
            applyCToastScreenPosition(cToast, inCenter, atTopLeft, atTopCenter,
                    offsetInLeft, offsetFromTop);
            cToast.show();
            // Stored under context, which equals currentContext on this branch, so cancel and hide
            // find it under the Activity.
            return addToastToPersistence(context, cToast);
        }
    }

    public static void showSingleToast(String msg, boolean inCenter) {
        // Same as showSingleToast(String), but with caller-chosen centering.
        showToast(msg, R.layout.common_toast, true, inCenter);
    }

    /**
     * 相对于主线程弹出的Toast
     */
    public static String showToastOnUIThread(String msg, boolean inCenter){
        if (customerToastHandler != null) {
            return customerToastHandler.showToastWithTokenInCenter(msg, inCenter);
        } else {
            // Without a handler this runs innerShowToast directly on the calling thread instead of
            // posting it, and cancels no previous toast.
            return innerShowToast(msg, R.layout.common_toast, false, inCenter);
        }
    }

    public static void showToast(String msg, boolean inCenter) {
        if (customerToastHandler != null) {
            customerToastHandler.showToastInCenter(msg, inCenter);
        } else {
            // Built-in path: posts to the UI thread without cancelling earlier toasts and returns
            // nothing.
            showToast(msg, R.layout.common_toast, false, inCenter);
        }
    }

    public static void showToast(String msg, @LayoutRes int resource) {
        showToast(msg, resource, false);
    }

    public static void showToast(String msg, @LayoutRes int resource, boolean coverLastToast) {
        // Fills in the class default for centering.
        showToast(msg, resource, coverLastToast, defaultShowInCenter);
    }

    public static void showToast(final String msg, @LayoutRes int resource, final boolean coverLastToast, final boolean inCenter) {
        // Posting to the UI thread lets callers on any thread show a toast; the token from
        // showLayoutToast is discarded.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLayoutToast(msg, resource, coverLastToast, inCenter);
            }
        });
    }
}
