/*
 * Fetches festival dates and descriptions for a locale from a remote service and caches them per
 * locale in a process-wide singleton. queryFestivals builds the JSON body and headers. post then
 * sends the request on a background executor, parses the festivals array and stores it under the
 * locale before calling back. getFestivals answers from the cache when the current locale is
 * present and otherwise queries for that locale.
 */
package unnamed;

import android.net.Uri;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.l10n.festival.bean.FestivalInfo;
import com.ctrip.ibu.localization.network.SharkHeadHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FestivalRepository {
    /**
     * Guards both the lazy creation of the singleton and writes to the cache.
     */
    public static final Object LOCK = new Object();
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built instance once
     * another thread has published it.
     */
    public static volatile FestivalRepository instance;
    /**
     * Null until the first successful query; maps a locale string to the list last fetched for it,
     * and a newer fetch for the same locale replaces the older list.
     */
    public TypeInfoMap<String, List<FestivalInfo>> cache;

    public static FestivalRepository getInstance() {
        // Double-checked: the lock is taken only while no instance exists, and the second check
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new FestivalRepository();
                }
            }
        }
        return instance;
    }

    public final void queryFestivals(DateTime startTime, DateTime endTime, String locale, final FestivalCallback callback) {
        try {
            Uri url = Uri.parse(UrlProvider.getUrl());
            JSONObject param = new JSONObject();
            // The body carries the shared header object, app id, action version and locale, while
            // businessKey and serviceCode travel as HTTP headers.
            param.put("head", SharkHeadHelper.getJsonHead());
            final String appID = "APP_ID_PLACEHOLDER";
            final String actionVersion = "1538352000000";
            param.put("appID", appID);
            param.put("actionVersion", actionVersion);
            param.put("locale", locale);
            Map<String, String> headers = new HashMap<>();
            headers.put("businessKey", "incrQueryTrans");
            headers.put("serviceCode", "16250");
            Shark.getConfiguration();
            // The request runs asynchronously, so this method returns before either callback
            // fires.
            post(url, param, headers, locale, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException raised while building the payload reaches the callback at once, and
            // the callback may be null here.
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Posts the query off the main thread. The answer's "festivals" entries (dateString, desc) are
     * cached under the locale and handed to onSuccess; a failed call or an unreadable answer goes
     * to onFailure.
     */
    private void post(Uri url, JSONObject param, Map<String, String> headers, String locale, FestivalCallback callback) {
        // Runs on the executor's thread, so both callbacks are invoked there rather than on the
        // caller's thread.
        TaskExecutor.getInstance().execute(() -> {
            List<FestivalInfo> festivals = new ArrayList<>();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // The body is written as UTF-8, and the output stream is closed before the
                // response is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(param.toString().getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                // Reads the whole response in 8 KB chunks until read returns -1.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        answer.write(buffer, 0, n);
                    }
                }
                // A non-JSON body or a missing festivals array throws here and goes to onFailure;
                // missing item fields become empty strings through optString.
                JSONArray list = new JSONObject(answer.toString("UTF-8")).getJSONArray("festivals");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    FestivalInfo info = new FestivalInfo();
                    info.dateString = item.optString("dateString");
                    info.desc = item.optString("desc");
                    info.locale = locale;
                    festivals.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure();
                }
                // Returning early means a failure neither touches the cache nor calls onSuccess,
                // while finally still disconnects.
                return;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // The cache is created lazily under the lock, and the list handed to onSuccess is the
            // same object that was stored.
            synchronized (LOCK) {
                if (cache == null) {
                    cache = new TypeInfoMap<>();
                }
                cache.put(locale, festivals);
            }
            if (callback != null) {
                callback.onSuccess(festivals);
            }
        });
    }

    public final void queryFestivalsForLocale(DateTime startTime, DateTime endTime, FestivalCallback callback) {
        queryFestivals(startTime, endTime, LocaleManager.getInstance().getCurrentLocale().getLocale(), callback);
    }

    /**
     * A cache hit answers at once on the caller's thread and calls the callback without a null
     * check; a miss, or no cache yet, goes to a network query.
     */
    public void getFestivals(DateTime startTime, DateTime endTime, FestivalCallback callback) {
        if (cache != null) {
            String currentLocaleKey = LocaleManager.getInstance().getCurrentLocale().getLocale();
            if (cache.containsKey(currentLocaleKey)) {
                adjustTimeRange(startTime, endTime, 0);
                callback.onSuccess(cache.get(currentLocaleKey));
                return;
            }
        }
        queryFestivalsForLocale(startTime, endTime, callback);
    }

    //0 means that remain time range unchanged
    public final void adjustTimeRange(DateTime startTime, DateTime endTime, int type) {
        switch (type) {
            case 0:
                break;
            case 1:
                startTime.withDayOfMonth(1);
                endTime.withDayOfMonth(1).plusMonths(1).minusDays(1);
                break;
            case 2:
                startTime.withMonthOfYear(1).withDayOfMonth(1);
                endTime.withMonthOfYear(12).withDayOfMonth(1).plusMonths(1).minusDays(1);
        }
        return;
    }

    public interface FestivalCallback {
        void onSuccess(List<FestivalInfo> festivals);

        void onFailure();
    }
}
