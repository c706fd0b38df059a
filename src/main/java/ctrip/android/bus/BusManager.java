/*
 * A static front for the bus. init stores one provider in a volatile field, and every look-up
 * first copies it into a local, so the null check and the call use the same provider even if init
 * runs at the same time. Without a provider or host, findBusObject logs and returns null, register
 * returns false, and the async forms call back at once with null. parseBizNameHost and
 * parseUrlHost turn names and urls into lower-case hosts.
 */
package ctrip.android.bus;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import ctrip.foundation.util.LogUtil;

/**
 * Routes bus look-ups to the provider the app set with {@link #init(BusObjectProvider)}.
 */
public class BusManager {

    /** Receives the object an asynchronous look-up found, or null. */
    public interface AsyncBusObjectCallback {
        void onFindBusObject(BusObject busObject);
    }

    private static volatile BusObjectProvider provider;

    public static void init(BusObjectProvider busObjectProvider) {
        // A later call replaces the provider; null makes every look-up fall back to its empty
        // result.
        provider = busObjectProvider;
    }

    public static BusObject findBusObject(String host) {
        BusObjectProvider p = provider;
        if (p == null || host == null) {
            LogUtil.d("Bus", "findBusObject without provider or host: " + host);
            return null;
        }
        return p.findBusObject(host);
    }

    public static boolean register(BusObject busObject) {
        BusObjectProvider p = provider;
        // False both when no provider is set and when the provider refuses the object.
        return p != null && p.register(busObject);
    }

    public static void asyncFindBusObject(Context context, String host, AsyncBusObjectCallback callback) {
        BusObjectProvider p = provider;
        if (p == null || host == null) {
            // Here the callback runs synchronously, before this method returns; with a provider,
            // the provider decides when it answers.
            if (callback != null) {
                callback.onFindBusObject(null);
            }
            return;
        }
        p.asyncFindBusObject(context, host, callback);
    }

    public static void asyncFindBusObject(Context context, String host, boolean autoDownload, AsyncBusObjectCallback callback) {
        BusObjectProvider p = provider;
        if (p == null || host == null) {
            // Same fallback as the other overload; autoDownload is not used on this path.
            if (callback != null) {
                callback.onFindBusObject(null);
            }
            return;
        }
        p.asyncFindBusObject(context, host, autoDownload, callback);
    }

    /** The host part of a "host/action" name, lower-cased. */
    public static String parseBizNameHost(String bizName) {
        if (TextUtils.isEmpty(bizName)) {
            // Null and empty names come back unchanged rather than as null.
            return bizName;
        }
        int slash = bizName.indexOf('/');
        String host = slash >= 0 ? bizName.substring(0, slash) : bizName;
        // Locale.ENGLISH keeps lower-casing the same on every device, unlike the default locale
        // (e.g. Turkish dotless i).
        return host.toLowerCase(Locale.ENGLISH);
    }

    /** The host of a url, lower-cased; null when it has none. */
    public static String parseUrlHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String host = Uri.parse(url).getHost();
            return host == null ? null : host.toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
            return null;
        }
    }
}
