package ctrip.business.ipstrategyv2;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.business.comm.Task;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.LogUtil;

/**
 * Boot server IPs chosen by the device's time zone (overseas) or carrier (inland), as sent by
 * getTimeZoneServerIpList, plus the per-host specific IPs that replace an HTTP or SOTP address by
 * its host's primary IP. IPs reported as failing are skipped until the error list is reset.
 */
public class TimeZoneIPManager {

    private static final String TAG = "TimeZoneIP";
    private static final String DOMAIN = "SOTPStorageManager";
    private static final String KEY_TIME_ZONE_IPS = "timeZoneIpMap";
    private static final String KEY_ISP_IPS = "ispIpMap";
    private static final String KEY_SPEC_HTTP = "specIpForHTTP";
    private static final String KEY_SPEC_SOTP = "specIpForSOTP";

    public static final String ISP_CHINA_TELECOM = "ChinaTelecom";
    public static final String ISP_CHINA_MOBILE = "ChinaMobile";
    public static final String ISP_CHINA_UNICOM = "ChinaUnicom";

    private static final TimeZoneIPManager instance = new TimeZoneIPManager();

    /**
     * The whole map is replaced on update rather than edited in place.
     */
    private Map<String, List<String>> timeZoneIps = new ConcurrentHashMap<>();
    private Map<String, List<String>> ispIps = new ConcurrentHashMap<>();
    /**
     * Kept in memory only and never saved, so it starts empty on each launch.
     */
    private final Set<String> errorIps = Collections.synchronizedSet(new HashSet<String>());
    private volatile List<String> currentIDCList = new ArrayList<>();
    /** address -> primary IP of its host, for HTTP and for SOTP. */
    private Map<String, String> specIPForHTTP = new ConcurrentHashMap<>();
    private Map<String, String> specIPForSOTP = new ConcurrentHashMap<>();

    public static TimeZoneIPManager INSTANCE() {
        return instance;
    }

    private TimeZoneIPManager() {
        // When one load throws, the maps after it keep their empty defaults and those before it
        // keep what they loaded.
        try {
            timeZoneIps = load(KEY_TIME_ZONE_IPS, new TypeReference<ConcurrentHashMap<String, List<String>>>() {});
            ispIps = load(KEY_ISP_IPS, new TypeReference<ConcurrentHashMap<String, List<String>>>() {});
            specIPForHTTP = load(KEY_SPEC_HTTP, new TypeReference<ConcurrentHashMap<String, String>>() {});
            specIPForSOTP = load(KEY_SPEC_SOTP, new TypeReference<ConcurrentHashMap<String, String>>() {});
        } catch (Throwable e) {
            LogUtil.e(TAG, "load cached ips", e);
        }
    }

