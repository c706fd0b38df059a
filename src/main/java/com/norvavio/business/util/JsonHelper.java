/*
 * Holds two Gson instances built from the same GsonUtils builder and the same naming rule. One
 * reads and writes every field; the other, used only for writing, skips fields without
 * ParsedField. All reading goes through the full instance. Every method catches exceptions, logs
 * them through AppLogger and returns null, so callers must check for null; fromJson2List alone
 * turns that null into an empty list.
 */
package com.norvavio.business.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonKey;
import unnamed.GsonUtils;
import unnamed.AppLogger;
import unnamed.ParsedField;

/**
 * JSON reading and writing of the app's request and response models (Gson). A field's key is its
 * JsonKey, else the name of its ParsedField, else the field's own name. toJson(object, true) writes
 * only the fields marked ParsedField (a request's own fields, not those of its Volley base class).
 * Joda DateTime values read and write through GsonUtils's adapter (the date forms it accepts, or
 * seconds).
 * Parse failures are logged and give null.
 */
public final class JsonHelper {
    /**
     * An empty annotation value falls through to the next rule: a ParsedField with an empty name
     * on a field called price keeps the key price.
     */
    private static final FieldNamingStrategy NAMING = new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            JsonKey key = f.getAnnotation(JsonKey.class);
            if (key != null && key.value().length() > 0) {
                return key.value();
            }
            ParsedField parsed = f.getAnnotation(ParsedField.class);
            if (parsed != null && parsed.name().length() > 0) {
                return parsed.name();
            }
            return f.getName();
        }
    };

    /**
     * Skips every field without ParsedField, inherited ones included; classes themselves are never
     * skipped.
     */
    private static final ExclusionStrategy MARKED_ONLY = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(ParsedField.class) == null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    /**
     * Gson instances are thread-safe once built, so both are shared by every caller.
     */
    private static final Gson GSON = GsonUtils.createGsonBuilder(false).setFieldNamingStrategy(NAMING).create();
    private static final Gson GSON_MARKED = GsonUtils.createGsonBuilder(false).setFieldNamingStrategy(NAMING)
            .setExclusionStrategies(MARKED_ONLY).create();

    private JsonHelper() {
    }

    public static String toJson(Object object) {
        return toJson(object, false);
    }

    /**
     * Any exception from Gson is logged and gives null instead of a JSON string.
     */
    public static String toJson(Object object, boolean markedFieldsOnly) {
        try {
            return (markedFieldsOnly ? GSON_MARKED : GSON).toJson(object);
        } catch (Exception e) {
            AppLogger.logException("JsonHelper", e);
            return null;
        }
    }

    /**
     * Null input returns null without logging; malformed JSON or a type mismatch is logged and
     * also returns null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            AppLogger.logException("JsonHelper", e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            AppLogger.logException("JsonHelper", e);
            return null;
        }
    }

    /**
     * The reader is not closed here; closing it stays with the caller.
     */
    public static <T> T fromJson(Reader reader, Class<T> clazz) {
        if (reader == null) {
            return null;
        }
        try {
            return GSON.fromJson(reader, clazz);
        } catch (Exception e) {
            AppLogger.logException("JsonHelper", e);
            return null;
        }
    }

    public static <T> T fromJson(Reader reader, Type type) {
        if (reader == null) {
            return null;
        }
        try {
            return GSON.fromJson(reader, type);
        } catch (Exception e) {
            AppLogger.logException("JsonHelper", e);
            return null;
        }
    }

    /** A JSON array read as a list of the given list type; an empty list when it cannot be read. */
    public static <T> List<T> fromJson2List(String json, Type listType) {
        // Null input, unreadable JSON and a JSON null all give null from fromJson, and so a new
        // empty mutable list here.
        List<T> list = fromJson(json, listType);
        return list == null ? new ArrayList<T>() : list;
    }
}
