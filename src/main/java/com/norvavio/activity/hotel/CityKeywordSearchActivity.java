package com.norvavio.activity.hotel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.norvavio.Adapter.DestinationHotItemsLinearLayout;
import com.norvavio.business.hotel.HotelHotCityInfo;
import com.norvavio.business.hotel.HotelStaticCityInfo;
import com.norvavio.business.hotel.HotelStaticCityListInfo;
import com.norvavio.business.hotel.HotelStaticCitySubInfo;
import com.norvavio.business.hotel.HotelStaticInfoBase;
import com.norvavio.business.interfaces.ITitle;
import com.norvavio.business.interfaces.KeywordDataSource;
import com.norvavio.business.request.VolleyController;
import com.norvavio.business.response.hotel.HotelKeywordSearchInfo;
import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.business.util.Helper;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.TipsUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.component.OverScrollView;
import com.google.gson.reflect.TypeToken;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.view.component.TextClearSupportEditText;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTGeoAddress;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.AddressFormatter;
import unnamed.CityListAdapter;
import unnamed.CityManager;
import unnamed.ScreenDensityUtil;
import unnamed.HotelStaticTypes.KeywordType;
import unnamed.KeywordSectionAdapter;
import unnamed.ServerConfig;
import unnamed.StringUtil;
import unnamed.UrlBuilder;
import unnamed.WebPageLauncher;

/**
 * 城市关键字搜索activity
 */
public class CityKeywordSearchActivity extends KeywordSearchActivity {

    /**
     * Set to "lat|lon" when geocoding succeeds; the location row clicks and
     * searchState.setLocationName append it after a ':', so the stored values take the form
     * "name:lat|lon".
     */
    private String locationCoords;// 当前定位坐标
    /**
     * Reference to the activity for use inside the anonymous listeners, where this means the
     * listener; passed as the Context for web pages, permission checks and dp conversions.
     */
    private CityKeywordSearchActivity self = this;
    /**
     * True once the search box gains focus; dispatchResults shows the search panels while it is
     * true and the default panels while it is false. The TextWatcher sets it false for one call to
     * force the default branch.
     */
    private boolean inputFocused = false;// 是否有输入焦点
    /**
     * Read from the K_HotelIndexPluginFlag extra; when true, returnSelection opens the hotel list
     * through applySelection instead of handing the choice back with setResult.
     */
    private boolean fromHotelIndex = false;
    /**
     * True only for data source type 2; showKeyword then limits the keyword search to cityId, or
     * to provinceId when cityId is 0.
     */
    private boolean keywordMode = false;

    /**
     * Starts at 58 and is replaced in onCreate from the stored city info; it is set to 0 when that
     * info is a province, so loadCityData and showKeyword fall through to provinceId.
     */
    private int cityId = 58;// 当前索引的城市ID

    /**
     * Non-zero only when the stored city info is a province; loadCityData and showKeyword read it
     * only when cityId is 0.
     */
    private int provinceId = 0;// 当前索引的省份ID

    /**
     * Snapshot of searchState's city info taken in onCreate. It pre-highlights a hot destination
     * whose name equals lastInput and is handed to onParseCityInfo for the overview list.
     * applySelection declares a local of the same name that hides this field.
     */
    private HotelHotCityInfo cityInfo;
    /**
     * Last text passed to showKeyword; it goes back to the caller under K_InputCityKeyword and
     * into the keyword_input analytics field as "typed@chosen".
     */
    private String keywordInput = null;
    /**
     * Feeds the city_name_input analytics field in applySelection; while it is empty that field is
     * sent as the string "null".
     */
    private String cityInput = null;
    private boolean firstResume = true;

    // 常用控件
    private TextClearSupportEditText keywordEditText;// 关键字搜索输入框
    private TextView cancelText;// 取消按钮
    private ImageView backButton;// 返回
    private LinearLayout searchLayout;// 搜索结果布局
    private LinearLayout noSearchLayout;// 无搜索结果布局
    private ProgressBar loadingProgress;// 顶部加载进度控件
    private LinearLayout loadingLayout; // 全屏loading
    // 历史记录控件
    private LinearLayout historyCityLayout;// 最近城市布局
    private TextView clearRecentCityText;// 清除最近城市文字
    private LinearLayout historyCityItemLayout;// 最近城市item父布局
    private LinearLayout historyKeywordLayout;// 历史关键字布局
    private TextView clearRecentKeywordText;// 清除最近关键字文字
    private LinearLayout historyKeywordItemLayout;// 最近关键字item父布局

    private OverScrollView hotScrollView;// 热门滚动控件
    private LinearLayout hotContentLayout;// 热门内容布局
    private TextView currentCityText;// 当前定位城市名称
    private TextView destinationInfoText;// 目的地信息
    private RelativeLayout refreshingLayout;// 正在刷新位置布局
    private RelativeLayout openPermissionLayout; // 请开启位置权限的布局
    private TextView refreshPositionText;// 刷新位置文本
    private ListView overviewListView;// 概览列表
    private ScrollView overviewScroll;

    private StickyListHeadersListView contentList;// 内容列表

    /**
     * 20 dp converted to pixels in onCreate; used as the bounds of the left icons and as the
     * height of the check mark on the location rows.
     */
    private int iconSize;

    /**
     * Taken from the K_KeyCityKeywordDataSource extra. getType() of 1 selects the city screen and
     * 2 the keyword screen; it also supplies the hint resource, the default hot entries and
     * addRecentEntry for history.
     */
    private KeywordDataSource dataSource; // 关键字搜索数据源
    private CityListAdapter cityAdapter;// 城市的适配器
    private KeywordSectionAdapter keywordAdapter;
    /**
     * Created in onCreate before loadCityData, because CityListAdapter and the hot destination
     * layouts receive it and post selection messages to it.
     */
    private ActivityHandler handler;// 自定义的Handler对象
    /**
     * CityManager's cached data at onCreate time, passed unchanged into each CityListAdapter.
     */
    private Object cachedData; // 当前搜索参数缓存数据
    /**
     * Handle returned by startLocating; passed to cancelLocating in onDestroy and before returning
     * a result from the more-results screen.
     */
    private Object locationRequest; // 定位请求

    /**
     * The shared CityManager singleton holding dates, person count, chosen city, static keyword
     * info, location text and history; this screen both reads and writes it.
     */
    private CityManager searchState;

    /**
     * showHotDestinations appends every section it builds; message 5 passes the picked city to
     * refreshSelection on each entry before returning it.
     */
    List<DestinationHotItemsLinearLayout> hotItemLayouts = new ArrayList<DestinationHotItemsLinearLayout>();// 热门条目布局集合

    /**
     * The lastInput intent extra; compared with equals against hot city names, the located city
     * and the located address to decide which row starts highlighted, and shown as the search box
     * hint in keyword mode.
     */
    private String lastInput;// 上一次点击状态下的输入内容
    /**
     * Queue created on first use by processKeyword only; the other two requests go to
     * VolleyController's shared queue.
     */
    private RequestQueue requestQueue = null;


    /**
     * Built in onCreate with the no-argument Handler constructor, so it runs on the main thread's
     * looper. It routes messages from the adapters and hot layouts: 3 opens the more-results
     * screen, 4 highlights a city row and returns it about 50 ms later through 999, and 5
     * refreshes the hot sections and returns at once. Every case reads the activity through the
     * plain activity field.
     */
    static class ActivityHandler extends Handler {
        WeakReference<CityKeywordSearchActivity> activityRef;
        CityKeywordSearchActivity activity;

