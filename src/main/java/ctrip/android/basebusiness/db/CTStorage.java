/*
 * Stores string values under a domain and key, sending each read and write either to CTKVStorage's
 * MMKV store or to a SQLite table reached through CRNKeyValueDatebaseSupplier, chosen on every
 * call by the CTStorageConfig mobile config, which selects MMKV by default. Reads use MMKV only
 * when it is enabled and already holds the key; otherwise they fall back to the table, so data
 * written before a switch stays readable. In the table each value row is keyed as domain_key,
 * MD5-wrapped when secret, and may have a companion row under the __expire__ prefix holding
 * "seconds_savedMillis". An in-memory map mirrors both kinds of row and is consulted before the
 * table, and the async methods run the same synchronous paths on ThreadUtils' background thread,
 * reporting through the callback interfaces.
 */
package ctrip.android.basebusiness.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.MD5;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reached as a single shared instance through getInstance; the constructor is private.
 */
public class CTStorage {


    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static CTStorage instance;

    /**
     * Prefix of the companion row that holds a key's expiry, e.g. key 'driving_k' gets the row
     * '__expire__driving_k'; the listing queries filter these rows out by this prefix.
     */
    private static final String EXPIRE_PREFIX = "__expire__";
    /**
     * Separator inside an expiry value of the form 'seconds_savedMillis', e.g. '60_5000';
     * isDataOutOfDate splits on it.
     */
    private static final String EXPIRE_VALUE_STR = "_";
    /**
     * Used when a caller passes an empty domain, both for table keys and for MMKV domain names.
     */
    private static final String DEFAULT_DOMAIN = "common";

    /**
     * Joined with one more underscore and the domain to name MMKV domains; see generateMMKVDomain.
     */
    private static final String MMKV_DOMAIN_PREFIX = "_ctstorage_";



    /**
     * In-memory mirror of table rows, keyed by the wrapped key. It holds plain, decoded values and
     * expiry strings, is filled by setKeyValue and doGet, and is emptied per key by doRemove and
     * on expiry.
     */
    private Map<String, String> keyValueCache = new HashMap<>();

    /**
     * Supplies the SQLite database holding table CtripKeyValueStorage with its key and value
     * columns; ensureDatabase is checked before most queries.
     */
    private CRNKeyValueDatebaseSupplier mReactDatabaseSupplier;


    /**
     * 获取instance
     */
    public static CTStorage getInstance() {
        if (instance == null) {
            instance = new CTStorage();
        }
        return instance;
    }


    private CTStorage() {
        // The supplier is obtained once, here, with the context FoundationContextHolder holds at
        // that moment.
        mReactDatabaseSupplier = CRNKeyValueDatebaseSupplier.getInstance(FoundationContextHolder.context);
    }

    /**
     * 从数据库中获取内容
     * @param key
     * @param domain
     * @param defaultValue
     */
    private String innerGetFromDB(String key, String domain, String defaultValue, boolean isSecret) {
        // An empty key becomes null here; doGet turns that into null, so the default value is
        // returned.
        key = generateKeyWithDomain(key, domain);
        // doGet checks the in-memory map, then the table, and returns null for a missing or
        // expired entry.
        String value = doGet(key, isSecret);
        if (value != null) {
            return value;
        }

        return defaultValue;
    }

    /**
     * 从存储容器中获取内容
     * @param key
     * @param domain
     * @param defaultValue
     */
    private String innerGetUsingMMKV(String key, String domain, String defaultValue, boolean isSecret) {
        // Falls through to the table when MMKV is disabled or lacks the key; MMKV domain names
        // carry the '_ctstorage__' prefix rather than the plain domain.
        if (isUsingMMKVConfig()&&CTKVStorage.getInstance().containsStringKey(generateMMKVDomain(domain), key, isSecret)) {
            //使用MMKV并且存在该key的情况下才会去MMKV拿
            return CTKVStorage.getInstance().getStringValueFromMMKV(generateMMKVDomain(domain),key,defaultValue,isSecret);
        }
        return innerGetFromDB(key, domain, defaultValue, isSecret);
    }

