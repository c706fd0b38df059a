/*
 * Stores typed key-value pairs in SharedPreferences files grouped by domain, using the context
 * from FoundationContextHolder, so nothing is read or written until that context is set. For the
 * domain "user", values go in "ctkv_user" and secret values in "ctkv_user__secret". Expiry times
 * go in "ctkv_user__expire" and, for secret values, in "ctkv_user__expire__secret". Every write
 * through edit adds the domain to a set in "ctkv__domains" so that getAllMMKVDomain can list it.
 * String values may also sit in a map held only in memory, and string reads check that map first.
 */
package ctrip.foundation.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ctrip.foundation.FoundationContextHolder;

/**
 * Key-value storage grouped by domain. Each domain is one SharedPreferences file; the names of
 * the domains written are kept so that they can be listed. Secret values of a domain are kept
 * in a file of their own.
 */
public class CTKVStorage {

    private static final String FILE_PREFIX = "ctkv_";
    private static final String SECRET_SUFFIX = "__secret";
    private static final String DOMAIN_LIST_FILE = "ctkv__domains";
    private static final String DOMAIN_LIST_KEY = "domains";

    /**
     * An expiry file holds, for each key, the absolute time in milliseconds after which the value
     * counts as gone.
     */
    private static final String EXPIRE_SUFFIX = "__expire";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CTKVStorage instance;

    /** Values kept only in memory, by domain then key. */
    private final Map<String, Map<String, String>> memoryOnly = new HashMap<>();

    public static CTKVStorage getInstance() {
        if (instance == null) {
            synchronized (CTKVStorage.class) {
                if (instance == null) {
                    instance = new CTKVStorage();
                }
            }
        }
        return instance;
    }

    private CTKVStorage() {
    }

    private Context context() {
        return FoundationContextHolder.getContext();
    }

