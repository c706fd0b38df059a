/*
 * Fans one incoming tracking request (an event name plus a JSON parameter object) out to several
 * analytics back ends: a conversion request for one item category, Firebase Analytics, Facebook
 * App Events and Adjust. trackEvent is the entry point. It runs sendConversion, trackAnalytics,
 * trackFacebook and trackAdjust in that order on the same JSONObject, so a key that sendConversion
 * removes is already gone for the later trackers. Static tables map each event to its Adjust
 * parameters, its Facebook parameter names and per-category Firebase field lists. getCategoryRate
 * scales purchase values for the extra "gatroas" copies sent to Adjust and Firebase. Diagnostics
 * go to UBTUtil under the "tracking_plugin" source.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.norvavio.business.request.RequestServer;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.WingonApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class TrackingHelper {

    /**
     * Adds the same pair both as a callback and as a partner parameter. trackAdjust later reads
     * back only the callback parameters for its log, and that copy matches the partner set because
     * both are filled here.
     */
    public static void addAdjustParameter(AdjustEvent adjustEvent, String field, String value) {
        adjustEvent.addCallbackParameter(field, value);
        adjustEvent.addPartnerParameter(field, value);
    }

    /**
     * Builds each field's value from the JSON with optString, which gives an empty string when the
     * key is missing. "currency" is the exception: it always takes the caller's currency argument,
     * even if the JSON holds a different one. "item_value" falls back to "0" instead of empty. For
     * example, with fields ("item_value", "origin") and a JSON of {"origin":"X"}, the event gets
     * item_value="0" and origin="X".
     */
    public static void addAdjustParameters(AdjustEvent adjustEvent, JSONObject jsonObject, String currency, String... fields) {
        for (String field : fields) {
            String value = "currency".equals(field) ? currency : jsonObject.optString(field);
            if ("item_value".equals(field)) {
                value = jsonObject.optString(field, "0");
            }
            addAdjustParameter(adjustEvent, field, value);
        }
    }

    /**
     * Returns null for any event name outside the switch, such as "page_view", and both callers
     * stop on null. forGatroas only affects "purchase": it scales the value by the category rate
     * and changes how the order id is built. Every other event ignores it.
     */
    public static AdjustEvent buildAdjustEvent(String event, JSONObject params, boolean forGatroas) {
        AdjustEvent achievedEvent = null;

        // value and currency are read once up front. Only the purchase branch uses value, while
        // currency is passed into addAdjustParameters so that a "currency" field always reports
        // this same string.
        String value = params.optString("value", ""), currency = params.optString("currency", "");

        switch (event) {
            case "search":
                achievedEvent = new AdjustEvent("");
                addAdjustParameters(achievedEvent, params, currency,
                        "start_date", "end_date",
                        "origin", "destination",
                        "quantity", "search_term");
                break;

            case "log_view_content":
                achievedEvent = new AdjustEvent("");
                addAdjustParameters(achievedEvent, params, currency,
                        "value", "item_id",
                        "start_date", "end_date",
                        "origin", "destination",
                        "travel_class", "item_category",
                        "currency");
                break;

            case "add_to_cart":
                achievedEvent = new AdjustEvent("");
                addAdjustParameters(achievedEvent, params, currency,
                        "item_value", "item_name",
                        "item_id", "item_category",
                        "currency", "quantity");
                break;
            case "begin_checkout":
                achievedEvent = new AdjustEvent("");
                addAdjustParameters(achievedEvent, params, currency,
                        "value", "item_id",
                        "start_date", "end_date",
                        "destination", "item_category",
                        "currency", "quantity",
                        "travel_class");
                break;
            case "purchase":
                // item_category and transaction_id are read once because they feed both the order
                // id and the parameters added below.
                String itemCategory = params.optString("item_category"), transactionId = params.optString("transaction_id");
                if (forGatroas) {
                    achievedEvent = new AdjustEvent("");
                    // For the gatroas copy, the raw value is multiplied by the category rate
                    // before formatting, and an empty value counts as 0. Example: value "100" with
                    // category "abs" (rate 0.032) gives 3.2, which is then formatted back into
                    // value.
                    value = String.format("", getCategoryRate(itemCategory) * Double.parseDouble(DeeplinkUtils.isEmpty(value) ? "0" : value));
                    achievedEvent.setOrderId("".concat(transactionId));
                } else {
                    achievedEvent = new AdjustEvent("");
                    achievedEvent.setOrderId(transactionId);
                }

                // Purchase parameters are added one at a time rather than through
                // addAdjustParameters. That way "value" carries the possibly scaled figure, and
                // the event has no "item_value" default.
                addAdjustParameter(achievedEvent, "value", value);
                addAdjustParameter(achievedEvent, "item_id", params.optString("item_id"));
                addAdjustParameter(achievedEvent, "item_category", itemCategory);
                addAdjustParameter(achievedEvent, "currency", currency);
                addAdjustParameter(achievedEvent, "quantity", params.optString("quantity"));
                addAdjustParameter(achievedEvent, "transaction_id", transactionId);
                addAdjustParameter(achievedEvent, "travel_class", params.optString("travel_class"));
                // Revenue is parsed from the same, possibly scaled, value string, with an empty
                // string treated as 0. So the gatroas copy reports scaled revenue and the regular
                // copy reports the raw amount.
                achievedEvent.setRevenue(Double.parseDouble(DeeplinkUtils.isEmpty(value) ? "0" : value), currency);
                break;
            // A login event carries no parameters.
            case "login":
                achievedEvent = new AdjustEvent("");
                break;
            case "sign_up":
                achievedEvent = new AdjustEvent("");
                addAdjustParameter(achievedEvent, "method", params.optString("method"));
                break;
            case "add_to_wishlist":
                achievedEvent = new AdjustEvent("");
                addAdjustParameters(achievedEvent, params, currency,
                        "item_id", "destination",
                        "travel_class", "item_category",
                        "currency");
                break;
        }

        return achievedEvent;
    }

    /**
     * Returns a map with exactly one entry. Its key is the Facebook event name chosen by the
     * switch, and its value maps incoming JSON keys to Facebook parameter names. The target name
     * "valueToSum" is special: trackFacebook does not put that parameter into the bundle and
     * instead uses it as the event's numeric value. Unknown events fall to the default branch and
     * get an empty parameter map.
     */
    public static Map<String, Map<String, String>> getFacebookParamMap(String event) {
        Map<String, Map<String, String>> eventParamMap = new HashMap<>();

        Map<String, String> paramMap = new HashMap<>();

        switch (event) {
            case "search":
                paramMap.put("item_category", "fb_content_type");
                paramMap.put("search_term", "fb_search_string");
                paramMap.put("success", "fb_success");
                // event is reassigned in each branch so that the entry below is keyed by the
                // mapped name, not the incoming one.
                event = "";
                break;

            case "log_view_content":
                paramMap.put("item_category", "fb_content_type");
                paramMap.put("item_id", "fb_content_id");
                paramMap.put("currency", "fb_currency");
                event = "";
                break;

            case "add_to_cart":
                paramMap.put("item_category", "fb_content_type");
                paramMap.put("item_id", "fb_content_id");
                paramMap.put("currency", "fb_currency");
                paramMap.put("item_value", "valueToSum");
                event = "";
                break;
            case "begin_checkout":
                paramMap.put("item_category", "fb_content_type");
                paramMap.put("item_id", "fb_content_id");
                paramMap.put("quantity", "fb_num_items");
                paramMap.put("payment_info_available", "fb_payment_info_available");
                paramMap.put("currency", "fb_currency");
                paramMap.put("value", "valueToSum");
                event = "";
                break;
            case "purchase":
                paramMap.put("quantity", "fb_num_items");
                paramMap.put("item_category", "fb_content_type");
                paramMap.put("item_id", "fb_content_id");
                paramMap.put("currency", "fb_currency");
                paramMap.put("value", "valueToSum");
                event = "";
                break;
            case "sign_up":
                paramMap.put("method", "fb_registration_method");
                event = "";
                break;
            case "add_to_wishlist":
                paramMap.put("item_category", "fb_content_type");
                paramMap.put("item_id", "fb_content_id");
                paramMap.put("currency", "fb_currency");
                paramMap.put("quantity", "valueToSum");
                event = "";
                break;
            default:
                event = "";
        }

        // Only one put happens, so trackFacebook's outer loop runs exactly once per call.
        eventParamMap.put(event, paramMap);

        return eventParamMap;
    }

    /**
     * Maps a lowercase item category to the ordered list of keys that Firebase receives for that
     * event. Only search, add_to_cart, begin_checkout and purchase produce lists. Any other event
     * gets an empty map, which makes trackAnalytics and sendPurchaseForGatroas forward every
     * parameter instead. A HashMap keeps one list per key, so a later put with the same key
     * replaces the earlier one.
     */
    public static Map<String, ArrayList<String>> getFieldNamesByEvent(String event) {
        Map<String, ArrayList<String>> keyMap = new HashMap<>();

        switch (event) {
            case "search":
                keyMap.put("", toList(
                        "member_id", "time", "sales_channel", "", "screen_name",
                        "start_date", "end_date", "origin", "origin_id",
                        "destination", "destination_id", "quantity",
                        "adult_qty", "child_qty", "", "", "ouid", "number_of_rooms",
                        "tick", "item_category", "search_term", "success"));
                break;
            case "add_to_cart":
                keyMap.put("abs", toList(
                        "member_id", "time", "", "screen_name",
                        "start_date", "end_date", "destination_id", "number_of_passengers",
                        "", "", "ouid", "item_value", "currency",
                        "item_id", "item_brand", "item_category",
                        "travel_class", "quantity", "abs_origin_id",
                        "abs_origin_station_id", "abs_destination_station_id", "abs_flight_number"));
                keyMap.put("", toList(
                        "member_id", "time", "", "screen_name",
                        "start_date", "end_date", "destination_id", "number_of_passengers",
                        "", "", "ouid", "item_base_value", "", "discount", "item_value",
                        "currency", "item_id", "item_name", "item_brand",
                        "item_category", "travel_class", "quantity", "hbs_number_of_nights",
                        "hbs_number_of_rooms"));
                keyMap.put("", toList(
                        "member_id", "time", "", "screen_name", "start_date",
                        "end_date", "origin", "origin_id", "destination", "destination_id",
                        "quantity", "", "", "ouid", "discount", "item_value",
                        "currency", "insurrance", "item_id", "item_name", "item_category"));
                keyMap.put("", toList(
                        "member_id", "time", "", "screen_name", "end_date",
                        "destination", "quantity", "", "", "ouid", "discount",
                        "item_value", "currency", "item_id", "item_name", "item_category", "item_category2"));
                break;
            case "begin_checkout":
                keyMap.put("abs", toList(
                        "member_id", "time", "", "screen_name", "start_date",
                        "end_date", "destination_id", "number_of_passengers", "", "", "ouid", "item_brand",
                        "item_category", "travel_class", "emoney", "base_value",
                        "", "value", "payment_info_available", "currency", "quantity", "abs_origin_id",
                        "abs_origin_station_id", "abs_destination_station_id", "abs_flight_number"));
                keyMap.put("", toList(
                        "member_id", "time", "", "screen_name", "start_date", "end_date",
                        "destination_id", "number_of_passengers", "", "", "ouid", "item_id",
                        "item_brand", "item_category", "travel_class", "coupon", "promotion",
                        "emoney", "base_value", "", "value", "payment_info_available", "quantity",
                        "currency", "hbs_number_of_rooms"));
                keyMap.put("", toList("member_id", "time", "", "screen_name", "start_date",
                        "end_date", "origin", "origin_id", "destination", "destination_id",
                        "quantity", "", "", "ouid", "item_id", "item_name",
                        "item_category", "travel_class", "value", "order_price", "payment_info_available", "currency"));
                keyMap.put("", toList("member_id", "time", "", "screen_name", "end_date", "destination", "quantity", "", "", "ouid", "item_id", "item_name",
                        "item_category", "item_category2", "travel_class", "method", "discount", "currency", "payment_info_available", "order_price", "value"));
                break;
            case "purchase":
                keyMap.put("abs", toList(
                        "member_id", "time", "", "screen_name", "start_date",
                        "end_date", "destination_id", "", "", "ouid", "transaction_id", "item_brand",
                        "item_category", "travel_class", "quantity", "value", "currency", "promotion",
                        "emoney", "abs_origin_id", "abs_origin_station_id", "abs_destination_station_id", "abs_flight_number", "abs_transit", "mkt_value"));
                keyMap.put("", toList(
                        "member_id", "time", "", "screen_name", "start_date", "end_date",
                        "destination_id", "", "", "ouid", "transaction_id",
                        "item_id", "item_name", "item_brand", "item_category",
                        "travel_class", "quantity", "value", "currency", "promotion", "emoney", "hbs_number_of_rooms", "mkt_value"));
                keyMap.put("", toList("member_id", "time", "", "screen_name", "start_date",
                        "end_date", "origin", "origin_id", "destination", "destination_id",
                        "", "", "ouid", "transaction_id", "item_id", "item_name", "item_category", "travel_class", "quantity"
                        , "value", "currency", "mkt_value"));
                keyMap.put("", toList("member_id", "time", "", "screen_name", "end_date", "origin", "origin_id",
                        "destination", "", "", "ouid", "transaction_id", "item_id",
                        "item_name", "item_category", "item_category2", "travel_class", "quantity", "value", "order_price", "currency", "emoney", "coupon", "promotion", "mkt_value"));
                break;
        }

        // The map is rebuilt on every call. Callers only read from it.
        return keyMap;
    }

    // Factor applied to purchase values per item category; unknown categories use 1.0
    public static double getCategoryRate(String category) {
        // An empty or null category skips the lookup and returns the neutral factor.
        if (DeeplinkUtils.isEmpty(category)) return 1.0;
        // Lowercasing lets "ABS" or "Abs" match the "abs" entry.
        category = category.toLowerCase();

        // Every listed rate is below 0.9, so the "rate > 0.9" checks elsewhere are true only for a
        // category that is unlisted or empty, which returns 1.0.
        Map<String, Double> map = new HashMap<>();
        map.put("abs", 0.032);
        map.put("", 0.074);
        map.put("", 0.075);
        map.put("", 0.023);
        map.put("", 0.038);
        map.put("", 0.11);
        map.put("", 0.179);
        map.put("", 0.067);
        map.put("", 0.131);
        map.put("", 0.086);

        Double value = map.get(category);

        // An unknown category returns 1.0, which leaves values unscaled and marks the purchase as
        // ignored for gatroas.
        return value != null ? value : 1.0;
    }

    /**
     * Only these six boxed types reach the bundle. Anything else, including null, nested JSON
     * objects or arrays, and JSONObject.NULL, is silently skipped, so a missing key simply leaves
     * no entry.
     */
    public static void putTypedValue(Bundle bundle, String key, Object value) {
        if (value instanceof String)
            bundle.putString(key, (String) value);
        else if (value instanceof Integer)
            bundle.putInt(key, (int) value);
        else if (value instanceof Long)
            bundle.putLong(key, (long) value);
        else if (value instanceof Boolean)
            bundle.putBoolean(key, (boolean) value);
        else if (value instanceof Float)
            bundle.putFloat(key, (float) value);
        else if (value instanceof Double)
            bundle.putDouble(key, (double) value);
    }

    /**
     * Copies one key from the JSON into the bundle, with special handling for two keys. "currency"
     * is cast to String; a non-String currency throws ClassCastException, which is swallowed and
     * leaves the key unset. "value" is read with optDouble (NaN when absent or not numeric),
     * multiplied by the category rate, and followed by the isIgnoreGatroas flag. For example, 200
     * with category "abs" gives 6.4 before formatting. If parsing the formatted text throws,
     * neither "value" nor the flag is set.
     */
    public static void putJsonValue(Bundle bundle, String category, String key, JSONObject object) {
        try {
            if ("currency".equalsIgnoreCase(key)) {
                Object currency = object.opt(key);
                putTypedValue(bundle, key, DeeplinkUtils.isEmpty((String) currency) ? "" : currency);
            } else if ("value".equalsIgnoreCase(key)) {
                double originValue = object.optDouble(key), rate = getCategoryRate(category);
                putTypedValue(bundle, key, Double.valueOf(String.format("", originValue * rate)));
                // The flag travels inside the bundle only so sendPurchaseForGatroas can read it,
                // and that method removes it before logging.
                putTypedValue(bundle, "isIgnoreGatroas", rate > 0.9);
            } else {
                putTypedValue(bundle, key, object.opt(key));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Encodes the payload twice. The first pass encodes the data bytes. The second encodes those
     * bytes again, prefixed with up to the first seven characters of a dash-free random UUID in
     * upper case, so identical payloads give different output. The result is sent under "params",
     * and the ignore flag picks which of two event names is used. Any failure instead sends the
     * matching "_exception" event with the error message.
     */
    public static void pushEncodedPurchase(String data, boolean ignoreGatroas) {
        try {
            String encoded = ByteEncoder.encode(data.getBytes()), key = UUID.randomUUID().toString().replace("-", "");
            key = DeeplinkUtils.isEmpty(key)?"":key;
            // Math.min keeps substring from throwing if the key is shorter than seven characters.
            encoded = ByteEncoder.encode((key.substring(0, Math.min(7, key.length())).toUpperCase() + encoded).getBytes());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("params", encoded);
            UBTUtil.pushUBTEventDataV2(ignoreGatroas ? "log_android_ignore_gatroas" : "log_android_encode_purchase", "tracking_plugin", jsonObject);
        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("exception", e.getLocalizedMessage());
            } catch (Exception ignored) {
            }
            UBTUtil.pushUBTEventDataV2(ignoreGatroas ? "log_android_ignore_gatroas_exception" : "log_android_encode_purchase_exception", "tracking_plugin", jsonObject);
        }
    }

    /**
     * Sends the exception's localized message under "errorDesc". A failure to build the JSON is
     * swallowed, so the failure event is still pushed, possibly without a message.
     */
    public static void reportTrackingFailure(Exception e) {
        JSONObject object = new JSONObject();
        try {
            object.put("errorDesc", e.getLocalizedMessage());
        } catch (Exception ignored) {
        }
        UBTUtil.pushUBTEventDataV2("log_android_tracking_sc_failure", "tracking_plugin", object);
    }

    /**
     * Logs a copy of the conversion data sent by sendConversion. If the map cannot be turned into
     * JSON, reportTrackingFailure sends a failure event instead.
     */
    public static void pushTrackingEvent(Map<String, Object> data) {
        try {
            UBTUtil.pushUBTEventDataV2("log_android_tracking_sc_event", "tracking_plugin", new JSONObject(data));
        } catch (Exception e) {
            reportTrackingFailure(e);
        }
    }

    /**
     * @param jsonObject {
     *                   "eventName": "begin_checkout",
     *                   "eventParams": {
     *                   }
     *                   }
     */
    public static void trackEvent(Activity activity, JSONObject jsonObject) {
        // optString returns an empty string for a missing name, and that matches none of the event
        // tables.
        String eventName = jsonObject.optString("eventName");
        JSONObject eventParams = jsonObject.optJSONObject("eventParams");
        try {
            // If "eventParams" is missing or is not an object, no tracker runs, but the finally
            // block below still does.
            if (eventParams != null) {
                // The order matters. sendConversion may remove "page_url" from the shared params
                // before trackAnalytics and trackFacebook read them.
                sendConversion(eventName, eventParams);
                trackAnalytics(eventName, eventParams);
                trackFacebook(activity, eventName, eventParams);
                trackAdjust(eventName, eventParams);
            }
        } finally {
            // This runs in finally, so the session manager hears about a purchase even when a
            // tracker throws. The name comparison ignores case.
            if ("purchase".equalsIgnoreCase(eventName)) {
                AppSessionManager.getInstance().onPurchaseTracked();
            }
        }
    }

    public static void trackAdjust(String event, JSONObject eventParams) {
        // The gatroas copy of a purchase is sent before the regular Adjust event, and both are
        // built from the same params.
        sendGatroasPurchase(event, eventParams);

        // With forGatroas false, the purchase keeps its raw value and the plain transaction id as
        // order id.
        AdjustEvent achievedEvent = buildAdjustEvent(event, eventParams, false);
        if (achievedEvent == null) return;

        try {
            Adjust.trackEvent(achievedEvent);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("adjustEventToken", achievedEvent.getEventToken());
            jsonObject.put("eventName", event);
            // Only callback parameters are copied into the log. The partner parameters hold the
            // same pairs because addAdjustParameter sets both.
            for (Map.Entry<String, String> entry : achievedEvent.getCallbackParameters().entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            UBTUtil.pushUBTEventDataV2("log_android_tracking_adjust_event", "tracking_plugin", jsonObject);
        } catch (Exception ignored) {
        }
    }

    /**
     * Renames each mapped JSON key to its Facebook parameter and logs one App Events event. Every
     * mapped key must be present in eventParams: JSONObject.get throws on a missing key, and the
     * outer catch then drops the whole Facebook event. Purchases go through logPurchase, and all
     * other events through logEvent with valueToSum as the event value.
     */
    public static void trackFacebook(Activity activity, String event, JSONObject eventParams) {
        try {
            Bundle bundle = new Bundle();
            Map<String, Map<String, String>> eventParamMap = getFacebookParamMap(event);
            for (String eventKey : eventParamMap.keySet()) {
                Map<String, String> paramMap = eventParamMap.get(eventKey);
                double valueToSum = 0.0;
                for (String key : paramMap.keySet()) {
                    String value = paramMap.get(key);

                    Object data = eventParams.get(key);

                    // The cast throws ClassCastException for a non-String currency, which silently
                    // drops the event.
                    if ("currency".equals(key) && DeeplinkUtils.isEmpty((String) data)) {
                        data = "";
                    }

                    // Each event maps at most one key to "valueToSum", so the unspecified HashMap
                    // iteration order cannot mix two sums. For example, item_value 3 (Integer)
                    // gives 3.0, while "3" or 3.5 gives 0.0.
                    if ("valueToSum".equals(value)) {
                        // only integer values are summed; anything else resets the sum
                        if (data instanceof Integer) {
                            valueToSum = (int) data;
                        } else {
                            valueToSum = 0.0;
                        }
                    } else {
                        putTypedValue(bundle, value, data);
                    }
                }
                // An event is logged only when the mapped Facebook event name is non-empty.
                if (!DeeplinkUtils.isEmpty(eventKey)) {
                    AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(activity);
                    if ("purchase".equals(event)) {
                        // logPurchase needs a currency object. Currency.getInstance throws on a
                        // missing or unknown "fb_currency", and the catch below swallows it, so no
                        // purchase is logged.
                        appEventsLogger.logPurchase(new BigDecimal(valueToSum),
                                Currency.getInstance(bundle.getString("fb_currency")),
                                bundle
                        );
                    } else {
                        appEventsLogger.logEvent(eventKey, valueToSum, bundle);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Picks a Firebase field list by the lowercase item_category and copies only those keys. When
     * no list exists, it copies every parameter. The event name goes to Firebase unchanged.
     * sendPurchaseForGatroas sits after the try, so it runs even when Firebase logging threw.
     */
    public static void trackAnalytics(String event, JSONObject eventParams) {
        try {
            Bundle bundle = new Bundle();
            Map<String, ArrayList<String>> fieldNamesByEvent = getFieldNamesByEvent(event);
            // Example: event "purchase" with item_category "ABS" selects the "abs" list. Keys in
            // that list that are absent from the params return null from opt and are skipped by
            // putTypedValue.
            ArrayList<String> fields = fieldNamesByEvent.get(eventParams.optString("item_category").toLowerCase());
            if (fields == null || fields.isEmpty()) {
                for (Iterator<String> it = eventParams.keys(); it.hasNext(); ) {
                    String key = it.next();
                    Object value = eventParams.opt(key);
                    // A non-String currency fails this cast, which aborts the whole Firebase event
                    // through the catch below.
                    if ("currency".equals(key) && DeeplinkUtils.isEmpty((String) value)) {
                        value = "";
                    }
                    putTypedValue(bundle, key, value);
                }
            } else {
                for (String key : fields) {
                    Object value = eventParams.opt(key);
                    if ("currency".equals(key) && DeeplinkUtils.isEmpty((String) value)) {
                        value = "";
                    }
                    putTypedValue(bundle, key, value);
                }
            }
            WingonApplication.firebaseAnalytics.logEvent(event, bundle);
        } catch (Exception ignored){
        }

        sendPurchaseForGatroas(event, eventParams);
    }

    /**
     * Runs only when item_category is "abs", ignoring case. Two cases produce a request: a
     * log_view_content event on the FlightMeta or FlightBook screen sends a pre-conversion, and a
     * purchase sends a conversion. Each builds a map with PascalCase keys, sends it through
     * RequestServer, and logs a copy through pushTrackingEvent. Exceptions are reported, not
     * thrown.
     */
    public static void sendConversion(String eventName, JSONObject eventParams) {
        try {
            String itemCategory = eventParams.optString("item_category").toLowerCase();
            if (!"abs".equals(itemCategory)) return;

            String screenName = eventParams.optString("screen_name");
            if ("log_view_content".equalsIgnoreCase(eventName) && ("FlightMeta".equalsIgnoreCase(screenName) || "FlightBook".equalsIgnoreCase(screenName))) {
                Map<String, Object> data = new HashMap<>();
                data.put("ScreenName", screenName);
                data.put("EventType", eventName);
                data.put("PageUrl", eventParams.optString("page_url"));
                data.put("AllianceID", eventParams.optString(""));
                data.put("", eventParams.optString(""));
                data.put("RefID", eventParams.optString("refid"));
                data.put("Time", eventParams.optString("time"));
                data.put("FlightNumber", eventParams.optString("abs_flight_number"));
                data.put("PhoneType", "android");

                // The client id comes from stored preferences. An empty or missing one is replaced
                // before sending.
                String clientId = ConfigPreferences.getString("clientIdKey");
                data.put("ClientID", DeeplinkUtils.isEmpty(clientId) ? "" : clientId);

                data.put("OrderPrice", eventParams.optString("order_price"));
                data.put("Currency", eventParams.optString("currency"));

                RequestServer.requestSendPreConversion(data);
                pushTrackingEvent(data);

                // This changes the caller's JSONObject after the request is sent, so the trackers
                // that run later no longer see "page_url".
                eventParams.remove("page_url");
            } else if ("purchase".equalsIgnoreCase(eventName)) {
                Map<String, Object> data = new HashMap<>();
                data.put("ScreenName", screenName);
                data.put("EventType", eventName);
                data.put("AllianceID", eventParams.optString(""));
                data.put("", eventParams.optString(""));
                data.put("RefID", eventParams.optString("refid"));
                data.put("Time", eventParams.optString("time"));
                data.put("FlightNumber", eventParams.optString("abs_flight_number"));
                data.put("PhoneType", "android");

                String clientId = ConfigPreferences.getString("clientIdKey");
                data.put("ClientID", DeeplinkUtils.isEmpty(clientId) ? "" : clientId);

                data.put("TransactionID", eventParams.optString("transaction_id"));
                data.put("OrderValue", eventParams.optString("value"));
                data.put("Currency", eventParams.optString("currency"));
                data.put("OriginStationID", eventParams.optString("origin_station_id"));
                data.put("TravelClass", eventParams.optString("travel_class"));
                data.put("AbsTransit", eventParams.optString("abs_transit"));
                data.put("AdultQty", eventParams.optString("adult_qty"));
                data.put("ChildQty", eventParams.optString("child_qty"));

                RequestServer.requestSendConversion(data);
                pushTrackingEvent(data);
            }
        } catch (Exception e) {
            reportTrackingFailure(e);
        }
    }

    /**
     * Handles purchases only. It builds the scaled Adjust event and sends it to Adjust only when
     * the category rate is at most 0.9, meaning the category is listed. The encoded log is pushed
     * in both cases, under an event name that shows whether Adjust was skipped.
     */
    public static void sendGatroasPurchase(String event, JSONObject eventParams) {
        if (!"purchase".equalsIgnoreCase(event)) return;

        AdjustEvent achievedEvent = buildAdjustEvent(event, eventParams, true);
        // The rate is looked up with the same item_category that buildAdjustEvent used, so the
        // ignore decision matches the scaling applied to the event.
        boolean ignoreGatroas = (getCategoryRate(eventParams.optString("item_category")) > 0.9);
        if (achievedEvent == null) return;

        try {
            if (!ignoreGatroas) {
                Adjust.trackEvent(achievedEvent);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("adjustEventToken", achievedEvent.getEventToken());
            // The log labels this copy "purchase_for_gatroas" so it can be told apart from the
            // regular purchase logged by trackAdjust.
            jsonObject.put("eventName", "purchase_for_gatroas");
            for (Map.Entry<String, String> entry : achievedEvent.getCallbackParameters().entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            pushEncodedPurchase(jsonObject.toString(), ignoreGatroas);
        } catch (Exception ignored) {
        }
    }

    /**
     * The Firebase counterpart of sendGatroasPurchase, run for purchases only. putJsonValue fills
     * the bundle, scaling "value" and setting the ignore flag. The event is logged under
     * "purchase_for_gatroas" unless that flag is true, and the bundle's string form is always
     * pushed through pushEncodedPurchase.
     */
    public static void sendPurchaseForGatroas(String event, JSONObject eventParams) {
        if (!"purchase".equalsIgnoreCase(event)) return;

        try {
            Bundle bundle = new Bundle();
            Map<String, ArrayList<String>> fieldNamesByEvent = getFieldNamesByEvent(event);
            String itemCategory = eventParams.optString("item_category").toLowerCase();
            // Uses the same category-keyed field lists as trackAnalytics, so both Firebase events
            // carry the same keys for a given category.
            ArrayList<String> fields = fieldNamesByEvent.get(itemCategory);
            if (fields == null || fields.isEmpty()) {
                for (Iterator<String> it = eventParams.keys(); it.hasNext(); ) {
                    putJsonValue(bundle, itemCategory, it.next(), eventParams);
                }
            } else {
                for (String key : fields) {
                    putJsonValue(bundle, itemCategory, key, eventParams);
                }
            }
            // When no "value" key is processed, the flag is never set and defaults to false, so
            // the event is still logged.
            boolean ignoreGatroas = bundle.getBoolean("isIgnoreGatroas", false);
            // The flag is removed so it is not sent to Firebase or included in the encoded log.
            bundle.remove("isIgnoreGatroas");

            if (!ignoreGatroas) {
                WingonApplication.firebaseAnalytics.logEvent("purchase_for_gatroas", bundle);
            }
            pushEncodedPurchase(bundle.toString(), ignoreGatroas);
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies the varargs into a new ArrayList, so the returned list can grow without affecting the
     * argument array.
     */
    public static ArrayList<String> toList(String... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
