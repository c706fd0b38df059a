package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.norvavio.business.hotel.HotelStaticCityInfo;
import com.norvavio.business.hotel.HotelStaticCitySubInfo;
import com.norvavio.business.hotel.HotelStaticInfoBase;
import com.norvavio.business.request.hotel.HotelQueryType;
import com.norvavio.business.request.hotel.RestHotelListRequest;
import com.norvavio.business.request.hotel.SubPayType;
import com.norvavio.business.response.hotel.HotelKeywordSearchInfo;
import com.norvavio.business.util.ApiServerUtils;
import com.norvavio.business.util.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The servers the app's own screens (hotel, coupon, message centre, flight status) talk to, and a
 * few helpers those screens share. The hosts are the ones AppPrefixUtils and ApiServerUtils give,
 * so each service is configured in one place.
 */
public final class ServerConfig {

    private ServerConfig() {
    }

    /** The app's web host, with a trailing slash; callers append "api/...". */
    public static String getBaseUrl() {
        return AppPrefixUtils.getBaseUrl();
    }

    /** The host of the app's REST api ("api/market/...", "api/Hotel/..."): the web host. */
    public static String getApiBaseUrl() {
        return AppPrefixUtils.getBaseUrl();
    }

    /** The host of the hotel search services: the web host. */
    public static String getServerHost() {
        return AppPrefixUtils.getBaseUrl();
    }

    /**
     * The message service, to which the message centre appends its action ("getMessagesInfo",
     * "updateMessageInfo"), as RequestServer does for the other push-message actions.
     */
    public static String getServerUrl() {
        // Ends in "/", so the message centre's action name appends directly.
        return AppPrefixUtils.getWapUrl() + "restapi/wotapi/webpush-offlineapi/forout/";
    }

    /** The flight-status service, with a trailing slash; callers append the operation. */
    public static String getServiceBaseUrl() {
        // A slash is added so callers append the operation directly.
        return ApiServerUtils.getServer().getServerBase() + "/";
    }

    /** The banner service (the same one RequestServer asks for the home banners). */
    public static String getBannerServiceUrl() {
        return AppPrefixUtils.getSiteUrl() + "restapi/wotapi/banner/rest/banners";
    }

    /** The app's version name, sent as the client and server version of a request. */
    public static String getVersionName(Context context) {
        return AppPrefixUtils.getAppVersionName(context);
    }

    /**
     * Same value as getVersionName.
     */
    public static String getAppVersion(Context context) {
        return AppPrefixUtils.getAppVersionName(context);
    }

    /** Opens the dialler with this number, asking for the call permission first when needed. */
    public static void callPhone(String phoneNo, Activity activity) {
        AppPrefixUtils.dialPhone(phoneNo, activity);
    }

