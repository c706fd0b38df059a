/*
 * Routes URLs that come from web pages to native actions. openExternalLink takes dial, mail,
 * app-scheme and PayMe links and reports whether it handled them. openInternalPage strips the host
 * with stripHostFromUrl, sends home paths to MainActivity and passes all other paths through
 * WebappUrlUtils to a web container. isUnionPayResultPage and isAllowedUrl screen UnionPay
 * addresses, and appendBidParams adds the bid, cid and did query parameters once. All methods are
 * static and share no state.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.MainActivity;
import com.norvavio.m.WingonApplication;

import ctrip.android.pkg.R;

import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class H5UrlUtils {
   /**
    * Handles tel:, mailto:, the app scheme and the PayMe scheme. Returns true once one of them
    * matches, even if nothing could be started. Returns false for empty or other URLs so the
    * caller can handle them.
    */
   public static boolean openExternalLink(final Activity activity, String url) {
      if (DeeplinkUtils.isEmpty(url)) {
         return false;
      }
      if (url.startsWith("tel:")) {
         // substring(4) drops the "tel:" prefix, so "tel:123" dials "123".
         String phone = url.substring(4);
         // Without the permission, only the request is made and the number is not dialled here.
         if (PermissionChecker.checkSelfPermission(activity.getApplicationContext(), "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in the activity's onRequestPermissionsResult with request code 2.
            activity.requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 2);
         } else {
            AppPrefixUtils.dialPhone(phone, activity);
         }
         return true;
      }
      if (url.startsWith("mailto:")) {
         // The text after "mailto:" is given the prefix again and parsed into a SENDTO intent for
         // a mail app.
         activity.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + url.substring(7))));
         return true;
      }
      boolean isAppScheme = url.startsWith("wingonwireless://");
      int flags = Intent.FLAG_ACTIVITY_NEW_TASK;
      if (isAppScheme) {
         String path = DeeplinkUtils.normalizePath(DeepLinkTracker.normalizeUrl(url.substring(17)));
         String[] segments;
         if (path.contains("?")) {
            // Only the part before '?' is split, so "home/x?a=1" gives the segments "home" and
            // "x".
            segments = path.split("\\?")[0].split("/");
         } else {
            segments = path.split("/");
         }
         // The first segment is lower-cased, so "Home" and "INDEX" also open home.
         String firstSegment = segments.length > 0 ? segments[0].toLowerCase() : "";
         // An empty first segment is treated as home as well.
         if (Arrays.asList(new String[]{"home", "index", ""}).contains(firstSegment)) {
            Intent intent = new Intent(WingonApplication.getInstance(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // The caller is closed unless it is MainActivity itself, which is the activity just
            // started.
            if (!(activity instanceof MainActivity)) {
               activity.finish();
            }
            if (path.contains("?")) {
               // The query is kept for later; e.g. "home?a=1" saves "a=1".
               DeepLinkTracker.saveDeferredDeeplinkParams(path.substring(Math.min(path.indexOf("?") + 1, path.length() - 1)));
            }
         } else {
            // Non-home links are resolved from the raw text after the scheme, not from the
            // normalized path used for the home test.
            String pageUrl = WebappUrlUtils.resolvePageUrl(url.substring(17));
            // The marker is renamed in the URL, and the new-task flag value is replaced before
            // opening.
            if (pageUrl.contains("force_open_new_container=1")) {
               pageUrl = pageUrl.replace("force_open_new_container=1", "force_open_new_container_invalid=1");
               flags = -2;
            }
            // An empty resolved URL opens nothing, yet the method still returns true below.
            if (!DeeplinkUtils.isEmpty(pageUrl)) {
               PageNavigator.openH5ContainerWithFlags(WingonApplication.getInstance(), pageUrl, "", flags);
            }
         }
         return true;
      }
      // The outcome, success or the exception, is reported once either way. True is returned even
      // when the app could not be started.
      if (url.startsWith("hsbcpaymepay://")) {
         JSONObject eventData = new JSONObject();
         try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // isSuccess is put only after startActivity returns, so a throw skips this line and
            // the catch records false.
            eventData.put("isSuccess", true);
         } catch (Exception e) {
            try {
               eventData.put("isSuccess", false);
               eventData.put("failureUrl", url);
               eventData.put("failureDesc", e);
            } catch (Exception ignored) {
            }

            AppLogger.log("Exception", e);
         }
         UBTUtil.pushUBTEventData("log_android_open_payme_app", "index", eventData, "app-moto");
         return true;
      }
      return false;
   }

   public static String stripHostFromUrl(String url) {
      String result = url;
      if (url != null) {
         if (!url.startsWith("http://") && !url.startsWith("https://")) {
            result = url;
         } else {
            int webappIndex = url.indexOf(".com/webapp/");
            int comPathIndex = url.indexOf(".com/");
            int comQueryIndex = url.indexOf(".com?");
            // ".com/webapp/" is 12 characters and must be tested before ".com/", which it also
            // contains. A marker with nothing after it falls through to the next test.
            if (webappIndex != -1 && url.length() > webappIndex + 12) {
               url = url.substring(webappIndex + 12);
            } else if (comPathIndex != -1 && url.length() > comPathIndex + 5) {
               url = url.substring(comPathIndex + 5);
            } else {
               result = url;
               // With no marker at all, the whole URL is returned with its host.
               if (comQueryIndex == -1) {
                  return result;
               }

               result = url;
               // A ".com?" with nothing after it also returns the URL unchanged.
               if (url.length() <= comQueryIndex + 5) {
                  return result;
               }

               url = "home/?" + url.substring(comQueryIndex + 5);
            }

            result = url;
         }
      }

      return result;
   }

   /**
    * Matches UnionPay cashier result or error pages under 95516.com, including the test host. If
    * matching throws, the error is logged and true is returned.
    */
   public static boolean isUnionPayResultPage(String url) {
      // A null url makes matcher() throw, so it ends in the catch and the method returns true.
      try {
         Pattern cashierPattern = Pattern.compile("http[s]?://mcashier\\.(test\\.)?95516\\.com/mobile/.*/index\\.action\\?.*#!(result|errorResultPage)\\?.*");
         boolean matches;
         // matches() needs the whole URL to fit the pattern, so a result URL without the
         // "#!result?" or "#!errorResultPage?" fragment is rejected.
         if (cashierPattern.matcher(url).matches()) {
            matches = true;
         } else {
            // Falls back to any subdomain of 95516.com with the same path and fragment shape.
            matches = Pattern.compile("http[s]?://.+\\.(test\\.)?95516\\.com/mobile/.*/index\\.action\\?.*#!(result|errorResultPage)\\?.*").matcher(url).matches();
         }

         return matches;
      } catch (Exception e) {
         try {
            JSONObject eventData = new JSONObject();
            String loggedUrl = url;
            if (DeeplinkUtils.isEmpty(url)) {
               loggedUrl = "";
            }

            eventData.put("url", loggedUrl);
            eventData.put("method", "isUnionPayResultPage");
            String errorDesc;
            if (DeeplinkUtils.isEmpty(e.getLocalizedMessage())) {
               errorDesc = "";
            } else {
               errorDesc = e.getLocalizedMessage();
            }

            eventData.put("errorDesc", errorDesc);
            UBTUtil.pushUBTEventDataV2("log_android_union_pay_exception", "index", eventData);
         } catch (Exception ignored) {
         }

         return true;
      }
   }

   /**
    * Opens home for "home", "home/", "home/index" or an empty path. Otherwise it opens the
    * resolved page in a web container. Any exception, including one from a null url, is logged and
    * not rethrown.
    */
   public static void openInternalPage(Activity activity, String url) {
      try {
         String path = stripHostFromUrl(url);

         // All leading slashes are removed, so "//home" becomes "home" before the checks.
         while (path.startsWith("/")) {
            path = path.substring(1);
         }

         String params = "";
         String pageUrl;
         if (path.contains("?")) {
            String pagePath = path.substring(0, path.indexOf("?"));
            // A single-segment page gets a slash before the query, e.g. "hotel?x=1" becomes
            // "hotel/?x=1".
            if (!pagePath.contains("/")) {
               path = path.replaceFirst("\\?", "/?");
            }

            // The query is read after the slash was inserted, which leaves the text after '?' as
            // it was.
            String query = path.substring(path.indexOf("?") + 1);
            // Missing tracking parameters are prepended. E.g. query "a=1" becomes
            // "fcid=H5&fsid=system&a=1". These params only reach the home intent; pageUrl keeps
            // the original query.
            if (!query.contains("fsid=")) {
               StringBuilder fsidBuilder = new StringBuilder();
               fsidBuilder.append("fsid=system");
               fsidBuilder.append(DeeplinkUtils.isEmpty(query) ? "" : "&");
               fsidBuilder.append(query);
               query = fsidBuilder.toString();
            }

            // The test looks for "fcid" without "=", so any key that contains it counts as
            // present.
            if (!query.contains("fcid")) {
               StringBuilder fcidBuilder = new StringBuilder();
               fcidBuilder.append("fcid=H5");
               fcidBuilder.append(DeeplinkUtils.isEmpty(query) ? "" : "&");
               fcidBuilder.append(query);
               // params is set only in this branch, so a path without '?' opens home with params
               // "".
               params = fcidBuilder.toString();
            } else {
               params = query;
            }

            pageUrl = path;
            // pagePath was taken before the slash was inserted, so "home?x=1" still matches the
            // home check.
            path = pagePath;
         } else {
            pageUrl = path;
         }

         // The home names are compared without regard to case.
         if ("home".equalsIgnoreCase(path) || "home/".equalsIgnoreCase(path) || "home/index".equalsIgnoreCase(path) || DeeplinkUtils.isEmpty(path)) {
            // With a null activity nothing is opened, and the method still returns without falling
            // back to a web page.
            if (activity != null) {
               Intent intent = new Intent(WingonApplication.getInstance(), MainActivity.class);
               intent.putExtra("params", params);
               // CLEAR_TASK together with NEW_TASK empties the current task so MainActivity
               // becomes its root, and finish() then closes the caller.
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
               activity.startActivity(intent);
               activity.overridePendingTransition(R.anim.common_anim_splash_in, com.norvavio.m.R.anim.common_anim_splash_keep);
               activity.finish();
            }
            return;
         }

         // pageUrl is the stripped path, with the "/?" insertion but without the added fcid and
         // fsid params.
         String resolvedUrl = WebappUrlUtils.resolvePageUrl(pageUrl);
         if (!DeeplinkUtils.isEmpty(resolvedUrl)) {
            PageNavigator.startH5Activity(activity, resolvedUrl, "", true, -1, false);
         }
      } catch (Exception e) {
         AppLogger.log("Exception", e);
      }
   }

   /**
    * Only http URLs mentioning 95516.com or unionpay.com are filtered, by the four path fragments
    * below. Everything else is allowed.
    */
   public static boolean isAllowedUrl(String url) {
      // These are case-sensitive substring tests anywhere in the URL, so the domain names also
      // match inside longer hosts or paths.
      if (url.startsWith("http") && (url.contains("95516.com") || url.contains("unionpay.com"))) {
         if (url.contains("/pages/wap/reg")) {
            return false;
         }

         if (url.contains("/pages/wap/findpwd")) {
            return false;
         }

         if (url.contains("/pages/misc/newAgree")) {
            return false;
         }

         if (url.contains("/pages/misc/agree")) {
            return false;
         }
      }

      return true;
   }

   public static String appendBidParams(String url, String deviceId) {
      String lowerUrl = url.toLowerCase(Locale.ROOT);
      String extraParams;
      if (!lowerUrl.contains("&bid=") && !lowerUrl.contains("?bid=")) {
         extraParams = "bid=2&cid=2&did=" + deviceId;
      } else {
         extraParams = "";
      }

      if (extraParams.length() > 0) {
         if (!lowerUrl.contains("?")) {
            extraParams = "?" + extraParams;
         } else {
            extraParams = "&" + extraParams;
         }
      }

      return url + extraParams;
   }
}
