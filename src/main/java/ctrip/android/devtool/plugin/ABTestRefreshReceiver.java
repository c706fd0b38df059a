/*
 * Handles one refresh broadcast for the developer-tool AB-test plugin. It sends a reply, makes
 * ABTestStore sync its models and resends all AB-test data through the plugin. Then it unregisters
 * the receiver the plugin holds from the local broadcaster.
 */
package ctrip.android.devtool.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ctrip.android.devtool.executor.DevToolSendExecutor;

import java.util.HashMap;
import java.util.Map;

import unnamed.ABTestStore;
import unnamed.DevToolLog;
import unnamed.LocalBroadcaster;

/**
 * One-shot refresh receiver: it replies with success, syncs the models, resends all data, then
 * unregisters itself.
 */
class ABTestRefreshReceiver extends BroadcastReceiver {
    /**
     * Must be set before a broadcast arrives, because onReceive uses it without a null check.
     */
    public DevToolABTestPlugin plugin;

    @Override
    public void onReceive(Context context, Intent intent) {
        DevToolLog.log("收到广播+" + intent);
        Map<String, Object> resultMap = new HashMap<>();
        // Success is reported before syncModels runs, so it does not reflect the sync outcome.
        resultMap.put("success", true);
        resultMap.put("message", "ABTest数据刷新成功");
        // The reply goes out under the plugin's name with the action
        // "appSendRefreshAllABTestData".
        DevToolSendExecutor.getInstance().send(resultMap, plugin.getPluginName(), "appSendRefreshAllABTestData");
        // The sync runs before the dispatch, so the data sent out comes from the freshly synced
        // models.
        ABTestStore.getInstance().syncModels();
        DevToolABTestPlugin.dispatchAllABTestData(plugin);
        // Unregistering here limits handling to one broadcast per registration.
        if (DevToolABTestPlugin.getReceiver(plugin) != null) {
            LocalBroadcaster.getInstance(context).unregisterReceiver(DevToolABTestPlugin.getReceiver(plugin));
        }
    }
}
