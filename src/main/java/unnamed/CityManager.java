/*
 * A process-wide singleton holding two kinds of state. The first is the persistent recent-choice
 * lists, each stored as Java-serialized, Base64 text in one preferences file. The second is an
 * in-memory hotel search draft that lives only in the fields. Every public method is synchronized
 * on the instance, so the read-modify-write in addRecent cannot interleave with another add.
 * Several getters and setters are aliases for the same field under the names different screens
 * use. Storage needs the application context: until it exists, reads give empty lists or null and
 * writes do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.norvavio.business.flight.FlightCityInfo;
import com.norvavio.business.flight.FlightMultiTripInfo;
import com.norvavio.business.hotel.HotelHotCityInfo;
import com.norvavio.business.hotel.HotelStaticInfoBase;
import com.norvavio.business.interfaces.ITitle;
import com.norvavio.business.response.flightstatus.FlightAirport;
import com.norvavio.business.response.hotel.HotelKeywordSearchInfo;
import com.norvavio.m.WingonApplication;

import org.joda.time.DateTime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's recent choices on the search screens, kept across runs: the recent hotel search
 * entries and hot cities, the recent flight cities, the recent departure and arrival airports of
 * flight status, and the multi-trip flight search. Each list holds the newest first, without
 * repeats (by title), at most MAX_RECENT long. Also gives the request header its app version and
 * device id.
 */
public class CityManager {

    /**
     * The cap for every recent list. addRecent drops the oldest entries beyond it.
     */
    public static final int MAX_RECENT = 10;

    /**
     * The file name and keys below locate the stored data. Renaming one leaves the earlier data
     * under a name nothing reads.
     */
    private static final String PREFS_NAME = "city_manager";
    private static final String KEY_ENTRIES = "recent_entries";
    private static final String KEY_HOT_CITIES = "hot_cities";
    private static final String KEY_KEYWORD_SEARCHES = "keyword_searches";
    private static final String KEY_FLIGHT_CITIES = "flight_cities";
    private static final String KEY_DEPART_AIRPORTS = "depart_airports";
    private static final String KEY_ARRIVAL_AIRPORTS = "arrival_airports";
    private static final String KEY_MULTI_TRIP = "multi_trip";

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile CityManager instance;

    /**
     * The search draft fields below are never written to storage. A new process starts them empty,
     * with personCount at 1.
     */
    private HotelHotCityInfo city;
    private String destinationText;
    private HotelStaticInfoBase keywordInfo;
    private String locationCoords;
    private DateTime checkInDate;
    private DateTime checkOutDate;
    private int personCount = 1;

    public static CityManager getInstance() {
        if (instance == null) {
            synchronized (CityManager.class) {
                if (instance == null) {
                    instance = new CityManager();
                }
            }
        }
        return instance;
    }

    private Context getContext() {
        return WingonApplication.getAppContext();
    }

    public String getVersion() {
        Context context = getContext();
        // Returns an empty string rather than null while the context is unavailable. The same
        // holds for getDeviceId.
        return context == null ? "" : AppPrefixUtils.getAppVersionName(context);
    }

    public String getDeviceId() {
        Context context = getContext();
        return context == null ? "" : AppDeviceInfoUtil.getDeviceId(context);
    }

    // Hotel search

    public synchronized void addEntry(ITitle entry) {
        addRecent(KEY_ENTRIES, entry);
    }

    public synchronized List<ITitle> getHistoryEntries() {
        // Each call deserializes a new copy, so changing the returned list does not change what is
        // stored. getRecentEntries returns the same data.
        return readList(KEY_ENTRIES);
    }

    public synchronized List<ITitle> getRecentEntries() {
        return readList(KEY_ENTRIES);
    }

    public synchronized void addHotCity(HotelHotCityInfo hotCity) {
        addRecent(KEY_HOT_CITIES, hotCity);
    }

