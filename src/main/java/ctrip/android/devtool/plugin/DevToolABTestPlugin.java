package ctrip.android.devtool.plugin;

import android.content.BroadcastReceiver;

import androidx.annotation.NonNull;

import ctrip.android.devtool.executor.DevToolSendExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ABTestManager2;
import unnamed.StorageProvider;

/**
 * Plugin "ABTEST": sends the local experiment models.
 */
public class DevToolABTestPlugin implements StorageProvider {

    public final String commandName = "desktopSendUpdateABTestData";
    /**
     * Holds one entry keyed by commandName; its value is an empty placeholder object.
     */
    public final Map<String, Object> commands = new HashMap<String, Object>() {
        {
            put(commandName, new Object() {
            });
        }
    };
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

    /**
     * Builds the list on the calling thread, then queues it. It is dropped if the executor is
     * paused.
     */
    public final void sendAllABTestData() {
        List<Map<String, Object>> allexperiments = buildExperimentList();
        DevToolSendExecutor.getInstance().send(allexperiments, getPluginName(), "appSendAllABTestData");
    }

    @NonNull
    public final List<Map<String, Object>> buildExperimentList() {
        List<Map<String, Object>> experimentList = new ArrayList<>();
        ArrayList<ABTestManager2.ABTestModel> arrayList = ABTestManager2.getInstance().getLocalModels();
        if (arrayList != null)
            for (ABTestManager2.ABTestModel aBTestModel : arrayList) {
                Map<String, Object> aBTestModelMap = new HashMap<>();
                putValue(aBTestModelMap, "expCode", aBTestModel.testId);
                putValue(aBTestModelMap, "beginTime", aBTestModel.testCode);
                putValue(aBTestModelMap, "endTime", aBTestModel.version);
                putValue(aBTestModelMap, "end", aBTestModel.title);
                putValue(aBTestModelMap, "expVersion", aBTestModel.group);
                putValue(aBTestModelMap, "expDefaultVersion", aBTestModel.strategy);
                putValue(aBTestModelMap, "state", aBTestModel.enabled);
                putValue(aBTestModelMap, "attrs", aBTestModel.extra);
                putValue(aBTestModelMap, "expResult", aBTestModel.description);
                experimentList.add(aBTestModelMap);
            }
        return experimentList;
    }
}
