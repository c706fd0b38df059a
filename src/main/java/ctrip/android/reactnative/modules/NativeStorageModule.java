/*
 * Exposes CTStorage key-value storage to JavaScript. Each call first turns the JS map into a
 * StorageParams bean through ReactJsonConverter, then reads, lists, writes or removes entries by
 * group and key. isGlobal is passed on reads and writes, isSecure and expireTime only on writes,
 * and removal and key listing use only group and key. The synchronous read returns null for a
 * miss. The callback reads always report success, falling back to an empty string or an empty map.
 */
package ctrip.android.reactnative.modules;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeStorageSpec;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

@ReactModule(name = NativeStorageModule.NAME)
public class NativeStorageModule extends NativeStorageSpec {
    public static final String NAME = "Storage";

    /**
     * Parameters built from the JS map by ReactJsonConverter.toBean. Field defaults are: group and
     * value null, expireTime -1, isGlobal and isSecure false.
     */
    @ProguardKeep
    public static class StorageParams {
        public boolean isGlobal;
        public boolean isSecure;
        public String key;
        public String group = null;
        public String value = null;
        public long expireTime = -1;
    }

    public NativeStorageModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    /**
     * Returns a map whose single entry '_crn_value' holds the stored string. It returns null when
     * the input map, the converted bean or the stored value is missing.
     */
    @Override
    public WritableMap loadSync(ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        StorageParams storageParams = ReactJsonConverter.toBean(readableMap, StorageParams.class);
        if (storageParams == null) {
            return null;
        }
        String value = CTStorage.getInstance().get(storageParams.group, storageParams.key, null, storageParams.isGlobal);
        if (value != null) {
            WritableMap createMap = Arguments.createMap();
            createMap.putString("_crn_value", value);
            return createMap;
        }
        return null;
    }

    /**
     * Lists entries for the bean's group as a nested map from group name to a key-value map.
     * Everything is sent in one success callback once CTStorage's async result arrives.
     */
    @Override
    public void getAllKeyValues(ReadableMap readableMap, final Callback callback) {
        StorageParams storageParams = readableMap == null ? null : ReactJsonConverter.toBean(readableMap, StorageParams.class);
        if (storageParams == null) {
            // Missing or unconvertible parameters still succeed, with an empty map.
            CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), new WritableNativeMap());
            return;
        }
        CTStorage.getInstance().getAllKeysAsync(storageParams.group, new CTStorage.ResultAllKeysCallback() {
            @Override
            public void onResult(Map<String, Map<String, String>> map) {
                WritableNativeMap writableNativeMap = new WritableNativeMap();
                if (map != null) {
                    for (Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
                        // Groups whose inner map is null are left out of the result.
                        if (entry.getValue() != null) {
                            WritableNativeMap groupMap = new WritableNativeMap();
                            for (Map.Entry<String, String> item : entry.getValue().entrySet()) {
                                groupMap.putString(item.getKey(), item.getValue());
                            }
                            writableNativeMap.putMap(entry.getKey(), groupMap);
                        }
                    }
                }
                CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), writableNativeMap);
            }
        });
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    /**
     * Reads one value asynchronously. A missing key and missing parameters both come back as
     * success with an empty string.
     */
    @Override
    public void load(ReadableMap readableMap, final Callback callback) {
        StorageParams storageParams = readableMap == null ? null : ReactJsonConverter.toBean(readableMap, StorageParams.class);
        if (storageParams == null) {
            CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), "");
            return;
        }
        // getAsync takes key before group, the reverse of the synchronous get used in loadSync.
        CTStorage.getInstance().getAsync(storageParams.key, storageParams.group, null, storageParams.isGlobal, new CTStorage.ResultCallback() {
            @Override
            public void onResult(String value) {
                if (value == null) {
                    value = "";
                }
                CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), value);
            }
        });
    }

    /**
     * Deletes by group and key only; isGlobal from the map is not passed on. A null map or a
     * failed conversion has no effect.
     */
    @Override
    public void remove(ReadableMap readableMap) {
        if (readableMap == null) {
            return;
        }
        StorageParams storageParams = ReactJsonConverter.toBean(readableMap, StorageParams.class);
        if (storageParams == null) {
            return;
        }
        CTStorage.getInstance().remove(storageParams.group, storageParams.key);
    }

    /**
     * Writes value under group and key with expireTime, isGlobal and isSecure, and nothing is sent
     * back to JavaScript.
     */
    @Override
    public void save(ReadableMap readableMap) {
        if (readableMap == null) {
            return;
        }
        StorageParams storageParams = ReactJsonConverter.toBean(readableMap, StorageParams.class);
        if (storageParams == null) {
            return;
        }
        try {
            CTStorage.getInstance().set(storageParams.group, storageParams.key, storageParams.value, storageParams.expireTime, storageParams.isGlobal, storageParams.isSecure);
        } catch (Exception e) {
            // A failed write is only recorded as a metric. It holds the exception message, plus
            // the raw key and value whenever these are strings in the JS map.
            HashMap hashMap = new HashMap();
            hashMap.put("message", e.getMessage());
            if (readableMap.hasKey("key") && readableMap.getType("key") == ReadableType.String) {
                hashMap.put("key", readableMap.getString("key"));
            }
            if (readableMap.hasKey("value") && readableMap.getType("value") == ReadableType.String) {
                hashMap.put("value", readableMap.getString("value"));
            }
            UBTLogUtil.logMetric("o_storage_result_exception", 1, hashMap);
        }
    }
}
