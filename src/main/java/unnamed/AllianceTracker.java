/*
 * Stores and reads marketing attribution values (allianceid, sid, ouid) in ConfigPreferences,
 * together with a creation time and an expiry time in milliseconds. Incoming query strings and
 * referrer URLs are parsed into these values, and when an allianceid is found they are saved with
 * a one-day window through saveMarketingInfoForNow. getMarketingParams reads them back and blanks
 * them once the window has passed, while getMarketingParamsNonZero also drops the timestamps when
 * either is zero. The preferences are the only state shared between writers and readers, and
 * saving an empty allianceid clears every key.
 */
package unnamed;

import com.norvavio.business.util.UBTUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AllianceTracker {
    /**
     * The map is rebuilt on every call, and an unknown channel returns null. For example,
     * "things-to-do" gives "nlbs", and "marketing" and "promotion" both give "mkt".
     */
    public static String channelCodeOf(String channel) {
        Map<String, String> channelMap = new HashMap<>();
        channelMap.put("hotel", "hbs");
        channelMap.put("flight", "abs");
        channelMap.put("cruises", "rbs");
        channelMap.put("tours", "tbs");
        channelMap.put("ferry", "fbs");
        channelMap.put("train", "frbs");
        channelMap.put("short", "cbs");
        channelMap.put("package", "pbs");
        channelMap.put("local", "lbs");
        channelMap.put("things-to-do", "nlbs");
        channelMap.put("shuttle", "gbs");
        channelMap.put("discovery", "dst");
        channelMap.put("marketing", "mkt");
        channelMap.put("promotion", "mkt");
        channelMap.put("destination", "dst");
        channelMap.put("members", "crm");
        channelMap.put("crm", "crm");
        return channelMap.get(channel);
    }

    /**
     * allianceid starts empty and is only filled on the unexpired paths, so an expired window
     * returns empty strings for all three ids. The stored timestamps are still returned even when
     * they have expired.
     */
    public static Map<String, Object> getMarketingParams() {
        String allianceid = "";
        String allianceid_temp = ConfigPreferences.getStringOrDefault("allianceid", "");
        String sid = ConfigPreferences.getStringOrDefault("sid", "");
        String ouid = ConfigPreferences.getStringOrDefault("ouid", "");
        long mkt_created_time = ConfigPreferences.getLong("mkt_created_time");
        long mkt_expired_time = ConfigPreferences.getLong("mkt_expired_time");
        long current_time = System.currentTimeMillis();
        // The new mkt_expired_time key decides expiry only when it is above the threshold
        // constant. Otherwise the legacy marketingInfoExpireDate key is used instead.
        if(1703206800000L < mkt_expired_time) {
            //stored expiry timestamp is valid, use it
            if(current_time > mkt_expired_time) {//expired
                sid = "";
                ouid = "";
            } else {
                allianceid = allianceid_temp;
            }
        } else {
            //fall back to marketingInfoExpireDate
            long exp_time = ConfigPreferences.getLong("marketingInfoExpireDate");
            // A stored value equal to ConfigPreferences.defaultLong counts as expired, the same as
            // a value already in the past.
            if(exp_time != ConfigPreferences.defaultLong && current_time <= exp_time) {//not expired
                allianceid = allianceid_temp;
            } else {//expired
                sid = "";
                ouid = "";
            }
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("allianceid", allianceid);
        paramMap.put("sid", sid);
        paramMap.put("ouid", ouid);
        // The values are boxed as Long here, and getMarketingParamsNonZero relies on that when it
        // casts them back to long.
        paramMap.put("mkt_created_time", mkt_created_time <= 1703206800000L ? 0L : mkt_created_time);
        paramMap.put("mkt_expired_time", mkt_expired_time <= 1703206800000L ? 0L : mkt_expired_time);
        return paramMap;
    }

    public static Map<String, Object> getMarketingParamsNonZero() {
        Map<String, Object> paramMap = getMarketingParams();
        try {
            // Both timestamps are removed if either one is zero. Any exception from the unboxing
            // cast leaves the map unchanged.
            if((long)paramMap.get("mkt_created_time") == 0 ||
                    (long)paramMap.get("mkt_expired_time") == 0) {
                paramMap.remove("mkt_created_time");
                paramMap.remove("mkt_expired_time");
            }
        } catch (Exception ignore) {}
        return paramMap;
    }

    public static void saveMarketingInfoForNow(String allianceid, String sid, String ouid) {
        long now = System.currentTimeMillis();
        // 24 * 3600000 = 86,400,000 ms, which is one day. The product fits in an int before it is
        // widened for the addition to now.
        saveMarketingInfo(allianceid, sid, ouid, now, now + 24 * 3600000);
    }

    /**
     * @param createtime ms
     * @param expiredtime ms
     */
    public static void saveMarketingInfo(String allianceid, String sid, String ouid, long createtime, long expiredtime) {
        // A null or empty allianceid wipes all attribution keys. A non-empty one stores sid and
        // ouid, saving "" in place of a null or empty value.
        if (!StringUtil.isEmpty(allianceid)) {
            ConfigPreferences.putValue("allianceid", allianceid);
            ConfigPreferences.putValue("sid", StringUtil.isEmpty(sid) ? "" : sid);
            ConfigPreferences.putValue("ouid", StringUtil.isEmpty(ouid) ? "" : ouid);
            // A creation time below the threshold is logged with its original value and then
            // replaced by the current time. Logging failures are swallowed so that saving still
            // completes.
            if(createtime < 1703206800000L) {
                try{
                    JSONObject ubt = new JSONObject();
                    ubt.put("createdTimestamp", createtime);
                    UBTUtil.pushUBTEventData("log_update_marketing_with_default_create_timestamp", "index",
                            ubt, "app-home");
                } catch (Exception ignore) {}
                createtime = System.currentTimeMillis();
            }
            ConfigPreferences.putValue("mkt_created_time", createtime);
            if(expiredtime < 1703206800000L) {
                try{
                    JSONObject ubt = new JSONObject();
                    ubt.put("expiredTimestamp", expiredtime);
                    UBTUtil.pushUBTEventData("log_update_marketing_with_default_expired_timestamp", "index",
                            ubt, "app-home");
                } catch (Exception ignore) {}
                // The default expiry uses the already corrected createtime. For example,
                // createtime 0 and expiredtime 0 become now and now + 86,400,000.
                expiredtime = createtime + 24*3600000;
            }
            ConfigPreferences.putValue("mkt_expired_time", expiredtime);
            // The legacy key is removed so its old expiry cannot be used as a fallback later.
            ConfigPreferences.remove("marketingInfoExpireDate");
        } else {
            ConfigPreferences.remove("allianceid");
            ConfigPreferences.remove("sid");
            ConfigPreferences.remove("ouid");
            ConfigPreferences.remove("mkt_created_time");
            ConfigPreferences.remove("mkt_expired_time");
            ConfigPreferences.remove("marketingInfoExpireDate");
        }
    }

    /**
     * Keys are matched case-insensitively. If the query holds the same key in two casings, the one
     * reached last in HashMap iteration wins. Nothing is saved and an empty map is returned unless
     * a non-empty allianceid is present.
     */
    public static Map<String, String> trackAllianceFromQuery(String query) {
        String allianceid = "";
        String sid = "";
        String ouid = "";
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isEmpty(query)) return map;
        Map<String, String> params = DeeplinkUtils.parseDecodedQuery(null, query);
        for (String key : params.keySet()) {
            if (key.equalsIgnoreCase("allianceid")) {
                allianceid = params.get(key);
            } else if (key.equalsIgnoreCase("sid")) {
                sid = params.get(key);
            } else if (key.equalsIgnoreCase("ouid")) {
                ouid = params.get(key);
            }
        }
        if(!StringUtil.isEmpty(allianceid)) {
            saveMarketingInfoForNow(allianceid, sid, ouid);
            map.put("allianceid", allianceid);
            map.put("sid", sid);
            map.put("ouid", ouid);
        }
        return map;
    }

    public static Map<String, String> trackReferralSource(String referrer, String landingPage) {
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isEmpty(referrer)) return map;
        String allianceid = "", sid = "", ouid = "";

        // A referrer from the site's own domain is not treated as a search engine, and neither is
        // one whose check throws an exception.
        boolean is_search_engine = true;
        try {
            is_search_engine = !Pattern.compile("^(http|https)://\\w*\\.?holidayco\\.example",
                    Pattern.CASE_INSENSITIVE).matcher(referrer).find();
        } catch (Exception ex) {
            LogUtil.error("Exception", ex);
            is_search_engine = false;
        }
        if (is_search_engine) {
            Map<String, String> se = parseSearchEngineReferrer(referrer);
            // parseSearchEngineReferrer puts allianceid "3" for any host it extracts, but sid is
            // empty for unlisted hosts. Requiring both values therefore keeps only the recognised
            // engines.
            if (!StringUtil.isEmpty(se.get("allianceid")) && !StringUtil.isEmpty(se.get("sid"))) {
                allianceid = se.get("allianceid");
                sid = se.get("sid");
            }
        }
        if (!StringUtil.isEmpty(allianceid) && !StringUtil.isEmpty(sid)) {
            // allianceid can only come from parseSearchEngineReferrer, so this condition holds
            // whenever this point is reached.
            if ("3".equals(allianceid)) {//search engine referral
                if(!StringUtil.isEmpty(landingPage)) {
                    try {
                        Pattern pattern = Pattern.compile("^(?:http[s]?://)?www\\.(?:uat\\.|test\\.|dev\\.|test2\\.)?holidayco\\.example/(hotel|flight|cruises|tours|ferry|train|short|package|local|things-to-do|shuttle|discovery|marketing|promotion|destination|members|crm)[/]*.*$");
                        Matcher matcher = pattern.matcher(landingPage);
                        if (matcher.find()) {
                            String channel = matcher.group(1);
                            String channel_code = channelCodeOf(channel);
                            if(!StringUtil.isEmpty(channel_code)) {
                                ouid = "app-|-" + channel_code + "-|-ubttmpseo";
                            }
                        }
                    } catch (Exception ignore) {}
                }
                // This default applies when there is no landing page, the pattern does not match,
                // or the regex throws.
                if(StringUtil.isEmpty(ouid)) {
                    ouid = "app-|-home-|-home_screen";
                }
            }
            saveMarketingInfoForNow(allianceid, sid, ouid);
            map.put("allianceid", allianceid);
            map.put("sid", sid);
            map.put("ouid", ouid);
        }
        return map;
    }

    public static Map<String, String> parseSearchEngineReferrer(String referrer) {
        String sid = "";
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isEmpty(referrer)) return map;
        String host;
        try {
            Pattern pattern = Pattern.compile("[\\w-]+\\.(com|net|org|gov|cc|biz|info|cn|co)\\b(\\.(hk))*", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(referrer);
            if (matcher.find() && matcher.group(0) != null) {
                host = Objects.requireNonNull(matcher.group(0)).replace("www.", "");
            } else {
                return map;
            }
        } catch (Exception ex) {
            LogUtil.error("Exception", ex);
            return map;
        }
        // The pattern ignores case but this switch does not, so a host such as "Bing.com" falls to
        // the default and leaves sid empty.
        switch (host) {
            case "baidu.com":
                sid = "1";
                break;
            case "google.com":
                sid = "3";
                break;
            case "google.com.hk":
                sid = "13";
                break;
            case "google.co":
                sid = "14";
                break;
            case "so.com":
                sid = "2";
                break;
            case "yahoo.com":
                sid = "10";
                break;
            case "yahoo.cn":
                sid = "6";
                break;
            case "bing.com":
                sid = "7";
                break;
            case "sogou.com":
                sid = "4";
                break;
            case "youdao.com":
                sid = "8";
                break;
            case "haosou.com":
                sid = "9";
                break;
            case "ask.com":
                sid = "11";
                break;
            case "aol.com":
                sid = "12";
                break;
            default:
                break;
        }
        // allianceid "3" is returned even when sid stayed empty, so callers must check sid before
        // using the result.
        map.put("allianceid", "3");
        map.put("sid", sid);
        return map;
    }
}
