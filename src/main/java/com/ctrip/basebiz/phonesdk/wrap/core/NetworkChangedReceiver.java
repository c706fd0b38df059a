/*
 * Listens for connectivity broadcasts and, when a Wi-Fi or mobile network reports connected and
 * available, calls onNetworkChanged on the PhoneClient passed to the constructor. The sticky
 * broadcast replayed at registration is logged but neither traced nor forwarded, so only later
 * changes reach the client.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

/**
 * 网络广播接收器
 */
public class NetworkChangedReceiver extends BroadcastReceiver {
    private PhoneClient phoneClient;
    /**
     * Starts true in the constructor and can be changed through setFirstReceiveBroadcast; in
     * onReceive it only appears in a log line.
     */
    private boolean isFirstReceiveBroadcast;

    public NetworkChangedReceiver(PhoneClient phoneClient) {
        this.phoneClient = phoneClient;
        isFirstReceiveBroadcast = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogWriter.d("enter onReceive method; action = " + intent.getAction());
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // True when the receiver is handed the last cached connectivity broadcast as it
            // registers, rather than a fresh change.
            boolean isStickyBroadcast = isInitialStickyBroadcast();
            LogWriter.i("aaaaa=============== = " + isStickyBroadcast);
            if (!isStickyBroadcast) {
                LogTraceUtils.commonLogEvent(23, null);
            }

            // The NetworkInfo extra can be absent, and a null value ends handling without any
            // callback.
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                LogWriter.i("network info = " + info.toString());
                if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                    LogWriter.i("info state: " + info.getState() + "   info isAvailable: " + info.isAvailable() + "   info type: " + info.getType()
                            + "   isFirstReceiveBroadcast: " + isFirstReceiveBroadcast);
                    // Connected networks of any other type are ignored.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        LogWriter.i((info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi " : "mobile ") + " Connected ");
                        // 初始粘性广播不触发网络切换处理
                        if (isStickyBroadcast) {
                            return;
                        }
                        phoneClient.onNetworkChanged();
                    }
                }
            }
        }
    }

    public void setFirstReceiveBroadcast(boolean isFirstReceiveBroadcast) {
        this.isFirstReceiveBroadcast = isFirstReceiveBroadcast;
    }
}
