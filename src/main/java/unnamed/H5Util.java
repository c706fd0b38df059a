/*
 * Static helpers for hosting web pages. They cover a rendering workaround for some devices and
 * wrappers for app, network and activity info. They also hold the rules for whether a URL gets the
 * custom user agent or is intercepted. A fallback opens the home page when a web screen is the
 * only one left. shouldInterceptWithLocation runs the layered shouldInterceptUrl rules and then
 * widens a negative result with whitelist permission for either URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import ctrip.android.basebusiness.activity.ActivityStack;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.bus.Bus;
import ctrip.android.view.h5.view.H5SourceEnum;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Util {
    // Forces software rendering on MIUI V6 and on some Mi 8 models running Android 8.1.0
    public static void applySoftwareLayer(WebView webView) {
        String property = "";
        Class<?> clazz;
        Method getString;
        try {
            clazz = Build.class;
            getString = clazz.getDeclaredMethod("getString", String.class);
            getString.setAccessible(true);
            // Build.getString is not public, so it is reached by reflection to read a system
            // property. On any failure the exception is printed and the layer type stays
            // unchanged.
            property = (String) getString.invoke(null, "ro.miui.ui.version.name");
            List<String> softwareList = new ArrayList<>();
            softwareList.add("MI 8 UD");
            softwareList.add("MI 8");
            softwareList.add("MI 8 SE");
            if ("V6".equals(property) || (softwareList.contains(Build.MODEL) && "8.1.0".equals(Build.VERSION.RELEASE))) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppVersion(Context context) {
        return DeviceUtil.getAppVersion();
    }

    public static JSONObject getNetworkInfo() {
        // Returns an object with hasNetwork and networkType. If a put fails, the partly filled
        // object is still returned.
        boolean hasNetwork = NetworkStateUtil.checkNetworkState();
        String networkTypeInfo = NetworkStateUtil.getNetworkTypeInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hasNetwork", hasNetwork);
            jsonObject.put("networkType", networkTypeInfo);
        } catch (JSONException e) {
            LogUtil.e("H5Util", "getNetworkInfo exception.", e);
        }

        return jsonObject;
    }

    public static String getTopActivityName(Activity activity) {
        return AppInfoUtil.getTopActivityName(activity);
    }

    /**
     * The checks run in order and the first match wins. The disablectripua=1 marker refuses. A URL
     * not starting with http, the enablectripua=1 marker or a friendly URL accepts. Any other URL
     * must pass isCtripURL. Markers are matched in lowercase, so enableCtripUA=1 counts, and an
     * empty or null URL falls through to true.
     */
    public static boolean shouldInjectUserAgent(String url) {
        if (StringUtil.isNotEmpty(url) && url.toLowerCase().contains("disablectripua=1")) {
            return false;
        }
        if (StringUtil.isNotEmpty(url) && !url.startsWith("http")) {
            return true;
        }
        if (StringUtil.isNotEmpty(url) && url.toLowerCase().contains("enablectripua=1")) {
            return true;
        }
        if (StringUtil.isNotEmpty(url) && H5ConfigSwitch.isFriendlyUrl(url)) {
            return true;
        }
        if (StringUtil.isNotEmpty(url) && !StringUtil.isCtripURL(url)) {
            return false;
        }
        return true;
    }

    public static boolean isMainProcess(Context context) {
        return AppInfoUtil.isMainProcess(context);
    }

    public static boolean isH5ContainerActivity(Activity activity) {
        String clsName = getTopActivityName(activity);
        // Matched by substring, so any top activity whose name contains H5Container counts.
        return clsName != null && clsName.contains("H5Container");
    }

    /**
     * Opens the home page only when home is not set to return immediately, at most one activity is
     * counted, the stack list holds at most one entry and the config does not disable the wakeup.
     * If the first block throws, its checks are skipped and the wakeup is still tried.
     */
    public static void wakeupHomeIfNeeded(Context c){
        try {
            boolean isReturnImmediately = (Boolean) Bus.callData(c,"home/get_returnImmediately");
            LogUtil.e("wakeupHomeIfNeed:"+isReturnImmediately);
            if (isReturnImmediately) {
                return;
            }
            if(FoundationContextHolder.getActivityCount()>1){
                return;
            }
            ArrayList<String> classList = ActivityStack.getActivityStackList();
            if(classList!=null && classList.size()>1){
                return;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            if (!AppConfigManager.getConfigProvider().isHomeWakeupDisabled() && c != null) {
                Bus.callData(c, "home/set_returnImmediately", false);
                Bus.callData(c, "home/gotoHomepage");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }




    public static boolean shouldInterceptUrl(String url, String locationUrl, H5SourceEnum source) {
        boolean shouldIntercept = false;

        // Log-enabled or test environments intercept before any URL is looked at.
        if (LogUtil.xlgEnabled() || Env.isTestEnv())
            return true;

        if (TextUtils.isEmpty(url) && FoundationContextHolder.getCurrentActivity() != null) {
            boolean isCRNActivity = CRNHostLookup.isCRNActivity(FoundationContextHolder.getCurrentActivity());
            if (isCRNActivity)//如果当前activity是crn Activity则拦截
                return true;
        }

        // An empty URL from the CRN source also intercepts; any other empty URL returns false
        // below.
        if (TextUtils.isEmpty(url) && source != null && source == H5SourceEnum.CRN)
            return true;

        boolean isLocalFileURL = false;
        boolean isCtripURL = false;

        if (!StringUtil.emptyOrNull(url)) {
            isLocalFileURL = url.startsWith("file://");
            isCtripURL = StringUtil.isCtripURL(url);
        } else {
            return false;
        }

        if ((isLocalFileURL || isCtripURL) && TextUtils.isEmpty(locationUrl))
            return true;

        if (!StringUtil.emptyOrNull(locationUrl) && StringUtil.isCtripURL(locationUrl))
            return true;

        if ((isLocalFileURL || isCtripURL) && !StringUtil.emptyOrNull(locationUrl)
                && !locationUrl.startsWith("http"))
            return true;

        shouldIntercept = StringUtil.isCtripURL(locationUrl);

        // A whitelisted location intercepts. Otherwise the market ad marker in either URL decides
        // when the load URL is a Ctrip URL, unless that switch is disabled.
        if (!shouldIntercept && !H5WhitelistManager.getInstance().hasPermission(locationUrl)) {
            if (H5ConfigSwitch.isDisableMarketAdUrl()) {
                LogUtil.d("load url", "marketrequireinjectmarketadjsurl disable");
            } else {
                if (!shouldIntercept && isCtripURL) {
                    String lowString = url.toLowerCase();
                    if (lowString != null && lowString.contains("marketrequireinjectmarketadjsurl")) {
                        shouldIntercept = true;
                    }
                }

                // This check needs a non-empty location; the one above only looked at the load
                // URL.
                if (!shouldIntercept && isCtripURL && !StringUtil.emptyOrNull(locationUrl)) {
                    if (locationUrl.toLowerCase() != null && locationUrl.toLowerCase().contains("marketrequireinjectmarketadjsurl"))
                        shouldIntercept = true;
                }
            }
            LogUtil.d("load url", "isLocalFileURL=====" + String.valueOf(isLocalFileURL) + " isCtripURL=" + isCtripURL + " locationURL=" + locationUrl);
        } else {
            shouldIntercept = true;
        }

        return shouldIntercept;
    }

    /**
     * A true result from shouldInterceptUrl is kept. A false one is turned true if either URL has
     * whitelist permission.
     */
    public static boolean shouldInterceptWithLocation(String url, String locationUrl, H5SourceEnum source) {
        boolean shouldInterceptUrl = shouldInterceptUrl(url, locationUrl, source);
        if (!shouldInterceptUrl) {
            shouldInterceptUrl = H5WhitelistManager.getInstance().hasPermission(url) || H5WhitelistManager.getInstance().hasPermission(locationUrl);
        }
        return shouldInterceptUrl;
    }
}
