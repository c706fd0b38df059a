package unnamed;

import android.net.Uri;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.l10n.festival.bean.FestivalInfo;
import com.ctrip.ibu.localization.network.SharkHeadHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class FestivalRepository {
    public static final Object LOCK = new Object();
    public static volatile FestivalRepository instance;
    public TypeInfoMap<String, List<FestivalInfo>> cache;

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static FestivalRepository getInstance() {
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
            Uri.parse(UrlProvider.getUrl());
            JSONObject param = new JSONObject();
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
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a JSONException raised while building the payload reaches the callback, and the
            // callback may be null here.
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // always ends with a NullPointerException
        throw null;
    }

    /**
     * The query uses the identifier of the locale currently set in LocaleManager.
     */
    public final void queryFestivalsForLocale(DateTime startTime, DateTime endTime, FestivalCallback callback) {
        queryFestivals(startTime, endTime, LocaleManager.getInstance().getCurrentLocale().getLocale(), callback);
    }

    public void getFestivals(DateTime startTime, DateTime endTime, FestivalCallback callback) {
        // The cache is used only when it exists and has an entry for the current locale. Otherwise
        // a query is made. On a cache hit the callback is called without a null check.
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

    /**
     * onSuccess receives the list cached under the current locale key.
     */
    public interface FestivalCallback {
        void onSuccess(List<FestivalInfo> festivals);

        void onFailure();
    }
}
