/*
 * Shows a debug settings screen for the WebSocket logging connection used by RNLogger. The
 * fragment's tag picks one of two setups, and both let the user save a typed or default server
 * address into the CRN shared preferences and then restart the logger connection; only the common
 * setup also toggles a stored log switch. The status line is refreshed after each address change
 * and whenever a local status broadcast arrives. The receiver is registered in onActivityCreated
 * and unregistered in onDestroyView, where the view references are cleared as well.
 */
package ctrip.android.reactnative;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.ui.text.CtripTitleView;

import unnamed.LocalBroadcaster;
import unnamed.RNLogger;
import ctrip.android.reactnative.tools.CRNDebugTool;
import unnamed.RecyclerLayoutRes;
import unnamed.ViewIds7;

public class SettingRemoteLogFragment extends Fragment {
    public TextView connectStatusText;
    public EditText customUrlInput;
    public CtripTitleView titleView;
    public Button customUrlButton;
    public Button defaultUrlButton;
    public Button logSwitchButton;

    /**
     * Reacts to the socket status broadcast by reading the connection state again from RNLogger.
     */
    public BroadcastReceiver wsStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("status");
            intent.getStringExtra("msg");
            refreshStatus(SettingRemoteLogFragment.this);
        }
    };

    public static void refreshStatus(SettingRemoteLogFragment fragment) {
        fragment.updateConnectStatus();
    }

    /**
     * Reads the stored flag, which is false when the key has never been written.
     */
    public static boolean isLogSwitchOn() {
        return CRNDebugTool.getCRNSP().getBoolean("ws_log_switch", false);
    }

    private void setupCommonLog() {
        titleView.setTitleText("WSLog设置");
        customUrlInput.setText(CRNDebugTool.getCRNSP().getString("ws-debug-server", "ws://10.3.220.138:5389"));
        customUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so the new address is stored before
                // restartConnection runs.
                CRNDebugTool.getCRNSP().edit().putString("ws-debug-server", customUrlInput.getText().toString()).commit();
                RNLogger.getInstance().restartConnection();
                refreshStatus(SettingRemoteLogFragment.this);
            }
        });
        defaultUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CRNDebugTool.getCRNSP().edit().putString("ws-debug-server", "ws://10.3.220.138:5389").commit();
                RNLogger.getInstance().restartConnection();
                refreshStatus(SettingRemoteLogFragment.this);
            }
        });
        // The label names the action a tap will perform, so while the switch is on it offers to
        // turn it off.
        logSwitchButton.setText(isLogSwitchOn() ? "关闭日志开关" : "打开日志开关");
        logSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored value, so false becomes true and true becomes false; the label
                // is then computed from the newly stored value.
                CRNDebugTool.getCRNSP().edit().putBoolean("ws_log_switch", !isLogSwitchOn()).commit();
                logSwitchButton.setText(isLogSwitchOn() ? "关闭日志开关" : "打开日志开关");
            }
        });
    }

    public final void setupCrnProfile() {
        titleView.setTitleText("CRN Require Profile设置");
        customUrlInput.setText(CRNDebugTool.getCRNSP().getString("ws-debug-server", "ws://10.3.220.138:5389"));
        customUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CRNDebugTool.getCRNSP().edit().putString("ws-debug-server", customUrlInput.getText().toString()).commit();
                RNLogger.getInstance().restartConnection();
                refreshStatus(SettingRemoteLogFragment.this);
            }
        });
        defaultUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CRNDebugTool.getCRNSP().edit().putString("ws-debug-server", "ws://10.3.220.138:5389").commit();
                RNLogger.getInstance().restartConnection();
                refreshStatus(SettingRemoteLogFragment.this);
            }
        });
        // The profile setup has no log switch, so its button is hidden.
        logSwitchButton.setVisibility(View.GONE);
    }

    public final void updateConnectStatus() {
        // The status shown comes from RNLogger.isDebugEnabled, not from the broadcast's extras.
        boolean connected = RNLogger.isDebugEnabled();
        connectStatusText.setText("当前WS连接状态:" + (connected ? "已连接" : "已断开"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
             titleView = getView().findViewById(ViewIds7.title_view1);
             customUrlInput = getView().findViewById(ViewIds7.custom_url_edit);
             connectStatusText = getView().findViewById(ViewIds7.connect_status);
             customUrlButton = getView().findViewById(ViewIds7.custom_url);
             defaultUrlButton =  getView().findViewById(ViewIds7.default_url);
             logSwitchButton =  getView().findViewById(ViewIds7.log_switch_btn);
        }

        // Only these two tags set up the title and buttons; under any other tag the buttons get no
        // listeners.
        String tag = getTag();
        if ("SettingRemoteLogFragment_crn".equals(tag)) {
            setupCrnProfile();
        } else if ("SettingRemoteLogFragment_common".equals(tag)) {
            setupCommonLog();
        }

        updateConnectStatus();

        IntentFilter filter = new IntentFilter();
        filter.addAction("ctrip.android.view.Ctrip_WSSOCKET_STATUS");
        // Status changes after this first update arrive through this receiver, and it stays
        // registered until onDestroyView.
        LocalBroadcaster.getInstance(getContext()).registerReceiver(wsStatusReceiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(RecyclerLayoutRes.common_set_remote_log_layout, null);
    }

    @Override
    public void onDestroyView() {
        // The receiver is removed before the view references are set to null, so a later broadcast
        // cannot call updateConnectStatus on a cleared text view.
        LocalBroadcaster.getInstance(getContext()).unregisterReceiver(wsStatusReceiver);
        super.onDestroyView();
        connectStatusText = null;
        customUrlInput = null;
        titleView = null;
        customUrlButton = null;
        defaultUrlButton = null;
        logSwitchButton = null;
    }
}
