/*
 * Keeps a process-wide rotating list of upload server IPs loaded from ConfigManager and hands out
 * the one at its head. A sender calls getIP to pick a target, then reportError to move a failing
 * IP to the tail, so the next getIP returns a different one. Once failures reach the list size, an
 * all-IPs-failed error is logged and the count starts again. The ipv2 flag from DispatcherContext
 * chooses between keeping the list until it empties and reloading it on every getIP call. Outside
 * production on an IPv6 Wi-Fi, both paths instead return a bracketed IPv6 address found by DNS
 * lookup. Most methods that touch ipList synchronize on the singleton.
 */
package com.ctrip.ubt.mobilev2.upload;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.Environment;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.util.DebugUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.StringUtil;
import com.ctrip.ubt.mobilev2.common.ConfigManager;
import com.ctrip.ubt.mobilev2.common.Error;
import com.ctrip.ubt.mobilev2.common.ErrorHandler;
import com.ctrip.ubt.mobilev2.common.HttpErrorHandler;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayDeque;

public class IPManager {
    private final static String LOG_TAG = "IPManager";
    private final static IPManager INSTANCE = new IPManager();
    /**
     * Counts failures reported through reportError(String, Error); it is set back to zero only
     * when it reaches the list size and the all-failed error is logged.
     */
    private int ipFailCount = 0;
    /**
     * Caches DispatcherContext.ipManagerV2(). Null means not yet known, so getIP asks again until
     * it gets an answer; false sends getIP to getIPOld.
     */
    private Boolean ipv2 = null;

    private IPManager() {
    }

    /**
     * Adds an ip to the front of the ip list.
     *
     * @param ip the ip to add
     */
    private synchronized void addFirst(String ip) {
        ipList.addFirst(ip);
    }

    /**
     * Blocking lookup that returns the address text InetAddress picks for the host. It returns ""
     * when the name is empty, cannot be resolved, or any other exception occurs, so callers test
     * for empty rather than null.
     */
    private String dns(String hostName) {
        String ip = "";
        if (!TextUtils.isEmpty(hostName)) {
            try {
                InetAddress address = InetAddress.getByName(hostName);
                if (address != null) {
                    ip = address.getHostAddress();
                }
            } catch (UnknownHostException e) {
                LogCatUtil.e(LOG_TAG, e.getMessage());
            } catch (Exception e) {
                LogCatUtil.e(LOG_TAG, "Can't resolved hostName: " + hostName + " to IP." + e.getMessage());
            }
        }

        return ip;
    }

    public static IPManager getInstance() {
        return INSTANCE;
    }

