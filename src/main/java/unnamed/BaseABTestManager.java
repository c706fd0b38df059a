/*
 * Maps the generic ABTestStore contract onto experiment methods that a subclass supplies. Each
 * store call (sync, cached read, save, remove, lookup, report) forwards to one of those abstract
 * methods. Null models and null lists are dropped before they reach the subclass. Only
 * getLocalModels and getOnlineModels are served here: they read a storage domain directly and turn
 * each value into a model with the subclass's parseExperiment. What getCachedModels includes is
 * left to the subclass's getAllExperiments.
 */
package unnamed;

import android.text.TextUtils;

import ctrip.foundation.storage.CTKVStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The A/B test store's base that ABTestManager extends: it serves the ABTestStore API
 * (syncModels, getCachedModels, saveModel, ...) through the experiment methods ABTestManager
 * implements. Server-delivered experiments are kept in the "BaseABTesingStorageSP" domain, saved
 * local ones in "BaseABTestingLocalStorageSP".
 */
public abstract class BaseABTestManager extends ABTestStore {
    /**
     * These strings name the storage domains themselves. Changing either one reads a different
     * domain, and anything saved under the old name is no longer found.
     */
    public static final String ONLINE_DOMAIN = "BaseABTesingStorageSP";
    public static final String LOCAL_DOMAIN = "BaseABTestingLocalStorageSP";

    public abstract void saveLocalExperiment(ABTestModel abTestModel);

    public abstract ABTestModel getExperiment(String key, Map<String, Object> map);

    public abstract ABTestModel getExperimentWithLogOption(String key, Map<String, Object> map, boolean logEnabled);

    public abstract ArrayList<ABTestModel> getAllExperiments();

    public abstract ArrayList<ABTestModel> getAllExperimentsPreferLocal();

    public abstract ArrayList<ABTestModel> loadAllExperiments();

    public abstract void logExperimentResult(String expCode, String expResult, Map<String, String> map);

    public abstract void clearLocalExperiments();

    public abstract void removeLocalExperiment(ABTestModel abTestModel);

    public abstract void addExperiments(List<ABTestModel> list);

    public abstract ABTestModel parseExperiment(String val);

    /** Subclasses send the request; the base logs that one was asked for. */
    public void requestExperiments() {
        // A subclass that overrides this and still wants the log line must call super.
        logABTestModels();
    }

    @Override
    public void syncModels() {
        requestExperiments();
    }

    @Override
    public ArrayList<ABTestModel> getCachedModels() {
        return getAllExperiments();
    }

    @Override
    public ArrayList<ABTestModel> getLocalModels() {
        return readDomain(LOCAL_DOMAIN);
    }

    @Override
    public ArrayList<ABTestModel> getOnlineModels() {
        return readDomain(ONLINE_DOMAIN);
    }

    @Override
    public void saveModel(ABTestModel model) {
        if (model != null) {
            saveLocalExperiment(model);
        }
    }

    @Override
    public void saveModels(List<ABTestModel> models) {
        // A null list does nothing, and saveModel skips null elements. For example, [a, null, b]
        // saves a and b.
        if (models == null) {
            return;
        }
        for (ABTestModel model : models) {
            saveModel(model);
        }
    }

    @Override
    public void removeModel(ABTestModel model) {
        if (model != null) {
            removeLocalExperiment(model);
        }
    }

    @Override
    public ABTestModel getModel(String testCode, Map<String, Object> map) {
        return getExperiment(testCode, map);
    }

    /**
     * Looks the experiment up with logging; with saveNewABTest a found one is also kept among the
     * local experiments.
     */
    @Override
    public ABTestModel getModelWithCache(String testCode, Map<String, Object> params, boolean saveNewABTest) {
        // The lookup always logs, whatever saveNewABTest says. A null result means no experiment,
        // and it is returned without saving anything.
        ABTestModel model = getExperimentWithLogOption(testCode, params, true);
        if (model != null && saveNewABTest) {
            saveLocalExperiment(model);
        }
        return model;
    }

    @Override
    public void reportABTest(String abId, String inVersion, Map<String, String> inMetaMap) {
        logExperimentResult(abId, inVersion, inMetaMap);
    }

    /** The experiments stored in one domain; bookkeeping keys ("__"-prefixed, "lastCver") are skipped. */
    public ArrayList<ABTestModel> readDomain(String domain) {
        ArrayList<ABTestModel> result = new ArrayList<>();
        // Reads MMKV when the storage reports the domain there. Otherwise it reads the
        // SharedPreferences file of the same name.
        Map<String, String> all = CTKVStorage.getInstance().isMMKVContainsDomain(domain)
                ? CTKVStorage.getInstance().getAllStringValueFromMMKV(domain)
                : CTKVStorage.getInstance().getSharedPreferencesAllKV(domain);
        // Either source may return null. The result is then an empty list, never null.
        if (all == null) {
            return result;
        }
        for (Map.Entry<String, String> entry : all.entrySet()) {
            // Skips null keys, keys starting with "__", "lastCver" and empty values. For example,
            // a domain holding "__x", "lastCver" and "exp1" yields at most the one experiment from
            // "exp1".
            if (entry.getKey() == null || entry.getKey().startsWith("__") || "lastCver".equals(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            // Values that parseExperiment cannot read come back null and are left out, so the list
            // may be shorter than the number of entries.
            ABTestModel model = parseExperiment(entry.getValue());
            if (model != null) {
                result.add(model);
            }
        }
        return result;
    }
}
