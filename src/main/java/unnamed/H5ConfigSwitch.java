/*
 * Answers the web container's feature switches, list-membership checks and tunable numbers by
 * reading JSON from the mobile config manager, one category per question: WebContainerConfig,
 * HybridWebviewConfig, ThirdPartyWebLoadingConfig, HybridUAConfig and Hybrid_Load_Opt. Every
 * method fetches its category again on each call, and nothing is cached here, so a refreshed
 * config is seen at the next call. Each method falls back to a fixed default when the category,
 * its JSON or the key is missing. List checks walk a JSON array and return on the first match.
 * Some match by URL substring, some by parsed host suffix, and some by exact host.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager.CtripMobileConfigModel;
import ctrip.foundation.util.StringUtil;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state, so its static methods can be called in any order from any caller.
 */
public class H5ConfigSwitch {
  /**
   * Parses the host with java.net.URL and matches it against sdcardWhiteList entries, either
   * exactly or as a dot-separated subdomain.
   */
  public static boolean isInSdcardWhiteList(String url) {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("HybridWebviewConfig");
    // A null or empty url skips the lookup and gives false.
    if (h5Config != null && StringUtil.isNotEmpty(url)) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        JSONArray array = configJson.optJSONArray("sdcardWhiteList");
        if (array != null && array.length() > 0) {
          for (int i = 0; i < array.length(); i++) {
            try {
              // The URL is parsed again for each entry, so a malformed url throws on every pass
              // and the loop ends with false.
              String host = new URL(url).getHost();
              String entry = array.optString(i);
              // With entry "example.com", host "a.example.com" matches through the "." prefix,
              // while "badexample.com" does not. Empty entries are skipped so they cannot match
              // every host.
              if (!TextUtils.isEmpty(entry) && (host.equals(entry) || host.endsWith("." + entry))) return true;
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Returns the inverse of a whiteList match, so it gives true whenever the category, JSON or
   * array is missing or empty.
   */
  public static boolean isNotInThirdPartyWhiteList(String url) {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("ThirdPartyWebLoadingConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        JSONArray array = configJson.optJSONArray("whiteList");
        if (array != null && array.length() > 0) {
          // The match is a plain substring test on the whole url, so an entry that appears in the
          // path or query also counts.
          for (int i = 0; i < array.length(); i++)
            if (url.contains(array.optString(i)) || url.equals(array.optString(i))) return false;
        }
      }
    }
    return true;
  }

  public static boolean isOpenResourceProxy() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        // optBoolean also accepts the strings "true" and "false" and falls back to false for any
        // other value.
        return configJson.optBoolean("openResourceProxy", false);
      }
    }
    return false;
  }

  public static boolean isInShowLoadingBlackList(String url) {
    // Substring match against WebContainerConfig.showLoadingBlackList, done through
    // matchesWebContainerList.
    return matchesWebContainerList(url, "showLoadingBlackList");
  }

  public static boolean isInShowLoadingWhiteList(String url) {
    return matchesWebContainerList(url, "showLoadingWhiteList");
  }