    /**
     * Returns null when there is no context yet or domain is null; every caller takes null to mean
     * failure or the default value.
     */
    private SharedPreferences prefs(String domain, boolean isSecret) {
        Context context = context();
        if (context == null || domain == null) {
            return null;
        }
        String name = isSecret ? domain + SECRET_SUFFIX : domain;
        return context.getSharedPreferences(FILE_PREFIX + name, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs(String domain) {
        return prefs(domain, false);
    }

    /** Returns an editor of the domain and records the domain's name. */
    private SharedPreferences.Editor edit(String domain, boolean isSecret) {
        SharedPreferences sp = prefs(domain, isSecret);
        if (sp == null) {
            return null;
        }
        rememberDomain(domain);
        return sp.edit();
    }

    /**
     * Synchronized so that two threads cannot both read the old set and each write back a set
     * missing the other's domain. A fresh set is written because a set returned by getStringSet
     * must not be changed.
     */
    private synchronized void rememberDomain(String domain) {
        Context context = context();
        if (context == null) {
            return;
        }
        SharedPreferences list = context.getSharedPreferences(DOMAIN_LIST_FILE, Context.MODE_PRIVATE);
        Set<String> domains = list.getStringSet(DOMAIN_LIST_KEY, null);
        if (domains != null && domains.contains(domain)) {
            return;
        }
        Set<String> updated = domains == null ? new HashSet<String>() : new HashSet<>(domains);
        updated.add(domain);
        list.edit().putStringSet(DOMAIN_LIST_KEY, updated).apply();
    }

    /**
     * Stores a value that ends after expire milliseconds (0 or less: never), in the secret file
     * when isSecret, or only in memory when memOnlyCache.
     */
    public boolean setString(String domain, String key, String value, long expire, boolean isSecret, boolean memOnlyCache) {
        if (domain == null || key == null) {
            return false;
        }
        if (memOnlyCache) {
            synchronized (memoryOnly) {
                Map<String, String> values = memoryOnly.get(domain);
                if (values == null) {
                    values = new HashMap<>();
                    memoryOnly.put(domain, values);
                }
                values.put(key, value);
            }
            return true;
        }
        SharedPreferences.Editor editor = edit(domain, isSecret);
        if (editor == null) {
            return false;
        }
        editor.putString(key, value).apply();
        // The expiry goes to the plain or the secret expiry file, whichever matches the value it
        // guards.
        SharedPreferences expires = prefs(domain + EXPIRE_SUFFIX, isSecret);
        if (expires != null) {
            if (expire > 0) {
                expires.edit().putLong(key, System.currentTimeMillis() + expire).apply();
            } else {
                expires.edit().remove(key).apply();
            }
        }
        return true;
    }

    /** True when the key was stored with an expiry that has passed; the value is then removed. */
    private boolean expired(String domain, String key, boolean isSecret) {
        SharedPreferences expires = prefs(domain + EXPIRE_SUFFIX, isSecret);
        if (expires == null || !expires.contains(key)) {
            return false;
        }
        if (expires.getLong(key, 0) > System.currentTimeMillis()) {
            return false;
        }
        expires.edit().remove(key).apply();
        SharedPreferences sp = prefs(domain, isSecret);
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
        return true;
    }

    /** Drops the key's expiry, if any. */
    private void clearExpire(String domain, String key, boolean isSecret) {
        SharedPreferences expires = prefs(domain + EXPIRE_SUFFIX, isSecret);
        if (expires != null) {
            expires.edit().remove(key).apply();
        }
    }

    private String memoryValue(String domain, String key) {
        synchronized (memoryOnly) {
            Map<String, String> values = memoryOnly.get(domain);
            return values == null ? null : values.get(key);
        }
    }

    /**
     * A memory-only value wins even over a newer value on disk. Only the plain file's expiry is
     * checked here. A key that holds another type throws ClassCastException inside
     * SharedPreferences, and the default is returned instead.
     */
    public String getString(String domain, String key, String defaultValue) {
        String memory = memoryValue(domain, key);
        if (memory != null) {
            return memory;
        }
        SharedPreferences sp = prefs(domain);
        if (sp != null && key != null && expired(domain, key, false)) {
            return defaultValue;
        }
        if (sp == null || key == null) {
            return defaultValue;
        }
        try {
            return sp.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * Drops any old expiry; without that, a value rewritten with no expiry would still vanish when
     * the earlier time passed.
     */
    public boolean setString(String domain, String key, String value) {
        SharedPreferences.Editor editor = edit(domain, false);
        if (editor == null || key == null) {
            return false;
        }
        editor.putString(key, value).apply();
        clearExpire(domain, key, false);
        return true;
    }

    /**
     * The typed getters read the plain file alone and consult neither the memory map nor expiry
     * times.
     */
    public boolean getBoolean(String domain, String key, boolean defaultValue) {
        SharedPreferences sp = prefs(domain);
        if (sp == null || key == null) {
            return defaultValue;
        }
        try {
            return sp.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setBoolean(String domain, String key, boolean value) {
        SharedPreferences.Editor editor = edit(domain, false);
        if (editor == null || key == null) {
            return false;
        }
        editor.putBoolean(key, value).apply();
        return true;
    }

    public int getInt(String domain, String key, int defaultValue) {
        SharedPreferences sp = prefs(domain);
        if (sp == null || key == null) {
            return defaultValue;
        }
        try {
            return sp.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setInt(String domain, String key, int value) {
        SharedPreferences.Editor editor = edit(domain, false);
        if (editor == null || key == null) {
            return false;
        }
        editor.putInt(key, value).apply();
        return true;
    }

    public long getLong(String domain, String key, long defaultValue) {
        SharedPreferences sp = prefs(domain);
        if (sp == null || key == null) {
            return defaultValue;
        }
        try {
            return sp.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setLong(String domain, String key, long value) {
        SharedPreferences.Editor editor = edit(domain, false);
        if (editor == null || key == null) {
            return false;
        }
        editor.putLong(key, value).apply();
        return true;
    }

    public float getFloat(String domain, String key, float defaultValue) {
        SharedPreferences sp = prefs(domain);
        if (sp == null || key == null) {
            return defaultValue;
        }
        try {
            return sp.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setFloat(String domain, String key, float value) {
        SharedPreferences.Editor editor = edit(domain, false);
        if (editor == null || key == null) {
            return false;
        }
        editor.putFloat(key, value).apply();
        return true;
    }

    public Set<String> getStringSet(String domain, String key, Set<String> defaultValue) {
        SharedPreferences sp = prefs(domain);
        if (sp == null || key == null) {
            return defaultValue;
        }
        try {
            // Copies the stored set, so a caller that changes the result does not change the set
            // SharedPreferences holds.
            Set<String> value = sp.getStringSet(key, null);
            return value == null ? defaultValue : new HashSet<>(value);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setStringSet(String domain, String key, Set<String> value) {
        SharedPreferences.Editor editor = edit(domain, false);
        if (editor == null || key == null) {
            return false;
        }
        editor.putStringSet(key, value).apply();
        return true;
    }

    public boolean contains(String domain, String key) {
        SharedPreferences sp = prefs(domain);
        return sp != null && key != null && sp.contains(key);
    }

    /**
     * The memory value is dropped before the null checks, so it goes even when the result is
     * false. Only the plain file and its expiry are touched; a secret value under the same key
     * stays.
     */
    public boolean remove(String domain, String key) {
        synchronized (memoryOnly) {
            Map<String, String> values = memoryOnly.get(domain);
            if (values != null) {
                values.remove(key);
            }
        }
        SharedPreferences sp = prefs(domain);
        if (sp == null || key == null) {
            return false;
        }
        sp.edit().remove(key).apply();
        clearExpire(domain, key, false);
        return true;
    }

    /**
     * Without a context the memory values are cleared but nothing on disk is, and false is
     * returned. The domain name stays in the domain list afterwards.
     */
    public boolean removeAllKeysByDomain(String domain) {
        synchronized (memoryOnly) {
            memoryOnly.remove(domain);
        }
        SharedPreferences sp = prefs(domain);
        if (sp == null) {
            return false;
        }
        sp.edit().clear().apply();
        SharedPreferences secret = prefs(domain, true);
        if (secret != null) {
            secret.edit().clear().apply();
        }
        SharedPreferences expires = prefs(domain + EXPIRE_SUFFIX, false);
        if (expires != null) {
            expires.edit().clear().apply();
        }
        SharedPreferences secretExpires = prefs(domain + EXPIRE_SUFFIX, true);
        if (secretExpires != null) {
            secretExpires.edit().clear().apply();
        }
        return true;
    }

    /** Removes every key of the domain, keeping nothing else in step; returns how many were stored. */
    public int onlyRemoveAllKeyByDomainFromMMKV(String domain) {
        // Counts the keys of the plain and the secret file before they are cleared; for example, 3
        // plain keys and 2 secret keys return 5.
        int count = 0;
        SharedPreferences sp = prefs(domain);
        if (sp != null) {
            count += sp.getAll().size();
        }
        SharedPreferences secret = prefs(domain, true);
        if (secret != null) {
            count += secret.getAll().size();
        }
        removeAllKeysByDomain(domain);
        return count;
    }

    /**
     * Deletes only the value; any expiry time for the key stays in its expiry file.
     */
    public boolean onlyRemoveKeyFromMMKV(String domain, String key, boolean isSecret) {
        SharedPreferences sp = prefs(domain, isSecret);
        if (sp == null || key == null) {
            return false;
        }
        sp.edit().remove(key).apply();
        return true;
    }

    /**
     * Like getString, but isSecret picks the file and the matching expiry file that is checked.
     */
    public String getStringValueFromMMKV(String domain, String key, String defaultValue, boolean isSecret) {
        String memory = memoryValue(domain, key);
        if (memory != null) {
            return memory;
        }
        SharedPreferences sp = prefs(domain, isSecret);
        if (sp != null && key != null && expired(domain, key, isSecret)) {
            return defaultValue;
        }
        if (sp == null || key == null) {
            return defaultValue;
        }
        try {
            return sp.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * Clears the key's expiry in the same file group, so the new value does not inherit an earlier
     * one.
     */
    public boolean setStringValueToMMKV(String domain, String key, String value, boolean isSecret) {
        SharedPreferences.Editor editor = edit(domain, isSecret);
        if (editor == null || key == null) {
            return false;
        }
        editor.putString(key, value).apply();
        clearExpire(domain, key, isSecret);
        return true;
    }

    public boolean containsStringKey(String domain, String key, boolean isSecret) {
        SharedPreferences sp = prefs(domain, isSecret);
        return sp != null && key != null && sp.contains(key);
    }

    /** True when the domain holds at least one key. */
    public boolean isMMKVContainsDomain(String domain) {
        SharedPreferences sp = prefs(domain);
        return sp != null && !sp.getAll().isEmpty();
    }

    /**
     * Unlike the map methods below, returns null rather than an empty result when there is no
     * context or domain is null.
     */
    public String[] getMMKVAllKeys(String domain) {
        SharedPreferences sp = prefs(domain);
        if (sp == null) {
            return null;
        }
        return sp.getAll().keySet().toArray(new String[0]);
    }

    /** The domain's string values by key. */
    public Map<String, String> getAllStringValueFromMMKV(String domain) {
        Map<String, String> result = new HashMap<>();
        SharedPreferences sp = prefs(domain);
        if (sp == null) {
            return result;
        }
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                result.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return result;
    }

    /** The domain's values by key, each as text. */
    public Map<String, String> getSharedPreferencesAllKV(String domain) {
        Map<String, String> result = new HashMap<>();
        SharedPreferences sp = prefs(domain);
        if (sp == null) {
            return result;
        }
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            result.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return result;
    }

    public Map<String, String> getMMKVKvDetailByDomain(String domain) {
        return getSharedPreferencesAllKV(domain);
    }

    /**
     * Lists every domain ever written through edit, including domains that have since been
     * cleared; it returns an empty list when there is no context.
     */
    public List<String> getAllMMKVDomain() {
        Context context = context();
        List<String> result = new ArrayList<>();
        if (context == null) {
            return result;
        }
        Set<String> domains = context.getSharedPreferences(DOMAIN_LIST_FILE, Context.MODE_PRIVATE).getStringSet(DOMAIN_LIST_KEY, null);
        if (domains != null) {
            result.addAll(domains);
        }
        return result;
    }
}
