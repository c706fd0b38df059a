/*
 * Converts between org.json objects and plain Java objects by reflection over public instance
 * fields, matching each JSON key to a field name. jsonToSimpleObject creates an instance and fills
 * it, recursing into nested objects and list elements; simpleObjectToJson walks the same fields
 * the other way. Both use getListItemType to decide whether list elements are copied as they are
 * or converted recursively. Enums travel as their constant names, Map and Set fields are skipped
 * both ways, and any exception prints its stack trace and makes the call return null.
 */
package ctrip.foundation.util;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json工具类
 */
public class JsonUtil {

    /**
     * 根据名称获取enum值
     */
    private static Enum<?> getEnumByName(String name, Class<?> type) {
        // Null or empty names map to null, so a missing JSON key leaves an enum field unset.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            // The static values() method lists every constant, so names are matched exactly and
            // case-sensitively; no match also yields null.
            Method method = type.getMethod("values");
            Object[] objects = (Object[]) method.invoke(type);
            for (Object object : objects) {
                Enum<?> e = (Enum<?>) object;
                if (e.name().equals(name)) {
                    return e;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取List的元素类型
     */
    private static Class<?> getListItemType(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type[] typeArguments = parameterizedType.getActualTypeArguments();
            // A raw List has no type arguments and falls through to null, which callers treat like
            // a simple element type and copy elements unchanged.
            if (typeArguments != null && typeArguments.length > 0) {
                return (Class<?>) typeArguments[0];
            }
        }
        return null;
    }

    /**
     * Json转对象
     */
    public static <T> T jsonToSimpleObject(JSONObject json, Class<T> type) {
        try {
            // Needs an accessible no-argument constructor; otherwise the catch below returns null
            // for the whole object.
            T t = type.newInstance();
            // getFields only sees public fields, including inherited ones, so private fields are
            // never filled.
            Field[] declaredFields = type.getFields();
            for (Field field : declaredFields) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                String name = field.getName();
                Class<?> fieldType = field.getType();

                Object value = null;

                if (fieldType == int.class || fieldType == Integer.class) {
                    // optInt returns 0 for a missing key, so numeric fields are always
                    // overwritten, with 0 when absent; booleans likewise become false.
                    value = json.optInt(name);
                } else if (fieldType == long.class || fieldType == Long.class) {
                    value = json.optLong(name);
                } else if (fieldType == double.class || fieldType == Double.class
                        || fieldType == float.class || fieldType == Float.class) {
                    // Both widths are read as double and narrowed for float, e.g. 0.1 becomes
                    // 0.1f.
                    double number = json.optDouble(name, 0);
                    if (fieldType == float.class || fieldType == Float.class) {
                        value = Float.valueOf((float) number);
                    } else {
                        value = Double.valueOf(number);
                    }
                } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                    value = json.optBoolean(name);
                } else if (fieldType == String.class) {
                    // The null fallback means a missing key leaves the field's initial value in
                    // place instead of writing an empty string.
                    value = json.optString(name, null);
                } else if (fieldType.isEnum()) {
                    value = getEnumByName(json.optString(name), fieldType);
                } else if (List.class.isAssignableFrom(fieldType)) {
                    Class<?> itemType = getListItemType(field);
                    JSONArray array = json.optJSONArray(name);
                    if (array != null) {
                        List<Object> list = new ArrayList<Object>();
                        for (int i = 0; i < array.length(); i++) {
                            // Simple element types are added exactly as org.json stored them,
                            // without conversion to the declared element type.
                            if (itemType == null || itemType == String.class || Number.class.isAssignableFrom(itemType) || itemType == Boolean.class) {
                                Object item = array.opt(i);
                                if (item != null) {
                                    list.add(item);
                                }
                            } else {
                                // Elements that are not JSON objects are dropped, so the list can
                                // be shorter than the array.
                                JSONObject object = array.optJSONObject(i);
                                if (object != null) {
                                    list.add(jsonToSimpleObject(object, itemType));
                                }
                            }
                        }
                        value = list;
                    }
                } else if (Map.class.isAssignableFrom(fieldType)) {
                    // Map字段不处理
                } else if (Set.class.isAssignableFrom(fieldType)) {
                    // Set字段不处理
                } else if (Object.class.isAssignableFrom(fieldType)) {
                    JSONObject object = json.optJSONObject(name);
                    if (object != null) {
                        value = jsonToSimpleObject(object, fieldType);
                    }
                }

                // Only non-null values are written, so fields whose keys are missing or unparsable
                // keep their defaults.
                if (value != null) {
                    field.setAccessible(true);
                    field.set(t, value);
                }
            }
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对象转Json
     */
    public static JSONObject simpleObjectToJson(Object object) {
        try {
            Class<?> type = object.getClass();
            JSONObject json = new JSONObject();
            Field[] declaredFields = type.getFields();

            for (Field field : declaredFields) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                String name = field.getName();
                Class<?> fieldType = field.getType();

                // A failure on any single field is caught below and discards the whole result, not
                // just that field.
                field.setAccessible(true);
                Object fieldValue = field.get(object);
                if (fieldType == int.class || fieldType == Integer.class) {
                    // The boxed cast selects the Object overload of put, so a null wrapper value
                    // leaves the key out of the JSON.
                    json.put(name, (Integer) fieldValue);
                } else if (fieldType == long.class || fieldType == Long.class) {
                    json.put(name, (Long) fieldValue);
                } else if (fieldType == double.class || fieldType == float.class
                        || fieldType == Double.class || fieldType == Float.class) {
                    // org.json rejects NaN and infinite numbers, which ends in a null result here.
                    json.put(name, (Number) fieldValue);
                } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                    json.put(name, (Boolean) fieldValue);
                } else if (fieldType == String.class) {
                    json.put(name, (String) fieldValue);
                } else if (fieldType.isEnum()) {
                    // A null enum field throws at name(), which also leads to the null return.
                    json.put(name, ((Enum<?>) fieldValue).name());
                } else if (List.class.isAssignableFrom(fieldType)) {
                    Class<?> itemType = getListItemType(field);
                    JSONArray array = new JSONArray();
                    List<?> list = (List<?>) fieldValue;
                    final int size = list.size();
                    for (int i = 0; i < size; i++) {
                        if (itemType == null || itemType == String.class || Number.class.isAssignableFrom(itemType) || itemType == Boolean.class) {
                            // Values are added unconverted, so they must already be types org.json
                            // can hold.
                            array.put(list.get(i));
                        } else {
                            array.put(simpleObjectToJson(list.get(i)));
                        }
                    }
                    json.put(field.getName(), array);
                } else if (Map.class.isAssignableFrom(fieldType)) {
                    // Map字段不处理
                } else if (Set.class.isAssignableFrom(fieldType)) {
                    // Set字段不处理
                } else if (Object.class.isAssignableFrom(fieldType)) {
                    // A null nested object makes the recursive call return null, and putting null
                    // leaves the key absent.
                    json.put(name, simpleObjectToJson(fieldValue));
                }
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
