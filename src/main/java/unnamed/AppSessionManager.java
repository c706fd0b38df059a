package unnamed;

import com.norvavio.business.request.BaseResponseModel;
import com.norvavio.business.request.RequestServer;
import com.norvavio.h5.util.CTWingOnCacheDataStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The data the app preloads for its pages in this session. start (at launch) and every tracked
 * purchase load the journey list; while it loads isLoading is true, and when its answer arrives it
 * is kept under JOURNEY_LIST_KEY and REQUEST_TAG_JOURNEY_LIST_FINISH is posted, which releases the
 * pages waiting for it. Pages also store their own data (putCacheData). getCacheData answers with
 * a status (EMPTY, EXPIRED when older than the caller's life time in seconds, VALID) and the data.
 */
public final class AppSessionManager {
    /** The key the preloaded journey list is kept under. */
    public static final String JOURNEY_LIST_KEY = "journey/list_all";
    /** The coverage sent with the journey list request and echoed in its answer. */
    private static final String JOURNEY_COVERAGE = "all";

    /**
     * Both getInstance and instance return this one object, made when the class loads.
     */
    private static final AppSessionManager INSTANCE = new AppSessionManager();

    private final Map<String, CacheEntry> cache = new HashMap<>();
    /**
     * Read and written from callers and from the event thread, hence volatile.
     */
    private volatile boolean loading;

    private static final class CacheEntry {
        final JSONObject data;
        final long savedAt;

        CacheEntry(JSONObject data, long savedAt) {
            this.data = data;
            this.savedAt = savedAt;
        }
    }

    private AppSessionManager() {
    }

    public static AppSessionManager getInstance() {
        return INSTANCE;
    }

    public static AppSessionManager instance() {
        return INSTANCE;
    }

    /** Starts loading the journey list, unless it is loading already. */
    public void start() {
        // While a load runs, a second request is not sent; that load's answer refills the list.
        if (loading) {
            return;
        }
        // Registering twice would make EventBus throw, so it registers only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loading = true;
        RequestServer.requestJourneyList(RequestServer.REQUEST_TAG_JOURNEY_LIST, JOURNEY_COVERAGE);
    }

    /** A purchase changes the journeys: the kept list is dropped and loaded again. */
    public void onPurchaseTracked() {
        refresh();
    }

    /** Drops the kept journey list and loads it again (a login changes whose journeys they are). */
    public void refresh() {
        synchronized (cache) {
            cache.remove(JOURNEY_LIST_KEY);
        }
        start();
    }

    public boolean isLoading() {
        return loading;
    }

    @Subscribe
    public void handleEvent(BaseResponseModel event) {
        // Answers to other requests are ignored.
        if (event == null || event.getRequestTag() != RequestServer.REQUEST_TAG_JOURNEY_LIST) {
            return;
        }
        JSONObject json = event.getJsonObject();
        // A failed answer keeps nothing, yet loading is cleared and FINISH is still posted, so
        // waiting pages are released either way.
        if (event.getError() == null && json != null) {
            putCacheData(JOURNEY_LIST_KEY, json.optJSONObject("data"));
        }
        loading = false;
        EventBus.getDefault().post(new BaseResponseModel(RequestServer.REQUEST_TAG_JOURNEY_LIST_FINISH));
    }

    public void putCacheData(String key, JSONObject data) {
        if (key == null) {
            return;
        }
        synchronized (cache) {
            // Storing null removes the key, so a later read reports EMPTY.
            if (data == null) {
                cache.remove(key);
            } else {
                cache.put(key, new CacheEntry(data, System.currentTimeMillis()));
            }
        }
    }

    /** "status" (CTWingOnCacheDataStatus) and, when there is any, "data" (JSONObject). */
    public Map<String, Object> getCacheData(String key, long lifeTimeSeconds) {
        Map<String, Object> result = new HashMap<>();
        CacheEntry entry;
        synchronized (cache) {
            // A null key reads as EMPTY.
            entry = key == null ? null : cache.get(key);
        }
        if (entry == null) {
            result.put("status", CTWingOnCacheDataStatus.EMPTY);
            return result;
        }
        // Data is returned even when expired, so a caller can show it while loading anew.
        result.put("data", entry.data);
        // E.g. a life time of 300 s allows 300000 ms; an entry saved 301 s ago is EXPIRED. With 0,
        // any entry older than 0 ms is EXPIRED.
        boolean expired = System.currentTimeMillis() - entry.savedAt > lifeTimeSeconds * 1000L;
        result.put("status", expired ? CTWingOnCacheDataStatus.EXPIRED : CTWingOnCacheDataStatus.VALID);
        return result;
    }
}