    /** The hot city chosen last, or null before the first choice. */
    public synchronized HotelHotCityInfo getHotCity() {
        List<HotelHotCityInfo> cities = readList(KEY_HOT_CITIES);
        return cities.isEmpty() ? null : cities.get(0);
    }

    // The hotel search in progress (this run only): the city, the destination text, the chosen
    // keyword or place, the located place, the dates and the number of guests. The hotel index,
    // the city and keyword search and the map list share it.

    /** The city searched in; before one is set this run, the hot city chosen last. */
    public synchronized HotelHotCityInfo getCity() {
        // Falls back to the persisted hot city, so after a restart the search opens on the city
        // chosen last.
        return city != null ? city : getHotCity();
    }

    public synchronized void setCity(HotelHotCityInfo city) {
        this.city = city;
    }

    /** The search city, as the city and keyword search names it. */
    public synchronized HotelHotCityInfo getCityInfo() {
        return getCity();
    }

    public synchronized void setCityInfo(HotelHotCityInfo city) {
        setCity(city);
    }

    /** The search city, as the map list and its place screen name it. */
    public synchronized HotelHotCityInfo getHotCityInfo() {
        return getCity();
    }

    public synchronized void setHotCity(HotelHotCityInfo city) {
        setCity(city);
    }

    /**
     * The destination as shown ("city", or "label:lat|lon" for a place searched around its
     * coordinates).
     */
    public synchronized String getDestinationText() {
        return destinationText;
    }

    public synchronized void setDestinationText(String text) {
        this.destinationText = text;
    }

    /** The destination text, as the city and keyword search and the map list set it. */
    public synchronized void setCityName(String text) {
        setDestinationText(text);
    }

    /** The chosen keyword or place (static place data, keyword search answer); null for none. */
    public synchronized HotelStaticInfoBase getKeywordInfo() {
        return keywordInfo;
    }

    public synchronized void setKeywordInfo(HotelStaticInfoBase info) {
        this.keywordInfo = info;
    }

    /** The chosen keyword, as the city and keyword search sets it. */
    public synchronized void setStaticInfo(HotelStaticInfoBase info) {
        setKeywordInfo(info);
    }

    /** The chosen keyword, as the map list names it. */
    public synchronized HotelStaticInfoBase getSelectedKeyword() {
        return getKeywordInfo();
    }

    public synchronized void setSelectedKeyword(HotelStaticInfoBase info) {
        setKeywordInfo(info);
    }

    /** The chosen keyword, which the search lists mark as the current one. */
    public synchronized Object getCachedData() {
        // The same field as getKeywordInfo, typed as Object.
        return keywordInfo;
    }

    /** The located place, "name:lat|lon"; null before locating. */
    public synchronized String getLocationCoords() {
        return locationCoords;
    }

    public synchronized void setLocationName(String nameAndCoords) {
        this.locationCoords = nameAndCoords;
    }

    /**
     * setLocationName and setLocationAddress write the same field, so the later call wins.
     */
    public synchronized void setLocationAddress(String addressAndCoords) {
        this.locationCoords = addressAndCoords;
    }

    public synchronized DateTime getCheckInDate() {
        return checkInDate;
    }

    public synchronized void setCheckInDate(DateTime date) {
        this.checkInDate = date;
    }

    public synchronized DateTime getCheckOutDate() {
        return checkOutDate;
    }

    public synchronized void setCheckOutDate(DateTime date) {
        this.checkOutDate = date;
    }

    /** The number of guests, 1 until changed. */
    public synchronized int getPersonCount() {
        return personCount;
    }

    public synchronized void setPersonCount(int count) {
        this.personCount = count;
    }

    /** Forgets the chosen keyword and the destination text (an emptied search field). */
    public synchronized void clearSearchState() {
        // The city, location, dates and guest count are left as they are.
        keywordInfo = null;
        destinationText = null;
    }

    public synchronized void addKeywordSearch(HotelKeywordSearchInfo keywordSearch) {
        addRecent(KEY_KEYWORD_SEARCHES, keywordSearch);
    }

