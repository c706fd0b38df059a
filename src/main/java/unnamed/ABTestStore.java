/*
 * Defines the A/B test store contract and the request and model types it works with. An
 * ABTestRequest, once constructed, carries the app id, the client id, and the update time and
 * sub-test list cached in key-value storage; getUrl gives its relative path. All model storage and
 * lookup is left to subclasses behind abstract methods. Callers reach the concrete store only
 * through getInstance, which takes it from ABTestManager.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Abstract A/B test store. A single shared instance is reached through getInstance().
 */
public abstract class ABTestStore {

    public interface ABTestCallback {
        void onResult();
    }

    @ProguardKeep
    public static class ABTestRequest {
        public String clientId = null;
        public String appId = null;
        public String updateTime = null;
        public JSONArray subList = null;
        public String tag = "";

        /**
         * Reads the cached update time and sub-test list from key-value storage, with empty string
         * as the default. subList stays null when nothing is cached.
         */
        public ABTestRequest() {
            appId = AppInfoConfig.getAppId();
            // Both cached values are read from the same storage group each time a request is
            // built, so a new request reflects whatever was last saved there.
            updateTime = CTKVStorage.getInstance().getString("BaseABTesingStorageSP", "__abCachedUpdateTime__", "");
            String subAbTest = CTKVStorage.getInstance().getString("BaseABTesingStorageSP", "__abCachedSub__", "");
            if (!TextUtils.isEmpty(subAbTest)) {
                subList = JSON.parseArray(subAbTest);
            }

            // A failure to get the client id is only logged. The request is still built with a
            // null clientId.
            try {
                clientId = ClientIdProvider.getClientId();
            } catch (Exception ex) {
                LogUtil.e("error when get clientId", ex);
            }
            // Logged at error level on every construction, with "null" in the text when the id
            // could not be read.
            LogUtil.e("current clientId:" + clientId);
        }

        /**
         * This is a relative path, not a full URL.
         */
        public String getUrl() {
            return "16647/getABTestData.json";
        }
    }

    @ProguardKeep
    public static class ABTestPair {
        /**
         * Neither field has a default, so both start null.
         */
        public String name;
        public String value;
    }

    @ProguardKeep
    public static class ABTestModel {
        /**
         * Every String field starts as an empty string and extra starts as null, so a freshly
         * built model has non-null text until a field is assigned null.
         */
        public String testId = "";
        public String testCode = "";
        public String version = "";
        public String title = "";
        public String group = "";
        public String strategy = "";
        /**
         * False until set, so a new model reads as disabled.
         */
        public boolean enabled = false;
        public JSONObject extra = null;
        public String description = "";
        public String expCode = "";
    }

    /** Receives an experiment looked up in the background; null when none is found or the cache has expired. */
    public interface ABTestObserver {
        void onResult(ABTestModel model);
    }

    /**
     * Volatile so the double-checked locking in getInstance() never sees a half-published
     * instance.
     */
    public static volatile ABTestStore instance2;

    /**
     * The lock is taken only while no instance is set. If ABTestManager.getInstance() returns
     * null, every later call takes it again.
     */
    public static ABTestStore getInstance() {
        if (instance2 == null) {
            synchronized (ABTestStore.class) {
                // The second check stops a thread that waited on the lock from replacing the
                // instance that the first thread already set.
                if (instance2 == null) {
                    instance2 = ABTestManager.getInstance();
                }
            }
        }
        return instance2;
    }

    public void logABTestModels() {
        // Logs only the store's toString, not the models it holds.
        LogUtil.d("abtest", "sendGetABTestModels:" + this);
    }

    public abstract void syncModels();

    public abstract ABTestModel findModel(String testCode);

    public abstract ArrayList<ABTestModel> getCachedModels();

    public abstract ArrayList<ABTestModel> getLocalModels();

    public abstract ArrayList<ABTestModel> getOnlineModels();

    public abstract void saveModel(ABTestModel model);

    public abstract void saveModels(List<ABTestModel> models);

    public abstract void removeModel(ABTestModel model);

    public abstract ABTestModel getModel(String testCode, Map<String, Object> map);

    public abstract ABTestModel getModelWithCache(String testCode, Map<String, Object> params, boolean saveNewABTest);

    public abstract void reportABTest(String abId, String inVersion, Map<String, String> inMetaMap);
}
