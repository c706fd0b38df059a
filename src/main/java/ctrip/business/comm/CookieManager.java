package ctrip.business.comm;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ctrip.business.model.header.Extention;

/**
 * The SOTP cookies: key/value pairs sent in the extension list of each SOTP request head. A
 * cookie is global, or scoped to domains (service code prefixes) or to exact service codes.
 * Server cookies arrive as "set-cookie" entries ("name=value") of a response head's extension
 * list. Also keeps the client IP the server saw, and reads gateway values from response heads.
 */
public class CookieManager {

    private static final String SERVER_COOKIE_KEY = "set-cookie";
    private static final String GATEWAY_TIME_KEY = "x-service-call";
    private static final String GATE_REGION_KEY = "x-gate-region";

    private static final CookieManager INSTANCE = new CookieManager();

    /** A cookie and where it applies; both lists empty means every service code. */
    private static class SotpCookie {
        final String key;
        final String value;
        final List<String> domains = new ArrayList<>();
        final List<String> serviceCodes = new ArrayList<>();

        SotpCookie(String key, String value) {
            this.key = key;
            this.value = value;
        }

        boolean appliesTo(String serviceCode) {
            if (domains.isEmpty() && serviceCodes.isEmpty()) {
                return true;
            }
            // A null service code gets only global cookies.
            if (serviceCode == null) {
                return false;
            }
            // An exact service-code match or a domain prefix match is enough.
            if (serviceCodes.contains(serviceCode)) {
                return true;
            }
            for (String domain : domains) {
                // Prefix match: domain "3201" covers "32010101" but not "13201". Empty domains are
                // skipped, since startsWith("") would match every code.
                if (!TextUtils.isEmpty(domain) && serviceCode.startsWith(domain)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Keyed by cookie name; a cookie set again replaces the earlier one. */
    private final Map<String, SotpCookie> cookies = new LinkedHashMap<>();
    /** Marketing data (alliance and similar) added to requests that ask for market tracking. */
    private final Map<String, String> marketData = new LinkedHashMap<>();
    /**
     * volatile because it is read and written without the lock that guards the cookie maps.
     */
    private volatile String clientSourceIP = "";

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    /** Whether requests use the V6 head, the only one that carries extensions (cookies). */
    public boolean getTcpHeadEnable() {
        CommConfig.SOTPSwitchProvider provider = CommConfig.getInstance().getSOTPSwitchProvider();
        return provider != null && provider.isTcpHeadV6Enable();
    }

    public String getClientSourceIP() {
        return clientSourceIP;
    }

    public void setClientSourceIP(String ip) {
        // Null is stored as "", so getClientSourceIP never returns null.
        this.clientSourceIP = ip == null ? "" : ip;
    }

    public synchronized void setCookieForDomainList(String key, String value, List<String> domainList) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SotpCookie cookie = new SotpCookie(key, value == null ? "" : value);
        if (domainList != null) {
            cookie.domains.addAll(domainList);
        }
        // Replaces any cookie of this name, whatever its scope. The LinkedHashMap keeps the name's
        // original position in the order cookies are sent.
        cookies.put(key, cookie);
    }

    public synchronized void setCookieForServiceCodeList(String key, String value, List<String> serviceCodeList) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SotpCookie cookie = new SotpCookie(key, value == null ? "" : value);
        if (serviceCodeList != null) {
            cookie.serviceCodes.addAll(serviceCodeList);
        }
        cookies.put(key, cookie);
    }

    /** Every cookie, whatever its scope. */
    public synchronized List<Extention> getAllCookies() {
        List<Extention> list = new ArrayList<>();
        for (SotpCookie cookie : cookies.values()) {
            list.add(new Extention(cookie.key, cookie.value));
        }
        return list;
    }

    /** A new, mutable list of the cookies that apply to serviceCode. */
    public synchronized ArrayList<Extention> getCookieToExtentionsForService(String serviceCode) {
        ArrayList<Extention> list = new ArrayList<>();
        for (SotpCookie cookie : cookies.values()) {
            if (cookie.appliesTo(serviceCode)) {
                list.add(new Extention(cookie.key, cookie.value));
            }
        }
        return list;
    }

    /** The cookies sent with serviceCode as "key=value" pairs joined by ";", for logs. */
    public String getExtentionStr(String serviceCode) {
        // Not synchronized itself; it works on the copy returned by the synchronized getter.
        StringBuilder builder = new StringBuilder();
        for (Extention extention : getCookieToExtentionsForService(serviceCode)) {
            if (builder.length() > 0) {
                builder.append(';');
            }
            builder.append(extention.Key).append('=').append(extention.Value);
        }
        return builder.toString();
    }

    /** The cookies scoped to serviceCode (by domain or service code) as "key=value;..." text. */
    public synchronized String getBUCookiesForService(String serviceCode) {
        StringBuilder builder = new StringBuilder();
        for (SotpCookie cookie : cookies.values()) {
            // Global cookies are left out; only cookies scoped by domain or service code count.
            boolean scoped = !cookie.domains.isEmpty() || !cookie.serviceCodes.isEmpty();
            if (scoped && cookie.appliesTo(serviceCode)) {
                if (builder.length() > 0) {
                    builder.append(';');
                }
                builder.append(cookie.key).append('=').append(cookie.value);
            }
        }
        return builder.toString();
    }

    /** "key=value;..." text as a map; pieces without "=" are left out. */
    public Map<String, String> getExtentionMap(String extentionStr) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(extentionStr)) {
            return map;
        }
        for (String piece : extentionStr.split(";")) {
            int eq = piece.indexOf('=');
            // eq > 0 also drops pieces starting with "=" (empty name). Only the first "=" splits,
            // so "a=b=c" gives a -> "b=c". A repeated name keeps its last value.
            if (eq > 0) {
                map.put(piece.substring(0, eq).trim(), piece.substring(eq + 1).trim());
            }
        }
        return map;
    }

