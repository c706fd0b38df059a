/*
 * Plugin named ABTEST that reports locally stored experiments to the desktop side.
 * buildExperimentList turns each local model into a key/value map. sendAllABTestData queues that
 * list through the shared send executor under the command appSendAllABTestData. The commands map
 * registers desktopSendUpdateABTestData with an empty placeholder object. The static helpers give
 * outside code the plugin's receiver and a way to trigger a full resend.
 */
package ctrip.android.devtool.plugin;

import android.content.BroadcastReceiver;

import androidx.annotation.NonNull;

import ctrip.android.devtool.executor.DevToolSendExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ABTestStore;
import unnamed.StorageProvider;

public class DevToolABTestPlugin implements StorageProvider {

    public final String commandName = "desktopSendUpdateABTestData";
    public final Map<String, Object> commands = new HashMap<String, Object>() {
        {
            put(commandName, new Object() {
            });
        }
    };
    /**
     * Starts as null and is not assigned in this class, so getReceiver can return null.
     */
    public BroadcastReceiver receiver = null;

    /**
     * Static accessors let ABTestRefreshReceiver reach the receiver and trigger a full resend.
     */
    public static BroadcastReceiver getReceiver(DevToolABTestPlugin plugin) {
        return plugin.receiver;
    }

    public static void dispatchAllABTestData(DevToolABTestPlugin plugin) {
        plugin.sendAllABTestData();
    }

    @Override
    public String getPluginName() {
        return "ABTEST";
    }

    public final void sendAllABTestData() {
        // Sending only queues the list; delivery depends on the executor's foreground, connection
        // and pause state.
        List<Map<String, Object>> allexperiments = buildExperimentList();
        DevToolSendExecutor.getInstance().send(allexperiments, getPluginName(), "appSendAllABTestData");
    }

    @NonNull
    public final List<Map<String, Object>> buildExperimentList() {
        List<Map<String, Object>> experimentList = new ArrayList<>();
        ArrayList<ABTestStore.ABTestModel> localModels = ABTestStore.getInstance().getLocalModels();
        if (localModels != null)
            for (ABTestStore.ABTestModel model : localModels) {
                Map<String, Object> modelMap = new HashMap<>();
                // The keys are the names the desktop side reads. Each one is filled from the model
                // field on its own line, so changing a pairing changes what is reported under that
                // key.
                putValue(modelMap, "expCode", model.testId);
                putValue(modelMap, "beginTime", model.testCode);
                putValue(modelMap, "endTime", model.version);
                putValue(modelMap, "end", model.title);
                putValue(modelMap, "expVersion", model.group);
                putValue(modelMap, "expDefaultVersion", model.strategy);
                putValue(modelMap, "state", model.enabled);
                putValue(modelMap, "attrs", model.extra);
                putValue(modelMap, "expResult", model.description);
                experimentList.add(modelMap);
            }
        return experimentList;
    }
}
