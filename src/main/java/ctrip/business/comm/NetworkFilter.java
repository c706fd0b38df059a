/*
 * Keeps one process-wide cellular network that callers can bind their traffic to, filled in
 * asynchronously by a ConnectivityManager request. getFilteredNetwork returns null while the
 * filter is closed; otherwise, if no network is held, it registers a single request for an
 * internet-capable cellular network. The callback then stores the network in onAvailable, so the
 * call that starts the request usually still returns null. Loss, unavailability or a blocked
 * status clear the network, unregister the callback and reset hasRequest, so the next
 * getFilteredNetwork call requests again.
 */
package ctrip.business.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;

import ctrip.foundation.FoundationContextHolder;

/**
 * 网络筛选器
 */
public class NetworkFilter {
    private static final String tag = "NetworkFilter";

    //目标网络
    private static Network filteredNetwork = null;

    //关闭网络筛选器
    private static boolean closeNetworkFilter = false;

    //是否已经请求
    private static boolean hasRequest = false;

    //设置目标网络
    public static void setFilteredNetwork(Network network) {
        // Written by onAvailable or by outside callers; any non-null value makes
        // networkFilterIsOpen report true.
        filteredNetwork = network;
    }

    public static void setHasRequest(boolean request) {
        // The callbacks reset this to false so that a later getFilteredNetwork registers a fresh
        // request instead of waiting on one already released.
        hasRequest = request;
    }

    //筛选移动数据网络
    private static void filterMobileDataNetwork() {
        try {
            //获取连接服务
            Context context = FoundationContextHolder.getContext();
            // While a request is outstanding, even before onAvailable fires, repeated calls return
            // here rather than register a second callback; with no context nothing is registered
            // and hasRequest stays false, so the next call retries.
            if (context == null || hasRequest)
                return;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //创建网络请求对象
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            //添加网络能力请求
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            //添加传输方式请求
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            //请求特定网络
            NetworkRequest request = builder.build();
            // requestNetwork returns at once; filteredNetwork is set only later, when onAvailable
            // runs.
            connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    setFilteredNetwork(network);
                    CommLogUtil.e(tag, "onAvailable network:" + (network == null ? "" : network.hashCode()));
                }

                @Override
                public void onLost(@NonNull Network network) {
                    setFilteredNetwork(null);
                    // Unregistering releases this request; together with hasRequest being false,
                    // it lets the next getFilteredNetwork start over with a new callback.
                    unregisterNetworkCallback(connectivityManager, this);
                    setHasRequest(false);
                    CommLogUtil.e(tag, "onLost network:" + (network == null ? "" : network.hashCode()));
                }

                @Override
                public void onUnavailable() {
                    setFilteredNetwork(null);
                    unregisterNetworkCallback(connectivityManager, this);
                    setHasRequest(false);
                    CommLogUtil.e(tag, "onUnavailable");
                }

                @Override
                public void onBlockedStatusChanged(@NonNull Network network, boolean blocked) {
                    // Only a change to blocked clears state; an unblock is just logged and the
                    // held network stays.
                    if (blocked) {
                        setFilteredNetwork(null);
                        unregisterNetworkCallback(connectivityManager, this);
                        setHasRequest(false);
                    }
                    CommLogUtil.e(tag, "onBlockedStatusChanged network:" + (network == null ? "" : network.hashCode()) + ";blocked:" + blocked);
                }
            });
            // Reached only if requestNetwork did not throw; on an exception the catch logs,
            // hasRequest stays false, and the next call tries again.
            hasRequest = true;
        } catch (Throwable t) {
            CommLogUtil.e(tag, "filterMobileDataNetwork exception.");
        }
    }

    //获取目标网络
    public static Network getFilteredNetwork() {
        // The close flag wins over a held network and also prevents any new request.
        if (closeNetworkFilter)
            return null;
        if (filteredNetwork == null) {
            //未指定网络，筛选移动数据网络
            filterMobileDataNetwork();
        }
        return filteredNetwork;
    }

    //网络筛选是否生效
    public static boolean networkFilterIsOpen() {
        // This ignores closeNetworkFilter, so it can report true while getFilteredNetwork returns
        // null.
        return filteredNetwork != null;
    }

    //是否关闭网络筛选器
    public static void setCloseNetworkFilter(boolean close) {
        closeNetworkFilter = close;
    }


    /**
     * 解注册 NetworkCallback
     */
    private static void unregisterNetworkCallback(ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback networkCallback) {
        try {
            if (connectivityManager != null && networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            // The error is swallowed so the callback handlers that call this still go on to reset
            // hasRequest.
            CommLogUtil.e(tag, "unregisterNetworkCallback exception.");
        }
    }
}