    /** Stores the server's "set-cookie" entries as global cookies; an empty value removes one. */
    public synchronized void updateServerCookies(List<Extention> extentionList) {
        if (extentionList == null) {
            return;
        }
        for (Extention extention : extentionList) {
            // The key is matched ignoring case. Entries with an empty value are skipped before
            // parsing.
            if (extention == null || !SERVER_COOKIE_KEY.equalsIgnoreCase(extention.Key) || TextUtils.isEmpty(extention.Value)) {
                continue;
            }
            String pair = extention.Value;
            int semicolon = pair.indexOf(';');
            // Only the pair before the first ";" is kept, so "sid=42; Path=/" stores sid -> "42".
            if (semicolon >= 0) {
                pair = pair.substring(0, semicolon);
            }
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            // An empty value, as in "sid=", deletes the cookie of that name.
            if (value.isEmpty()) {
                cookies.remove(name);
            } else {
                // Server cookies are always global and replace any scoped cookie of the same name.
                cookies.put(name, new SotpCookie(name, value));
            }
        }
    }

    /** The value of the first entry named key, or null. */
    public String getValueFromExtensionList(List<Extention> extentionList, String key) {
        if (extentionList == null || key == null) {
            return null;
        }
        for (Extention extention : extentionList) {
            // Exact, case-sensitive key match, unlike the set-cookie check above; null entries are
            // skipped.
            if (extention != null && key.equals(extention.Key)) {
                return extention.Value;
            }
        }
        return null;
    }

    public String getGatewayTime(List<Extention> extentionList) {
        return getValueFromExtensionList(extentionList, GATEWAY_TIME_KEY);
    }

    public String getGateRegion(List<Extention> extentionList) {
        return getValueFromExtensionList(extentionList, GATE_REGION_KEY);
    }

    public synchronized void setMarketData(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Null removes the entry; an empty string is stored as a value.
        if (value == null) {
            marketData.remove(key);
        } else {
            marketData.put(key, value);
        }
    }

    /** Adds the recorded marketing data to a market-tracked request's extension list. */
    public synchronized void trackMarketData(List<Extention> extentionList, String serviceCode) {
        if (extentionList == null) {
            return;
        }
        // Appends every entry in the order first set, without checking what the list already
        // holds.
        for (Map.Entry<String, String> entry : marketData.entrySet()) {
            extentionList.add(new Extention(entry.getKey(), entry.getValue()));
        }
    }
}
