/*
 * Carries analytics calls from a web page into native trackers. JavaScript calls
 * commonTrackingEventV2 or trackingEvent with a bridge message whose params hold an event name and
 * its fields. The generic path sends one event, in a fixed order, to the SC conversion requests,
 * to Firebase (plus a separate purchase_for_gatroas bundle), to Facebook app events and to Adjust,
 * then answers the page's callback. The order-purchase path runs trackOrderPurchase on the UI
 * thread and reports a purchase to Adjust and Firebase both as received and scaled by a
 * per-category rate from getCurrencyRate. Scaled copies are sent only when that rate is 0.9 or
 * lower, and each such step also pushes an encoded copy to the UBT log through pushEncodedEvent.
 * The main state passed between steps is the params JSONObject, which sendScConversion may change
 * before the later trackers read it.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.norvavio.business.request.RequestServer;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;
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

public class TrackingPlugin extends H5Plugin {

    public static String trackingName = "Tracking_a";

    public TrackingPlugin(Activity activity) {
        super(activity);
    }

    public TrackingPlugin(H5Container container) {
        super(container);
    }

    /**
     * @param key 产品类别
     * @return 该类别对应的汇率，没有对应项时为1
     */
    public static double getCurrencyRate(String key) {
        // Keys rejected by StringUtil.isEmpty get the neutral rate 1.0 without the table being
        // built.
        if (StringUtil.isEmpty(key)) {
            return 1.0;
        }
        // The table is rebuilt on every call. The lookup below lower-cases the key first, so "ABS"
        // and "abs" both give 0.032.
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

        // A category not in the table gets 1.0, which leaves amounts unscaled and lies above the
        // 0.9 threshold that callers use to withhold the scaled copy. For example "xyz" gives 1.0,
        // while "abs" gives 0.032.
        Double rate = map.get(key.toLowerCase());// 默认1
        return rate != null ? rate : 1.0;
    }

    /**
     * Logs a payload to UBT inside an encoded wrapper. The raw string is encoded, seven
     * upper-cased hex characters of a random UUID are put in front of it, and the combined string
     * is encoded again, so the same payload gives a different params value each time. showAllow
     * only picks the event name. Callers pass true when the matching tracker call was skipped
     * because the rate was above 0.9.
     */
    public static void pushEncodedEvent(String encodeRaw, boolean showAllow) {
        try {
            JSONObject params = new JSONObject();
            // getBytes uses the platform default charset. A null encodeRaw throws here and ends in
            // the catch below.
            String encoded = ByteEncoder.encode(encodeRaw.getBytes());
            // With its dashes removed, a UUID string has 32 hex characters, so the substring below
            // takes 7 of them.
            String uuid = UUID.randomUUID().toString().replace("-", "");
            if (StringUtil.isEmpty(uuid)) {
                uuid = "";
            }
            // For example, a UUID starting 3f9a1c2b gives the prefix 3F9A1C2 in front of the
            // encoded text before the second encoding.
            uuid = uuid.substring(0, Math.min(7, uuid.length())).toUpperCase() + encoded;
            encoded = ByteEncoder.encode(uuid.getBytes());
            params.put("params", encoded);
            UBTUtil.pushUBTEventDataV2(
                    showAllow
                            ? "log_android_ignore_gatroas"
                            : "log_android_encode_purchase",
                    "tracking_plugin", params);
        } catch (Exception e) {
            // A failure while encoding or logging is reported under a parallel _exception event
            // name that carries only the exception message, so the payload is not logged in that
            // case.
            JSONObject params = new JSONObject();
            // JSONObject.put can throw JSONException, so it is wrapped. If it throws, an empty
            // params object is still sent.
            try {
                params.put("exception", e.getLocalizedMessage());
            } catch (Exception ex) {
                // nothing
            }
            UBTUtil.pushUBTEventDataV2(
                    showAllow
                            ? "log_android_ignore_gatroas_exception"
                            : "log_android_encode_purchase_exception",
                    "tracking_plugin", params);
        }

    }

    /**
     * Entry point for JavaScript. The bridge message's params must hold eventName and an
     * eventParams object. A message without params returns without invoking the callback. A
     * missing eventParams skips every tracker but still runs the purchase handling and the
     * callback.
     */
    @JavascriptInterface
    public void commonTrackingEventV2(String json) {
        // BridgeMessage parses the raw JSON. Its params drive the trackers and its callback name
        // is answered at the end.
        BridgeMessage bridgeMessage = new BridgeMessage(json);
        JSONObject params = bridgeMessage.getParams();
        if (params == null) {
            return;
        }
        String eventName = params.optString("eventName");
        JSONObject eventParams = params.optJSONObject("eventParams");
        // Order matters here. sendScConversion runs first and may remove page_url from
        // eventParams, so Firebase, Facebook and Adjust do not see that key for a qualifying
        // log_view_content event.
        if (eventParams != null) {
            sendScConversion(eventName, eventParams);
            logFirebaseEvent(eventName, eventParams);
            logFacebookEvent(eventName, eventParams);
            trackAdjustEvent(eventName, eventParams);
        }
        // Matching here ignores case. buildAdjustEvent and logFacebookEvent match the exact
        // lower-case name, so an event sent as "Purchase" reaches this block but not their
        // purchase branches.
        if ("purchase".equalsIgnoreCase(eventName)) {
            // The journey cache is cleared only inside an H5 host with a container. The session
            // manager is notified for every purchase that reaches this block.
            if (isH5Host() && getContainer() != null) {
                getContainer().cleanJourneyCacheWithScene("tracking_plugin");
            }
            AppSessionManager.getInstance().onPurchaseTracked();
        }
        // The page callback receives a null result once the trackers above have returned.
        dispatchResult(bridgeMessage.getCallbackName(), null);
    }

    /**
     * JavaScript bridge calls arrive on a WebView background thread. This method hands the
     * order-purchase work to trackEventAsync, always with showAllow true, which turns on the
     * Firebase part of trackOrderPurchase.
     */
    @JavascriptInterface
    public void trackingEvent(final String json) {
        trackEventAsync(json, true);
    }

    /**
     * 构建AdjustEvent对象
     *
     * @param eventName 事件名称
     * @param params    事件参数
     */
    @Nullable
    public final AdjustEvent buildAdjustEvent(@NonNull String eventName, @NonNull JSONObject params, boolean ignoreGatroas) {
        // Returns null for any event name not matched below. The switch is case-sensitive. Missing
        // fields become empty strings through optString. Each case copies the same keys into both
        // the callback and the partner parameters, so a key added to one list must also be added
        // to the other to keep them alike.
        AdjustEvent event = null;
        // value defaults to an empty string. Only the purchase case later turns that into 0, and
        // only for revenue.
        String itemValue = params.optString("value", "");
        String currency = params.optString("currency", "");
        switch (eventName) {
            case "begin_checkout":
                event = new AdjustEvent("");
                event.addCallbackParameter("value", itemValue);
                event.addCallbackParameter("item_id", params.optString("item_id"));
                event.addCallbackParameter("start_date", params.optString("start_date"));
                event.addCallbackParameter("end_date", params.optString("end_date"));
                event.addCallbackParameter("destination", params.optString("destination"));
                event.addCallbackParameter("item_category", params.optString("item_category"));
                event.addCallbackParameter("currency", currency);
                event.addCallbackParameter("quantity", params.optString("quantity"));
                event.addCallbackParameter("travel_class", params.optString("travel_class"));

                event.addPartnerParameter("value", itemValue);
                event.addPartnerParameter("item_id", params.optString("item_id"));
                event.addPartnerParameter("start_date", params.optString("start_date"));
                event.addPartnerParameter("end_date", params.optString("end_date"));
                event.addPartnerParameter("destination", params.optString("destination"));
                event.addPartnerParameter("item_category", params.optString("item_category"));
                event.addPartnerParameter("currency", currency);
                event.addPartnerParameter("quantity", params.optString("quantity"));
                event.addPartnerParameter("travel_class", params.optString("travel_class"));
                break;
            // sign_up reports only the registration method.
            case "sign_up":
                event = new AdjustEvent("");
                event.addCallbackParameter("method", params.optString("method"));

                event.addPartnerParameter("method", params.optString("method"));
                break;
            // login carries no parameters at all.
            case "login":
                event = new AdjustEvent("");
                break;
            case "log_view_content":
                event = new AdjustEvent("");
                event.addCallbackParameter("value", itemValue);
                event.addCallbackParameter("item_id", params.optString("item_id"));
                event.addCallbackParameter("start_date", params.optString("start_date"));
                event.addCallbackParameter("end_date", params.optString("end_date"));
                event.addCallbackParameter("origin", params.optString("origin"));
                event.addCallbackParameter("destination", params.optString("destination"));
                event.addCallbackParameter("travel_class", params.optString("travel_class"));
                event.addCallbackParameter("item_category", params.optString("item_category"));
                event.addCallbackParameter("currency", currency);

                event.addPartnerParameter("value", itemValue);
                event.addPartnerParameter("item_id", params.optString("item_id"));
                event.addPartnerParameter("start_date", params.optString("start_date"));
                event.addPartnerParameter("end_date", params.optString("end_date"));
                event.addPartnerParameter("origin", params.optString("origin"));
                event.addPartnerParameter("destination", params.optString("destination"));
                event.addPartnerParameter("travel_class", params.optString("travel_class"));
                event.addPartnerParameter("item_category", params.optString("item_category"));
                event.addPartnerParameter("currency", currency);
                break;
            // search, sign_up and login are the cases that send no currency parameter.
            case "search":
                event = new AdjustEvent("");
                event.addCallbackParameter("start_date", params.optString("start_date"));
                event.addCallbackParameter("end_date", params.optString("end_date"));
                event.addCallbackParameter("origin", params.optString("origin"));
                event.addCallbackParameter("destination", params.optString("destination"));
                event.addCallbackParameter("quantity", params.optString("quantity"));
                event.addCallbackParameter("search_term", params.optString("search_term"));

                event.addPartnerParameter("start_date", params.optString("start_date"));
                event.addPartnerParameter("end_date", params.optString("end_date"));
                event.addPartnerParameter("origin", params.optString("origin"));
                event.addPartnerParameter("destination", params.optString("destination"));
                event.addPartnerParameter("quantity", params.optString("quantity"));
                event.addPartnerParameter("search_term", params.optString("search_term"));
                break;
            case "add_to_wishlist":
                event = new AdjustEvent("");
                event.addCallbackParameter("item_id", params.optString("item_id"));
                event.addCallbackParameter("destination", params.optString("destination"));
                event.addCallbackParameter("travel_class", params.optString("travel_class"));
                event.addCallbackParameter("item_category", params.optString("item_category"));
                event.addCallbackParameter("currency", currency);

                event.addPartnerParameter("item_id", params.optString("item_id"));
                event.addPartnerParameter("destination", params.optString("destination"));
                event.addPartnerParameter("travel_class", params.optString("travel_class"));
                event.addPartnerParameter("item_category", params.optString("item_category"));
                event.addPartnerParameter("currency", currency);
                break;
            case "add_to_cart":
                event = new AdjustEvent("");
                // Unlike the other cases, add_to_cart reports item_value, defaulting to "0",
                // instead of value.
                event.addCallbackParameter("item_value", params.optString("item_value", "0"));
                event.addCallbackParameter("item_name", params.optString("item_name"));
                event.addCallbackParameter("item_id", params.optString("item_id"));
                event.addCallbackParameter("item_category", params.optString("item_category"));
                event.addCallbackParameter("currency", currency);
                event.addCallbackParameter("quantity", params.optString("quantity"));

                event.addPartnerParameter("item_value", params.optString("item_value", "0"));
                event.addPartnerParameter("item_name", params.optString("item_name"));
                event.addPartnerParameter("item_id", params.optString("item_id"));
                event.addPartnerParameter("item_category", params.optString("item_category"));
                event.addPartnerParameter("currency", currency);
                event.addPartnerParameter("quantity", params.optString("quantity"));
                break;
            case "purchase":
                // Purchase is the only case that sets an order id and revenue. ignoreGatroas
                // selects the rate-scaled variant used by trackGatroasPurchase. trackAdjustEvent
                // passes false for the unscaled one.
                String itemCategory = params.optString("item_category");
                String transaction_id = params.optString("transaction_id");
                // item_category picks the rate. The ignoreGatroas branch multiplies the parsed
                // value by it, 1000 × 0.032 = 32 for "abs". An empty or non-numeric value makes
                // Double.parseDouble throw NumberFormatException out of this method.
                double rate = getCurrencyRate(itemCategory);
                if (ignoreGatroas) {
                    event = new AdjustEvent("");
                    itemValue = String.format("", Double.parseDouble(itemValue) * rate);
                    event.setOrderId("" + transaction_id);
                } else {
                    event = new AdjustEvent("");
                    event.setOrderId(transaction_id);
                }
                event.addCallbackParameter("value", itemValue);
                event.addCallbackParameter("item_id", params.optString("item_id"));
                event.addCallbackParameter("item_category", itemCategory);
                event.addCallbackParameter("currency", currency);
                event.addCallbackParameter("quantity", params.optString("quantity"));
                event.addCallbackParameter("transaction_id", transaction_id);
                event.addCallbackParameter("travel_class", params.optString("travel_class"));

                event.addPartnerParameter("value", itemValue);
                event.addPartnerParameter("item_id", params.optString("item_id"));
                event.addPartnerParameter("item_category", itemCategory);
                event.addPartnerParameter("currency", currency);
                event.addPartnerParameter("quantity", params.optString("quantity"));
                event.addPartnerParameter("transaction_id", transaction_id);
                event.addPartnerParameter("travel_class", params.optString("travel_class"));
                // An empty value becomes "0" only here, for revenue. The value callback and
                // partner parameters above keep what the page sent. A non-numeric value still
                // makes parseDouble throw to the caller.
                itemValue = StringUtil.isEmpty(itemValue) ? "0" : itemValue;
                event.setRevenue(Double.parseDouble(itemValue), currency);
                break;
        }
        return event;
    }

    /**
     * 获取各事件要上报给Facebook的参数
     *
     * @param eventName 事件名称
     */
    public final Map<String, Map<String, String>> getFbParamMap(String eventName) {

        // VALUE_TO_SUM is a marker, not a Facebook parameter. logFacebookEvent sends the field
        // mapped to it as the event's valueToSum instead of putting it in the parameter bundle.
        String VALUE_TO_SUM = "valueToSum";

        String PARAM_METHOD = "fb_registration_method";  // sign_up
        String PARAM_CONTENT_TYPE = "fb_content_type";
        String PARAM_CONTENT_ID = "fb_content_id";
        String PARAM_NUM_ITEMS = "fb_num_items";  // begin_checkout, purchase
        String PARAM_SEARCH = "fb_search_string";  // search
        String PARAM_SUCCESS = "fb_success";  // search
        String PARAM_PAYMENT_INFO_AVAILABLE = "fb_payment_info_available";  // begin_checkout
        String PARAM_CURRENCY = "fb_currency";

        // Facebook事件名 -> (事件参数名 -> Facebook参数名)
        Map<String, Map<String, String>> result = new HashMap<>();
        // Keys are the field names read from the page's JSON. Values are the Facebook parameter
        // names they are renamed to. An event name not listed below leaves this map empty.
        Map<String, String> paramsMap = new HashMap<>();

        switch (eventName) {
            case "log_view_content":
                paramsMap.put("item_category", PARAM_CONTENT_TYPE);
                paramsMap.put("item_id", PARAM_CONTENT_ID);
                paramsMap.put("currency", PARAM_CURRENCY);
                break;

            case "search":
                paramsMap.put("item_category", PARAM_CONTENT_TYPE);
                paramsMap.put("search_term", PARAM_SEARCH);
                paramsMap.put("success", PARAM_SUCCESS);
                break;

            // add_to_cart maps item_value, the same field buildAdjustEvent reports for this event,
            // to the summed value.
            case "add_to_cart":
                paramsMap.put("item_category", PARAM_CONTENT_TYPE);
                paramsMap.put("item_id", PARAM_CONTENT_ID);
                paramsMap.put("currency", PARAM_CURRENCY);
                paramsMap.put("item_value", VALUE_TO_SUM);
                //没有quantity
                break;

            case "add_to_wishlist":
                paramsMap.put("item_category", PARAM_CONTENT_TYPE);
                paramsMap.put("item_id", PARAM_CONTENT_ID);
                paramsMap.put("currency", PARAM_CURRENCY);

                // add_to_wishlist feeds quantity, not a price, into valueToSum.
                paramsMap.put("quantity", VALUE_TO_SUM);
                break;

            case "begin_checkout":
                paramsMap.put("item_category", PARAM_CONTENT_TYPE);
                paramsMap.put("item_id", PARAM_CONTENT_ID);
                paramsMap.put("quantity", PARAM_NUM_ITEMS);
                paramsMap.put("payment_info_available", PARAM_PAYMENT_INFO_AVAILABLE);

                paramsMap.put("currency", PARAM_CURRENCY);
                paramsMap.put("value", VALUE_TO_SUM);
                break;

            case "sign_up":
                paramsMap.put("method", PARAM_METHOD);
                break;

            // purchase maps value to valueToSum, which logFacebookEvent passes to logPurchase as
            // the amount, and it maps currency to fb_currency, which that call requires.
            case "purchase":
                paramsMap.put("quantity", PARAM_NUM_ITEMS);
                paramsMap.put("item_category", PARAM_CONTENT_TYPE);
                paramsMap.put("item_id", PARAM_CONTENT_ID);
                paramsMap.put("currency", PARAM_CURRENCY);

                paramsMap.put("value", VALUE_TO_SUM);
                break;
        }

        // The outer map always holds exactly one entry. logFacebookEvent treats its key as the
        // Facebook event name.
        result.put("", paramsMap);
        return result;
    }

    /**
     * 获取各事件按产品类别要上报的参数
     *
     * @param eventName 事件名称
     */
    public final Map<String, ArrayList<String>> getParamWhitelist(String eventName) {
        // Keys are product categories, compared with the lower-cased item_category. Each list
        // names the fields Firebase may receive for that category. Events without lists, such as
        // log_view_content, add_to_wishlist or any unlisted name, return an empty map, which
        // callers take as leave to send every field.
        Map<String, ArrayList<String>> result = new HashMap<>();
        switch (eventName) {
            case "log_view_content":
                break;

            case "search":

                result.put("", new ArrayList<>(Arrays.asList(
                        "member_id",// 会员编号
                        "time",// 事件时间
                        "sales_channel",// 業務頻道
                        "",
                        "screen_name",// 页面名称
                        "start_date",// 出发日期
                        "end_date",// 返程日期
                        "origin",// 出发地
                        "origin_id",
                        "destination",// 目的地
                        "destination_id",
                        "quantity",// 搜索票量
                        "adult_qty",// 成人数量
                        "child_qty",// 儿童数量
                        "",
                        "",
                        "ouid",// ouid追踪人Id
                        "number_of_rooms",
                        "tick",
                        "item_category",
                        "search_term",
                        "success"
                )));
                break;

            case "add_to_cart":
                result.put("", new ArrayList<>(Arrays.asList(
                        "member_id",// 会员编号
                        "time",// 事件时间
                        "",
                        "screen_name",// 页面名称
                        "start_date",// 出发日期
                        "end_date",// 返程日期
                        "destination_id",// 目的地ID
                        "number_of_passengers",// 乘客数
                        "",
                        "",
                        "ouid", // Ouid
                        "item_base_value",//基础价格
                        "",
                        "discount",//折扣
                        "item_value",//销售价格
                        "currency",//货币
                        "item_id", // 商品ID
                        "item_name",//商品名称
                        "item_brand",// 产品品牌
                        "item_category",
                        "travel_class",// 旅行等级
                        "quantity",// 计划里的项目数
                        "hbs_number_of_nights",
                        "hbs_number_of_rooms"
                )));
                // The "abs" list adds the abs_ station and flight fields. Unlike the list before
                // it, it leaves out item_base_value, discount, item_name and the hbs_ fields.
                result.put("abs", new ArrayList<>(Arrays.asList(
                        "member_id",// 会员编号
                        "time",// 事件时间
                        "",
                        "screen_name",// 页面名称
                        "start_date",// 出发日期
                        "end_date",// 返程日期
                        "destination_id",// 目的地ID
                        "number_of_passengers",// 乘客数
                        "",
                        "",
                        "ouid", // Ouid
                        "item_value",//销售价格
                        "currency",//货币
                        "item_id", // 商品ID
                        "item_brand",// 产品品牌
                        "item_category",
                        "travel_class",// 旅行等级
                        "quantity",// 计划里的项目数
                        "abs_origin_id",
                        "abs_origin_station_id", // 出发起降站Id
                        "abs_destination_station_id", // 到达起降站Id
                        "abs_flight_number" // 航班号 集合
                )));
                result.put("", new ArrayList<>(Arrays.asList(
                        "member_id",// 会员编号
                        "time",// 事件时间
                        "",
                        "screen_name",// 页面名称
                        "start_date",// 出发日期
                        "end_date",// 返程日期
                        "origin",// 出发地
                        "origin_id",
                        "destination",// 目的地
                        "destination_id",
                        "quantity",
                        "",
                        "",
                        "ouid", // ouid追踪人Id
                        "discount",// 折扣金额
                        "item_value",//销售价格
                        "currency",//货币
                        "insurrance",//保险公司
                        "item_id",
                        "item_name",
                        "item_category"
                )));
                result.put("", new ArrayList<>(Arrays.asList(
                        "member_id",// 会员编号
                        "time",// 事件时间
                        "",
                        "screen_name",// 页面名称
                        "end_date",
                        "destination",// 目的地
                        "quantity",
                        "",
                        "",
                        "ouid", // ouid追踪人Id
                        "discount",// 折扣金额
                        "item_value",//销售价格
                        "currency",//货币
                        "item_id",
                        "item_name",
                        "item_category",
                        "item_category2"
                )));
                break;

            case "add_to_wishlist":
                break;

            case "begin_checkout":
                result.put("abs", new ArrayList<>(Arrays.asList(
                        "member_id",// 会员编号
                        "time",// 事件时间
                        "",
                        "screen_name",// 页面名称
                        "start_date",// 出发日期
                        "end_date",// 返程日期
                        "destination_id",// 目的地ID
                        "number_of_passengers",// 乘客数
                        "",
                        "",
                        "ouid", // Ouid
                        "item_brand",// 品牌名称
                        "item_category",
                        "travel_class",// 旅行等级
                        "emoney",
                        "base_value",
                        "",
                        "value",// 收入
                        "payment_info_available",// 執行結帳狀態回報
                        "currency",// 货币平台
                        "quantity",// 计划里项目数
                        "abs_origin_id",
                        "abs_origin_station_id", // 出发起降站Id
                        "abs_destination_station_id", // 到达起降站Id
                        "abs_flight_number" // 班次 集合
                )));
                result.put("", new ArrayList<>(Arrays.asList(
                        "member_id",// 会员编号
                        "time",// 事件时间
                        "",
                        "screen_name",// 页面名称
                        "start_date",// 出发日期
                        "end_date",// 返程日期
                        "destination_id",// 目的地ID
                        "number_of_passengers",// 乘客数
                        "",
                        "",
                        "ouid", // Ouid
                        "item_id",
                        "item_brand",// 品牌名称
                        "item_category",
                        "travel_class",// 旅行等级
                        "coupon",// 优惠代码
                        "promotion",// 促销名称代码
                        "emoney",
                        "base_value",
                        "",
                        "value",// 收入
                        "payment_info_available",// 執行結帳狀態回報
                        "quantity",// 计划里项目数
                        "currency",// 货币平台
                        "hbs_number_of_rooms"
                )));
                result.put("", new ArrayList<>(Arrays.asList(
                        "member_id",// 会员编号
                        "time",// 事件时间
                        "",
                        "screen_name",// 页面名称
                        "start_date",// 出发日期
                        "end_date",// 返程日期
                        "origin",
                        "origin_id",
                        "destination",
                        "destination_id",
                        "quantity",
                        "",
                        "",
                        "ouid", // Ouid
                        "item_id",
                        "item_name",
                        "item_category",
                        "travel_class",
                        "value",
                        "order_price",//支付金额
                        "payment_info_available",// 执行结账状态反馈
                        "currency"//货币平台
                )));
                result.put("", new ArrayList<>(Arrays.asList(
                        "member_id",// 会员编号
                        "time",// 事件时间
                        "",
                        "screen_name",// 页面名称
                        "end_date",
                        "destination",
                        "quantity",
                        "",
                        "",
                        "ouid", // ouid
                        "item_id",
                        "item_name",
                        "item_category",
                        "item_category2",
                        "travel_class",// 旅行等级
                        "method",
                        "discount",// 折扣金额
                        "currency",//货币平台
                        "payment_info_available",//执行结账状态反馈
                        "order_price",
                        "value"
                )));
                break;

            case "purchase":
                // Purchase lists add transaction_id and mkt_value. In logFirebaseEvent, a listed
                // field missing from the params is simply left out of the bundle, so a list may
                // name more fields than a page sends.
                result.put("abs", new ArrayList<>(Arrays.asList(
                        "member_id",// 会员编号
                        "time",// 事件时间
                        "",
                        "screen_name",// 页面名称
                        "start_date",// 出发日期
                        "end_date",// 返程日期
                        "destination_id",// 目的地ID
                        "",
                        "",
                        "ouid", // Ouid
                        "transaction_id",// 交易 ID
                        "item_brand",// 品牌名称
                        "item_category",
                        "travel_class",// 旅行等级
                        "quantity",
                        "value",// 收入
                        "currency", // 币种
                        "promotion",
                        "emoney",
                        "abs_origin_id",
                        "abs_origin_station_id", // 出发起降站Id
                        "abs_destination_station_id", // 到达起降站Id
                        "abs_flight_number", // 航班号 集合
                        "abs_transit",
                        "mkt_value"
                )));
                result.put("", new ArrayList<>(Arrays.asList(
                        "member_id",// 会员编号
                        "time",// 事件时间
                        "",
                        "screen_name",// 页面名称
                        "start_date",// 出发日期
                        "end_date",// 返程日期
                        "destination_id",// 目的地ID
                        "",
                        "",
                        "ouid", // Ouid
                        "transaction_id",
                        "item_id",
                        "item_name",
                        "item_brand",// 品牌名称
                        "item_category",
                        "travel_class",// 旅行等级
                        "quantity",
                        "value",// 收入
                        "currency", // 币种
                        "promotion",
                        "emoney",
                        "hbs_number_of_rooms",// 房间数
                        "mkt_value"
                )));
                result.put("", new ArrayList<>(Arrays.asList(
                        "member_id",// 会员编号
                        "time",// 事件时间
                        "",
                        "screen_name",// 页面名称
                        "start_date",// 出发日期
                        "end_date",// 返程日期
                        "origin",
                        "origin_id",
                        "destination",
                        "destination_id",
                        "",
                        "",
                        "ouid", // Ouid
                        "transaction_id",// 订单编号
                        "item_id",
                        "item_name",
                        "item_category",
                        "travel_class",
                        "quantity",
                        "value",
                        "currency", // 币种
                        "mkt_value"
                )));
                result.put("", new ArrayList<>(Arrays.asList(
                        "member_id",// 会员编号
                        "time",// 事件日期
                        "",
                        "screen_name",// 页面名称
                        "end_date",
                        "origin",
                        "origin_id",
                        "destination",
                        "",
                        "",
                        "ouid", // ouid
                        "transaction_id",// 订单编号
                        "item_id",
                        "item_name",
                        "item_category",
                        "item_category2",
                        "travel_class",
                        "quantity",
                        "value",
                        "order_price",// 總價
                        "currency",//货币平台
                        "emoney",
                        "coupon", // 优惠代码
                        "promotion", // 促销名称代码
                        "mkt_value"
                )));
                break;
        }
        // The lists are new objects on each call, so callers may change them without affecting
        // later calls.
        return result;
    }

    /**
     * Reports a native order purchase from the page in up to four forms: a rate-scaled Adjust
     * event and the raw Adjust event, then, when showAllow is true, a rate-scaled
     * purchase_for_gatroas event and a raw purchase Firebase event. The callback is answered with
     * null even when params are missing or a step fails.
     */
    public final void trackOrderPurchase(String json, boolean showAllow) {
        BridgeMessage bridgeMessage = new BridgeMessage(json);
        JSONObject params = bridgeMessage.getParams();
        if (params != null) {
            try {
                String paymentType = params.optString("key", "unknown"); //购买类型
                String itemValue = params.optString("value", "0"); //交易金额
                String orderId = params.optString("orderNo", "unknown"); //订单编号
                String allianceId = params.optString("allianceId", "");
                String transactionCsid = params.optString("", "");
                String ouid = params.optString("ouid", ""); //Ouid追踪人ID

                // itemCategory stays null for any payment type other than the six listed. The
                // matching ignores case.
                String itemCategory = null;
                if ("lark order".equalsIgnoreCase(paymentType)) {
                    itemCategory = "";
                } else if ("lbs order".equalsIgnoreCase(paymentType)) {
                    itemCategory = "";
                } else if ("cruises order".equalsIgnoreCase(paymentType)) {
                    itemCategory = "";
                } else if ("tbs order".equalsIgnoreCase(paymentType)) {
                    itemCategory = "";
                } else if ("ferry order".equalsIgnoreCase(paymentType)) {
                    itemCategory = "";
                } else if ("cbs order".equalsIgnoreCase(paymentType)) {
                    itemCategory = "";
                }

                //将该次交易的金额乘以该类别对应的汇率
                double currencyRate = getCurrencyRate(itemCategory);
                // showRate is true when the rate is above 0.9, such as the 1.0 fallback. It then
                // withholds the scaled Adjust and Firebase copies, which are still pushed in
                // encoded form to UBT.
                boolean showRate = currencyRate > 0.9;
                // Double.parseDouble throws on a non-numeric value, and the outer catch then skips
                // every step below. The default "0" applies only when the key is absent.
                String adjustedValue = String.format("", Double.parseDouble(itemValue) * currencyRate);

                //Adjust，补充发送经汇率处理后的订单
                try {
                    // The scaled Adjust copy has its own catch, so a failure in it does not stop
                    // the raw event below.
                    if (!StringUtil.isEmpty(itemCategory)) {
                        AdjustEvent adjustEvent = new AdjustEvent("");
                        adjustEvent.addCallbackParameter("value", adjustedValue);
                        adjustEvent.addCallbackParameter("transaction_id", orderId);
                        adjustEvent.addCallbackParameter("currency", "");
                        adjustEvent.addCallbackParameter("item_category", itemCategory);

                        adjustEvent.addPartnerParameter("value", adjustedValue);
                        adjustEvent.addPartnerParameter("transaction_id", orderId);
                        adjustEvent.addPartnerParameter("currency", "");
                        adjustEvent.addPartnerParameter("item_category", itemCategory);
                        adjustEvent.setRevenue(Double.parseDouble(StringUtil.isEmpty(adjustedValue) ? "0" : adjustedValue), "");
                        adjustEvent.setOrderId("" + orderId);
                        if (!showRate) {
                            Adjust.trackEvent(adjustEvent);
                        }
                        // The encoded log records the callback parameters whether or not the event
                        // was sent. showRate chooses the log event name.
                        pushEncodedEvent(adjustEvent.getCallbackParameters().toString(), showRate);
                    }
                } catch (Exception ignored) {
                }

                //Adjust，发送原始未经汇率处理的订单
                if (!StringUtil.isEmpty(itemCategory)) {
                    // The raw event carries the original value. It is sent to Adjust whenever a
                    // category matched, whatever the rate.
                    AdjustEvent adjustEvent = new AdjustEvent("");
                    adjustEvent.addCallbackParameter("value", itemValue);
                    adjustEvent.addCallbackParameter("transaction_id", orderId);
                    adjustEvent.addCallbackParameter("currency", "");
                    adjustEvent.addCallbackParameter("item_category", itemCategory);

                    adjustEvent.addPartnerParameter("value", itemValue);
                    adjustEvent.addPartnerParameter("transaction_id", orderId);
                    adjustEvent.addPartnerParameter("currency", "");
                    adjustEvent.addPartnerParameter("item_category", itemCategory);

                    adjustEvent.setRevenue(Double.parseDouble(!StringUtil.isEmpty(itemValue) ? itemValue : "0"), "");
                    adjustEvent.setOrderId(orderId);
                    Adjust.trackEvent(adjustEvent);
                    // The UBT record holds the event token, purchase as the event name, the page's
                    // payment type as originEventName, and every callback parameter.
                    JSONObject paramsNew = new JSONObject();
                    paramsNew.put("adjustEventToken", adjustEvent.getEventToken());
                    paramsNew.put("eventName", "purchase");
                    paramsNew.put("originEventName", paymentType);
                    Map<String, String> callbackParams = adjustEvent.getCallbackParameters();
                    for (Map.Entry<String, String> entry : callbackParams.entrySet()) {
                        paramsNew.put(entry.getKey(), entry.getValue());
                    }
                    UBTUtil.pushUBTEventDataV2("log_android_tracking_adjust_event", "tracking_plugin", paramsNew);
                }
                //用于Gatroas
                try {
                    // The Firebase part runs only when showAllow is true. The trackingEvent entry
                    // point always passes true.
                    if (showAllow) {
                        Bundle bundle = null;
                        // The scaled bundle has its own catch, so a failure in it still lets the
                        // raw purchase event below be logged.
                        try {
                            bundle = new Bundle();
                            bundle.putString("currency", "");
                            bundle.putDouble("value", Double.parseDouble(adjustedValue));
                            bundle.putString("transaction_id", StringUtil.isEmpty(orderId) ? "unknown" : orderId);
                            // success is sent as the long 1. Missing order ids and payment types
                            // become "unknown".
                            bundle.putLong("success", 1);
                            bundle.putString("channel", StringUtil.isEmpty(paymentType) ? "unknown" : paymentType);
                            bundle.putString("transactionCAid", StringUtil.isEmpty(allianceId) ? "" : allianceId);
                            bundle.putString("transactionCSid", StringUtil.isEmpty(transactionCsid) ? "" : transactionCsid);
                            bundle.putString("transactionCOuid", StringUtil.isEmpty(ouid) ? "" : ouid);
                            if (!showRate) {
                                WingonApplication.firebaseAnalytics.logEvent("purchase_for_gatroas", bundle);
                            }
                            pushEncodedEvent(bundle.toString(), showRate);
                        } catch (Exception ignored) {
                        }
                        // The raw value is parsed again here, and it falls back to 0 if parsing
                        // fails.
                        double itemValueDouble = 0;
                        try {
                            itemValueDouble = Double.parseDouble(itemValue);
                        } catch (Exception ignored) {
                        }
                        // A new bundle is built so that none of the scaled fields carry over into
                        // the raw purchase event.
                        bundle = new Bundle();
                        bundle.putString("currency", "");
                        bundle.putDouble("value", itemValueDouble);
                        bundle.putString("transaction_id", StringUtil.isEmpty(orderId) ? "unknown" : orderId);
                        bundle.putLong("success", 1);
                        bundle.putString("channel", StringUtil.isEmpty(paymentType) ? "unknown" : paymentType);
                        bundle.putString("transactionCAid", StringUtil.isEmpty(allianceId) ? "" : allianceId);
                        bundle.putString("transactionCSid", StringUtil.isEmpty(transactionCsid) ? "" : transactionCsid);
                        bundle.putString("transactionCOuid", StringUtil.isEmpty(ouid) ? "" : ouid);
                        WingonApplication.firebaseAnalytics.logEvent("purchase", bundle);
                    }
                } catch (Exception e) {
                    // Failures here and in the outer catch are only logged. The callback below
                    // still runs.
                    AppLogger.log("Exception", e);
                }
            } catch (Exception e) {
                AppLogger.log("Exception", e);
            }

        }
        dispatchResult(bridgeMessage.getCallbackName(), null);
    }

    /**
     * Copies a JSON value into a Bundle according to its runtime type. Null, JSONObject.NULL,
     * nested objects, arrays and any other type are dropped without notice.
     */
    public final void putTypedValue(Bundle bundle, String key, Object value) {
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        }
    }

    /**
     * Adds one field to the purchase_for_gatroas bundle. Two keys are handled specially. currency
     * is cast to String. value is scaled by the category's rate and paired with an internal
     * isIgnoreGatroas flag that logGatroasBundle reads and then removes. Any exception, such as a
     * currency that is not a string, drops only that field.
     */
    public final void putBundleParam(@NonNull Bundle bundle, @NonNull String category, @NonNull String key,
                                     @NonNull JSONObject params) {
        try {
            if ("currency".equalsIgnoreCase(key)) {
                Object value = params.opt(key);
                value = StringUtil.isEmpty(((String) value)) ? "" : value;
                putTypedValue(bundle, key, value);
            } else if ("value".equalsIgnoreCase(key)) {
                // optDouble gives NaN when the key is missing or not numeric. The product below
                // multiplies by the category rate, for example 500 × 0.032 = 16 for "abs".
                double value = params.optDouble(key);
                double rate = getCurrencyRate(category);
                value = Double.valueOf(String.format("", value * rate));
                putTypedValue(bundle, key, value);
                // The flag is true when the rate is above 0.9, such as the 1.0 returned for an
                // unlisted category.
                putTypedValue(bundle, "isIgnoreGatroas", rate > 0.9);
            } else {
                putTypedValue(bundle, key, params.opt(key));
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Only purchase events, in any letter case, produce the purchase_for_gatroas bundle. Fields
     * come from the category's whitelist, or from every params key when the category has none. The
     * bundle goes to Firebase only when the rate for the value field was 0.9 or lower. An encoded
     * copy goes to UBT unless an exception stops the method first.
     */
    @SuppressWarnings("ConstantConditions")
    public final void logGatroasBundle(@NonNull String eventName, @NonNull JSONObject params) {
        if ("purchase".equalsIgnoreCase(eventName)) {
            try {
                Bundle bundle = new Bundle();
                Map<String, ArrayList<String>> paramWhitelist = getParamWhitelist(eventName);
                // The category is lower-cased before both the whitelist lookup and the rate lookup
                // in putBundleParam.
                String category = params.optString("item_category").toLowerCase();
                final ArrayList<String> filteredKeys = paramWhitelist.get(category);
                if (filteredKeys == null || filteredKeys.isEmpty()) {
                    // Without a whitelist, every field the page sent is copied, including any that
                    // Firebase may not accept.
                    Iterator<String> itr = params.keys();
                    while (itr.hasNext()) {
                        putBundleParam(bundle, category, itr.next(), params);
                    }
                } else {
                    for (int i = 0; i < filteredKeys.size(); i++) {
                        putBundleParam(bundle, category, filteredKeys.get(i), params);
                    }
                }
                // The flag defaults to false when value was never processed, for example when no
                // whitelist applies and the params carry no value key, so such bundles are logged.
                // It is removed so that Firebase does not receive it.
                boolean ignoreGatroas = bundle.getBoolean("isIgnoreGatroas", false);
                bundle.remove("isIgnoreGatroas");
                if (!ignoreGatroas) {
                    WingonApplication.firebaseAnalytics.logEvent("purchase_for_gatroas", bundle);
                }
                pushEncodedEvent(bundle.toString(), ignoreGatroas);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Sends the rate-scaled purchase copy first, through trackGatroasPurchase, then the unscaled
     * event built with ignoreGatroas false. An exception from buildAdjustEvent, such as a
     * non-numeric purchase value, is not caught here and propagates to commonTrackingEventV2.
     * Exceptions while sending or logging are swallowed.
     */
    public final void trackAdjustEvent(@NonNull String eventName, @NonNull JSONObject params) {
        //发送经汇率处理的订单
        trackGatroasPurchase(eventName, params);

        //正常发送Adjust
        final AdjustEvent adjustEvent = buildAdjustEvent(eventName, params, false);
        if (adjustEvent != null) {
            try {
                Adjust.trackEvent(adjustEvent);
                // After sending, a UBT record lists the event token, the event name and every
                // callback parameter.
                JSONObject paramsNew = new JSONObject();
                paramsNew.put("adjustEventToken", adjustEvent.getEventToken());
                paramsNew.put("eventName", eventName);
                Map<String, String> callbackParams = adjustEvent.getCallbackParameters();
                for (Map.Entry<String, String> entry : callbackParams.entrySet()) {
                    paramsNew.put(entry.getKey(), entry.getValue());
                }
                UBTUtil.pushUBTEventDataV2("log_android_tracking_adjust_event", "tracking_plugin", paramsNew);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Renames fields through getFbParamMap and logs one Facebook event for each outer-map key that
     * StringUtil.isEmpty does not reject. Each mapped field is read with params.get, which throws
     * when the key is missing, so one absent field cancels the whole Facebook event without
     * notice.
     */
    public final void logFacebookEvent(@NonNull String eventName, @NonNull JSONObject params) {
        try {
            Bundle fbParams = new Bundle();
            double valueToSum = 0.0;
            Map<String, Map<String, String>> paramsMap = getFbParamMap(eventName);
            for (String category : paramsMap.keySet()) {
                Map<String, String> mMap = paramsMap.get(category);
                Iterator mIterator = mMap.keySet().iterator();
                while (mIterator.hasNext()) {//遍历参数
                    String firebaseParamKey = (String) mIterator.next();
                    String fbParamKey = mMap.get(firebaseParamKey);
                    // This uses get rather than opt, so a missing key throws JSONException into
                    // the catch at the end.
                    Object paramValue = params.get(firebaseParamKey);
                    if (firebaseParamKey.equals("currency") && StringUtil.isEmpty(((String) paramValue))) {
                        paramValue = "";
                    }
                    if (fbParamKey.equals("valueToSum")) {//需要计算总和
                        // valueToSum takes the field only when it was parsed as an Integer. 120
                        // gives 120, while 120.5 or "120" give 0. The value is assigned, not
                        // added.
                        valueToSum = paramValue instanceof Integer ? (int) paramValue : 0;
                    } else {
                        putTypedValue(fbParams, fbParamKey, paramValue);
                    }
                }
                if (!StringUtil.isEmpty(category)) {//Facebook事件类型
                    AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
                    // purchase uses logPurchase, which needs fb_currency to be a valid ISO 4217
                    // code. Currency.getInstance throws otherwise, and nothing is logged.
                    if (eventName.equals("purchase")) {
                        logger.logPurchase(
                                new BigDecimal(valueToSum),
                                Currency.getInstance(fbParams.getString("fb_currency")),
                                fbParams);
                    } else {
                        logger.logEvent(category, valueToSum, fbParams);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Logs the event to Firebase under its own name. It sends only the category's whitelisted
     * fields when a list exists, otherwise every params field. It then hands over to
     * logGatroasBundle, even if the first part threw.
     */
    public final void logFirebaseEvent(@NonNull String eventName, @NonNull JSONObject params) {
        // Firebase 正常埋点部分
        try {
            Bundle bundle = new Bundle();

            Map<String, ArrayList<String>> paramWhitelist = getParamWhitelist(eventName);

            String category = params.optString("item_category");

            // The category is lower-cased before the lookup, to match the lower-case keys of
            // getParamWhitelist.
            final ArrayList<String> filteredKeys = paramWhitelist.get(category.toLowerCase());

            if (filteredKeys != null && !filteredKeys.isEmpty()) {
                for (int i = 0; i < filteredKeys.size(); i++) {
                    String key = filteredKeys.get(i);
                    Object value = params.opt(key);
                    // currency is cast to String, so a currency that is not a string throws and
                    // drops the whole Firebase event.
                    if (key.equals("currency") && StringUtil.isEmpty(((String) value))) {
                        value = "";
                    }
                    putTypedValue(bundle, key, value);
                }
            } else {
                Iterator<String> itr = params.keys();
                while (itr.hasNext()) {
                    String key = itr.next();
                    Object value = params.opt(key);
                    if (key.equals("currency") && StringUtil.isEmpty(((String) value))) {
                        value = "";
                    }
                    putTypedValue(bundle, key, value);
                }
            }
            // The event name from the page is used as the Firebase event name without any change.
            WingonApplication.firebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception ignored) {
        }

        {
            // Firebase 正常部分之外的 Gatroas 处理逻辑
            logGatroasBundle(eventName, params);
        }
    }

    /**
     * 发送给SC
     *
     * @param eventName 事件名
     * @param params    事件参数
     */
    public final void sendScConversion(@NonNull String eventName, @NonNull JSONObject params) {
        // Only events whose item_category is "abs", in any case, reach the SC requests.
        // log_view_content goes to requestSendPreConversion, purchase goes to
        // requestSendConversion, and other names do nothing. Each request map is also logged to
        // UBT, and failures are reported as log_android_tracking_sc_failure with the exception
        // message.
        try {
            if (!"abs".equals(params.optString("item_category").toLowerCase())) {
                return;
            }

            String screenName = params.optString("screen_name");  // 页面名称

            if ("log_view_content".equalsIgnoreCase(eventName)) {
                // For log_view_content, only the FlightMeta and FlightBook screens qualify.
                if (!"FlightMeta".equalsIgnoreCase(screenName) && !"FlightBook".equalsIgnoreCase(screenName)) {
                    return;
                }

                String pageUrl = params.optString("page_url");  // 页面网址
                String allianceId = params.optString("");
                String refId = params.optString("");
                String referer = params.optString("refid");  // 事件来源
                String time = params.optString("time");  // 事件时间
                String flightNumber = params.optString("abs_flight_number");  // 班次 集合
                String orderPrice = params.optString("order_price");  // 收入
                String currency = params.optString("currency");  // 币种

                Map<String, Object> map = new HashMap<>();
                map.put("ScreenName", screenName); // 页面名称
                map.put("EventType", eventName); // 事件类型
                map.put("PageUrl", pageUrl); // 页面网址
                map.put("AllianceID", allianceId); // 联盟代码
                map.put("", refId);
                map.put("RefID", referer); // 事件来源
                map.put("Time", time); // 事件时间
                map.put("FlightNumber", flightNumber); // 班次 集合
                map.put("PhoneType", "android"); // 手机系统平台
                // ClientID is read from stored preferences under clientIdKey, with a literal
                // fallback when StringUtil.isEmpty rejects it.
                String defaultValue = ConfigPreferences.getString("clientIdKey");
                defaultValue = StringUtil.isEmpty(defaultValue) ? "" : defaultValue;
                map.put("ClientID", defaultValue); // 用户Id
                map.put("OrderPrice", orderPrice); // 收入
                map.put("Currency", currency); // 币种

                // The request is issued before the UBT log, so a logging failure cannot stop it.
                RequestServer.requestSendPreConversion(map);

                try {
                    JSONObject paramsNew = new JSONObject(map);
                    UBTUtil.pushUBTEventDataV2("log_android_tracking_sc_event", "tracking_plugin", paramsNew);
                } catch (Exception e) {
                    JSONObject paramsNew = new JSONObject();
                    try {
                        paramsNew.put("errorDesc", e.getLocalizedMessage());
                    } catch (Exception ignored) { // nothing
                    }
                    UBTUtil.pushUBTEventDataV2("log_android_tracking_sc_failure", "tracking_plugin", paramsNew);
                }
                // page_url is removed from the caller's params, so the trackers that
                // commonTrackingEventV2 calls next do not receive it. This happens only if the
                // request call did not throw out of the branch.
                params.remove("page_url");
            } else if ("purchase".equalsIgnoreCase(eventName)) {
                String allianceId = params.optString("");
                String refId = params.optString("");
                String referer = params.optString("refid");  // 事件来源
                String time = params.optString("time");  // 事件时间
                String flightNumber = params.optString("abs_flight_number");  // 班次 集合
                //Cart ID 的值
                String transactionId = params.optString("transaction_id");  // 订单编号
                //Order Amount
                String orderValue = params.optString("value");  // 收入
                String currency = params.optString("currency");  // 币种
                //Origin Station ID 的值
                String absOriginStationId = params.optString("origin_station_id");
                //Travel Class
                String travelClass = params.optString("travel_class");  // 舱等
                //Transit ID
                String absTransit = params.optString("abs_transit");  // 中转地 集合
                //Adult Qty 的值
                String adultQty = params.optString("adult_qty");  // 成人数量
                //Child Qty 的值
                String childQty = params.optString("child_qty");  // 儿童数量

                Map<String, Object> map = new HashMap<>();
                map.put("ScreenName", screenName); // 页面名称
                map.put("EventType", eventName); // 事件类型
                map.put("AllianceID", allianceId); // 联盟代码
                map.put("", refId);
                map.put("RefID", referer); // 事件来源
                map.put("Time", time); // 事件时间
                map.put("FlightNumber", flightNumber); // 班次 集合
                map.put("PhoneType", "android"); // 手机系统平台
                String defaultValue = ConfigPreferences.getString("clientIdKey");
                defaultValue = StringUtil.isEmpty(defaultValue) ? "" : defaultValue;
                map.put("ClientID", defaultValue); // 用户Id
                map.put("TransactionID", transactionId); // Cart ID 的值
                map.put("OrderValue", orderValue); // 订单金额
                map.put("Currency", currency); // 币种
                map.put("OriginStationID", absOriginStationId); // Origin Station ID 的值
                map.put("TravelClass", travelClass); // Travel Class
                map.put("AbsTransit", absTransit); // Transit ID 的值
                map.put("AdultQty", adultQty); // Adult Qty 的值
                map.put("ChildQty", childQty); // Child Qty 的值

                // Unlike the log_view_content branch, purchase leaves page_url in params.
                RequestServer.requestSendConversion(map);

                try {
                    JSONObject paramsNew = new JSONObject(map);
                    UBTUtil.pushUBTEventDataV2("log_android_tracking_sc_event", "tracking_plugin", paramsNew);
                } catch (Exception e) {
                    JSONObject paramsNew = new JSONObject();
                    try {
                        paramsNew.put("errorDesc", e.getLocalizedMessage());
                    } catch (Exception ignored) { // nothing
                    }
                    UBTUtil.pushUBTEventDataV2("log_android_tracking_sc_failure", "tracking_plugin", paramsNew);
                }
            }
        } catch (Exception e) {
            JSONObject paramsNew = new JSONObject();
            try {
                paramsNew.put("errorDesc", e.getLocalizedMessage());
            } catch (Exception ex) {
                // nothing
            }
            UBTUtil.pushUBTEventDataV2("log_android_tracking_sc_failure", "tracking_plugin", paramsNew);
        }
    }

    /**
     * 发送经汇率处理的订单
     *
     * @param eventName 事件名
     * @param params    事件参数
     */
    public final void trackGatroasPurchase(@NonNull String eventName, @NonNull JSONObject params) {
        // Purchase events in any case enter this block. buildAdjustEvent matches only the exact
        // name "purchase", so any other casing returns null and nothing is sent. The scaled event
        // goes to Adjust only when the category's rate is 0.9 or lower, such as "abs" at 0.032.
        // The encoded UBT copy is pushed either way.
        if ("purchase".equalsIgnoreCase(eventName)) {
            // This is built outside the try, so an exception from buildAdjustEvent reaches the
            // caller.
            final AdjustEvent adjustEvent = buildAdjustEvent(eventName, params, true);
            boolean ignoreGatroas = getCurrencyRate(params.optString("item_category")) > 0.9;
            if (adjustEvent != null) {
                try {
                    if (!ignoreGatroas) {
                        Adjust.trackEvent(adjustEvent);
                    }
                    JSONObject paramsNew = new JSONObject();
                    paramsNew.put("adjustEventToken", adjustEvent.getEventToken());
                    paramsNew.put("eventName", "purchase_for_gatroas");
                    Map<String, String> callbackParams = adjustEvent.getCallbackParameters();
                    for (Map.Entry<String, String> entry : callbackParams.entrySet()) {
                        paramsNew.put(entry.getKey(), entry.getValue());
                    }
                    pushEncodedEvent(paramsNew.toString(), ignoreGatroas);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Posts trackOrderPurchase to the activity's UI thread and returns at once. The lambda
     * captures finalJson and showAllow.
     */
    public final void trackEventAsync(final String finalJson, boolean showAllow) {
        getActivity().runOnUiThread(() -> trackOrderPurchase(finalJson, showAllow));
    }
}
