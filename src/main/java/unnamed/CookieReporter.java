/*
 * Logs, to the dev trace, the names of the cookies the cookie manager holds for a url at a given
 * step of sending. Values are never logged, and any failure is swallowed so the request goes on
 * unaffected.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.foundation.cookie.CTCookieManager;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

/**
 * Reports which cookies a request has at a step of sending, by name only (values stay private).
 */
public class CookieReporter {

    /**
     * An empty or null url returns before the cookie store is read.
     */
    public static void report(String url, String step, String traceId) {
        if (StringUtil.emptyOrNull(url)) {
            return;
        }
        try {
            String cookie = CTCookieManager.getCookie(url);
            List<String> names = new ArrayList<>();
            if (cookie != null) {
                // Splits on ";" and keeps the part before "=", so "a=1; b=2" yields [a, b]; a pair
                // without "=" is taken whole as its name.
                for (String pair : cookie.split(";")) {
                    int eq = pair.indexOf('=');
                    String name = (eq >= 0 ? pair.substring(0, eq) : pair).trim();
                    if (!name.isEmpty()) {
                        names.add(name);
                    }
                }
            }
            Map<String, Object> info = new HashMap<>();
            info.put("url", StringUtil.formatUrlStr(url));
            info.put("step", step);
            info.put("traceId", traceId);
            // List.toString gives "[a, b]", or "[]" when no cookie is stored.
            info.put("cookieNames", names.toString());
            UBTLogUtil.logDevTrace("o_http_cookie_report", info);
        } catch (Exception e) {
            // reporting never affects the request
        }
    }
}