        ActivityHandler(CityKeywordSearchActivity activity) {
            activityRef = new WeakReference<CityKeywordSearchActivity>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // msg.obj must be a HashMap with list, title, isMerge, isHear, parentID and
                    // subID; the casts need Boolean for the two flags and Long for the two IDs,
                    // and any other boxed type throws ClassCastException. Request code 33 is the
                    // one onActivityResult handles.
                    Intent intent = new Intent();
                    intent.setClass(this.activity, KeyWordSearchMoreActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) ((HashMap<String, Object>) msg.obj).get("list"));
                    bundle.putString("title", (String) ((HashMap<String, Object>) msg.obj).get("title"));
                    bundle.putBoolean("isMerge", (boolean) ((HashMap<String, Object>) msg.obj).get("isMerge"));
                    bundle.putBoolean("isHear", (boolean) ((HashMap<String, Object>) msg.obj).get("isHear"));
                    bundle.putLong("parentID", (long) ((HashMap<String, Object>) msg.obj).get("parentID"));
                    bundle.putLong("subID", (long) ((HashMap<String, Object>) msg.obj).get("subID"));
                    intent.putExtras(bundle);
                    this.activity.startActivityForResult(intent, 33);
                    break;
                case 4:
                    // A null payload clears the highlighted row, any other marks it; either way
                    // the adapter refreshes before the delayed return below.
                    if (msg.obj == null) {
                        this.activity.cityAdapter.setSelectedItem(null);
                    } else {
                        this.activity.cityAdapter.setSelectedItem(msg.obj);
                    }
                    this.activity.cityAdapter.notifyDataSetChanged();
                    final Object payload = msg.obj;
                    // A background thread sleeps 50 ms and then posts 999 with the same payload,
                    // so the refreshed row gets drawn before returnSelection finishes the screen;
                    // the message itself is handled back on this handler's looper.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message message = Message.obtain();
                            message.what = 999;
                            message.obj = payload;
                            ActivityHandler.this.activity.handler.sendMessage(message);
                        }
                    }.start();
                    break;
                case 5:
                    // The payload must be a HotelHotCityInfo for the cast; each registered hot
                    // section receives it before returnSelection ends the screen.
                    for (int i = 0; i < this.activity.hotItemLayouts.size(); i++) {
                        this.activity.hotItemLayouts.get(i).refreshSelection((HotelHotCityInfo) msg.obj);
                    }
                    this.activity.returnSelection(msg.obj);
                    break;
                // Second half of case 4: the delayed return of the highlighted item.
                case 999:
                    this.activity.returnSelection(msg.obj);
                    break;
            }
        }
    }

    /**
     * 执行市区请求
     *
     * @param cId
     * @param pId
     */
    private void loadCityData(int cId, int pId) {
        // Fetches the overview list for the current city or province and shows it in
        // overviewListView, serving it from the static-info cache when present. With both IDs 0
        // there is nothing to look up, so no request is sent and no adapter is set.
        if (cId == 0 && pId == 0) {
            return;
        }
        try {
            JSONObject param1 = new JSONObject();
            param1.put("OtherStaticType", 0);
            int keyID;
            // The city ID takes precedence over the province ID. keyID is whichever was used, and
            // it is the key into the WingonApplication.hotelStaticInfoCache cache.
            if (cId != 0) {// 如果城市为不为空，则尝试根据城市查询
                param1.put("CityID", cId);
                keyID = cId;
            } else {// 否则根据省份进行查询
                param1.put("ProvinceID", pId);
                keyID = pId;
            }
            // Every request body in this class wraps its fields in a "data" object.
            JSONObject cityJson = new JSONObject();
            cityJson.put("data", param1);
            // 判断缓存数据中是否含有和cityId完全相等的城市信息。
            if (WingonApplication.hotelStaticInfoCache != null && WingonApplication.hotelStaticInfoCache.containsKey(keyID)) {
                // Cache hit: the adapter is built at once from the stored object with no request,
                // so the loading layout is hidden here. The stored object was processed with
                // whatever city info was current when it was first fetched.
                this.loadingLayout.setVisibility(View.GONE);
                cityAdapter = new CityListAdapter(CityKeywordSearchActivity.this, WingonApplication.hotelStaticInfoCache.get(keyID), handler,
                        cachedData);
                this.overviewListView.setAdapter(cityAdapter);
                // The overview list sits inside a ScrollView, so isQueueEmpty sizes it to the full
                // height of all its rows.
                isQueueEmpty();
                return;
            }
            String url = ServerConfig.getServerHost() + "api/Hotel/BasicData/OtherStaticInfo";
            // Final copy of keyID so the response listener can use it as the cache key.
            final int cityKey = keyID;
            JsonRequest<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, cityJson,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                JSONObject result = null;
                                try {
                                    // A missing data key throws JSONException; any exception in
                                    // parsing, caching or adapter setup lands in the catch below,
                                    // which only hides the loading layout.
                                    result = response.getJSONObject("data");
                                    if (result != null) {
                                        // 取到数据
                                        HotelStaticCityListInfo resData = JsonHelper.fromJson(result.toString(),
                                                HotelStaticCityListInfo.class);
                                        if (resData != null) {
                                            // onParseComplete runs before onParseCityInfo, and the
                                            // result is cached only after both return normally, so
                                            // later visits for the same key reuse the processed
                                            // object.
                                            resData.onParseComplete();
                                            resData.onParseCityInfo(CityKeywordSearchActivity.this.cityInfo);
                                            WingonApplication.hotelStaticInfoCache.put(cityKey, resData);
                                            cityAdapter = new CityListAdapter(
                                                    CityKeywordSearchActivity.this.getApplicationContext(), resData,
                                                    CityKeywordSearchActivity.this.handler,
                                                    CityKeywordSearchActivity.this.cachedData);
                                            CityKeywordSearchActivity.this.overviewListView.setAdapter(cityAdapter);
                                            isQueueEmpty();
                                        }
                                        // Hidden even when fromJson returned null, which leaves
                                        // the list without an adapter.
                                        loadingLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the list stays empty and only the loading
                    // layout goes away.
                    loadingLayout.setVisibility(View.GONE);
                }
            });
            // 5000 ms timeout, zero retries and a backoff multiplier of 1, so a slow server fails
            // after a single attempt.
            req.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1));
            VolleyController.getInstance().getRequestQueue().add(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns any of four selectable item types into a HotelHotCityInfo, saves it and the keyword
     * info into searchState, then opens the hotel list page with a route built from city, dates,
     * person count and an optional keyword. returnSelection calls it only when fromHotelIndex is
     * set; a null or unrecognised item reuses the city already stored in searchState.
     */
    private void applySelection(ITitle selectedItem) {
        HotelKeywordSearchInfo selectedKeywordSearchInfo = null;
        HotelStaticCityInfo selectedCityInfo = null;
        HotelStaticCitySubInfo selectedCitySubInfo = null;
        HotelHotCityInfo cityInfo = null;

        if (selectedItem instanceof HotelKeywordSearchInfo) {
            selectedKeywordSearchInfo = (HotelKeywordSearchInfo) selectedItem;
            String selectedText = selectedKeywordSearchInfo.getTypeEName();
            // getTypeEName must be non-null, since equals is called on it. An IntlProvince keyword
            // becomes a province entry keyed by its province ID; every other keyword type becomes
            // a city entry keyed by its city ID.
            if (selectedText.equals(KeywordType.IntlProvince.getEName())) {
                int hotelType = 0;
                // hotelType is 1 when the country name equals this literal and 2 for any other
                // value, including null; the route below maps 1 to IsOversea=0 and 2 to
                // IsOversea=1.
                if ("中國".equals(selectedKeywordSearchInfo.getCountryName())) {
                    hotelType = 1;
                } else {
                    hotelType = 2;
                }
                cityInfo = new HotelHotCityInfo(true, selectedKeywordSearchInfo.getProvinceID(), selectedKeywordSearchInfo.getProvinceName(),
                        selectedKeywordSearchInfo.getCityEName(), selectedKeywordSearchInfo.getCountryEName(), hotelType);
            } else {
                int hotelType = 0;
                if ("中國".equals(selectedKeywordSearchInfo.getCountryName())) {
                    hotelType = 1;
                } else {
                    hotelType = 2;
                }
                cityInfo = new HotelHotCityInfo(false, selectedKeywordSearchInfo.getCityID(), selectedKeywordSearchInfo.getCityName(),
                        selectedKeywordSearchInfo.getCityEName(), selectedKeywordSearchInfo.getCountryEName(), hotelType);
            }
        } else if (selectedItem instanceof HotelStaticCityInfo) {
            selectedCityInfo = (HotelStaticCityInfo) selectedItem;
            // Static list items carry no country and get hotelType 0, so the route gets no
            // IsOversea parameter for them.
            cityInfo = new HotelHotCityInfo(selectedCityInfo.isProvince(), (int) selectedCityInfo.getCityId(), selectedCityInfo.getCityName(),
                    selectedCityInfo.getCityEName(), null, 0);
        } else if (selectedItem instanceof HotelStaticCitySubInfo) {
            selectedCitySubInfo = (HotelStaticCitySubInfo) selectedItem;
            cityInfo = new HotelHotCityInfo(selectedCitySubInfo.isProvince(), (int) selectedCitySubInfo.getCityId(), selectedCitySubInfo.getCityName(),
                    selectedCitySubInfo.getCityEName(), null, 0);
        } else if (selectedItem instanceof HotelHotCityInfo) {
            // Hot city items are used as they are, including WingonApplication.locatedCity and the
            // ID -1 placeholder made by the address row.
            cityInfo = (HotelHotCityInfo) selectedItem;
        }

        // 保存当前状态信息
        if (cityInfo != null) {
            // The chosen city replaces the one stored in searchState, so the next visit and other
            // screens start from it.
            String cityName = cityInfo.getCityName();
            searchState.setCityName(cityName);
            searchState.setCityInfo(cityInfo);
        } else {
            // No recognised item, for example null: fall back to the stored city so the list can
            // still open.
            cityInfo = searchState.getCityInfo();
        }

        if (selectedKeywordSearchInfo != null) {
            // Keyword picks are stored as the static info and logged with the numeric type from
            // KeywordType.fromEName.
            searchState.setStaticInfo(selectedKeywordSearchInfo);

            try {
                JSONObject obj = new JSONObject();
                obj.put("type", KeywordType.fromEName(selectedKeywordSearchInfo.getTypeEName()).getValue());
                obj.put("keyword", selectedKeywordSearchInfo.getFullCnName());
                UBTUtil.pushUBTEventData("log_select_keyword", "keyword", obj, "app-hbs");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (selectedCityInfo != null) {
            // An ID of -1 marks an entry with no specific keyword: the stored static info is
            // cleared and the locals are nulled, so the route below carries only city parameters.
            if (selectedCityInfo.getId() != -1) {
                searchState.setStaticInfo(selectedCityInfo);

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("type", selectedCityInfo.getType());
                    obj.put("keyword", selectedCityInfo.getName());
                    UBTUtil.pushUBTEventData("log_select_keyword", "keyword", obj, "app-hbs");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                searchState.setStaticInfo((HotelStaticInfoBase) null);
                selectedCitySubInfo = null;
                selectedCityInfo = null;
            }
        } else if (selectedCitySubInfo != null) {
            if (selectedCitySubInfo.getId() != -1) {
                searchState.setStaticInfo(selectedCitySubInfo);

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("type", selectedCitySubInfo.getType());
                    obj.put("keyword", selectedCitySubInfo.getName());
                    UBTUtil.pushUBTEventData("log_select_keyword", "keyword", obj, "app-hbs");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                searchState.setStaticInfo((HotelStaticInfoBase) null);
                selectedCitySubInfo = null;
            }
        }

        // 直接进入列表完成
        if (cityInfo != null) {
            StringBuilder sBuffer = new StringBuilder();
            // Province entries put their ID and names under Province keys, everything else under
            // City keys; a city with ID 58, name A and English name B starts the route as
            // #/list?CityID=58&CityName=A&CityEName=B.
            if (cityInfo.isProvince()) {
                sBuffer.append("#/list?");
                sBuffer.append("ProvinceID=").append(cityInfo.getCityID());
                sBuffer.append("&ProvinceName=").append(cityInfo.getCityName());
                sBuffer.append("&ProvinceEName=").append(cityInfo.getCityEName());
            } else {
                sBuffer.append("#/list?");
                sBuffer.append("CityID=").append(cityInfo.getCityID());
                sBuffer.append("&CityName=").append(cityInfo.getCityName());
                sBuffer.append("&CityEName=").append(cityInfo.getCityEName());
            }

            int hotelType = cityInfo.getHotelType();
            // 1 gives IsOversea=0 and 2 gives IsOversea=1; any other value, such as 0 from static
            // items, leaves the parameter out.
            if (hotelType == 1) {
                sBuffer.append("&IsOversea=0");
            } else if (hotelType == 2) {
                sBuffer.append("&IsOversea=1");
            }
            // Dates are added as yyyy-MM-dd only when set, while Person is always added, even when
            // it is 0.
            DateTime cIn = searchState.getCheckInDate();
            DateTime cOut = searchState.getCheckOutDate();
            int pc = searchState.getPersonCount();
            if (cIn != null) {
                sBuffer.append("&CheckInDate=").append(cIn.toString("yyyy-MM-dd"));
            }
            if (cOut != null) {
                sBuffer.append("&CheckOutDate=").append(cOut.toString("yyyy-MM-dd"));
            }
            sBuffer.append("&Person=").append(pc);
            String keyword = null;
            if (selectedKeywordSearchInfo != null) {
                // City-like keyword types (City, IntlCity, CityList, IntlProvince) already appear
                // in the route as the city or province, so keyword parameters are added only for
                // the others. fromEName must find a match, or the getValue calls throw
                // NullPointerException.
                if (KeywordType.City.getValue()
                        != KeywordType.fromEName(selectedKeywordSearchInfo.getTypeEName()).getValue()
                        && KeywordType.IntlCity.getValue() !=
                        KeywordType.fromEName(selectedKeywordSearchInfo.getTypeEName()).getValue()
                        && KeywordType.CityList.getValue() !=
                        KeywordType.fromEName(selectedKeywordSearchInfo.getTypeEName()).getValue()
                        && KeywordType.IntlProvince.getValue() !=
                        KeywordType.fromEName(selectedKeywordSearchInfo.getTypeEName()).getValue()) {
                    sBuffer.append("&KeywordType=");
                    int keywordType = KeywordType.fromEName(selectedKeywordSearchInfo.getTypeEName()).getValue();
                    sBuffer.append(keywordType);
                    sBuffer.append("&KeywordValue=");
                    // Helper.getKeywordValue is given the keyword type, the lat|lon pair and the
                    // item ID as text, and its result becomes KeywordValue.
                    sBuffer.append(Helper.getKeywordValue(keywordType, new StringBuilder()
                            .append(selectedKeywordSearchInfo.getLat())
                            .append("|")
                            .append(selectedKeywordSearchInfo.getLon())
                            .toString(), String.valueOf(selectedKeywordSearchInfo.getID())));
                    // The keyword text is the item's getFullCnName value, also kept in keyword for
                    // the analytics below.
                    sBuffer.append("&Keyword=");
                    keyword = selectedKeywordSearchInfo.getFullCnName();
                    sBuffer.append(selectedKeywordSearchInfo.getFullCnName());
                }
            } else if (selectedCityInfo != null) {
                // Static city items use their own type number and raw ID as the keyword value,
                // without going through Helper.
                sBuffer.append("&KeywordType=");
                sBuffer.append(selectedCityInfo.getType());
                sBuffer.append("&KeywordValue=");
                sBuffer.append(selectedCityInfo.getId());
                sBuffer.append("&Keyword=");
                keyword = selectedCityInfo.getName();
                sBuffer.append(selectedCityInfo.getName());
            } else if (selectedCitySubInfo != null) {
                sBuffer.append("&KeywordType=");
                int keywordType = selectedCitySubInfo.getType();
                sBuffer.append(keywordType);
                sBuffer.append("&KeywordValue=");
                // Sub items build the lat|lon text inline but otherwise take the same Helper path
                // as keyword picks.
                sBuffer.append(Helper.getKeywordValue(keywordType, selectedCitySubInfo.getLat() + "|" + selectedCitySubInfo.getLon(),
                        String.valueOf(selectedCitySubInfo.getId())));
                sBuffer.append("&Keyword=");
                keyword = selectedCitySubInfo.getName();
                sBuffer.append(selectedCitySubInfo.getName());
            }

            sBuffer.append("&bid=6");
            sBuffer.append("&cid=3");

            sBuffer.append("&Hybrid=1");
            // Empty values are sent as the string "null", and each *_input field joins what was
            // typed with what was chosen: typed "wes" and chosen "West Lake" give "wes@West Lake".
            try {
                JSONObject obj = new JSONObject();
                obj.put("city_name", StringUtil.isEmpty(cityInfo.getCityName()) ? "null" : cityInfo.getCityName());
                obj.put("city_name_input", StringUtil.isEmpty(cityInput) ? "null" : cityInput + "@" + obj.getString("city_name"));
                obj.put("checkin_date", cIn == null ? "null" : cIn.toString("yyyy-MM-dd"));
                obj.put("checkout_date", cOut == null ? "null" : cOut.toString("yyyy-MM-dd"));
                obj.put("person", pc);
                obj.put("keyword", StringUtil.isEmpty(keyword) ? "null" : keyword);
                obj.put("keyword_input", StringUtil.isEmpty(keywordInput) ? "null" : (keywordInput + "@" + obj.getString("keyword")));
                UBTUtil.pushUBTEventData("log_click_search_params", "index", obj, "app-hbs");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // UrlBuilder's base URL plus this hash route opens the list page; returnSelection
            // finishes this screen right after.
            WebPageLauncher.open(self, UrlBuilder.getBaseUrl() + sBuffer.toString(), "酒店列表");
        }
    }

    private void returnSelection(Object cityObj) {
        // Packs the pick into a result Intent, records it in history, then either opens the list
        // (fromHotelIndex) or returns RESULT_OK, and finishes in both cases. A null cityObj
        // returns RESULT_OK with no extras and records nothing.
        Intent intent = new Intent();
        ITitle selectedItem = null;

        if (cityObj != null) {
            // cityObj must implement ITitle or the cast throws ClassCastException;
            // K_InputCityKeyword carries the text last sent to showKeyword and may be null.
            selectedItem = (ITitle) cityObj;
            intent.putExtra("K_SelectedCityKeywordObject", selectedItem);
            intent.putExtra("K_InputCityKeyword", keywordInput);
            boolean savedTitle = true;
            // The ID -1 placeholder from the address row is never added to history; every other
            // item is.
            if (selectedItem instanceof HotelHotCityInfo) {
                if (((HotelHotCityInfo) selectedItem).getCityID() == -1) {
                    savedTitle = false;
                }
            }

            if (savedTitle) {
                dataSource.addRecentEntry(selectedItem);
            }
        }

        if (fromHotelIndex) {
            // applySelection launches the list page before finish runs below.
            applySelection(selectedItem);
        } else {
            // Callers read K_SelectedCityKeywordObject and K_InputCityKeyword from this Intent.
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    private void dispatchResults(List<? extends ITitle> results, String input) {
        // Chooses which panels are visible. With focus it shows results, the cleared state for
        // empty input, or the no-result panel for typed input; without focus it shows the default
        // panels for the data source type.
        if (inputFocused) {
            searchLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            // Only the emptiness of results is checked; the list shows keywordAdapter, which
            // showKeyword built from the same response.
            if (results != null && !results.isEmpty()) {// 有查询结果的显示
                historyKeywordLayout.setVisibility(View.GONE);
                contentList.setVisibility(View.VISIBLE);
                noSearchLayout.setVisibility(View.GONE);
                overviewListView.setVisibility(View.GONE);
                overviewScroll.setVisibility(View.GONE);
                hotScrollView.setVisibility(View.GONE);
                contentList.setAdapter(keywordAdapter);
            } else if (StringUtil.isEmpty(input)) {// 无查询结果，无输入的状态
                // 清空之前的搜索
                searchState.clearSearchState();
                contentList.setVisibility(View.GONE);
                noSearchLayout.setVisibility(View.GONE);
                // 判断当前需要展示的内容
                if (dataSource.getType() == 1) {
                    // City mode has no overview list, so it stays hidden and the hot scroll view
                    // keeps its current visibility; keyword mode shows the overview instead.
                    overviewListView.setVisibility(View.GONE);
                    overviewScroll.setVisibility(View.GONE);
                } else {
                    hotScrollView.setVisibility(View.GONE);
                    overviewListView.setVisibility(View.VISIBLE);
                    overviewScroll.setVisibility(View.VISIBLE);
                }
            } else {// 无查询结果，有输入的状态
                // Typed input with no results: only the no-result panel remains visible.
                noSearchLayout.setVisibility(View.VISIBLE);
                historyKeywordLayout.setVisibility(View.GONE);
                overviewListView.setVisibility(View.GONE);
                overviewScroll.setVisibility(View.GONE);
                contentList.setVisibility(View.GONE);
                hotScrollView.setVisibility(View.GONE);
                // Each empty search is logged as a city or keyword event by data source type;
                // other types log nothing.
                if (dataSource != null && dataSource.getType() == 1) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("keyword_input", input);
                        UBTUtil.pushUBTEventData("log_click_search_city_noresult", "city", obj, "app-hbs");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (dataSource != null && dataSource.getType() == 2) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("keyword_input", input);
                        UBTUtil.pushUBTEventData("log_click_search_keyword_noresult", "keyword", obj, "app-hbs");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Unfocused city mode locates again whenever permission is granted, so every onResume
            // before the box gains focus starts a new lookup; without permission it shows the
            // open-permission row instead.
            if (dataSource.getType() == 1) {
                // 做一个位置的判断，没有授权时提示打开设置
                if (!PermissionUtil.hasPermissions(self, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // The settings dialog appears on each unfocused dispatch while permission is
                    // missing, including every resume.
                    PermissionUtil.showSettingDialog(self, this.getString(R.string.location_permission_message));
                    openPermissionLayout.setVisibility(View.VISIBLE);
                    refreshingLayout.setVisibility(View.GONE);
                    currentCityText.setVisibility(View.GONE);
                    refreshPositionText.setVisibility(View.GONE);
                    destinationInfoText.setVisibility(View.GONE);
                } else {
                    refreshingLayout.setVisibility(View.VISIBLE);
                    currentCityText.setVisibility(View.GONE);
                    refreshPositionText.setVisibility(View.GONE);
                    destinationInfoText.setVisibility(View.GONE);
                    openPermissionLayout.setVisibility(View.GONE);
                    beginSearch();// 开始定位
                }

                // showHotDestinations also redraws the history section.
                searchLayout.setVisibility(View.GONE);
                noSearchLayout.setVisibility(View.GONE);
                contentList.setVisibility(View.GONE);
                hotScrollView.setVisibility(View.VISIBLE);
                this.showHotDestinations();
            } else {
                // Keyword mode without focus shows the overview list and history only.
                overviewListView.setVisibility(View.VISIBLE);
                overviewScroll.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                hotScrollView.setVisibility(View.GONE);
                contentList.setVisibility(View.GONE);
                noSearchLayout.setVisibility(View.GONE);
                showHistory();
            }
        }
    }

    private void processKeyword(String key) {
        // Resolves a geocoded city name to the app's own city record through the
        // IntelligentCityUpgrade endpoint and stores the first match in
        // WingonApplication.locatedCity. Success changes no views, because beginSearch already
        // shows the located city before this asynchronous reply arrives; any failure switches the
        // location area to the refresh prompt.
        try {
            JSONObject obj = new JSONObject();
            obj.put("Keyword", key);
            JSONObject param = new JSONObject();
            param.put("data", obj);
            String url = ServerConfig.getServerHost() + "api/Hotel/Search/IntelligentCityUpgrade";
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, param, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            JSONObject result = response.getJSONObject("data");
                            JSONArray array = null;
                            Object cityItem = null;
                            if (result != null) {
                                // A missing data or City key throws JSONException, which the catch
                                // below turns into the refresh prompt, as does an empty City array
                                // through the else branch.
                                array = result.getJSONArray("City");
                                if (array != null && array.length() > 0) {
                                    cityItem = array.get(0);
                                }
                            }
                            // Only the first City entry is used; further matches are ignored.
                            if (cityItem != null) {
                                // 城市信息
                                JSONObject item = (JSONObject) cityItem;
                                // Every field is required, and a missing key throws and ends in
                                // the refresh prompt. HotelType becomes the record's hotelType,
                                // which applySelection maps to IsOversea.
                                int cid = item.getInt("CityId");
                                String cityName = item.getString("CityName");
                                String cityCN = item.getString("CityEName");
                                String countryCN = item.getString("CountryEName");
                                int isOversea = item.getInt("HotelType");
                                // The matched city is stored in WingonApplication.locatedCity. The
                                // current-city click returns it, and beginSearch compares against
                                // it to skip repeat lookups.
                                WingonApplication.locatedCity = new HotelHotCityInfo(false, cid, cityName, cityCN, countryCN, isOversea);
                            } else {// 显示刷新当前位置
                                // The refresh prompt replaces the located rows, and highlight
                                // colours the fixed word inside the prompt's own text; the same
                                // block repeats for each failure path below.
                                refreshingLayout.setVisibility(View.GONE);
                                currentCityText.setVisibility(View.GONE);
                                refreshPositionText.setVisibility(View.VISIBLE);
                                refreshPositionText.setText(StringUtil.highlight(refreshPositionText.getText()
                                        .toString(), new String[]{"刷新"}, getResources().getColor(R.color.color_2182FC)));
                                destinationInfoText.setVisibility(View.GONE);
                                openPermissionLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // 显示刷新当前位置
                            refreshingLayout.setVisibility(View.GONE);
                            currentCityText.setVisibility(View.GONE);
                            refreshPositionText.setVisibility(View.VISIBLE);
                            refreshPositionText.setText(StringUtil.highlight(refreshPositionText.getText()
                                    .toString(), new String[]{"刷新"}, getResources().getColor(R.color.color_2182FC)));
                            destinationInfoText.setVisibility(View.GONE);
                            openPermissionLayout.setVisibility(View.GONE);
                        }
                    } else {// 显示刷新当前位置
                        refreshingLayout.setVisibility(View.GONE);
                        currentCityText.setVisibility(View.GONE);
                        refreshPositionText.setVisibility(View.VISIBLE);
                        refreshPositionText.setText(StringUtil.highlight(refreshPositionText.getText()
                                .toString(), new String[]{"刷新"}, getResources().getColor(R.color.color_2182FC)));
                        destinationInfoText.setVisibility(View.GONE);
                        openPermissionLayout.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // 显示刷新当前位置
                    refreshingLayout.setVisibility(View.GONE);
                    currentCityText.setVisibility(View.GONE);
                    refreshPositionText.setVisibility(View.VISIBLE);
                    refreshPositionText.setText(StringUtil.highlight(refreshPositionText.getText().toString(),
                            new String[]{"刷新"}, getResources().getColor(R.color.color_2182FC)));
                    destinationInfoText.setVisibility(View.GONE);
                    openPermissionLayout.setVisibility(View.GONE);
                }
            });
            // This request uses a queue owned by the activity, created with the activity as
            // Context on first use.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            // 6000 ms timeout, no retries, backoff multiplier 0.
            req.setRetryPolicy(new DefaultRetryPolicy(6000, 0, 0F));
            requestQueue.add(req);
        } catch (Exception e) {
            // 显示刷新当前位置
            refreshingLayout.setVisibility(View.GONE);
            // Reached only when building the request throws; the same refresh prompt is shown.
            currentCityText.setVisibility(View.GONE);
            refreshPositionText.setVisibility(View.VISIBLE);
            refreshPositionText.setText(StringUtil.highlight(refreshPositionText.getText().toString(),
                    new String[]{"刷新"}, getResources().getColor(R.color.color_2182FC)));
            destinationInfoText.setVisibility(View.GONE);
            openPermissionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示热门目的地
     */
    private void showHotDestinations() {
        // Rebuilds the hot panel from scratch: history first, then up to three sections (data
        // source defaults, domestic, oversea), each added only when its list is non-empty. A
        // section pre-highlights cityInfo only when its name equals lastInput exactly; otherwise
        // null is passed and nothing starts highlighted.
        hotContentLayout.removeAllViews();// 每次都先清空
        // 历史城市以及历史关键字的展示
        showHistory();

        if (getDefaultEntries() != null && getDefaultEntries().size() != 0) {
            // 添加热门城市布局
            DestinationHotItemsLinearLayout hotLayout = new DestinationHotItemsLinearLayout(this, dataSource);
            if (cityInfo != null && lastInput.equals(cityInfo.getCityName())) {
                hotLayout.showTitledItems(R.drawable.leftimg_hot, getResources().getString(R.string.destination_hotcities),
                        getDefaultEntries(), handler, cityInfo);
            } else {
                hotLayout.showTitledItems(R.drawable.leftimg_hot, getResources().getString(R.string.destination_hotcities),
                        getDefaultEntries(), handler, null);
            }
            hotContentLayout.addView(hotLayout);
            // Registered so that handler message 5 can reach this section.
            hotItemLayouts.add(hotLayout);
        }

        // The domestic and oversea lists come from static fields on WingonApplication, not from
        // the data source.
        if (WingonApplication.hotDomesticCities != null && WingonApplication.hotDomesticCities.size() != 0) {
            // 添加国内热门布局
            DestinationHotItemsLinearLayout domesticLayout = new DestinationHotItemsLinearLayout(this, dataSource);
            if (cityInfo != null && lastInput.equals(cityInfo.getCityName())) {
                domesticLayout.showTitledItems(R.drawable.leftimg_china, getResources().getString(R.string.destination_chinacities),
                        WingonApplication.hotDomesticCities, handler, cityInfo);
            } else {
                domesticLayout.showTitledItems(R.drawable.leftimg_china, getResources().getString(R.string.destination_chinacities),
                        WingonApplication.hotDomesticCities, handler, null);
            }
            hotContentLayout.addView(domesticLayout);
            hotItemLayouts.add(domesticLayout);
        }

        if (WingonApplication.hotOverseaCities != null && WingonApplication.hotOverseaCities.size() != 0) {
            // 添加海外热门布局
            DestinationHotItemsLinearLayout overseaLayout = new DestinationHotItemsLinearLayout(this, dataSource);
            if (cityInfo != null && lastInput.equals(cityInfo.getCityName())) {
                overseaLayout.showTitledItems(R.drawable.leftimg_oversea, getResources().getString(R.string.destination_overcities),
                        WingonApplication.hotOverseaCities, handler, cityInfo);
            } else {
                overseaLayout.showTitledItems(R.drawable.leftimg_oversea, getResources().getString(R.string.destination_overcities),
                        WingonApplication.hotOverseaCities, handler, null);
            }
            hotContentLayout.addView(overseaLayout);
            hotItemLayouts.add(overseaLayout);
        }
    }

    /**
     * 显示最近城市历史关键字
     */
    private void showHistory() {
        // Draws recent entries into the city section for type 1 or the keyword section for other
        // types; both read the same CityManager history. The section stays hidden when history is
        // empty; otherwise its rows are removed and rebuilt, one TextView per entry, in history
        // order.
        LinearLayout hLayout = null;
        LinearLayout hItemLayout = null;
        if (dataSource.getType() == 1) {
            hLayout = this.historyCityLayout;
            hItemLayout = this.historyCityItemLayout;
        } else {
            hLayout = this.historyKeywordLayout;
            hItemLayout = this.historyKeywordItemLayout;
        }
        // 添加最近城市布局
        List<ITitle> histories = CityManager.getInstance().getHistoryEntries();
        hLayout.setVisibility(View.GONE);
        if (histories != null && histories.size() > 0) {
            hLayout.setVisibility(View.VISIBLE);
            // Old rows are removed first, so repeated calls do not duplicate them.
            hItemLayout.removeAllViews();
            for (int i = 0; i < histories.size(); i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 1 px bottom margin leaves a gap between rows.
                layoutParams.setMargins(0, 0, 0, 1);
                final TextView textView = new TextView(hLayout.getContext());
                textView.setPadding(ScreenDensityUtil.dpToPx(this, 20), ScreenDensityUtil.dpToPx(this, 12),
                        ScreenDensityUtil.dpToPx(this, 20), ScreenDensityUtil.dpToPx(this, 12));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(getResources().getColor(R.color.common_text_222222));
                textView.setBackgroundColor(Color.parseColor("#FCFCFC"));
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);

                // Row text depends on the item type; an item of any other type gets an empty row
                // that is still clickable.
                if (histories.get(i) instanceof HotelHotCityInfo) {
                    textView.setText(((HotelHotCityInfo) histories.get(i)).getCityName());
                } else if (histories.get(i) instanceof HotelStaticCityInfo) {
                    textView.setText(((HotelStaticCityInfo) histories.get(i)).getName());
                } else if (histories.get(i) instanceof HotelStaticCitySubInfo) {
                    textView.setText(((HotelStaticCitySubInfo) histories.get(i)).getName());
                } else if (histories.get(i) instanceof HotelKeywordSearchInfo) {
                    // Keyword entries join full name, city, province and country with a full-width
                    // comma, skipping empty parts and repeats: full name A, city B, province B and
                    // country C give "A，B，C".
                    HotelKeywordSearchInfo info = (HotelKeywordSearchInfo) histories.get(i);
                    StringBuilder defaultHis = new StringBuilder();
                    if (!StringUtil.isEmpty(info.getFullCnName())) {
                        defaultHis.append(info.getFullCnName());
                    }
                    if (!StringUtil.isEmpty(info.getCityName()) && !info.getCityName().equals(info.getFullCnName())) {
                        defaultHis.append(StringUtil.isEmpty(defaultHis.toString()) ? "" : "，").append(info.getCityName());
                    }
                    if (!StringUtil.isEmpty(info.getProvinceName()) && !info.getProvinceName().equals(info
                            .getFullCnName()) && !info.getProvinceName().equals(info.getCityName())) {
                        defaultHis.append(StringUtil.isEmpty(defaultHis.toString()) ? "" : "，").append(info.getProvinceName
                                ());
                    }
                    if (!StringUtil.isEmpty(info.getCountryName()) && !info.getCountryName().equals(info.getFullCnName
                            ())) {
                        defaultHis.append(StringUtil.isEmpty(defaultHis.toString()) ? "" : "，").append(info
                                .getCountryName());
                    }
                    textView.setText(defaultHis.toString());
                }

                final ITitle entry = histories.get(i);
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The entry goes to addRecentEntry first; returnSelection records it again
                        // unless it is the ID -1 placeholder.
                        dataSource.addRecentEntry(entry);
                        if (entry instanceof HotelKeywordSearchInfo) {
                            HotelKeywordSearchInfo entrySearchInfo = (HotelKeywordSearchInfo) entry;
                            // Entries whose type name is Hotel open the detail page and leave this
                            // screen open; getTypeEName must be non-null here.
                            if (entrySearchInfo.getTypeEName().equals("Hotel")) {
                                StringBuilder hotelUrlBuffer = new StringBuilder();
                                hotelUrlBuffer.append("#/detail?HotelID=").append(entrySearchInfo.getID());
                                hotelUrlBuffer.append("&CityID=").append(entrySearchInfo.getCityID());
                                hotelUrlBuffer.append("&CityName=").append(entrySearchInfo.getCityName());
                                DateTime cIn = searchState.getCheckInDate();
                                DateTime cOut = searchState.getCheckOutDate();
                                // Without a stored check-in date the page gets today and tomorrow;
                                // with a check-in but no check-out, CheckOutDate is left out.
                                if (cIn == null) {
                                    cIn = DateTimeHelper.now();
                                    cOut = cIn.plusDays(1);
                                }
                                hotelUrlBuffer.append("&CheckInDate=").append(cIn.toString("yyyy-MM-dd"));
                                if (cOut != null) {
                                    hotelUrlBuffer.append("&CheckOutDate=").append(cOut.toString("yyyy-MM-dd"));
                                }
                                hotelUrlBuffer.append("&Person=").append(searchState.getPersonCount());
                                hotelUrlBuffer.append("&Hybrid=1");
                                WebPageLauncher.open(self, UrlBuilder.getBaseUrl() + hotelUrlBuffer.toString(), "酒店詳情");
                            } else {
                                // Other keyword types leave through returnSelection, which
                                // finishes the screen.
                                returnSelection(entry);
                            }
                        } else {
                            dataSource.addRecentEntry(entry);
                            returnSelection(entry);
                        }
                    }
                });
                // The first row is drawn in the theme colour when it is a hot city item, or for
                // other types when CityManager holds cached data.
                if (i == 0) {
                    // 判断是否是进入索引城市的搜索结果查询界面
                    if (histories.get(i) instanceof HotelHotCityInfo) {
                        textView.setTextColor(getResources().getColor(R.color.common_theme_blue_2182fc));
                    } else {
                        if (searchState.getCachedData() != null) {
                            textView.setTextColor(getResources().getColor(R.color.common_theme_blue_2182fc));
                        }
                    }
                }
                hItemLayout.addView(textView, layoutParams);
            }
        }
    }

    /**
     * Wires every view listener; it must run after all views and dataSource are set in onCreate,
     * since it uses them directly.
     */
    private void bindListeners() {
        keywordEditText.addTextChangedListener(new TextWatcher() {
            // 编辑框文字变化时的回调
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = s.toString();
                // Length counts bytes in the default charset, UTF-8 on Android: "ab" is 2 bytes
                // and does not search, "abc" is 3 and does, and a single CJK character is 3 bytes
                // and also searches.
                if (key.getBytes().length > 2) {
                    addKeyword(key);
                } else if (contentList.getVisibility() == View.VISIBLE || noSearchLayout.getVisibility() == View.VISIBLE) {
                    // At two bytes or fewer, once results or the no-result panel show, the search
                    // resets: the short text becomes the hint, the adapter is dropped, and
                    // inputFocused is false just for this dispatchResults call so it draws the
                    // default panels, then true again.
                    addKeyword(null);
                    keywordEditText.setHint(keywordEditText.getText().toString());
                    keywordAdapter = null;
                    inputFocused = false;
                    dispatchResults(null, null);
                    inputFocused = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 输入文字前
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入文字后
            }
        });

        keywordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 获取焦点
                if (hasFocus) {
                    // A hint still equal to the default hint means nothing was entered before, so
                    // the box is emptied; otherwise the hint holds earlier text, which is copied
                    // into the box. Both setText calls fire the TextWatcher above, so copied text
                    // over two bytes starts a search.
                    if (keywordEditText.getHint().toString().equals(getResources().getString(dataSource.getKeywordsHintResId()))) {
                        // 清空输入框并恢复默认hint
                        keywordEditText.setText("");// 只设置文字，不设置光标的位置，
                        keywordEditText.setHint(dataSource.getKeywordsHintResId());
                    } else {
                        keywordEditText.setText(keywordEditText.getHint().toString());// 只设置文字，不设置光标的位置，
                    }
                    inputFocused = true;

                    // Without usable results the panels are redrawn for the current text: the
                    // overview for empty input, the no-result panel otherwise.
                    if (keywordAdapter == null || keywordAdapter.isEmpty()) {
                        dispatchResults(null, keywordEditText.getText().toString());
                    }
                    if (dataSource != null && dataSource.getType() == 1) {
                        // The focus event is tagged city or keyword by data source type; losing
                        // focus logs nothing.
                        UBTUtil.pushUBTEventData("log_click_search_box", "city", null, "app-hbs");
                    } else if (dataSource != null && dataSource.getType() == 2) {
                        UBTUtil.pushUBTEventData("log_click_search_box", "keyword", null, "app-hbs");
                    }
                }
            }
        });

        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires the adapter to return HotelKeywordSearchInfo items;
                // showKeyword builds it from lists of that type.
                HotelKeywordSearchInfo info = (HotelKeywordSearchInfo) parent.getAdapter().getItem(position);
                // Hotel items open the detail page and keep this screen open; every other type
                // ends the screen through returnSelection.
                if (info.getTypeEName().equals("Hotel")) {
                    StringBuilder hotelUrlBuffer = new StringBuilder();
                    hotelUrlBuffer.append("#/detail?HotelID=").append(info.getID());
                    hotelUrlBuffer.append("&CityID=").append(info.getCityID());
                    hotelUrlBuffer.append("&CityName=").append(info.getCityName());
                    DateTime cIn = searchState.getCheckInDate();
                    DateTime cOut = searchState.getCheckOutDate();
                    if (cIn == null) {
                        cIn = DateTimeHelper.now();
                        cOut = cIn.plusDays(1);
                    }
                    hotelUrlBuffer.append("&CheckInDate=").append(cIn.toString("yyyy-MM-dd"));
                    if (cOut != null) {
                        hotelUrlBuffer.append("&CheckOutDate=").append(cOut.toString("yyyy-MM-dd"));
                    }
                    hotelUrlBuffer.append("&Person=").append(searchState.getPersonCount());
                    hotelUrlBuffer.append("&Hybrid=1");
                    // Hotel picks are added to history here because they bypass returnSelection.
                    dataSource.addRecentEntry(info);
                    WebPageLauncher.open(self, UrlBuilder.getBaseUrl() + hotelUrlBuffer.toString(), "酒店詳情");
                } else {
                    returnSelection(info);
                }
                // finish() inside returnSelection does not stop this method, so the analytics
                // below run after both branches.
                if (dataSource != null && dataSource.getType() == 1) {
                    try {
                        JSONObject obj = new JSONObject();
                        KeywordType typeEType = KeywordType.fromEName(info.getTypeEName());
                        // 关键字类型名称
                        if (typeEType != null) {
                            obj.put("typeName", typeEType.getName());
                        }
                        UBTUtil.pushUBTEventData("log_click_search_static_data", "city", obj, "app-hbs");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (dataSource != null && dataSource.getType() == 2) {
                    try {
                        JSONObject obj = new JSONObject();
                        KeywordType typeEType = KeywordType.fromEName(info.getTypeEName());
                        if (typeEType != null) {
                            // 关键字类型名称
                            obj.put("typeName", typeEType.getName());
                        }

                        // Keyword mode logs the pick under log_select_keyword; typeName is left
                        // out when fromEName finds no match.
                        UBTUtil.pushUBTEventData("log_select_keyword", "keyword", obj, "app-hbs");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        contentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 搜索结果列表为触屏滚动时关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(keywordEditText.getWindowToken(), 0);
                // Returning false lets the list still handle the touch and scroll after the
                // keyboard is hidden.
                return false;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击返回按钮
                finish();
            }
        });

        // An empty listener makes the refreshing row clickable, so taps on it stop there while
        // locating runs.
        refreshingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        refreshPositionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual retry: show the spinner row and locate again.
                refreshingLayout.setVisibility(View.VISIBLE);
                refreshPositionText.setVisibility(View.GONE);
                currentCityText.setVisibility(View.GONE);
                destinationInfoText.setVisibility(View.GONE);
                openPermissionLayout.setVisibility(View.GONE);
                beginSearch();
            }
        });

        currentCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置当前城市布局为选中
                Drawable aDrawable = getResources().getDrawable(R.drawable.leftimg_building);
                aDrawable.setBounds(0, 0, iconSize, iconSize);
                Drawable destinationDrawable = getResources().getDrawable(R.drawable.leftimg_currentposition_unselect);
                destinationDrawable.setBounds(0, 0, iconSize, iconSize);
                Drawable rightDrawable = getResources().getDrawable(R.drawable.rightimg_choose);
                rightDrawable.setBounds(0, 0, ScreenDensityUtil.dpToPx(self, 26), iconSize);
                currentCityText.setCompoundDrawables(aDrawable, null, rightDrawable, null);
                destinationInfoText.setCompoundDrawables(destinationDrawable, null, null, null);
                destinationInfoText.setTextColor(Color.parseColor("#222222"));
                currentCityText.setTextColor(getResources().getColor(R.color.color_2182FC));
                // Stores the address text plus ":lat|lon" as the city name and locatedCity as the
                // city info, then returns locatedCity; if processKeyword has not stored a city
                // yet, it is null and returnSelection receives null.
                searchState.setCityName(destinationInfoText.getText().toString() + ":" + locationCoords);
                searchState.setCityInfo(WingonApplication.locatedCity);
                returnSelection(WingonApplication.locatedCity);
            }
        });
        destinationInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置目的地布局为选中
                Drawable destinationDrawable = getResources().getDrawable(R.drawable.leftimg_currentposition);
                destinationDrawable.setBounds(0, 0, iconSize, iconSize);
                Drawable rightDrawable = getResources().getDrawable(R.drawable.rightimg_choose);
                Drawable aDrawable = getResources().getDrawable(R.drawable.leftimg_building_unselect);
                aDrawable.setBounds(0, 0, iconSize, iconSize);
                rightDrawable.setBounds(0, 0, ScreenDensityUtil.dpToPx(self, 26), iconSize);
                destinationInfoText.setCompoundDrawables(destinationDrawable, null, rightDrawable, null);
                destinationInfoText.setTextColor(getResources().getColor(R.color.color_2182FC));
                currentCityText.setTextColor(Color.parseColor("#222222"));
                currentCityText.setCompoundDrawables(aDrawable, null, null, null);
                searchState.setCityName(destinationInfoText.getText().toString() + ":" + locationCoords);
                searchState.setCityInfo(WingonApplication.locatedCity);
                // The address row returns a placeholder with city ID -1 named after the address
                // text; returnSelection keeps it out of history.
                HotelHotCityInfo hotHotInfo = new HotelHotCityInfo();
                hotHotInfo.setCityID(-1);
                hotHotInfo.setCityName(destinationInfoText.getText().toString());
                returnSelection(hotHotInfo);
            }
        });

        openPermissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开应用详情设置界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI opens this app's own details page in system settings.
                Uri uri = Uri.parse("package:" + getApplicationContext().getPackageName());
                intent.setData(uri);
                // Request code 0 is ignored by onActivityResult; when the user comes back,
                // onResume reruns dispatchResults, which checks the permission again.
                startActivityForResult(intent, 0);
            }
        });

        clearRecentCityText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both clear links empty the same CityManager history; this one rebuilds the whole
                // hot panel, which redraws history as part of it.
                CityManager.getInstance().clearHistory();
                showHotDestinations();
            }
        });

        clearRecentKeywordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityManager.getInstance().clearHistory();
                showHistory();
            }
        });

    }

    private List<? extends ITitle> getDefaultEntries() {
        // Delegates to the data source; showHotDestinations treats null and empty alike.
        return dataSource.getDefaultEntries();
    }

    /**
     * 获取类型的extra
     */
    public <T extends Object> T getTypedExtra(String key, Class<T> clazz) {
        // Returns null when the extra is absent; a value of another type makes clazz.cast throw
        // ClassCastException.
        Serializable ser = getIntent().getSerializableExtra(key);
        if (ser != null) {
            return clazz.cast(ser);
        }
        return null;
    }

    @Override
    protected void onSearchBegin() {
        // Shows the top progress bar; clearResults and both request callbacks in showKeyword hide
        // it.
        loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showKeyword(final String keyword) {
        // Posts the keyword search and hands the merged results to dispatchKeywordResults.
        // keywordInput is saved first so returnSelection and the analytics see the text behind the
        // results.
        keywordInput = keyword;
        loadingProgress.setVisibility(View.VISIBLE);
        final List<ITitle> result = new ArrayList<ITitle>();
        // 发送网络请求查询搜索结果
        try {
            JSONObject json = new JSONObject();
            json.put("Keyword", keyword);
            // 有效入住日期及城市
            if (keywordMode) {
                // In keyword mode the search is scoped to the current city, or to the province
                // when cityId is 0; city mode searches without a scope.
                if (cityId != 0) {
                    json.put("CityID", cityId);
                } else if (provinceId != 0) {
                    json.put("ProvinceID", provinceId);
                }
            }
            if (searchState.getCheckInDate() != null) {
                // Builds yyyy-MM-dd by hand, padding month and day below 10 with a zero, so month
                // 3 becomes "03" and month 11 stays "11".
                json.put("CheckInDate", new StringBuilder()
                        .append(searchState.getCheckInDate().getYear())
                        .append("-")
                        .append(searchState.getCheckInDate().getMonthOfYear() < 10 ? "0"
                                + searchState.getCheckInDate().getMonthOfYear()
                                : searchState.getCheckInDate().getMonthOfYear())
                        .append("-")
                        .append(searchState.getCheckInDate().getDayOfMonth() < 10 ? "0"
                                + searchState.getCheckInDate().getDayOfMonth()
                                : searchState.getCheckInDate().getDayOfMonth()).toString());
            }

            if (searchState.getLocationCoords() != null && searchState.getLocationCoords().contains(":")) {
                // Expects location text of the form name:lat|lon: the part after the first ':' is
                // split on '|' (escaped because split takes a regex), and each number is cast to
                // int, dropping the fraction, so "A:12.9|45.6" sends UserLat 12 and UserLon 45.
                // The name part must not contain ':'.
                json.put("UserLat", (int) Double.parseDouble(searchState.getLocationCoords().split(":")[1].split("\\|")[0]));
                json.put("UserLon", (int) Double.parseDouble(searchState.getLocationCoords().split(":")[1].split("\\|")[1]));
                // UserCityID falls back to 58 when no city has been resolved.
                json.put("UserCityID", WingonApplication.locatedCity != null ? WingonApplication.locatedCity.getCityID() : 58);
            }

            JSONObject inputParam = new JSONObject();
            inputParam.put("data", json);
            String url = ServerConfig.getServerHost() + "api/Hotel/Search/InteligentKeywordSearch";
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, inputParam,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The progress bar is hidden on every reply before parsing.
                            loadingProgress.setVisibility(View.GONE);
                            if (response != null) {
                                try {
                                    JSONObject result2 = response.getJSONObject("data");

                                    List<ITitle> regionList = null;
                                    List<ITitle> hotList = null;
                                    List<ITitle> otherList = null;

                                    if (result2 != null) {
                                        // Dest, Current and Other are each optional; result
                                        // receives them in that order, and a missing key leaves
                                        // its list null for the adapter.
                                        if (result2.has("Dest")) {
                                            // Dest goes to the adapter as hotList, Current as
                                            // regionList and Other as otherList.
                                            hotList = JsonHelper.fromJson2List(result2.getString("Dest"),
                                                    new TypeToken<List<HotelKeywordSearchInfo>>() {
                                                    }.getType());
                                            result.addAll(hotList);
                                        }

                                        if (result2.has("Current")) {
                                            regionList = JsonHelper.fromJson2List(result2.getString("Current"),
                                                    new TypeToken<List<HotelKeywordSearchInfo>>() {
                                                    }.getType());
                                            result.addAll(regionList);
                                        }

                                        if (result2.has("Other")) {
                                            otherList = JsonHelper.fromJson2List(result2.getString("Other"),
                                                    new TypeToken<List<HotelKeywordSearchInfo>>() {
                                                    }.getType());
                                            result.addAll(otherList);
                                        }

                                        // 生成列表对象
                                        keywordAdapter = new KeywordSectionAdapter(regionList, otherList, hotList,
                                                CityKeywordSearchActivity.this);
                                    }
                                } catch (JSONException e) {
                                    // A parse error leaves keywordAdapter as the previous search
                                    // set it.
                                    e.printStackTrace();
                                }
                            }
                            // Results are shown even after a JSON error, with whatever was added
                            // before the failure, or an empty list if nothing was, unless a newer
                            // keyword has come in since.
                            dispatchKeywordResults(result, keyword);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingProgress.setVisibility(View.GONE);
                    // A failed request passes null as the results, together with the keyword it
                    // was sent for.
                    dispatchKeywordResults(null, keyword);
                }
            });
            // No retry policy is set here, so Volley's default policy applies.
            VolleyController.getInstance().getRequestQueue().add(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void showResults(List<? extends ITitle> results, String input) {
        // Inherited hook; all panel switching goes through dispatchResults.
        dispatchResults(results, input);
    }

    @Override
    protected void clearResults() {
        // Only the progress bar is hidden; the panels stay as they are.
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * 根据子项高度设置概览列表的高度
     */
    public void isQueueEmpty() {
        // Sizes overviewListView to show every row at once inside its ScrollView: each row is
        // built by the adapter, measured with an unspecified spec (measure(0, 0)) and summed, then
        // 10 dp is added for each of the count minus one gaps. Three rows of 120 px at 3x density,
        // where 10 dp is 30 px, give 360 + 60 = 420 px.
        if (this.cityAdapter != null && this.overviewListView != null) {// 当城市adapter不为空时
            int totalHeight = 0;
            int cont = cityAdapter.getCount();
            for (int i = 0; i < cont; i++) {
                View listItem = cityAdapter.getView(i, null, overviewListView);
                listItem.measure(0, 0); // 计算子项view 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = this.overviewListView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = totalHeight + ScreenDensityUtil.dpToPx(this, 10) * (cont - 1);
            this.overviewListView.setLayoutParams(params);
        }
    }

    // 开始定位
    public void beginSearch() {
        try {
            // Starts a location lookup that ends in a geocoded address; the address and failure
            // callbacks post their work with runOnUiThread before touching views, and the returned
            // handle is kept for cancelLocating.
            locationRequest = CTLocationManager.getInstance(self.getApplicationContext()).startLocating(15 * 1000, true,
                    new CTLocationListener() {
                        @Override
                        public void onCoordinateSuccess(CTCoordinate2D coordinate) {
                            // Coordinates alone change nothing; the screen waits for the geocoded
                            // address.
                            super.onCoordinateSuccess(coordinate);
                        }

                        // 获取到位置信息时
                        @Override
                        public void onGeoAddressSuccess(final CTGeoAddress geoAddress) {
                            super.onGeoAddressSuccess(geoAddress);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (geoAddress != null) {
                                        // Coordinates are stored as lat|lon, the form showKeyword
                                        // later splits.
                                        locationCoords = geoAddress.getLatitude() + "|" + geoAddress.getLongitude();
                                        // detailAddress is preferred and formattedAddress is the
                                        // fallback; AddressFormatter's conversion is applied to
                                        // non-empty text, and if it throws, the unconverted text
                                        // is kept.
                                        String location = geoAddress.detailAddress;
                                        if (StringUtil.isEmpty(location)) {
                                            location = geoAddress.formattedAddress;
                                        }

                                        try {
                                            if (!StringUtil.isEmpty(location)) {
                                                location = AddressFormatter.getInstance().convert(location);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // geoAddress.city picks the branch: a non-empty city shows
                                        // the located rows, an empty one shows the refresh prompt.
                                        String found = geoAddress.city;
                                        if (!StringUtil.isEmpty(found)) {
                                            // processKeyword runs only when no city is stored yet
                                            // or the stored name differs from the geocoded city,
                                            // so repeated lookups in the same city reuse the
                                            // earlier match.
                                            if (WingonApplication.locatedCity == null || (WingonApplication.locatedCity != null
                                                    && !WingonApplication.locatedCity.getCityName().equals(found))) {
                                                processKeyword(found);
                                            }
                                            // Spinner and refresh prompt give way to the located
                                            // city row.
                                            refreshingLayout.setVisibility(View.GONE);
                                            refreshPositionText.setVisibility(View.GONE);
                                            currentCityText.setVisibility(View.VISIBLE);
                                            // Selected and unselected icon styles are prepared
                                            // together; the lastInput comparisons below decide
                                            // which one each row gets.
                                            Drawable parksDrawable = getResources().getDrawable(R.drawable.leftimg_building);
                                            parksDrawable.setBounds(0, 0, iconSize, iconSize);
                                            Drawable addressDrawable = getResources().getDrawable(
                                                    R.drawable.leftimg_building_unselect);
                                            addressDrawable.setBounds(0, 0, iconSize, iconSize);
                                            Drawable destrinationDrawable = getResources().getDrawable(
                                                    R.drawable.leftimg_currentposition);
                                            destrinationDrawable.setBounds(0, 0, iconSize, iconSize);
                                            Drawable destrinationSelectedDrawable = getResources().getDrawable(
                                                    R.drawable.leftimg_currentposition_unselect);
                                            destrinationSelectedDrawable.setBounds(0, 0, iconSize,
                                                    iconSize);
                                            Drawable rightDrawable = getResources().getDrawable(
                                                    R.drawable.rightimg_choose);
                                            rightDrawable.setBounds(0, 0, ScreenDensityUtil.dpToPx(self, 26), iconSize);

                                            // A row starts with the check mark and theme colour
                                            // only when its text equals lastInput: the city row
                                            // compares the city name, the address row the address.
                                            if (found.equals(lastInput)) {
                                                // 显示选择目的地布局为当前选中
                                                currentCityText.setCompoundDrawables(parksDrawable, null, rightDrawable, null);
                                                currentCityText.setTextColor(getResources().getColor(R.color.color_2182FC));
                                            } else {
                                                currentCityText.setCompoundDrawables(addressDrawable, null, null, null);
                                                currentCityText.setTextColor(Color.parseColor("#222222"));
                                            }
                                            currentCityText.setText(found);
                                            if (geoAddress.country != null) {
                                                // With a country the row reads city and country
                                                // joined by a full-width comma, for example "A，B".
                                                currentCityText.setText(String.format("%s，%s", found, geoAddress.country));
                                            }
                                            destinationInfoText.setVisibility(View.VISIBLE);
                                            if (lastInput.equals(location)) {
                                                // 显示选择目的地布局为当前选中
                                                destinationInfoText.setCompoundDrawables(destrinationDrawable, null, rightDrawable, null);
                                                destinationInfoText.setTextColor(getResources().getColor(R.color.color_2182FC));
                                            } else {
                                                destinationInfoText.setCompoundDrawables(destrinationSelectedDrawable, null, null, null);
                                                destinationInfoText.setTextColor(Color.parseColor("#222222"));
                                            }
                                            destinationInfoText.setText(location);
                                            // Saved as address:lat|lon, the form showKeyword
                                            // parses for UserLat and UserLon.
                                            searchState.setLocationName(location + ":" + locationCoords);
                                            openPermissionLayout.setVisibility(View.GONE);
                                        } else {
                                            // 显示刷新当前位置
                                            refreshingLayout.setVisibility(View.GONE);
                                            // An address without a city cannot be matched, so the
                                            // refresh prompt is shown instead.
                                            currentCityText.setVisibility(View.GONE);
                                            refreshPositionText.setVisibility(View.VISIBLE);
                                            refreshPositionText.setText(StringUtil.highlight(refreshPositionText.getText().toString(),
                                                    new String[]{"刷新"}, getResources().getColor(R.color.color_2182FC)));
                                            destinationInfoText.setVisibility(View.GONE);
                                            openPermissionLayout.setVisibility(View.GONE);
                                        }

                                        // The success event is logged whenever an address arrives,
                                        // even one without a city.
                                        try {
                                            JSONObject obj = new JSONObject();
                                            obj.put("status", "成功");
                                            obj.put("info", location);
                                            obj.put("cityName", found);
                                            UBTUtil.pushUBTEventData("log_location", "index", obj, "app-hbs");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // 显示刷新当前位置
                                        refreshingLayout.setVisibility(View.GONE);
                                        currentCityText.setVisibility(View.GONE);
                                        refreshPositionText.setVisibility(View.VISIBLE);
                                        refreshPositionText.setText(StringUtil.highlight(refreshPositionText.getText().toString(),
                                                new String[]{"刷新"}, getResources().getColor(R.color.color_2182FC)));
                                        destinationInfoText.setVisibility(View.GONE);
                                        openPermissionLayout.setVisibility(View.GONE);
                                    }
                                }
                            });

                        }

                        // 定位失败
                        @Override
                        public void onLocationFail(final CTLocation.CTLocationFailType type) {
                            super.onLocationFail(type);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 显示刷新当前位置
                                    refreshingLayout.setVisibility(View.GONE);
                                    currentCityText.setVisibility(View.GONE);
                                    refreshPositionText.setVisibility(View.VISIBLE);
                                    refreshPositionText.setText(StringUtil.highlight(refreshPositionText.getText().toString(), new String[]{"刷新"}, getResources()
                                            .getColor(R.color.color_2182FC)));
                                    // On failure the user also gets a toast, and the failure type
                                    // is logged in both the info and cityName fields.
                                    TipsUtil.showTips(CityKeywordSearchActivity.this, R.string.locatingfail);
                                    destinationInfoText.setVisibility(View.GONE);
                                    openPermissionLayout.setVisibility(View.GONE);
                                    Log.e("HotelLocate", "Failed to locate!");

                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("status", "失败");
                                        obj.put("info", type.toString());
                                        obj.put("cityName", type.toString());
                                        UBTUtil.pushUBTEventData("log_location", "index", obj, "app-hbs");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }, false);
        } catch (Exception e) {
            // 显示刷新当前位置
            refreshingLayout.setVisibility(View.GONE);
            // startLocating itself threw, so the refresh prompt is shown at once.
            currentCityText.setVisibility(View.GONE);
            refreshPositionText.setVisibility(View.VISIBLE);
            refreshPositionText.setText(StringUtil.highlight(refreshPositionText.getText().toString(),
                    new String[]{"刷新"}, getResources().getColor(R.color.color_2182FC)));
            destinationInfoText.setVisibility(View.GONE);
            openPermissionLayout.setVisibility(View.GONE);
            Log.e("HotelLocate", "Failed to locate!");
        }
    }

    // 页面跳转后返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK from the more-results screen (request code 33) is handled: locating is
        // cancelled and the item under "data" goes through returnSelection, which finishes this
        // screen. Other codes, such as 0 from the settings screen, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 33:// 进入更多搜索结果
                    if (locationRequest != null) {
                        CTLocationManager.getInstance(self).cancelLocating(this.locationRequest);
                    }
                    // getSerializableExtra gives null when the extra is missing, and
                    // returnSelection then returns an empty result.
                    returnSelection(intent.getSerializableExtra("data"));
                    break;
            }
        }
    }

    /**
     * Closes without setResult, so the caller receives RESULT_CANCELED.
     */
    public void onClickCancel(View v) {
        // 取消按钮
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 输入法弹出时调整布局大小
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_hotel_city_keyword);
        // Read before anything below, since cachedData, cityInfo and the IDs all come from this
        // singleton.
        searchState = CityManager.getInstance();// 获取搜索状态对象
        fromHotelIndex = getIntent().getBooleanExtra("K_HotelIndexPluginFlag", false);
        cachedData = searchState.getCachedData();
        lastInput = getIntent().getStringExtra("lastInput");

        /**************************这里进行控件的绑定*******************************/
        this.loadingLayout = (LinearLayout) this.findViewById(R.id.ll_loading);// 加载进度条
        this.loadingProgress = (ProgressBar) this.findViewById(R.id.pb_keyword_loading);// 加载进度条
        this.overviewListView = (ListView) this.findViewById(R.id.lv_keyword_overview);// 概览信息
        this.overviewScroll = (ScrollView) this.findViewById(R.id.sv_keyword_overview);// 概览滚动层
        this.searchLayout = (LinearLayout) this.findViewById(R.id.ll_search);// 搜索布局
        this.noSearchLayout = (LinearLayout) this.findViewById(R.id.ll_no_search);// 显示不到结果布局
        this.hotScrollView = (OverScrollView) findViewById(R.id.scroll_position_hot);
        this.hotContentLayout = (LinearLayout) findViewById(R.id.ll_hot_content);// 热门区域
        this.refreshingLayout = (RelativeLayout) findViewById(R.id.rl_refreshing_position);
        this.destinationInfoText = (TextView) findViewById(R.id.tv_destination_info);
        this.currentCityText = (TextView) findViewById(R.id.tv_currentCity);
        this.openPermissionLayout = (RelativeLayout) findViewById(R.id.rl_open_position_permission);
        this.refreshPositionText = (TextView) findViewById(R.id.tv_refresh_position);
        this.historyCityLayout = (LinearLayout) findViewById(R.id.ll_history_city);
        this.historyCityItemLayout = (LinearLayout) findViewById(R.id.ll_history_city_item);
        this.clearRecentCityText = (TextView) findViewById(R.id.tv_clear_city_recent);
        this.historyKeywordLayout = (LinearLayout) findViewById(R.id.ll_history_keyword);
        this.historyKeywordItemLayout = (LinearLayout) findViewById(R.id.ll_history_keyword_item);
        this.clearRecentKeywordText = (TextView) findViewById(R.id.tv_clear_keyword_recent);
        iconSize = ScreenDensityUtil.dpToPx(this, 20);
        Drawable locationDrawable = getResources().getDrawable(R.drawable.position);
        // Bounds are set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws each drawable at the bounds it already has.
        locationDrawable.setBounds(0, 0, iconSize, iconSize);
        ((TextView) findViewById(R.id.tv_position_title)).setCompoundDrawables(locationDrawable, null, null, null);
        Drawable refreshDrawable = getResources().getDrawable(R.drawable.refresh);
        refreshDrawable.setBounds(0, 0, ScreenDensityUtil.dpToPx(self, 16), ScreenDensityUtil.dpToPx(self, 16));
        refreshPositionText.setCompoundDrawables(null, null, refreshDrawable, null);

        Drawable currentPositionDrawable = getResources().getDrawable(R.drawable.currentposition_select);
        currentPositionDrawable.setBounds(0, 0, iconSize, iconSize);
        Drawable rightDrawable = getResources().getDrawable(R.drawable.choose_2182fc);
        currentPositionDrawable.setBounds(0, 0, iconSize, ScreenDensityUtil.dpToPx(self, 15));
        destinationInfoText.setCompoundDrawables(currentPositionDrawable, null, rightDrawable, null);

        Drawable parksDrawable = getResources().getDrawable(R.drawable.building_select);
        parksDrawable.setBounds(0, 0, iconSize, iconSize);
        currentCityText.setCompoundDrawables(parksDrawable, null, null, null);

        Drawable hisDrawable = getResources().getDrawable(R.drawable.history);
        hisDrawable.setBounds(0, 0, iconSize, iconSize);
        // The handler must exist before loadCityData, which hands it to the adapter.
        handler = new ActivityHandler(this);
        cityInfo = searchState.getCityInfo();
        // The data source extra is required: the lines below call getType() on it without a null
        // check.
        dataSource = getTypedExtra("K_KeyCityKeywordDataSource", KeywordDataSource.class);
        // Keyword mode shows the full-screen loading layout until loadCityData finishes or fails;
        // city mode hides the overview and the loading layout from the start.
        if (dataSource != null && dataSource.getType() == 2) {
            keywordMode = true;
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            keywordMode = false;
            overviewListView.setVisibility(View.GONE);// 城市概览列表设置为消失
            overviewScroll.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        }
        keywordEditText = (TextClearSupportEditText) findViewById(R.id.et_keyword);
        // In keyword mode the previous input becomes the hint, and the focus listener later copies
        // it into the box for editing.
        if (dataSource.getType() == 2 && !StringUtil.isEmpty(lastInput)) {
            // 关键字默认显示上一次的内容
            keywordEditText.setHint(lastInput);
        } else {
            // Otherwise the default hint resource is used, which the focus listener reads as
            // meaning nothing was entered.
            keywordEditText.setHint(dataSource.getKeywordsHintResId());
        }
        keywordEditText.setTextChangeListener(new TextClearSupportEditText.TextChangeListener() {
            @Override
            public void onTextChanged(String content) {
                if (StringUtil.isEmpty(content)) {
                }
            }
        });
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        // The text cancel link is shown and the back arrow hidden; both only finish the screen.
        cancelText.setVisibility(View.VISIBLE);
        backButton = (ImageView) findViewById(R.id.iv_hotel_back);
        backButton.setVisibility(View.GONE);
        // 搜索结果列表
        contentList = (StickyListHeadersListView) findViewById(R.id.slv_content);
        // 首次读取参数/绑定数据
        if (cityInfo != null) {
            // A stored province sets cityId to 0 so loadCityData and showKeyword use the province;
            // a stored city replaces the default; with no stored info the default 58 stays.
            if (cityInfo.isProvince()) {
                this.provinceId = cityInfo.getCityID();
                this.cityId = 0;
            } else {
                this.cityId = cityInfo.getCityID();
            }
        }
        // 加载城市数据
        this.loadCityData(cityId, this.provinceId);
        // Listeners are bound last, once every view and dataSource are in place; onResume then
        // draws the default panels.
        this.bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A lookup still running is cancelled when the activity is destroyed.
        if (locationRequest != null) {
            CTLocationManager.getInstance(self).cancelLocating(this.locationRequest);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the panels on every resume, including after the settings screen; in city mode
        // before the box gains focus this also starts locating again.
        dispatchResults(null, null);
        this.firstResume = false;
    }
}
