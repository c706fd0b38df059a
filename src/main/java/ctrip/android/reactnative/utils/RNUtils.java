/*
 * Static helpers for CRN pages: lenient number and JS-date parsing, calendar creation, and passing
 * a CRNURL through an Intent, with an optional process-wide rewrite of its URL on the way out.
 * transUrl lets non-release packages pass URLs to a debug class found by reflection.
 * fetchIconFontsIfNeed, for online bundles only, fetches the package.json that sits beside the
 * bundle. It then downloads each listed font to a temporary file, registers it with
 * ReactFontManager under its family name and deletes the file.
 */
package ctrip.android.reactnative.utils;

import com.facebook.react.views.text.ReactFontManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.plugins.CRNDevPlugin;
import ctrip.foundation.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.FontRegistry;

public class RNUtils {

    public static final String MEM_CRN_KEY = "crnurlKey";
    /**
     * A public, shared ConcurrentHashMap; such a map rejects null keys and values.
     */
    public static Map<String, String> urlMemMap = new ConcurrentHashMap<>();
    /**
     * Process-wide. When set, getCRNURLFromIntent rebuilds every CRNURL from the rewritten URL.
     */
    public static UrlReplaceProvider urlReplaceProvider;

    public interface UrlReplaceProvider {
        String replaceUrl(String url);
    }

    /**
     * Returns 0 for null, non-numeric or out-of-range input, so "12a" and "0" both give 0.
     */
    public static long parseLong(String strVal) {
        try {
            return Long.parseLong(strVal);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * The instant is the same in both cases; only the calendar fields change. With the flag, t = 0
     * reads as hour 8 because of the fixed +08:00 zone; without it, the device's default zone
     * applies.
     */
    public static Calendar getCalendar(long t, boolean isSpecificTimeZone) {
        final Calendar calendar = Calendar.getInstance();
        if (isSpecificTimeZone) {
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        }
        calendar.setTimeInMillis(t);
        return calendar;
    }

    /**
     * A parse failure returns 0, which cannot be told apart from the epoch itself.
     */
    public static long covertJsDateToLong(String strVal) {
        try {
            // The literal 'Z' is matched and the time is parsed as UTC;
            // input must have exactly three millisecond digits.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf.parse(strVal).getTime();
        } catch (ParseException e) {

        }

        return 0;
    }

    /**
     * The returned calendar uses the device's default zone; unparsable input yields the epoch.
     */
    public static Calendar covertJsDateToCalendar(String strVal) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(covertJsDateToLong(strVal));
        return calendar;
    }

    public static String toLowerCase(String origin) {
        if (TextUtils.isEmpty(origin))
            return "";
        // Locale.US avoids locale-specific case rules such as Turkish dotted and dotless i. Null
        // or empty input gives "".
        return origin.toLowerCase(Locale.US);
    }

    public static void setUrlReplaceProvider(UrlReplaceProvider urlReplaceProvider) {
        RNUtils.urlReplaceProvider = urlReplaceProvider;
    }

    public static void fillIntentWithCRNURL(Intent intent, CRNURL crnurl) {
        if (intent == null || crnurl == null) {
            return;
        }
        // getCRNURLFromIntent reads this same "ComponentName" key, so the two must stay in step.
        intent.putExtra("ComponentName", crnurl);
    }

    public static CRNURL getCRNURLFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        // Returns null when the extra is missing or is not a CRNURL.
        Serializable extra = intent.getSerializableExtra("ComponentName");
        if (extra == null || !(extra instanceof CRNURL)) {
            return null;
        }
        if (urlReplaceProvider != null) {
            CRNURL crnurl = (CRNURL) extra;
            String originUrl = crnurl.getUrl();
            // The new CRNURL is built only from the rewritten string, not from the other fields of
            // the stored object.
            return new CRNURL(urlReplaceProvider.replaceUrl(originUrl));
        }
        return (CRNURL) extra;

    }

