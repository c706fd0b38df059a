/*
 * Exposes a key-value store to JavaScript as three blocking synchronous bridge calls. Each call
 * converts the incoming map to SaveParams and forwards its fields to the shared CTStorage
 * instance. On a null map or a failed conversion, load returns an empty string and remove and save
 * return false. A write that throws is reported as a metric instead of being rethrown.
 */
package ctrip.android.reactnative.packages;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.ReactJsonConverter;

/**
 * 持久化存储模块
 */
public class CRNStorageModule extends ReactContextBaseJavaModule {

    /**
     * JavaScript reaches this module by this name, which getName returns.
     */
    private static final String NAME = "StorageModule";

    public CRNStorageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Being blocking and synchronous, the JavaScript caller receives the stored string directly as
     * the call's return value rather than through a promise or callback.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String load(ReadableMap readableMap) {
        if (readableMap != null) {
            SaveParams p = ReactJsonConverter.convert(readableMap, SaveParams.class);
            if (p != null) {
                // Domain and key locate the entry and isSecret is passed through; null is passed
                // as the default value.
                return CTStorage.getInstance().get(p.domain, p.key, null, p.isSecret);
            }
        }
        return "";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean remove(ReadableMap readableMap) {
        if (readableMap == null) {
            return false;
        }
        SaveParams p = ReactJsonConverter.convert(readableMap, SaveParams.class);
        if (p != null) {
            CTStorage.getInstance().remove(p.domain, p.key);
            // True means only that the map converted, not that an entry existed; isSecret is not
            // passed to remove.
            return true;
        }

        return false;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean save(ReadableMap readableMap) {
        if (readableMap == null) {
            return false;
        }
        SaveParams p = ReactJsonConverter.convert(readableMap, SaveParams.class);
        if (p != null) {
            try {
                CTStorage.getInstance().set(p.domain, p.key, p.value, p.expires, p.isSecret, p.memoryOnly);
                return true;
            } catch (Exception e) {
                // report the failed write together with the given key and value
                Map<String, Object> map = new HashMap<>();
                map.put("message", e.getMessage());
                // Key and value are read again from the raw map, and only when they are strings,
                // so other types are left out of the report.
                if (readableMap.hasKey("key") && readableMap.getType("key") == ReadableType.String) {
                    map.put("key", readableMap.getString("key"));
                }
                if (readableMap.hasKey("value") && readableMap.getType("value") == ReadableType.String) {
                    map.put("value", readableMap.getString("value"));
                }
                UBTLogUtil.logMetric("o_storage_result_exception", 1, map);
            }
        }
        return false;
    }

    @ProguardKeep
    public static class SaveParams {
        public String domain;
        public String key;
        public String value;
        public boolean isSecret;
        /**
         * The -1 default stays whenever the converter does not set this field.
         */
        public long expires = -1L;
        public boolean memoryOnly;
    }


}