    /**
     * Compares contents without regard to order: sizes must match and every element of b must be
     * in a. So [x, y] and [y, x] count as the same. Two nulls are the same; a single null is not.
     */
    private boolean isSameList(ArrayDeque<String> a, ArrayDeque<String> b){
        if(a == null && b == null){
            return true;
        }
        if(a == null && b != null){
            return false;
        }
        if(a != null && b == null){
            return false;
        }
        try {
            if(a.size() != b.size()){
                return false;
            }

            for(String q: b){
                if(!a.contains(q)){
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Current rotation order, with the IP at the head the one handed out. Starts null and is
     * loaded lazily from ConfigManager.
     */
    private ArrayDeque<String> ipList;

    /**
     * Get IP from current ip list.
     */
    public synchronized String getIP() {
        if (ipv2 == null) {
            ipv2 = DispatcherContext.getInstance().ipManagerV2();
        }
        if (ipv2 != null && ipv2 == false) {
            return getIPOld();
        }

        if (Environment.PRD != UBTMobileAgent.getInstance().getCurrentEnv()
                && DebugUtil.isCtripIpV6Wifi()) {
            return getIpv6();
        }

        // Reloads only when the list is missing or used up, so the rotation done by reportError
        // survives between calls. For example, after resetServerIPToDefault empties it, the next
        // call reads the config again.
        if (ipList == null || ipList.isEmpty()) {
            ipList = ConfigManager.getInstance().getIPList();
        }
        String serverIP = "";
        if (ipList != null) {
            // peekFirst leaves the IP in place, since only reportError rotates. A missing head
            // comes back as "", and surrounding whitespace is trimmed.
            serverIP = ipList.peekFirst();
        }
        if (serverIP == null) {
            serverIP = "";
        }
        serverIP = serverIP.trim();

        return serverIP;
    }

    /**
     * Reload the ip list from config and get its first IP.
     */
    public synchronized String getIPOld() {
        if (Environment.PRD != UBTMobileAgent.getInstance().getCurrentEnv()
                && DebugUtil.isCtripIpV6Wifi()) {
            return getIpv6();
        }

        // Replaces the list on every call, so any rotation from reportError is lost and the
        // config's first IP is returned each time.
        ipList = ConfigManager.getInstance().getIPList();
        String serverIP = "";
        if (ipList == null) {
            serverIP = "";
        } else {
            serverIP = ipList.peekFirst();
        }
        if (serverIP == null) {
            serverIP = "";
        }
        serverIP = serverIP.trim();

        return serverIP;
    }

    public String getIpv6() {
        String url = "";
        String ipv6HostName = ConfigManager.getInstance().getIPV6HostName();
        String ipv6Address = dns(ipv6HostName);
        if (!TextUtils.isEmpty(ipv6Address)) {
            // For example, a resolved address 2001:db8::1 becomes "[2001:db8::1]:80". A failed
            // lookup leaves "".
            url = StringUtil.formatToUSString("[%s]:80", ipv6Address);
        }

        return url;
    }

    /**
     * Notify current ip has send error and add this IP to the end of the Ip list.
     *
     * @param error the send error to log
     */
    public synchronized void reportError(Error error) {
        // Moves the head IP to the tail when ipList is loaded and non-empty.
        if (ipList != null && !ipList.isEmpty()) {
            String ip = ipList.pollFirst();
            ipList.addLast(ip);
        }

        // The error is logged even when no list is loaded and nothing rotates.
        ErrorHandler.getInstance().logError(error);
    }

    public void resetServerIPToDefault() {
        try {
            // Blanks these three config keys, then empties the in-memory list so getIP reloads
            // from config on its next call.
            DispatcherContext.getInstance().updateConfig("IP_LIST", "");
            DispatcherContext.getInstance().updateConfig("HTTP_SERVER", "");
            DispatcherContext.getInstance().updateConfig("TCP_HOST", "");
            if (ipList != null) {
                ipList.clear();
            }
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "resetServerIPToDefault exception.", e);
        }
    }

    @Override
    public String toString() {
        // Writes each IP in brackets followed by a comma, for example "[a],[b],". With no list
        // loaded it falls back to Object.toString. This text goes into the all-failed message.
        if (ipList != null) {
            StringBuilder ips = new StringBuilder();
            for (String ip : ipList) {
                ips.append('[');
                ips.append(ip);
                ips.append(']');
                ips.append(',');
            }
            return ips.toString();
        }

        return super.toString();
    }

    public synchronized void updateIPList() {
        try {
            ArrayDeque<String> ipList2 = ConfigManager.getInstance().getIPList();
            // A missing or empty config empties the current list instead of keeping old IPs, so
            // getIP will try the config again.
            if (ipList2 == null || ipList2.isEmpty()) {
                if (ipList != null) {
                    ipList.clear();
                }
                return;
            }

            // Takes the new deque only when its contents differ, so the rotation order is kept
            // when the config repeats the same IPs. The old deque is cleared before it is dropped.
            if (!isSameList(ipList, ipList2)) {
                if (ipList != null) {
                    ipList.clear();
                }
                ipList = ipList2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public synchronized void reportError(String ip, Error error) {
        // Does nothing until a list has been loaded, or when no IP is given.
        if (ipList == null || TextUtils.isEmpty(ip)) {
            return;
        }

        // Moves this specific IP, wherever it sits, to the tail. An IP that is not in the list is
        // still appended, which makes the list longer.
        ipList.remove(ip);
        ipList.addLast(ip);

        ipFailCount++;
        // For example, with three IPs the third reported failure logs one "All Ip send fail" error
        // with code -203 and sets the count back to zero.
        if (ipFailCount >= ipList.size()) {
            String message = StringUtil.formatToUSString("All Ip send fail. Ip List:%s,fail count:%d", this.toString(), ipFailCount);
            Error logError = new Error("sender.http", "All Ip send fail", null, ip);
            logError.setCode("-203");
            logError.setCustomerMessage(message);
            HttpErrorHandler.getInstance().logAllConnectIpFail(logError);

            ipFailCount = 0;
        }
    }
}
