/*
 * Decides, once per process, whether to hand out a configured IPv6 address. getIPV6AddressIfNeed
 * reads the address from the SOTP switch config and checks that the active network is connected
 * over Wi-Fi or mobile. It then asks isCurrentIPV6 whether an interface of that kind holds a
 * non-loopback IPv6 address that is not link-local. The static alreadyUsedIPV6 flag is set on the
 * first success, so every later call returns null.
 */
package ctrip.business.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import ctrip.foundation.FoundationContextHolder;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 这个工具类专门用来获取 IPV6 地址
 */
public class IPV6Manager {
    /**
     * Set to true only when an address has been returned and never reset here, so it lasts for the
     * rest of the process.
     */
    public static boolean alreadyUsedIPV6;

    /**
     * 如果已经使用过 ipv6 之后，当前进程生命周期，就不用了
     */
    public static String getIPV6AddressIfNeed() {
        if (alreadyUsedIPV6) {
            return null;
        }
        // Any exception on this path is printed, and the method falls through to return null.
        try {
            String ipV6 = CommConfig.getInstance().getSOTPSwitchProvider().ipV6FromConfig();
            if (TextUtils.isEmpty(ipV6)) {
                return null;
            }

            boolean shouldUseIpV6 = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) FoundationContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetControl = connectivityManager.getActiveNetworkInfo();
            // A null or disconnected network, or any type other than Wi-Fi or mobile, leaves
            // shouldUseIpV6 false, so null is returned.
            if (activeNetControl != null && activeNetControl.isConnected()) {
                if (activeNetControl.getType() == ConnectivityManager.TYPE_WIFI) {
                    shouldUseIpV6 = isCurrentIPV6(1);
                } else if (activeNetControl.getType() == ConnectivityManager.TYPE_MOBILE) {
                    shouldUseIpV6 = isCurrentIPV6(2);
                }
            }
            if (shouldUseIpV6) {
                // Set before returning, so only the first successful call yields the address.
                alreadyUsedIPV6 = true;
                return ipV6;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //1-WIFI-IPV6，2-移动网络-IPV6
    public static boolean isCurrentIPV6(int type) {
        try {
            // Returns true at the first qualifying address. A type value other than 1 or 2 applies
            // no name filter and checks every interface.
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkinterface = enumeration.nextElement();
                if (networkinterface == null) {
                    continue;
                }
                if (networkinterface.getName() == null) {
                    continue;
                }
                String networkName = networkinterface.getName();
                // Names are matched by prefix: for example, type 2 skips wlan0 but checks
                // rmnet_data0.
                if (type == 1 && !networkName.startsWith("wlan")) {
                    continue;
                }
                if (type == 2 && !networkName.startsWith("rmnet")) {
                    continue;
                }
                Enumeration<InetAddress> inetaddressEnumeration = networkinterface.getInetAddresses();
                while (inetaddressEnumeration.hasMoreElements()) {
                    InetAddress inetaddress = inetaddressEnumeration.nextElement();
                    if (inetaddress == null) continue;
                    if (inetaddress.isLoopbackAddress()) continue;
                    // An address whose string form starts with /fe80 is link-local and does not
                    // count.
                    if (inetaddress instanceof Inet6Address && !inetaddress.toString().startsWith("/fe80")) {
                        return true;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return false;
    }

}
