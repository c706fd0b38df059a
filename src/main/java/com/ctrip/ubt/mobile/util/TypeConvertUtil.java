package com.ctrip.ubt.mobile.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ctrip.ubt.protobuf.MapFieldEntry;
import com.ctrip.ubt.protobuf.UserTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Conversions between caller data and UBT's MapFieldEntry lists. Trace data travels as one entry
 * keyed "ubt-json" whose value is the data as JSON text.
 */
public class TypeConvertUtil {
    private static final String TAG = "TypeConvertUtil";
    public static final String TRACE_JSON_KEY = "ubt-json";

    /** A String as is, null as "", anything else as JSON text (or its toString if that fails). */
    public static String objectToString(Object object) {
        if (object == null) return "";
        if (object instanceof String) return (String) object;
        if (object instanceof Number || object instanceof Boolean || object instanceof Character) {
            return String.valueOf(object);
        }
        try {
            return JSON.toJSONString(object);
        } catch (Throwable e) {
            return String.valueOf(object);
        }
    }

    /** Trace data as the single "ubt-json" entry: text as is, other data as JSON. */
    public static Map<String, String> objectConvertToJsonFix(Object data) {
        Map<String, String> result = new HashMap<>();
        if (data == null) return result;
        result.put(TRACE_JSON_KEY, objectToString(data));
        return result;
    }

    /** Each value of map as a string (see objectToString). */
    public static Map<String, String> objectMapConvertToStringMap(Map<String, ?> map) {
        Map<String, String> result = new HashMap<>();
        if (map == null) return result;
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            result.put(entry.getKey(), objectToString(entry.getValue()));
        }
        return result;
    }

    public static Map<String, String> mapFieldEntryToMap(List<MapFieldEntry> entries) {
        Map<String, String> result = new HashMap<>();
        if (entries == null) return result;
        for (MapFieldEntry entry : entries) {
            if (entry != null && entry.key != null) {
                result.put(entry.key, entry.value);
            }
        }
        return result;
    }

    /** The page-flow entries of a page view's extra data (keys naming the page flow). */
    public static Map<String, String> filterPageFlowMapFieldEntryToMap(List<MapFieldEntry> entries) {
        Map<String, String> result = new HashMap<>();
        if (entries == null) return result;
        for (MapFieldEntry entry : entries) {
            if (entry == null || entry.key == null) continue;
            String key = entry.key.toLowerCase(Locale.US);
            if (key.contains("pageflow") || key.contains("page_flow")) {
                result.put(entry.key, entry.value);
            }
        }
        return result;
    }

    /** The entries with key set to value: an existing entry is replaced in place, else one is added. */
    public static List<MapFieldEntry> updateMapFieldEntry(List<MapFieldEntry> entries, String key, String value) {
        List<MapFieldEntry> result = new ArrayList<>();
        boolean replaced = false;
        if (entries != null) {
            for (MapFieldEntry entry : entries) {
                if (entry != null && key != null && key.equals(entry.key)) {
                    result.add(new MapFieldEntry(key, value));
                    replaced = true;
                } else {
                    result.add(entry);
                }
            }
        }
        if (!replaced) {
            result.add(new MapFieldEntry(key, value));
        }
        return result;
    }

    /** The trace's JSON text (the "ubt-json" entry), or "" if it has none. */
    public static String getTraceRawData(Map<String, String> traceData) {
        if (traceData == null) return "";
        String raw = traceData.get(TRACE_JSON_KEY);
        return raw == null ? "" : raw;
    }

    /**
     * Sets key to value inside the trace's JSON object (its "ubt-json" entry). A trace whose data
     * is not a JSON object gets the pair as a separate entry instead.
     */
    public static void updateTraceBuilderExtraDataKV(UserTrace.Builder builder, String key, String value) {
        if (builder == null || key == null) return;
        try {
            List<MapFieldEntry> entries = builder.extra_data;
            String raw = getTraceRawData(mapFieldEntryToMap(entries));
            Map<String, Object> data = null;
            if (!StringUtil.emptyOrNull(raw)) {
                try {
                    data = JSON.parseObject(raw, new TypeReference<Map<String, Object>>() {
                    });
                } catch (Throwable ignored) {
                    data = null;
                }
            } else {
                data = new HashMap<>();
            }
            if (data != null) {
                data.put(key, value);
                builder.extra_data(updateMapFieldEntry(entries, TRACE_JSON_KEY, JSON.toJSONString(data)));
            } else {
                builder.extra_data(updateMapFieldEntry(entries, key, value));
            }
        } catch (Throwable e) {
            LogCatUtil.e(TAG, e.getMessage(), e);
        }
    }
}