    /**
     * 保存值到数据库
     * @param key
     * @param domain
     * @param value
     * @param expire
     */
    private boolean innerSetToDB(String key, String domain, String value, long expire,boolean isSecret,boolean memOnlyCache) {
        String key_generated = generateKeyWithDomain(key, domain);
        // setKeyValue does the MD5 wrapping and value encoding for secrets; the trace below logs
        // the caller's plain key and domain and at most 511 characters of the value.
        boolean result = setKeyValue(key_generated, value, expire, isSecret,memOnlyCache);

        Map<String, Object> extrainfo = new HashMap<>();
        extrainfo.put("async", false);  //是否异步请求日志
        extrainfo.put("key", key);
        extrainfo.put("domain", domain);
        extrainfo.put("value", wrapValueForLog(value));
        extrainfo.put("result", result ? "1" : "0");
        UBTLogUtil.logDevTrace("o_storage_result", extrainfo);

        return result;
    }

    /**
     * 保存值到存储容器
     * @param key
     * @param domain
     * @param value
     * @param expire
     */
    private boolean innerSetUsingMMKV(String key, String domain, String value, long expire,boolean isSecret,boolean memOnlyCache) {
        // With MMKV enabled the value goes only to MMKV, so an older table row for the key stays
        // in place and is no longer read once MMKV holds the key.
        if (isUsingMMKVConfig()) {
            return CTKVStorage.getInstance().setString(generateMMKVDomain(domain),key,value,expire,isSecret,memOnlyCache);
        }
        return innerSetToDB(key, domain, value, expire,isSecret,memOnlyCache);
    }

    /**
     * 获取内容
     * @param domain
     * @param key
     * @param defaultValue
     */
    public String get(String domain, String key, String defaultValue) {
        return get(domain,key,defaultValue,false);
    }

    /**
     * 获取内容(可选择是否使用加密)
     * @param domain
     * @param key
     * @param defaultValue
     * @param isSecret 是否采用加密存储 默认false
     */
    public String get(String domain, String key, String defaultValue, boolean isSecret) {
        return innerGetUsingMMKV(key, domain, defaultValue,isSecret);
    }

    /**
     * 异步写入数据
     *
     * @param domain 命名空间（不能以下划线开头），以避免采用default时key的冲突
     * @param key
     * @param value
     * @param expire 过期时间(秒)， 当expire等于-1表示不过期
     */
    public void setAsync(final String domain, final String key, final String value, final long expire) {
        setAsync(domain,key,value,expire,false);
    }

    /**
     * 异步写入数据
     *
     * @param domain 命名空间（不能以下划线开头），以避免采用default时key的冲突
     * @param key
     * @param value
     * @param expire 过期时间(秒)， 当expire等于-1表示不过期
     * @param isSecret 是否数据加密
     */
    public void setAsync(final String domain, final String key, final String value, final long expire, final boolean isSecret) {
        setAsync(domain,key,value,expire,isSecret,false);
    }