    private static <T extends Map> T load(String key, TypeReference<T> type) {
        String json = CTKVStorage.getInstance().getString(DOMAIN, key, "");
        // Missing or empty stored JSON gives an empty map of the requested type.
        T map = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, type);
        if (map == null) {
            map = JSON.parseObject("{}", type);
        }
        return map;
    }

    public void updateTimeZoneAndIPS(Map<String, List<String>> timeZoneIpsMap, Map<String, List<String>> ispIpsMap, boolean save) {
        // The input is copied, so later changes to the caller's maps do not show. A null input
        // becomes an empty map.
        timeZoneIps = new ConcurrentHashMap<>(timeZoneIpsMap == null ? new HashMap<String, List<String>>() : timeZoneIpsMap);
        ispIps = new ConcurrentHashMap<>(ispIpsMap == null ? new HashMap<String, List<String>>() : ispIpsMap);
        // Without save only memory changes, and the stored lists come back at the next start.
        if (save) {
            CTKVStorage.getInstance().setString(DOMAIN, KEY_TIME_ZONE_IPS, JSON.toJSONString(timeZoneIps));
            CTKVStorage.getInstance().setString(DOMAIN, KEY_ISP_IPS, JSON.toJSONString(ispIps));
        }
    }

    /** The IDC list the server IP config sent for non-CN users. */
    public void setCurrentIDCList(List<String> idcList) {
        // The list is copied in, but getCurrentIDCList hands out the kept list itself.
        currentIDCList = idcList == null ? new ArrayList<String>() : new ArrayList<>(idcList);
    }

    public List<String> getCurrentIDCList() {
        return currentIDCList;
    }

    public void reportIPError(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            errorIps.add(ip);
        }
    }

    public void resetErrorIPS() {
        // Only this clears the errors. Until then a failed IP is skipped even when new lists name
        // it again.
        errorIps.clear();
    }

    /**
     * An IP for the device's time zone: the list keyed by the zone id ("Asia/Tokyo") is tried,
     * then the one keyed by the UTC offset in hours ("9", "-5").
     */
    public String getIPByCurrentTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        String ip = pickIP(timeZoneIps.get(timeZone.getID()));
        if (ip == null) {
            // getRawOffset ignores daylight saving and the division drops the fraction, so +5:30
            // gives "5" and -3:30 gives "-3".
            ip = pickIP(timeZoneIps.get(String.valueOf(timeZone.getRawOffset() / 3600000)));
        }
        return ip;
    }

    public String getIPChinaTelecom() {
        return pickIP(ispIps.get(ISP_CHINA_TELECOM));
    }

    /** An IP for the SIM's carrier, China Telecom's when the carrier is not known. */
    public String getIPByCurrentCarrier() {
        String isp = currentISP();
        String ip = isp == null ? null : pickIP(ispIps.get(isp));
        // When the carrier's list has no usable IP, China Telecom's is tried; the result can still
        // be null.
        return ip != null ? ip : getIPChinaTelecom();
    }

    private static String currentISP() {
        try {
            Context context = FoundationContextHolder.getContext();
            if (context == null) {
                return null;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM operator is MCC plus MNC, and 460 is China's MCC. Any other code means an
            // unknown carrier.
            String operator = tm == null ? null : tm.getSimOperator();
            if (TextUtils.isEmpty(operator)) {
                return null;
            }
            switch (operator) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                    return ISP_CHINA_MOBILE;
                case "46001":
                case "46006":
                case "46009":
                    return ISP_CHINA_UNICOM;
                case "46003":
                case "46005":
                case "46011":
                    return ISP_CHINA_TELECOM;
                default:
                    return null;
            }
        } catch (Throwable e) {
            // Any failure while reading the carrier counts as an unknown carrier.
            return null;
        }
    }

    /** The first IP of the list not reported as failing; null when none. */
    private String pickIP(List<String> ips) {
        if (ips == null) {
            return null;
        }
        for (String ip : ips) {
            // Empty entries are skipped, and list order sets preference.
            if (!TextUtils.isEmpty(ip) && !errorIps.contains(ip)) {
                return ip;
            }
        }
        return null;
    }

    public void resetSpecIP() {
        // Clears memory only; stored values stay until saveSpecIP.
        specIPForHTTP.clear();
        specIPForSOTP.clear();
    }

    /**
     * hostname is not used. The entry is keyed by the address it replaces, needs both values
     * non-empty, and overwrites an existing entry.
     */
    public void setSpecIPForHTTP(String hostname, String httpIp, String primaryIp) {
        if (!TextUtils.isEmpty(httpIp) && !TextUtils.isEmpty(primaryIp)) {
            specIPForHTTP.put(httpIp, primaryIp);
        }
    }

    public void setSpecIPForSOTP(String hostname, String sotpIp, String primaryIp) {
        if (!TextUtils.isEmpty(sotpIp) && !TextUtils.isEmpty(primaryIp)) {
            specIPForSOTP.put(sotpIp, primaryIp);
        }
    }

    /**
     * Writes the maps as they are now, so call it after the set and reset calls to keep their
     * changes.
     */
    public void saveSpecIP() {
        CTKVStorage.getInstance().setString(DOMAIN, KEY_SPEC_HTTP, JSON.toJSONString(specIPForHTTP));
        CTKVStorage.getInstance().setString(DOMAIN, KEY_SPEC_SOTP, JSON.toJSONString(specIPForSOTP));
    }

    public String getSpecIPForHTTP(String address) {
        return address == null ? null : specIPForHTTP.get(address);
    }

    /**
     * The IP a task is sent to: its own specific IP when it has one, else the primary IP that
     * replaces the address it last used, else null (the pool picks one).
     */
    public String getSpecIPIfNeed(Task task) {
        if (task == null) {
            return null;
        }
        // The task's own IP wins over any mapping.
        if (!TextUtils.isEmpty(task.getSpecificIP())) {
            return task.getSpecificIP();
        }
        String ip = task.getIpForLog();
        // The mapping is looked up by the address the task last used.
        return TextUtils.isEmpty(ip) ? null : specIPForSOTP.get(ip);
    }
}