    /**
     * Makes parts of the view's text clickable: texts[i] (its first occurrence) gets spans[i]. A
     * text that does not occur is skipped. The view is given a link movement method so the spans
     * receive clicks.
     */
    public static void applyClickableSpans(TextView view, String[] texts, ClickableSpan[] spans) {
        CharSequence content = view.getText();
        // A null text counts as empty, so no text is found and no span is set.
        String plain = content == null ? "" : content.toString();
        // Built from the plain string, so spans already on the view's text are not kept.
        SpannableString spannable = new SpannableString(plain);
        // Texts and spans pair by index. Entries beyond the shorter array are ignored.
        for (int i = 0; i < texts.length && i < spans.length; i++) {
            // An empty text would match at 0 with a zero-length span, so it is skipped.
            if (texts[i] == null || texts[i].isEmpty()) {
                continue;
            }
            // Only the first occurrence gets the span. Later repeats of the same text stay plain.
            int start = plain.indexOf(texts[i]);
            if (start < 0) {
                continue;
            }
            // Exclusive at both ends, so text inserted at either edge does not take the span.
            spannable.setSpan(spans[i], start, start + texts[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
        // Without a link movement method, a ClickableSpan never receives the click.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * One option of a hotel place list (a distance, "不限"): id, value (for a distance, its
     * kilometres), Chinese and English name and the keyword type it belongs to.
     */
    public static HotelStaticCityInfo createStaticInfo(int id, float value, String name, String eName, int type) {
        HotelStaticCityInfo info = new HotelStaticCityInfo();
        info.setId(id);
        info.setValue(value);
        info.setName(name);
        info.seteName(eName);
        info.setType(type);
        return info;
    }

    /** An option of the hotel filter screen (pay type, price range): as createStaticInfo. */
    public static HotelStaticCityInfo createOption(int id, float value, String name, String eName, int type) {
        return createStaticInfo(id, value, name, eName, type);
    }

    /**
     * An option of the hotel filter screen shown with a subtitle (guest rating): the subtitle is
     * kept as the option's English name, which the lists show as its subtitle; without one, eName
     * is.
     */
    public static HotelStaticCityInfo createOption(int id, String name, String subtitle, String eName, int type) {
        // The id is also the value, as a float: id 4 gives value 4.0.
        return createStaticInfo(id, id, name, subtitle != null ? subtitle : eName, type);
    }

    /** A distance option (the map's visible radius): as createStaticInfo. */
    public static HotelStaticCityInfo createDistanceInfo(int id, float value, String name, String eName, int type) {
        return createStaticInfo(id, value, name, eName, type);
    }

    /**
     * The hotel star choice sent as the list's star condition: the chosen star keys ("0,1,2",
     * "3", "4", "5") joined with ",", lowest first; "" for none.
     */
    public static String getStarQuery(Map<String, String> stars) {
        if (stars == null || stars.isEmpty()) {
            return "";
        }
        List<String> keys = new ArrayList<>(stars.keySet());
        // Sorted as strings, so "0,1,2" comes before "3", "4" and "5". The output is the same
        // whatever the map's own order.
        Collections.sort(keys);
        return StringUtil.join(keys);
    }

    /** The labels of the chosen stars, lowest first, joined with "、". */
    public static String getStarText(Map<String, String> stars) {
        if (stars == null || stars.isEmpty()) {
            return "";
        }
        List<String> keys = new ArrayList<>(stars.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if (builder.length() > 0) {
                builder.append("、");
            }
            // The label is the map's value. A null value appends "null".
            builder.append(stars.get(key));
        }
        return builder.toString();
    }

    /** Whether two star choices differ (by the stars chosen). */
    public static boolean isStarChanged(Map<String, String> before, Map<String, String> after) {
        // A null map counts as no stars, so null and an empty map are the same choice.
        Set<String> a = before == null ? Collections.<String>emptySet() : before.keySet();
        Set<String> b = after == null ? Collections.<String>emptySet() : after.keySet();
        // Only the chosen keys are compared, not their labels.
        return !a.equals(b);
    }

    /**
     * Whether two chosen places or options differ: one missing, or another kind, type, id or
     * title.
     */
    public static boolean isInfoChanged(HotelStaticInfoBase before, HotelStaticInfoBase after) {
        if (before == null || after == null) {
            // Both null: unchanged. Exactly one null: changed.
            return before != after;
        }
        // Compared by key, not equals: two objects with the same class, type, id and title count
        // as the same.
        return !infoKey(before).equals(infoKey(after));
    }

    /** Whether two filter choices (options per category) differ, empty categories aside. */
    public static boolean isFilterChanged(Map<Integer, List<HotelStaticInfoBase>> before,
                                          Map<Integer, List<HotelStaticInfoBase>> after) {
        // Keys are compared as sets, so order and duplicates within a category do not matter. A
        // null or empty list adds no keys, so it equals a missing category.
        return !filterKeys(before).equals(filterKeys(after));
    }

    private static Set<String> filterKeys(Map<Integer, List<HotelStaticInfoBase>> filters) {
        Set<String> keys = new HashSet<>();
        if (filters != null) {
            for (Map.Entry<Integer, List<HotelStaticInfoBase>> entry : filters.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                for (HotelStaticInfoBase info : entry.getValue()) {
                    if (info != null) {
                        // Prefixed with the category, so the same option chosen in two categories
                        // stays two keys.
                        keys.add(entry.getKey() + "/" + infoKey(info));
                    }
                }
            }
        }
        return keys;
    }

    private static String infoKey(HotelStaticInfoBase info) {
        String id;
        if (info instanceof HotelStaticCityInfo) {
            id = String.valueOf(((HotelStaticCityInfo) info).getId());
        } else if (info instanceof HotelStaticCitySubInfo) {
            id = String.valueOf(((HotelStaticCitySubInfo) info).getId());
        } else if (info instanceof HotelKeywordSearchInfo) {
            id = String.valueOf(((HotelKeywordSearchInfo) info).getID());
        } else {
            id = "";
        }
        // Other classes get "" as their id and compare by class, type and title. Example: a
        // HotelStaticCityInfo of type 3, id 12, title "A" gives "HotelStaticCityInfo/3/12/A".
        return info.getClass().getSimpleName() + "/" + info.getType() + "/" + id + "/" + info.getTitle();
    }

    /**
     * Puts the filter choices that the hotel list request carries as its own fields: the pay type
     * (the pay sub type code when exactly one of prepaid / paid at the hotel is chosen, else 0,
     * all). The facilities are not set: their codes appear nowhere in the files (the facility
     * table has no entries).
     */
    public static void applyFilters(RestHotelListRequest request, Map<Integer, List<HotelStaticInfoBase>> filters) {
        if (request == null) {
            return;
        }
        // 0, all pay types. It stays when the category is missing or when not exactly one option
        // is chosen.
        int payType = SubPayType.All.getValue();
        List<HotelStaticInfoBase> payTypes = filters == null ? null : filters.get(HotelStaticTypes.Category.PayType.getType());
        if (payTypes != null) {
            List<Integer> chosen = new ArrayList<>();
            for (HotelStaticInfoBase info : payTypes) {
                // Options with id -1 are not counted as a choice.
                if (info instanceof HotelStaticCityInfo && ((HotelStaticCityInfo) info).getId() != -1) {
                    chosen.add(((HotelStaticCityInfo) info).getId());
                }
            }
            // The single chosen option's id is sent as the pay sub type code. With both chosen, 0
            // stays.
            if (chosen.size() == 1) {
                payType = chosen.get(0);
            }
        }
        request.setPayType(payType);
    }

    /** The query conditions buildQueryConditions makes (all but the star condition). */
    private static final HotelQueryType[] PLACE_AND_FILTER_CONDITIONS = {
            HotelQueryType.Location, HotelQueryType.Zone, HotelQueryType.Metro, HotelQueryType.Landmark,
            HotelQueryType.MetroStation, HotelQueryType.Airport, HotelQueryType.RailwayStation,
            HotelQueryType.Longitude, HotelQueryType.Brand};

    /**
     * Rebuilds the hotel list's query conditions ("type:\"value\"", type the query type's number,
     * as the star condition is written) from the chosen place and filters; the star condition is
     * kept. The place gives one condition under its keyword type (whose numbers are the query
     * types'), its value as the hotel list page gets it (Helper.getKeywordValue); a city or
     * province gives none (the request carries the city). Without a place, the search centre
     * ("lat|lon") is sent as the position condition. The chosen brands (not a group's "不限") are
     * sent as the brand condition, their ids joined with ",". Not sent, as their condition formats
     * appear nowhere in the files: the distance, the price ranges, the guest rating.
     */
    public static void buildQueryConditions(Map<HotelQueryType, String> conditions, HotelStaticInfoBase place,
                                            HotelStaticInfoBase distance, String locationText,
                                            Map<Integer, List<HotelStaticInfoBase>> filters) {
        if (conditions == null) {
            return;
        }
        // Every condition this method writes is removed first, so a place or brand no longer
        // chosen does not linger. The star condition and any others stay.
        for (HotelQueryType type : PLACE_AND_FILTER_CONDITIONS) {
            conditions.remove(type);
        }
        boolean placeSent = false;
        if (place != null) {
            int type;
            String latLon;
            String id;
            if (place instanceof HotelKeywordSearchInfo) {
                HotelKeywordSearchInfo keyword = (HotelKeywordSearchInfo) place;
                // A keyword's type comes from its English type name when that maps to a
                // KeywordType, else from its own type.
                HotelStaticTypes.KeywordType keywordType = HotelStaticTypes.KeywordType.fromTypeEName(keyword.getTypeEName());
                type = keywordType != null ? keywordType.getValue() : place.getType();
                // Written as "lat|lon": latitude 22.3 and longitude 114.1 give "22.3|114.1".
                latLon = keyword.getLat() + "|" + keyword.getLon();
                id = String.valueOf(keyword.getID());
            } else if (place instanceof HotelStaticCitySubInfo) {
                HotelStaticCitySubInfo sub = (HotelStaticCitySubInfo) place;
                type = sub.getType();
                latLon = sub.getLat() + "|" + sub.getLon();
                id = String.valueOf(sub.getId());
            } else if (place instanceof HotelStaticCityInfo) {
                HotelStaticCityInfo city = (HotelStaticCityInfo) place;
                type = city.getType();
                latLon = city.getLat() + "|" + city.getLon();
                id = String.valueOf(city.getId());
            } else {
                // Other place kinds have no position or id, so getKeywordValue gets nulls.
                type = place.getType();
                latLon = null;
                id = null;
            }
            HotelQueryType queryType = HotelQueryType.findByValue(type);
            // An unknown type, a city or a province writes nothing here. placeSent stays false, so
            // the search centre below is sent instead.
            if (queryType != null && queryType != HotelQueryType.City && queryType != HotelQueryType.IntlProvince) {
                String value = Helper.getKeywordValue(type, latLon, id);
                // A null value writes no place condition and lets the centre fallback run.
                if (value != null) {
                    conditions.put(queryType, condition(queryType, value));
                    placeSent = true;
                }
            }
        }
        // Only when no place condition was written. Otherwise a place sent as Longitude would be
        // overwritten by the centre.
        if (!placeSent && locationText != null && !locationText.isEmpty()) {
            conditions.put(HotelQueryType.Longitude, condition(HotelQueryType.Longitude, locationText));
        }
        List<HotelStaticInfoBase> brands = filters == null ? null : filters.get(HotelStaticTypes.Category.HotelBrand.getType());
        if (brands != null) {
            List<String> brandIds = new ArrayList<>();
            for (HotelStaticInfoBase info : brands) {
                // Only HotelStaticCitySubInfo entries count. Id -1, a group's "不限", is left out.
                if (info instanceof HotelStaticCitySubInfo && ((HotelStaticCitySubInfo) info).getId() != -1) {
                    brandIds.add(String.valueOf(((HotelStaticCitySubInfo) info).getId()));
                }
            }
            // With no brand chosen, the brand condition stays removed.
            if (!brandIds.isEmpty()) {
                conditions.put(HotelQueryType.Brand, condition(HotelQueryType.Brand, StringUtil.join(brandIds)));
            }
        }
    }

    private static String condition(HotelQueryType type, String value) {
        // The value is wrapped in quotes after the type's number: type 5 and "a,b" give 5:"a,b".
        return type.getValue() + ":\"" + value + "\"";
    }
}