    /**
     * 异步写入数据
     *
     * @param domain 命名空间（不能以下划线开头），以避免采用default时key的冲突
     * @param key
     * @param value
     * @param expire 过期时间(秒)， 当expire等于-1表示不过期
     * @param memOnlyCache 是否只设置在内存中，而不写到存储中
     */
    public void setAsync(final String domain, final String key, final String value, final long expire, final boolean isSecret, final boolean memOnlyCache) {

        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // A null value is stored as an empty string here, whereas the synchronous set
                // passes the value on unchanged.
                String _value = (value == null) ? "" : value;
                // The failure trace carries only the async flag, not the key or the value.
                if(!innerSetUsingMMKV(key, domain, _value, expire,isSecret,memOnlyCache)) {
                    Map<String, Object> extrainfo = new HashMap<>();
                    extrainfo.put("async", false);  //是否异步请求日志
                    UBTLogUtil.logDevTrace("o_storage_save_fail", extrainfo);
                }
            }
        });
    }

    /**
     * 写入数据
     *
     * @param domain 命名空间（不能以下划线开头），以避免采用default时key的冲突
     * @param key
     * @param value
     * @param expire 过期时间(秒)， 当expire等于-1表示不过期
     */
    public boolean set(final String domain, final String key, final String value, final long expire) {
        return set(domain,key,value,expire,false);
    }

    /**
     * 写入数据
     *
     * @param domain 命名空间（不能以下划线开头），以避免采用default时key的冲突
     * @param key
     * @param value
     * @param expire 过期时间(秒)， 当expire等于-1表示不过期
     * @param isSecret 是否数据加密
     */
    public boolean set(final String domain, final String key, final String value, final long expire, final boolean isSecret) {
        return set(domain,key,value,expire,isSecret,false);
    }

    /**
     * 写入数据
     *
     * @param domain 命名空间（不能以下划线开头），以避免采用default时key的冲突
     * @param key
     * @param value
     * @param expire 过期时间(秒)， 当expire等于-1表示不过期
     * @param memOnlyCache 是否只设置在内存中，而不写到存储中
     */
    public boolean set(String domain, String key, String value, long expire,boolean isSecret,boolean memOnlyCache) {
        // Runs on the caller's thread and returns whatever the MMKV write or setKeyValue reports.
        return innerSetUsingMMKV(key, domain, value, expire,isSecret,memOnlyCache);
    }

    /**
     * 删除
     *
     * @param domain 命名空间（不能以下划线开头），以避免采用default时key的冲突
     * @param key
     */
    public void remove(String domain, String key) {
        // Wraps the single key in a list so it goes through the same MMKV and table removal as a
        // batch.
        multiRemove(Arrays.asList(key), domain);
    }

    /**
     * 异步获取内容
     *
     * @param key
     * @param domain       命名空间（不能以下划线开头），以避免采用default时key的冲突
     * @param defaultValue
     */
    public void getAsync(final String key, final String domain, final String defaultValue, final ResultCallback resultCallback) {
        getAsync(key,domain,defaultValue,false,resultCallback);
    }

    /**
     * 异步获取内容
     *
     * @param key
     * @param domain       命名空间（不能以下划线开头），以避免采用default时key的冲突
     * @param defaultValue
     * @param isSecret     是否数据加密
     */
    public void getAsync(final String key, final String domain, final String defaultValue, final boolean isSecret,final ResultCallback resultCallback) {
        // Without a callback nothing could receive the value, so the read is skipped altogether.
        if (resultCallback == null) {
            return;
        }

        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                String value = innerGetUsingMMKV(key, domain, defaultValue,isSecret);
                // The callback is invoked on the background thread, not on the caller's thread.
                resultCallback.onResult(value == null ? defaultValue : value);
            }
        });
    }

    /**
     * 删除某个域的所有存储
     *
     * @param domain
     */
    public int removeAllKeysByDomain(String domain) {
        // With MMKV enabled only MMKV is cleared, using the plain domain name, and the domain's
        // table rows stay; the count returned is whatever CTKVStorage reports.
        if(isUsingMMKVConfig()) {
            return CTKVStorage.getInstance().onlyRemoveAllKeyByDomainFromMMKV(domain);
        }
        return removeAllKeysByDomainFromDB(domain);
    }

    /**
     * 获得某个域的所有key
     *
     * @param domain
     */
    public Map<String, String> getAllKeysByDomain(String domain) {
        // Can return null when the table path cannot open the database or the query throws.
        if (isUsingMMKVConfig() && CTKVStorage.getInstance().isMMKVContainsDomain(generateMMKVDomain(domain))) {
            return CTKVStorage.getInstance().getAllStringValueFromMMKV(generateMMKVDomain(domain));
        }

        return innerGetAllKeysByDomainFromDB(domain);
    }

    /**
     * 异步获取domain下的所有key
     *
     * @param domain
     * @param callback
     */
    public void getAllKeysAsync(final String domain, final ResultAllKeysCallback callback) {
            // Each branch calls back once, on the background thread.
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {

                    // With MMKV enabled, the MMKV contents wrapped under the domain name are
                    // preferred; only a domain unknown to MMKV falls back to the table.
                    if (isUsingMMKVConfig()) {
                        Map<String, Map<String, String>> result = new HashMap<>();
                        if (CTKVStorage.getInstance().isMMKVContainsDomain(generateMMKVDomain(domain))) {
                            Map<String, String> kvs = CTKVStorage.getInstance().getAllStringValueFromMMKV(generateMMKVDomain(domain));
                            if (kvs != null) {
                                result.put(domain, kvs);
                                callback.onResult(result);
                            } else {
                                // A null map from MMKV is passed on as a null result rather than
                                // as an empty map.
                                callback.onResult(null);
                            }

                            return;
                        } else {
                            callback.onResult(getAllKeysByDomainFromDB(domain));
                            return;
                        }
                    }

                    // Only the table path treats an empty domain as all domains; the MMKV branch
                    // above returns before reaching this.
                    if (TextUtils.isEmpty(domain)) {
                        callback.onResult(getAllKeys());
                    } else {
                        callback.onResult(getAllKeysByDomainFromDB(domain));
                    }
                }
            });
    }

    /**
     * 清除数据库
     */
    public void clear() {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Only the table is cleared; MMKV data and the entries already in keyValueCache
                // are left untouched by this method.
                if (!ensureDatabase()) {
                    return;
                }

                try {
                    mReactDatabaseSupplier.clear();
                } catch (Exception e) {
                    LogUtil.e("CTStorage", e.getMessage(), e);//ignore
                }
            }
        });

    }

    /**
     * 批量删除key
     *
     * @param keys   需要删除的key的列表
     * @param domain keys的所属命名空间
     */
    public void multiRemove(List<String> keys, String domain) {
        removeUsingMMKV(keys, domain);
    }

    /**
     * 结果回调
     */
    public interface ResultCallback {
        void onResult(String value);
    }

    /**
     * 所有keys的结果回调
     */
    public interface ResultAllKeysCallback {
        void onResult(Map<String, Map<String, String>> kvs);
    }

    // ---------------- private method ---------------------

    private String generateKeyWithDomain(String key, String domain) {
        // Returns null for an empty key, which makes reads miss and makes setKeyValue fail with
        // 'key is empty'.
        if (StringUtil.isEmpty(key)) {
            return null;
        }
        if (StringUtil.isEmpty(domain)) {
            domain = DEFAULT_DOMAIN;
        }
        // Domain and key are joined by one underscore with no escaping, e.g. ('a','b_c') and
        // ('a_b','c') both give 'a_b_c'.
        return domain + "_" + key;//like 'driving_key0'
    }

    private String generateMMKVDomain(String domain) {
        if (StringUtil.isEmpty(domain)) {
            domain = DEFAULT_DOMAIN;
        }
        domain = MMKV_DOMAIN_PREFIX + "_" + domain;
        return domain;//like '_ctstorage__driving'
    }

    private String getExpirePrefixKey(String key) {
        // Applied to the already wrapped key, so a secret entry's expiry row is '__expire__'
        // followed by the MD5.hex result.
        return EXPIRE_PREFIX + key;
    }

    private String escapeLikePattern(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the escapes added for % and _ are not themselves
        // doubled, e.g. 'a_b%' becomes 'a\_b\%', which matches literally under escape '\'.
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * Get all of the keys from database.
     */
    private Map<String, Map<String, String>> getAllKeys() {

        if (!ensureDatabase()) {
            return null;
        }

        Map<String, Map<String, String>> collection = null;
        // Expiry rows are excluded and at most 4000 rows are read, so a larger table is listed
        // only in part.
        Cursor cursor = mReactDatabaseSupplier.get().query(
                "CtripKeyValueStorage",
                new String[]{"key", "value"},
                "key not like '" + EXPIRE_PREFIX + "%'", null, null, null, null, "4000");
        try {
            collection = new HashMap<>();
            while (cursor.moveToNext()) {
                Map<String, String> keyValues;
                Pair<String, String> pair = parseDomainAndKey(cursor.getString(0));
                // Rows whose key has no underscore, or cannot be split, are skipped rather than
                // failing the whole listing.
                if (pair == null) {
                    continue;
                }
                // Groups rows by their parsed domain, creating each inner map the first time that
                // domain is seen.
                if ((keyValues = collection.get(pair.first)) == null) {
                    keyValues = new HashMap<>();
                    collection.put(pair.first, keyValues);
                }
                keyValues.put(pair.second, cursor.getString(1));
            }
        } catch (Exception e) {
            LogUtil.e("CTStorage", e.getMessage(), e);
            // Any failure while reading discards the partial results and returns null; finally
            // still closes the cursor.
            return null;
        } finally {
            cursor.close();
        }
        return collection;
    }

    /**
     * Get all of the keys of the target domain from database.
     */
    private Map<String, Map<String, String>> getAllKeysByDomainFromDB(String domain) {
        // Returns an empty outer map, not null, when the domain query fails.
        Map<String, Map<String, String>> result = new HashMap<>();
        Map<String, String> kvs = innerGetAllKeysByDomainFromDB(domain);
        if(kvs != null) {
            result.put(domain, kvs);
        }
        return result;
    }

    /**
     * Get all of the keys of the target domain from database.
     */
    private Map<String, String> innerGetAllKeysByDomainFromDB(String domain) {

        if (!ensureDatabase()) {
            return null;
        }
        // The bound pattern is the escaped domain followed by a literal underscore and %, e.g.
        // domain 'driving' gives 'driving\_%', which matches 'driving_key0' but not
        // 'drivingx_key0'; at most 2000 rows are read.
        String sql = "key not like '" + EXPIRE_PREFIX + "%' and key like ? escape '\\'";
        Map<String, String> collection = null;
        Cursor cursor = mReactDatabaseSupplier.get().query(
                "CtripKeyValueStorage",
                new String[]{"key", "value"},
                sql, new String[]{escapeLikePattern(domain) + "\\_%"}, null, null, null, "2000");
        try {
            collection = new HashMap<>();
            while (cursor.moveToNext()) {
                Pair<String, String> pair = parseDomainAndKey(cursor.getString(0));
                if (pair == null) {
                    continue;
                }
                // The key put in the result is the text after the row key's first underscore, so
                // for a domain that contains underscores it still holds the rest of the domain.
                collection.put(pair.second, cursor.getString(1));
            }
        } catch (Exception e) {
            LogUtil.e("CTStorage", e.getMessage(), e);
            return null;
        } finally {
            cursor.close();
        }
        return collection;
    }

    private Pair<String, String> parseDomainAndKey(String key) {
        try {
            // Splits at the first underscore, e.g. 'driving_key0' gives ('driving','key0') and
            // 'a_b_k' gives ('a','b_k'); with no underscore indexOf returns -1, substring throws,
            // and null is returned, as it is for a null key.
            int firstSplitterIndex = key.indexOf("_");
            String domain = key.substring(0, firstSplitterIndex);
            String strippedKey = key.substring(firstSplitterIndex + 1, key.length());
            return new Pair<>(domain, strippedKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isDataOutOfDate(String value) {
        boolean result = false;
        if (!StringUtil.isEmpty(value)) {
            try {
                // Only a value with exactly two parts is checked, e.g. '60_5000' counts as expired
                // once now is at least 60*1000 + 5000 = 65000 ms; any other shape or an unparsable
                // number counts as not expired.
                String[] datas = value.split(EXPIRE_VALUE_STR);
                if (datas != null) {
                    if (datas.length == 2) {
                        long expireTime = Long.parseLong(datas[0]) * 1000;
                        long lastTime = Long.parseLong(datas[1]);
                        long currentTime = System.currentTimeMillis();
                        if (expireTime + lastTime <= currentTime) {
                            result = true;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Returns the value column of the first row with this exact key, or null when the database is
     * unavailable, the key is empty, no row matches or the query throws.
     */
    private String getKeyValue(String key) {
        if (!ensureDatabase() || StringUtil.isEmpty(key)) {
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = mReactDatabaseSupplier.get().query(
                    "CtripKeyValueStorage",
                    new String[]{"key", "value"},
                    "key=?",
                    new String[]{key},
                    null,
                    null,
                    null);
            if (cursor.moveToFirst()) {
                return cursor.getString(1);
            }
        } catch (Exception e) {
            LogUtil.e("CTStorage", e.getMessage(), e);
            Map<String, Object> extrainfo = new HashMap<>();
            extrainfo.put("exception", e.getMessage());
            UBTLogUtil.logDevTrace("o_storage_get_fail", extrainfo);   //获取失败，异常信息
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private boolean ensureDatabase() {
        return mReactDatabaseSupplier.ensureDatabase();
    }

    /**
     * Reverses wrapValue by decoding Base64 without line wraps and then applying
     * EncodeUtil.Decode; empty input or a failed decode gives an empty string, never null.
     */
    private String translateValue(String value) {
        String result = "";
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        byte[] buff = Base64.decode(value, Base64.NO_WRAP);
        byte[] decryptDataByte = EncodeUtil.Decode(buff);
        if (decryptDataByte == null) {
            LogUtil.e("error when decode value");
        } else {
            result = new String(decryptDataByte);
        }
        return result;
    }

    /**
     * Secret entries are stored under MD5.hex of the full domain_key, and the in-memory map and
     * the expiry row use that same wrapped key.
     */
    private String wrapKey(String key, boolean isSecret) {
        String result = key;
        if (isSecret) {
            result = MD5.hex(result);
        }
        return result;
    }

    /**
     * An empty or null value is stored as ''. For secrets the bytes, in the platform default
     * charset, go through EncodeUtil.Encode and then Base64 NO_WRAP; if encoding fails, '' is
     * stored and the write still goes ahead.
     */
    private String wrapValue(String value, boolean isSecret) {
        String result = "";
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        result = value;
        if (isSecret) {
            byte[] byteContent = null;
            byteContent = value.getBytes();
            byteContent = EncodeUtil.Encode(byteContent);
            if (byteContent == null) {
                LogUtil.e("error when encode encode");
                result = "";
            } else {
                result = Base64.encodeToString(byteContent, Base64.NO_WRAP);
            }
        }
        return result;
    }

    private String wrapValueForLog(String value) {
        // Values longer than 512 characters are cut to their first 511, e.g. 600 characters become
        // 511, while a value of exactly 512 is kept whole.
        if (value != null && value.length() > 512) {
            value = value.substring(0, 511);
        }
        return value;
    }

    private void logError(String key, String value, String errorMsg) {

        Map<String, Object> extras = new HashMap<>();
        extras.put("key", key);
        extras.put("value", wrapValueForLog(value));
        extras.put("errorMsg", errorMsg);

        // Sent as a metric with a count of 1, unlike the dev traces used elsewhere in this class.
        UBTLogUtil.logMetric("o_storage_result_exception", 1, extras);
    }

    /**
     * Synchronized together with doGet, so a write and a read on this instance do not interleave
     * their cache and table steps.
     */
    private synchronized boolean setKeyValue(String key, String value, long expire, boolean isSecret,boolean memOnlyCache) {

        if (StringUtil.isEmpty(key)) {
            logError(key, value, "key is empty");
            return false;
        }
        String wrappedKey = wrapKey(key, isSecret);
        // The plain value is cached under the wrapped key before any table work, so doGet sees it
        // even if the table write below fails.
        keyValueCache.remove(wrappedKey);
        keyValueCache.put(wrappedKey, value);

        // memOnlyCache stops here: no table row and no expiry are written, so the entry lives only
        // in memory until it is removed or the process ends.
        if (memOnlyCache) {
            return true;
        }

        try {
            if (!ensureDatabase()) {
                logError(key, value, "ensureDatabase fail");
                return false;
            }
            String wrappedValue = wrapValue(value, isSecret);
            // The same compiled INSERT OR REPLACE is reused for the value row and the expiry row,
            // both inside one transaction.
            SQLiteStatement statement = mReactDatabaseSupplier.get().compileStatement(
                    "INSERT OR REPLACE INTO CtripKeyValueStorage VALUES (?, ?);");
            mReactDatabaseSupplier.get().beginTransaction();

            statement.bindString(1, wrappedKey);
            statement.bindString(2, wrappedValue);
            statement.execute();
            String expireKey = getExpirePrefixKey(wrappedKey);
            // -1 means no expiry, so any old expiry row is deleted; doRemove opens its own
            // transaction, which nests inside this one.
            if (expire != -1) {
                statement.clearBindings();
                // Stored as 'seconds_nowMillis', e.g. expire 60 written at 5000 ms gives
                // '60_5000'.
                String expireTime = expire + EXPIRE_VALUE_STR + System.currentTimeMillis();
                statement.bindString(1, expireKey);
                statement.bindString(2, expireTime);
                keyValueCache.put(expireKey, expireTime);
                statement.execute();
            } else {
                doRemove(new String[]{expireKey});
            }
            mReactDatabaseSupplier.get().setTransactionSuccessful();
        } catch (Exception e) {
            logError(key, value, "save exception:" + e.getMessage());
            LogUtil.e("CTStorage", e.getMessage(), e);//ignore
            return false;
        } finally {
            try {
                // Commits only if setTransactionSuccessful was reached; otherwise the value and
                // expiry rows are rolled back together, while the cached value stays.
                mReactDatabaseSupplier.get().endTransaction();
            } catch (Exception e) {
                LogUtil.e("CTStorage", e.getMessage(), e);
            }
        }
        return true;
    }

    private synchronized String doGet(String key, boolean isSecret) {
        if (StringUtil.isEmpty(key)) {
            return null;
        }

        // The key is wrapped exactly as setKeyValue wraps it, so secret entries are found under
        // the same MD5 key.
        key = wrapKey(key, isSecret);
        String result = keyValueCache.get(key);
        String expireKey = getExpirePrefixKey(key);
        String expireInfo = null;
        // An empty cached string is treated as a miss and read again from the table.
        if (StringUtil.isEmpty(result)) {
            result = getKeyValue(key);
            if (result == null) {
                return null;
            }
            // Secret values are decoded before caching, so the map holds plain values just as
            // setKeyValue stores them.
            if (isSecret) {
                result = translateValue(result);
            }
            expireInfo = getKeyValue(expireKey);
            try {
                // Empty results are not cached, so they are read again from the table on every
                // call.
                if (keyValueCache != null && !StringUtil.isEmpty(result)) {
                    keyValueCache.put(key, result);
                    if (expireInfo != null) {
                        keyValueCache.put(expireKey, expireInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            expireInfo = keyValueCache.get(expireKey);
        }


        // Expiry is checked on every read, whether the entry came from the cache or the table; a
        // null expiry string counts as not expired.
        if (isDataOutOfDate(expireInfo)) {
            if (keyValueCache != null) {
                keyValueCache.remove(key);
                keyValueCache.remove(expireKey);
            } else {
                return result;
            }
            //并删除DB中的数据
            doRemove(new String[]{key, expireKey});

            Map<String, Object> extrainfo = new HashMap<>();
            extrainfo.put("expire", "1");  //数据过期
            UBTLogUtil.logDevTrace("o_storage_get_fail", extrainfo);
            return null;
        } else {
            return result;
        }
    }

    private void doRemove(String[] keys) {
        if (keys == null) {
            return;
        }

        // Cache entries are dropped first, so they are gone even if the table delete below fails.
        for (String key : keys) {
            keyValueCache.remove(key);
        }
        try {
            mReactDatabaseSupplier.get().beginTransaction();
            // One delete binds all keys into 'key IN (?, ...)', with one placeholder per element
            // of keys.
            mReactDatabaseSupplier.get().delete("CtripKeyValueStorage", buildKeySelection(keys.length), keys);
            mReactDatabaseSupplier.get().setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("CTStorage", e.getMessage(), e);//ignore
        } finally {
            try {
                mReactDatabaseSupplier.get().endTransaction();
            } catch (Exception e) {
                LogUtil.e("CTStorage", e.getMessage(), e);
            }
        }
    }

    /**
     * 从MMKV和数据库中移除
     * @param keys
     * @param domain
     */
    private void removeUsingMMKV(List<String> keys,String domain) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        // MMKV removal passes isSecret false, and the table rows are removed in both branches;
        // without this, a table row written earlier would still be returned by get once MMKV no
        // longer holds the key.
        if (isUsingMMKVConfig()) {
            for (int i = 0;i < keys.size(); i ++) {
                CTKVStorage.getInstance().onlyRemoveKeyFromMMKV(generateMMKVDomain(domain),keys.get(i),false);
            }
            multiRemoveFromDB(keys, domain);
        } else {
            multiRemoveFromDB(keys, domain);
        }
    }

    private void multiRemoveFromDB(List<String> keys, String domain) {
        if (keys == null) {
            return;
        }

        if (!ensureDatabase()) {
            return;
        }

        // Each key takes two slots: its domain_key at an even index and that key's expiry row name
        // at the next odd index, e.g. ['k'] in domain 'driving' gives ['driving_k',
        // '__expire__driving_k'].
        String[] strs = new String[2 * keys.size()];
        //keys[even] --> keys[odd]
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            strs[2 * i] = key = generateKeyWithDomain(key, domain);
            strs[2 * i + 1] = getExpirePrefixKey(key);
        }

        doRemove(strs);
    }

    private int removeAllKeysByDomainFromDB(String domain) {
        // An empty domain is refused with -1, since its pattern would match rows of other domains.
        // Otherwise returns the number of rows deleted, or -1 on failure.
        if (!ensureDatabase() || TextUtils.isEmpty(domain)) {
            return -1;
        }

        int result = -1;
        // Expiry rows begin with '__expire__' and so do not match this domain pattern.
        String sql = "key like ? escape '\\'";
        String[] params = {escapeLikePattern(domain) + "\\_%"};
        try {
            mReactDatabaseSupplier.get().beginTransaction();
            // delete returns the number of rows removed; result stays -1 if it throws.
            result = mReactDatabaseSupplier.get().delete("CtripKeyValueStorage", sql, params);
            mReactDatabaseSupplier.get().setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("CTStorage", e.getMessage(), e);//ignore
        } finally {
            try {
                mReactDatabaseSupplier.get().endTransaction();
            } catch (Exception e) {
                LogUtil.e("CTStorage", e.getMessage(), e);
            }
        }
        return result;
    }


    /**
     * Builds one placeholder per key, e.g. 3 gives 'key IN (?, ?, ?)'; the caller binds exactly
     * selectionCount arguments.
     */
    public static String buildKeySelection(int selectionCount) {
        String[] list = new String[selectionCount];
        Arrays.fill(list, "?");
        return "key IN (" + TextUtils.join(", ", list) + ")";
    }


    /**
     * 判断配置是否使用MMKV
     */
    private boolean isUsingMMKVConfig() {
        // Looked up on every call rather than stored, so each storage operation follows the
        // current config.
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CTStorageConfig");
        if (model == null) {
            // A missing config, a missing JSON body, a missing useMMKV field or any exception all
            // select MMKV; only a useMMKV value that optBoolean reads as false selects the table.
            return true;
        }

        try {
            if (model.configJSON() != null) {
                return model.configJSON().optBoolean("useMMKV", true);
            }
        } catch (Exception e) {
            LogUtil.e("CTStorage", "isUsingMMKVConfig exception", e);
            return true;
        }
        return true;

    }



}