  /**
   * Same substring test as matchesWebContainerList, but guarded against an empty url first.
   */
  public static boolean isInSimulateTouchWhiteList(String url) {
    // Returns before the config lookup, so null and empty urls never reach url.contains.
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        JSONArray array = configJson.optJSONArray("simulateTouchWhiteList");
        if (array != null && array.length() > 0) {
          for (int i = 0; i < array.length(); i++)
            if (url.contains(array.optString(i))) return true;
        }
      }
    }
    return false;
  }

  /**
   * Shared substring matcher for any WebContainerConfig array named by key. It returns true when
   * the url contains any entry, and false when the array is absent or empty.
   */
  public static boolean matchesWebContainerList(final String url, String key) {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        JSONArray array = configJson.optJSONArray(key);
        if (array != null && array.length() > 0) {
          // optString turns non-string array items into their string form, and the first hit ends
          // the loop.
          for (int i = 0; i < array.length(); i++)
            if (url.contains(array.optString(i))) return true;
        }
      }
    }
    return false;
  }

  public static boolean isUserNewLifecycle() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        return configJson.optBoolean("userNewLifecycle", false);
      }
    }
    return false;
  }

  /**
   * Gives true when the url contains any disablePreDownloadBlackList entry. It is separate from
   * isDisablePreDownload, which turns pre-download off for every url.
   */
  public static boolean isInDisablePreDownloadBlackList(final String url) {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        JSONArray array = configJson.optJSONArray("disablePreDownloadBlackList");
        if (array != null && array.length() > 0) {
          for (int i = 0; i < array.length(); i++)
            if (url.contains(array.optString(i))) return true;
        }
      }
    }
    return false;
  }

  public static boolean isDisableDevHostReplace() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        return configJson.optBoolean("disableDevHostReplace", false);
      }
    }
    return false;
  }

  public static boolean isInLoadTimeoutBlackList(final String url) {
    // Delegates to matchesWebContainerList with the loadTimeoutBlackList key.
    return matchesWebContainerList(url, "loadTimeoutBlackList");
  }

  public static boolean isDisableLoadTimeoutAction() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        return configJson.optBoolean("disableLoadTimeoutAction", false);
      }
    }
    return false;
  }

  public static boolean isDisableMarketAdUrl() {
    // Defaults to true, so the feature stays disabled unless the config sets the flag to false.
    return getWebContainerBoolean("disableMarketAdUrl", true);
  }

  public static boolean isDisableNavActionTimerListener() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        return configJson.optBoolean("disableNavActionTimerListener", false);
      }
    }
    return false;
  }

  public static boolean isDisablePreDownload() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        return configJson.optBoolean("disablePreDownload", false);
      }
    }
    return false;
  }

  /**
   * Unlike most switches here, the default is true both when the config is missing and when the
   * key is absent.
   */
  public static boolean isDisableRestore() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        return configJson.optBoolean("disableRestore", true);
      }
    }
    return true;
  }

  public static boolean isDisableTimeoutSnapshotUpload() {
    // Defaults to true, while the white-screen check below defaults to false, even though both go
    // through getWebContainerBoolean.
    return getWebContainerBoolean("disableTimeoutSnapshotUpload", true);
  }

  public static boolean isDisableTimeoutSnapshotWhiteScreenCheck() {
    return getWebContainerBoolean("disableTimeoutSnapshotWhiteScreenCheck", false);
  }

  public static boolean isEnableHttpSchemeInjectUBT() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        return configJson.optBoolean("enableHttpSchemeInjectUBT", false);
      }
    }
    return false;
  }

  /**
   * Defaults to true, so the preload cache header stays on unless the config turns it off.
   */
  public static boolean isEnablePreloadCacheHeader() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        return configJson.optBoolean("enablePreloadCacheHeader", true);
      }
    }
    return true;
  }

  public static boolean isEnablePreloadSetCookie() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        return configJson.optBoolean("enablePreloadSetCookie", true);
      }
    }
    return true;
  }

  /**
   * The host list is consulted only when fallbackProxyReqEnable is true. With the flag false or
   * absent, every url gives false.
   */
  public static boolean isInFallbackProxyReqWhiteHost(final String url) {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null && configJson.optBoolean("fallbackProxyReqEnable", false)) {
        JSONArray array = configJson.optJSONArray("fallbackProxyReqWhiteHostList");
        if (array != null && array.length() > 0) {
          for (int i = 0; i < array.length(); i++)
            if (url.contains(array.optString(i))) return true;
        }
      }
    }
    return false;
  }

  public static int getFallbackProxyReqTimerTime() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        // When the config exists but lacks the key, optInt returns 0, not 5. The 5 applies only
        // when the category or its JSON is missing.
        return configJson.optInt("fallbackProxyReqTimerTime");
      }
    }
    return 5;
  }

  public static int getDefaultTimeout() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        // Both a missing key and a missing config give 0.
        return configJson.optInt("defaultTimeout");
      }
    }
    return 0;
  }

  /**
   * Returns null when the category, JSON or key is missing, so callers must check for null before
   * reading it.
   */
  public static JSONObject getDevHostReplaceConfig() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        return configJson.optJSONObject("devHostReplaceConfig");
      }
    }
    return null;
  }

  public static int getTimeoutMillis() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        // 5000 is used both when the key is absent and when the config is missing.
        return configJson.optInt("timeoutMillis", 5000);
      }
    }
    return 5000;
  }

  public static String getSsrRegex() {
    // Matches any text that contains a comment marker of the form SSR_T, 13 digits, _R and 4
    // digits. [\s\S] matches any character, newlines included, so the marker may sit on any line.
    final String DEFAULT_REGEX =
        "([\\s\\S]*)<!--SSR_T[0-9]{13}_R[0-9]{4}-->([\\s\\S]*)"; // 正则表达式 \n: \\s\\S
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        // A configured SSRReg replaces the default pattern entirely, and optString keeps the
        // default only when the key is absent.
        return configJson.optString("SSRReg", DEFAULT_REGEX);
      }
    }
    return DEFAULT_REGEX;
  }

  public static double getThirdPartyDelayTime() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("ThirdPartyWebLoadingConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        // The value is a double, so fractional delays survive, and 3 is used when the key or
        // config is missing.
        return configJson.optDouble("delayTime", 3);
      }
    }
    return 3;
  }

  /**
   * Reads the Hybrid_Load_Opt category, not WebContainerConfig.
   */
  public static boolean isCloseLocalFileMap() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("Hybrid_Load_Opt");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        return configJson.optBoolean("CloseLocalFileMap", false);
      }
    }
    return false;
  }

  /** 判断 url 的 host 是否以 friendlyWhiteList 中的某一项结尾 */
  public static boolean isFriendlyUrl(String url) {
    // Drops the query before sanitizing, so characters in the query cannot alter the host.
    if (url.contains("?")) {
      url = url.substring(0, url.indexOf("?"));
    }
    Uri uri = Uri.parse(url.replaceAll("[^@.:\\-\\/(a-zA-Z0-9)]", "/").toLowerCase());
    // Gives null when the sanitized string has no authority, and the next check turns that into
    // false.
    String host = uri.getHost();
    if (StringUtil.isEmpty(host)) {
      return false;
    }

    CtripMobileConfigModel hybridUA =
        CtripMobileConfigManager.getMobileConfigModelByCategory("HybridUAConfig");
    if (hybridUA != null) {
      JSONObject configJson = hybridUA.configJSON();
      if (configJson != null) {
        JSONArray array = configJson.optJSONArray("friendlyWhiteList");
        if (array != null && array.length() > 0) {
          for (int i = 0; i < array.length(); i++) {
            // Unlike isInSdcardWhiteList there is no dot boundary, so entry "example.com" also
            // matches "myexample.com". Entries are not lowercased, so an entry with uppercase
            // letters never matches the lowercased host.
            if (host.endsWith(array.optString(i))) return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Generic WebContainerConfig boolean reader. defaultValue is returned when the category or JSON
   * is missing, and optBoolean also returns it when the key is absent or not a boolean.
   */
  public static boolean getWebContainerBoolean(String key, boolean defaultValue) {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        return configJson.optBoolean(key, defaultValue);
      }
    }
    return defaultValue;
  }

  /**
   * Substring test over restartWhiteList, the same logic as matchesWebContainerList with the key
   * fixed.
   */
  public static boolean isInRestartWhiteList(String url) {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("WebContainerConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        JSONArray array = configJson.optJSONArray("restartWhiteList");
        if (array != null && array.length() > 0) {
          for (int i = 0; i < array.length(); i++)
            if (url.contains(array.optString(i))) return true;
        }
      }
    }
    return false;
  }

  public static boolean isOpenPdfWrap() {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("Hybrid_Load_Opt");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        // Defaults to true, so the PDF wrap stays on unless Hybrid_Load_Opt sets OpenPDFWrap to
        // false.
        return configJson.optBoolean("OpenPDFWrap", true);
      }
    }
    return true;
  }

  /**
   * Needs an exact host match, with no subdomain suffix, against
   * HybridWebviewConfig.permissionWhiteList.
   */
  public static boolean isInPermissionWhiteList(String url) {
    CtripMobileConfigModel h5Config =
        CtripMobileConfigManager.getMobileConfigModelByCategory("HybridWebviewConfig");
    if (h5Config != null) {
      JSONObject configJson = h5Config.configJSON();
      if (configJson != null) {
        JSONArray array = configJson.optJSONArray("permissionWhiteList");
        if (array != null && array.length() > 0) {
          for (int i = 0; i < array.length(); i++) {
            try {
              if (new URL(url).getHost().equals(array.optString(i))) return true;

            } catch (Exception e) {
              // A malformed url is logged once per entry and never matches, so the method ends
              // with false.
              e.printStackTrace();
            }
          }
        }
      }
    }
    return false;
  }
}