    /**
     * In non-release packages, calls the static interruptIfNeed(String) of a debug class looked up
     * by name. If the class or method is absent, or the call throws, the trace is printed and the
     * URL comes back unchanged. Release packages always get the input back.
     */
    public static String transUrl(String url) {
        if (!ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
            try {
                Class<?> clazz = Class.forName("ctrip.android.devtools.crn.DebugDetailURLConfigActivity");
                Method method = clazz.getDeclaredMethod("interruptIfNeed", String.class);
                url = (String) method.invoke(null, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /*************************************** 增加在线Icon字体请求 ***********************************/
    public static void fetchIconFontsIfNeed(CRNURL crnurl) {
        // 如果json里面有iconFont和iconFontOnline字段
        // 如果有iconFont，去url的同级目录fonts里下载字体文件，如果有iconFontOnline，则直接下载
        if (crnurl == null) {
            return;
        }
        // Only bundles loaded from an online source are handled.
        if (crnurl.getRnSourceType() != CRNURL.SourceType.Online) {
            return;
        }
        final String url = crnurl.urlStr;
        if (url == null) {
            return;
        }
        // The base is everything before "/index.android", so "a/b/index.android.bundle" gives
        // "a/b" and the request "a/b/package.json".
        int pos = url.indexOf("/index.android");
        if (pos == -1) {
            return;
        }
        final String host = crnurl.urlStr.substring(0, pos);
        String request = host + "/package.json";

        CtripHTTPCallbackV2 callback = new CtripHTTPCallbackV2() {
            @Override
            public void onResponse(CtripHttpResponse response) {
                try {
                    String jsonStr = response.getResponseString();
                    JSONObject json = new JSONObject(jsonStr);
                    // Maps each font family name to a full font URL, and each font is registered
                    // under its key in NORMAL style.
                    JSONObject iconFontOnline = json.optJSONObject("iconFontOnline");
                    if (iconFontOnline != null) {
                        Iterator<String> iterator = iconFontOnline.keys();
                        while (iterator.hasNext()) {
                            String nameKey = iterator.next();
                            String fontUrl = iconFontOnline.optString(nameKey);
                            File fontFile = downFontFile(fontUrl);
                            LogUtil.e("ReactNative", "iconFontOnline文件如下：" + fontFile);
                            if (fontFile != null) {
                                ReactFontManager.getInstance().setTypeface(
                                        nameKey,
                                        Typeface.NORMAL,
                                        Typeface.createFromFile(fontFile));
                                // The temporary file is removed once the Typeface has been created
                                // from it.
                                fontFile.delete();
                            }
                        }
                    }
                    // Lists bare names, so "icons" is fetched from "<base>/fonts/icons.ttf".
                    JSONArray iconFontArray = json.optJSONArray("iconFont");
                    if (iconFontArray != null) {
                        for (int k = 0; k < iconFontArray.length(); k++) {
                            String name = iconFontArray.getString(k);
                            String fontUrl = host + "/fonts/" + name + ".ttf";
                            File fontFile = downFontFile(fontUrl);
                            LogUtil.e("ReactNative", "iconFont文件如下：" + fontFile);
                            if (fontFile != null) {
                                ReactFontManager.getInstance().setTypeface(
                                        name,
                                        Typeface.NORMAL,
                                        Typeface.createFromFile(fontFile));
                                fontFile.delete();
                            }

                        }
                    }
                } catch (Exception ex) {
                    // A failed download returns null and is skipped, but any other exception ends
                    // processing of all remaining fonts.
                    ex.printStackTrace();
                }
            }

            // On a failed package.json request no fonts are registered.
            @Override
            public void onFailure(CtripHttpFailure failure) {

            }

            /*
             *下载font文件
             */
            public File downFontFile(String urlStr){
                // The file is named by System.nanoTime() inside a "fontTmps/" directory. mkdir
                // creates only that last level, so the font download path must already exist. An
                // empty URL returns null, and any exception during the download also returns null.
                File file = null;
                String path = CRNDevPlugin.getFontDownloadPath()+"fontTmps/";
                InputStream inputStream = null;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                String fileName = path + "/" + System.nanoTime();
                if (!TextUtils.isEmpty(urlStr)) {
                    try {
                        URL url = new URL(urlStr);
                        HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        conn.setConnectTimeout(20000);
                        conn.setRequestMethod("GET");
                        conn.setRequestProperty("Charset", "UTF-8");
                        conn.connect();
                        file = new File(fileName);
                        // Clears any stale file with the same name before writing.
                        if (file.exists()) {
                            file.delete();
                        }
                        inputStream = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url));
                        OutputStream outputStream = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        outputStream.flush();
                        outputStream.close();
                        inputStream.close();
                        LogUtil.d("ReactNative", "下载Fonts文件成功：" + urlStr);
                    } catch (Exception e) {
                        LogUtil.d("ReactNative", "下载Fonts文件失败：" + urlStr);
                        e.printStackTrace();
                        return null;
                    }
                }
                return file;
            }
        };
        CtripHTTPClientV2 client = CtripHTTPClientV2.getInstance();
        // The GET is asynchronous, so this method returns before any font is registered.
        client.asyncGet(request, null, callback);
    }

}