    /** Forgets the hotel search history: the entries, hot cities and keyword searches. */
    public synchronized void clearHistory() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // The flight lists and the multi-trip search are kept.
            preferences.edit().remove(KEY_ENTRIES).remove(KEY_HOT_CITIES).remove(KEY_KEYWORD_SEARCHES).apply();
        }
    }

    // Flights

    public synchronized void addRecentCity(FlightCityInfo city) {
        addRecent(KEY_FLIGHT_CITIES, city);
    }

    public synchronized List<FlightCityInfo> getRecentCities() {
        return readList(KEY_FLIGHT_CITIES);
    }

    public synchronized void addDepartCity(FlightAirport airport) {
        addRecent(KEY_DEPART_AIRPORTS, airport);
    }

    public synchronized List<FlightAirport> getDepartCities() {
        return readList(KEY_DEPART_AIRPORTS);
    }

    public synchronized void addArrivalCity(FlightAirport airport) {
        addRecent(KEY_ARRIVAL_AIRPORTS, airport);
    }

    public synchronized List<FlightAirport> getArrivalCities() {
        return readList(KEY_ARRIVAL_AIRPORTS);
    }

    public synchronized FlightMultiTripInfo getMultiTripInfo() {
        Object value = readObject(KEY_MULTI_TRIP);
        // Nothing stored, or a value of another type, gives null.
        return value instanceof FlightMultiTripInfo ? (FlightMultiTripInfo) value : null;
    }

    public synchronized void saveMultiTripInfo(FlightMultiTripInfo info) {
        // Passing null removes the stored search.
        writeObject(KEY_MULTI_TRIP, info);
    }

    // Storage: each value is kept serialized, as Base64 text in the preferences.

    private <T extends ITitle> void addRecent(String key, T item) {
        // Null items are ignored. An item whose title is null is still stored and replaces any
        // earlier entry with a null title.
        if (item == null) {
            return;
        }
        List<T> list = readList(key);
        String title = item.getTitle();
        // The loop walks backward so that removing index i does not shift the entries still to be
        // checked. Every earlier entry with the same title is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            String other = list.get(i) == null ? null : list.get(i).getTitle();
            if (title == null ? other == null : title.equals(other)) {
                list.remove(i);
            }
        }
        // Example: list [B, A, C] plus A loses the old A, giving [B, C], then gets A in front: [A,
        // B, C]. Adding a new title to a full list of 10 drops the last, oldest entry.
        list.add(0, item);
        while (list.size() > MAX_RECENT) {
            list.remove(list.size() - 1);
        }
        // The static type List is not Serializable, so the entries are copied into an ArrayList
        // for writeObject.
        writeObject(key, new ArrayList<>(list));
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> readList(String key) {
        Object value = readObject(key);
        if (value instanceof List) {
            // Returns a copy the caller may change. The element type is not checked here, so a
            // wrong type surfaces only when an element is used.
            return new ArrayList<>((List<T>) value);
        }
        return new ArrayList<>();
    }

    private SharedPreferences getPreferences() {
        Context context = getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private Object readObject(String key) {
        SharedPreferences preferences = getPreferences();
        String text = preferences == null ? null : preferences.getString(key, null);
        // A missing or empty value reads as null.
        if (text == null || text.isEmpty()) {
            return null;
        }
        // NO_WRAP matches writeObject, which encodes without line breaks.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            // A value written by an older version of a class no longer reads; it is dropped.
            preferences.edit().remove(key).apply();
            return null;
        }
    }

    private void writeObject(String key, Serializable value) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }
        if (value == null) {
            // Null clears the key rather than storing a serialized null.
            preferences.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            // apply writes to disk in the background; the in-memory preferences see the new value
            // at once.
            preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // If serialization fails, for example because an element is not Serializable, the
            // error is logged and the previously stored value stays.
            AppLogger.error("Exception", e);
        }
    }
}
