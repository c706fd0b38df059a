/*
 * Runs the hotel search home screen, where the user picks a destination, stay dates and guest
 * count and opens the hybrid hotel list or the map search. The chosen city or province, the
 * optional keyword, a located coordinate, the dates and the guest count are mirrored into the
 * shared CityManager store, so onCreate and onResume can restore them and openHotelList or
 * buildRequestBO can turn them into a list URL or a RestHotelListRequest. The destination, keyword
 * and calendar pickers report back through onActivityResult with request codes 20 and 21. Volley
 * callbacks and a scheduled task post messages to MessageHandler: what 0 rebuilds the banner
 * pager, 1 shows the coupon image and 2 advances the pager. The scheduler is created in onStart
 * and shut down in onStop, and location requests and image loads are cancelled in onDestroy.
 */
package com.norvavio.activity.hotel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norvavio.activity.advertise.AdvertiseActivityV2;
import com.norvavio.activity.hotel.map.HotelListMapActivity;
import com.norvavio.business.coupon.CouponScreenCenter;
import com.norvavio.business.hotel.HotelCityKeywordDataSource;
import com.norvavio.business.hotel.HotelHotCityInfo;
import com.norvavio.business.hotel.HotelStaticCityInfo;
import com.norvavio.business.hotel.HotelStaticCityListInfo;
import com.norvavio.business.hotel.HotelStaticCitySubInfo;
import com.norvavio.business.hotel.HotelStaticInfoBase;
import com.norvavio.business.interfaces.ITitle;
import com.norvavio.business.request.VolleyController;
import com.norvavio.business.request.hotel.CommonBO;
import com.norvavio.business.request.hotel.Header;
import com.norvavio.business.request.hotel.HotelDataType;
import com.norvavio.business.request.hotel.RestHotelListRequest;
import com.norvavio.business.response.hotel.HotelKeywordSearchInfo;
import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.business.util.Helper;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.TagManagerUtil;
import com.norvavio.business.util.TipsUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.MainActivity;
import com.norvavio.m.R;
import com.norvavio.m.Splash;
import com.norvavio.m.WingonApplication;
import com.norvavio.view.component.WTNavigationBarNew;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTGeoAddress;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WebPageLauncher;
import unnamed.PageNavigator;
import unnamed.UrlBuilder;
import unnamed.WebappUrlUtils;
import unnamed.ServerConfig;
import unnamed.ImageLoadHelper;
import unnamed.BannerCache;
import unnamed.ConfigPreferences;
import unnamed.StringUtil;
import com.norvavio.m.BannerInfo;
import unnamed.HotelStaticTypes.KeywordType;
import unnamed.CityManager;
import unnamed.AddressFormatter;

/**
 * Registers itself as the click listener for every form row in onCreate, and onClick dispatches on
 * the view id. All screen state lives in fields shared between the lifecycle methods, the Volley
 * callbacks and the inner classes.
 */
public class HotelIndexActivity extends Activity implements OnClickListener {
    /**
     * Elapsed-realtime stamp of the last accepted click; onClick ignores any click that comes less
     * than 500 ms after it.
     */
    private long lastClickTime = 0;
    /**
     * Self reference assigned in onCreate. The inner listeners use it as a Context, and
     * MessageHandler reaches BannerCache through it as activity.activity.
     */
    private HotelIndexActivity activity;
    private ProgressBar locationProgress;
    /**
     * A new single-thread executor is created in every onStart and shut down in onStop, so
     * auto-scroll ticks run only while the screen is started.
     */
    private ScheduledExecutorService scheduler;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * activity, which is the main thread, so the messages posted here from the scheduler thread
     * are handled where views may be touched.
     */
    private Handler handler = new MessageHandler(this);
    private LinearLayout dotsLayout;
    private ViewPager bannerPager;
    private List<ImageView> bannerImages;
    private List<View> dotViews;
    /**
     * Page the banner pager should show next. AutoScrollTask advances it on the scheduler thread
     * and PageChangeListener sets it on the main thread after a swipe, so auto-scrolling resumes
     * from the page the user last chose.
     */
    private int bannerIndex = 0;
    /**
     * Guest count being edited in the room capacity dialog; it is copied into personCount only
     * when the user confirms, so cancelling leaves personCount unchanged.
     */
    private int pendingPersonCount = 0;
    /**
     * Created once and reused as the body of every coupon request. buildHeadJson replaces its
     * "head" on each call, and the callers then overwrite "data" and "contentType" on the same
     * object.
     */
    private JSONObject headJson = null;

    /**
     * Scheduled in onStart to tick every 5 seconds; each tick moves to the next banner, wrapping
     * around, and asks the main thread to show it.
     */
    class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            synchronized (bannerPager) {
                // Wraps around the banner count, e.g. with 3 banners the index goes 0, 1, 2, 0, 1.
                bannerIndex = (bannerIndex + 1) % bannerImages.size();
                Message msg = Message.obtain();
                msg.what = 2;
                // The pager may only be changed on the main thread, so the task just posts what 2
                // and MessageHandler calls setCurrentItem there.
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Builds the first-page request for the map search from the current screen state, or returns
     * null when no destination city is set. The result is passed as the K_KeyHotelListRequestRest
     * extra when the map screen is opened from onClick.
     */
    private CommonBO<RestHotelListRequest> buildRequestBO() {
        CommonBO<RestHotelListRequest> hotelListRequest = null;

        if (currentCity != null) {
            hotelListRequest = new CommonBO<RestHotelListRequest>();

            Header header = new Header();
            header.setCid(ConfigPreferences.getString("clientIdKey"));
            header.setSver(ServerConfig.getVersionName(this));
            hotelListRequest.setHead(header);

            RestHotelListRequest hotelRequest = new RestHotelListRequest();
            // A province destination carries its id in the province field instead of the city id;
            // both come from getCityID on the same object.
            if (currentCity.isProvince()) {
                hotelRequest.setProvince(currentCity.getCityID());
            } else {
                hotelRequest.setCityID(currentCity.getCityID());
            }
            hotelRequest.setCityName(currentCity.getCityName());
            // Dates go out as yyyy-MM-dd text; a missing date is sent as null rather than being
            // defaulted here.
            hotelRequest.setCheckInDate(checkInDate != null ? checkInDate.toString("yyyy-MM-dd") : null);
            hotelRequest.setCheckOutDate(checkOutDate != null ? checkOutDate.toString("yyyy-MM-dd") : null);
            hotelRequest.setPerson(personCount);
            // Always asks for page 1 with 15 results.
            hotelRequest.setPageIndex(1);
            hotelRequest.setPageSize(15);
            // Hotel type 1 maps to the domestic data type and 2 to overseas; any other value, such
            // as the 0 used when a city is built from static keyword info, leaves the data type
            // unset.
            int city_type = currentCity.getHotelType();
            if (city_type == 1) {
                hotelRequest.setHotelDataType(HotelDataType.Domestic.getValue());
            } else if (city_type == 2) {
                hotelRequest.setHotelDataType(HotelDataType.OverSea.getValue());
            }

            // The located "lat|lon" string is sent as the query setting only when no keyword of
            // any kind is selected, matching the coordinate fallback used in openHotelList.
            if (this.keywordInfo == null && this.staticCityInfo == null && this.staticCitySubInfo == null) {
                if (!StringUtil.isEmpty(locationText)) {
                    hotelRequest.setHotelQuerySettingList(locationText);
                }
            }

            hotelListRequest.setData(hotelRequest);
        }

        return hotelListRequest;
    }

    /**
     * Destination used for every request and list URL; it is restored from searchStore in
     * onCreate, set by the picker results or by location, and is null until one of these succeeds.
     */
    private HotelHotCityInfo currentCity;
    /**
     * keywordInfo, staticCityInfo and staticCitySubInfo are three alternative kinds of keyword
     * selection. onCreate and onResume restore at most one of them from the store, and
     * openHotelList and the keyword picker read them in that order.
     */
    private HotelKeywordSearchInfo keywordInfo;
    /**
     * Static data for the current city or province, replaced by each successful loadCityStaticInfo
     * response.
     */
    public HotelStaticCityListInfo cityListInfo;
    private HotelStaticCityInfo staticCityInfo;
    private HotelStaticCitySubInfo staticCitySubInfo;
    private ImageView couponAdsImage;
    /**
     * Image link returned by the coupon detail request; MessageHandler shows it and the coupon
     * click passes it to CouponScreenCenter.
     */
    private String couponLink;
    /**
     * Tracking parameters passed in the K_MarketIdsString extra. When present they are appended
     * verbatim to the list URL in place of the default bid and cid pair.
     */
    private String marketIds = null;
    /**
     * Every banner image load is kept here so onDestroy can cancel any still pending.
     */
    private List<ImageContainer> imageContainers;

    /**
     * Handles the three message kinds posted by the network callbacks and the auto-scroll task. It
     * is built with the activity and then works through its activity field for every message.
     */
    static class MessageHandler extends Handler {
        WeakReference<HotelIndexActivity> activityRef;
        HotelIndexActivity activity;

        MessageHandler(HotelIndexActivity activity) {
            activityRef = new WeakReference<HotelIndexActivity>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Coupon image: reuses a bitmap already held by BannerCache for this link, otherwise
            // downloads it. The coupon container is shown only once a bitmap is available and is
            // hidden on an empty link, a null bitmap or a download error.
            case 1:
                activity.couponLink = (String)msg.obj;
                if (!StringUtil.isEmpty(activity.couponLink)) {
                    final BannerCache cache = BannerCache.getInstance(activity.activity);
                    Bitmap bitmap = cache.getBitmap(activity.couponLink);
                    if (bitmap != null) {
                        activity.couponAdsImage.setImageBitmap(bitmap);
                        ((View)activity.couponAdsImage.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        // Width and height limits of 0 ask Volley to decode the image at full
                        // size.
                        ImageRequest request = new ImageRequest(activity.couponLink, new Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                if (bitmap != null) {
                                    // Storing the bitmap under the link lets the next showing of
                                    // the same coupon skip the download.
                                    cache.putBitmap(activity.couponLink, bitmap);
                                    activity.couponAdsImage.setImageBitmap(bitmap);
                                    ((View)activity.couponAdsImage.getParent()).setVisibility(View.VISIBLE);
                                } else {
                                    ((View)activity.couponAdsImage.getParent()).setVisibility(View.GONE);
                                }
                            }
                        }, 0, 0, null, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ((View)activity.couponAdsImage.getParent()).setVisibility(View.GONE);
                            }
                        });
                        VolleyController.getInstance().getRequestQueue()
                                .add(request);
                    }
                } else {
                    ((View)activity.couponAdsImage.getParent()).setVisibility(View.GONE);
                }

                break;
            // Rebuilds the banner pager from a list of BannerInfo. loadBanners can post this
            // message twice, first with the cached list and then with fresh data, so the old
            // images, dots and dot views are cleared first.
            case 0:
                activity.bannerImages.clear();
                activity.dotViews.clear();
                activity.dotsLayout.removeAllViews();

                final List<BannerInfo> banners = (List<BannerInfo>)msg.obj;
                // One ImageView is created per banner, with a click listener carrying its index.
                // Its dot is added only when the bitmap arrives, so dots can be fewer than pages
                // and are added in arrival order.
                for (int i = 0; i < banners.size(); i++) {
                    BannerInfo banner = banners.get(i);
                    final ImageView imageView = new ImageView(activity.getApplicationContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    // Copied into a final local so the image callback can tell whether it belongs
                    // to the first banner, whose dot starts highlighted.
                    final int index = i;
                    imageView.setOnClickListener(activity.new BannerClickListener(banner, i));

                    // ImageLoadHelper returns a container for the load; keeping it lets onDestroy
                    // cancel the request if the screen closes first.
                    activity.imageContainers.add(ImageLoadHelper.loadImage(banner.getImageUrl(), new ImageListener() {
                        @Override
                        public void onResponse(ImageContainer container, boolean isImmediate) {
                            if (container.getBitmap() != null) {
                                imageView.setImageBitmap(container.getBitmap());

                                LinearLayout.LayoutParams dotLayout = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // Fixed 12-pixel gaps on each side separate neighbouring dots.
                                dotLayout.leftMargin = 12;
                                dotLayout.rightMargin = 12;
                                ImageView dot = new ImageView(activity.getApplicationContext(), null, R.style.dot_style);
                                dot.setLayoutParams(dotLayout);
                                dot.setScaleType(ImageView.ScaleType.FIT_XY);
                                dot.setBackgroundResource(R.drawable.dot_normal);
                                if (index == 0) {
                                    dot.setBackgroundResource(R.drawable.dot_focus);
                                }
                                activity.dotViews.add(dot);
                                activity.dotsLayout.addView(dot);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }));
                    // The view joins bannerImages at once, even before its bitmap loads, so the
                    // pager has a page for every banner, including ones whose image fails.
                    activity.bannerImages.add(imageView);
                    // A fresh adapter and page listener are attached on each pass. The adapter
                    // reads bannerImages live, so the one attached last covers the whole list.
                    if (activity.bannerPager != null) {
                        activity.bannerPager.setAdapter(activity.new BannerPagerAdapter());
                        activity.bannerPager.setOnPageChangeListener(activity.new PageChangeListener());
                    }
                }
                break;
            case 2:
                // The banner list may have been rebuilt shorter since the index was computed, so
                // an out-of-range index is skipped instead of being passed to the pager.
                if (activity.bannerIndex < activity.bannerImages.size()) {
                    activity.bannerPager.setCurrentItem(activity.bannerIndex);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Serves the banner ImageViews themselves as pager pages, read live from bannerImages, so
     * isViewFromObject can compare by identity.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // A position past the end of the list yields null instead of throwing.
            if (position >= bannerImages.size()) {
                return null;
            }
            ((ViewPager)container).addView(bannerImages.get(position));
            return bannerImages.get(position);
        }

        /**
         * Removing the page view lets the same ImageView be added again when the user scrolls
         * back, since a view can have only one parent.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    /**
     * Hides the container holding the coupon image; any exception from the parent cast or the
     * visibility call is printed and ignored.
     */
    public void hideCouponAds() {
        if (couponAdsImage != null) {
            try {
                ((View)couponAdsImage.getParent()).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks at most once per server day whether the first-use coupon should be shown. When the
     * stored date differs from today, a summary request asks whether the user already took part;
     * if not, a detail request fetches the image link and posts it to MessageHandler as what 1.
     * Every failure or negative answer along the way hides the coupon area.
     */
    private void checkFirstCoupon() {
        String couponDate = ConfigPreferences.getString("hotelCouponDateKey");
        String currentDate = DateTimeHelper.getServerToday().toString("yyyy-MM-dd");
        boolean isNewUser = true;
        // Both sides are yyyy-MM-dd strings, so a stored date equal to the server's today skips
        // the whole check; closing the coupon ad stores that date.
        if (!StringUtil.isEmpty(couponDate) && couponDate.equalsIgnoreCase(currentDate)) {
            isNewUser = false;
        }
        if (isNewUser) {
            RequestQueue requestQueue = VolleyController.getInstance().getRequestQueue();
            String url = ServerConfig.getApiBaseUrl() + "api/market/v2/coupon-activities/summary";
            // The summary body is the shared headJson with this call's data and contentType added.
            JSONObject json = buildHeadJson();
            try {
                JSONObject data = new JSONObject();
                data.put("systemCode", "HBS");
                data.put("activityCode", "APPFIRST");
                json.put("data", data);
                json.put("contentType", "json");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The summary reply must carry data.participateIn; a missing field makes getBoolean
            // throw, and the catch hides the coupon.
            requestQueue.add(new JsonObjectRequest(Method.POST, url, json, new Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            JSONObject data = response.getJSONObject("data");
                            if (data != null) {
                                boolean isAlreadyAttend = data.getBoolean("participateIn");
                                if (!isAlreadyAttend) {
                                    String detailUrl = ServerConfig.getApiBaseUrl() + "api/market/v2/coupon-activities/detail";
                                    // Reuses the same shared headJson with "data" replaced by the
                                    // activity code. Volley's JsonObjectRequest serialises its
                                    // body when it is constructed, so this does not change the
                                    // summary request already sent.
                                    JSONObject json = buildHeadJson();
                                    try {
                                        json.put("data", "APPFIRST");
                                        json.put("contentType", "json");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    JsonObjectRequest couponRecord = new JsonObjectRequest(Method.POST, detailUrl, json, new Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            if (response != null) {
                                                try {
                                                    JSONObject data = response.getJSONObject("data");
                                                    if (data != null) {
                                                        // A reply without this key hides the coupon instead
                                                        // of leaving the container in its previous state.
                                                        if (data.has("converLink")) {
                                                            couponLink = (String)data.get("converLink");
                                                            Message msg = Message.obtain();
                                                            msg.what = 1;
                                                            msg.obj = couponLink;
                                                            // MessageHandler case 1 then looks up or downloads
                                                            // the image and shows the container.
                                                            handler.sendMessage(msg);
                                                        } else {
                                                            hideCouponAds();
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    hideCouponAds();
                                                    Log.e("Coupon First Check", e.getMessage());
                                                }
                                            } else {
                                                hideCouponAds();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // A null error object skips hiding, so the container
                                            // keeps its current visibility.
                                            if (error != null) {
                                                hideCouponAds();
                                            }
                                        }
                                    });
                                    requestQueue.add(couponRecord);
                                } else {
                                    hideCouponAds();
                                }
                            } else {
                                hideCouponAds();
                            }
                        } catch (JSONException e) {
                            hideCouponAds();
                            Log.e("Coupon First Check", e.getMessage());
                        }
                    } else {
                        hideCouponAds();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        hideCouponAds();
                        Log.e("Request Error", "request coupon first check failed!");
                    }
                }
            }));
        }
    }

    /**
     * Creates the shared headJson on first use, then rebuilds its "head" on every call so the
     * client id, user token and version are read fresh. The same instance is returned each time,
     * so whatever a caller puts into it stays there for the next caller.
     */
    private JSONObject buildHeadJson() {
        if (headJson == null) {
            headJson = new JSONObject();
        }
        JSONObject head = new JSONObject();
        try {
            head.put("cid", ConfigPreferences.getString("clientIdKey"));
            head.put("auth", ConfigPreferences.getString("crmUserToken"));
            head.put("ctok", "");
            String versionName = ServerConfig.getVersionName(this);
            head.put("cver", versionName);
            head.put("sver", versionName);
            // Fixed header fields sent unchanged with every coupon request.
            head.put("lang", "01");
            head.put("sid", 4);
            head.put("syscode", "09");

            headJson.put("head", head);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return headJson;
    }

    /**
     * Shows the banners saved under "previousHotelBanners" right away when there are any, then
     * asks the banner service for the current list. A successful reply is shown and saved under
     * "previousMacauBanners"; on an error the list saved under that key is shown if it is not
     * empty.
     */
    private void loadBanners() {
        final BannerCache cache = BannerCache.getInstance(activity);
        List<BannerInfo> previous = cache.getBanners("previousHotelBanners");
        if (previous != null && previous.size() > 0) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = previous;
            handler.sendMessage(msg);
        }

        // 查询banner服务
        RequestQueue requestQueue = VolleyController.getInstance().getRequestQueue();
        // The request body names the banner page in "data" and sends an empty head object.
        JSONObject json = new JSONObject();
        try {
            json.put("data", "h5_hotel_index");
            json.put("head", new JSONObject());
            json.put("contentType", "json");
        } catch (JSONException e) {
            Log.e("JSON Convert Error", e.getMessage());
        }

        requestQueue.add(new JsonObjectRequest(Method.POST, ServerConfig.getBannerServiceUrl(), json, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        // getJSONArray throws JSONException when "data" is missing or not an
                        // array, and the catch below then logs it.
                        JSONArray data = response.getJSONArray("data");
                        List<BannerInfo> renewed = new ArrayList<BannerInfo>();
                        // Each item becomes one BannerInfo, even when its dates or image fields
                        // are missing, so the list keeps the service's order and length.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = (JSONObject)data.get(i);
                            BannerInfo info = new BannerInfo();
                            try {
                                // optString yields an empty string for a missing field; parsing it
                                // throws, the catch logs it, and the banner keeps no start or end
                                // time.
                                DateTime startDate = DateTime.parse(item.optString("StartTime"),
                                        DateTimeFormat.forPattern("YYYY-MM-dd HH:mm:ss"));
                                info.setStartTime(startDate);
                                DateTime endDate = DateTime.parse(item.optString("EndTime"),
                                        DateTimeFormat.forPattern("YYYY-MM-dd HH:mm:ss"));
                                info.setEndTime(endDate);
                            } catch (Exception e1) {
                                Log.e("Banner Date", e1.getMessage());
                            }
                            // Only the Medium variant of the adaptive banner is read; without it
                            // the banner has no image, link or jump URL.
                            JSONObject adaptive = item.optJSONObject("AdaptiveBanner");
                            if (adaptive != null) {
                                JSONObject banner = adaptive.optJSONObject("Medium");
                                if (banner != null) {
                                    info.setImageUrl(banner.optString("Image"));
                                    info.setLink(banner.optString("Link"));
                                    info.setJumpLink(banner.optString("JumpUrl"));
                                }
                            }
                            renewed.add(info);
                        }

                        // The fresh list is posted for display before it is saved, so a failure
                        // while saving does not hold up the banners.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = renewed;
                        handler.sendMessage(msg);

                        cache.saveBanners(renewed, "previousMacauBanners");
                    } catch (JSONException e) {
                        Log.e("Banner Data", e.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("Request Error", "request banner service failed!");
                }

                // This fallback runs on every error callback; it reads the list saved by the last
                // successful reply under "previousMacauBanners".
                List<BannerInfo> previous = cache.getBanners("previousMacauBanners");
                if (previous != null && previous.size() > 0) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = previous;
                    handler.sendMessage(msg);
                }
            }
        }));
    }

    /**
     * Opens the link of one banner and logs which banner was tapped.
     */
    class BannerClickListener implements OnClickListener {
        BannerInfo banner;
        int position;

        BannerClickListener(BannerInfo banner, int position) {
            // Stored one-based for the click log, so the first banner is logged as index 1.
            this.position = position + 1;
            this.banner = banner;
        }

        @Override
        public void onClick(View v) {
            // A banner with an empty link opens nothing, but the click is still logged below.
            String url = banner.getLink();
            if (!StringUtil.isEmpty(url)) {
                // A link that contains "http", either "imagery." or "pic.", and "norvavio.com"
                // is treated as an image-only advert. It opens in AdvertiseActivityV2, with the jump
                // URL passed along separately. Any other link opens directly as a page.
                if (url.contains("http") && (url.contains("imagery.") || url.contains("pic.")) &&
                        url.contains("norvavio.com")) {
                    Intent intent = new Intent(WingonApplication.getAppContext(), AdvertiseActivityV2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("imgUrl", url);
                    String link = banner.getJumpLink();
                    // For image adverts, bid and cid parameters go onto the separate jump link,
                    // not onto the image URL passed as imgUrl.
                    String advertiseUrl = WebappUrlUtils.appendBidCid(link, 1, 7, null);
                    intent.putExtra("jumpUrl", advertiseUrl);
                    startActivity(intent);
                } else {
                    // Any other link gets the same bid and cid parameters and is opened through
                    // PageNavigator.
                    String targetUrl = WebappUrlUtils.appendBidCid(url, 1, 7, null);
                    PageNavigator.openUrl(activity, targetUrl);
                }
            }

            try {
                JSONObject params = new JSONObject();
                params.put("index", position);
                UBTUtil.pushUBTEventData("log_click_banner", "index", params, "app-hbs");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the dot indicator and bannerIndex in step with the page shown, remembering the last
     * highlighted dot so it can be reset.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int selectedPosition = 0;
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // Dots exist only for banners whose image has loaded, so a page without a matching dot
            // changes nothing, not even bannerIndex. For example, with 3 pages and 2 loaded dots,
            // selecting page 2 is ignored.
            if (dotViews.size() > position) {
                bannerIndex = position;
                dotViews.get(selectedPosition).setBackgroundResource(R.drawable.dot_normal);
                dotViews.get(position).setBackgroundResource(R.drawable.dot_focus);
                selectedPosition = position;
            }
        }
    }

    /**
     * Filled with the month and then the day of a DateTime, e.g. 3 and 5.
     */
    static final String HOTEL_DATE_FORMAT = "%d月%d日";
    private TextView checkInText;
    private TextView checkOutText;
    private TextView nightsText;
    private TextView roomCapacityText;
    private TextView destinationText;
    private TextView keywordText;
    private ImageView keywordClearButton;
    /**
     * Shared store holding the destination, keyword selection, dates and guest count, so the
     * values survive this screen and are read back in onCreate and onResume.
     */
    private CityManager searchStore = CityManager.getInstance();
    /**
     * Handle returned by startLocating, kept so a later picker result or onDestroy can cancel the
     * pending location request.
     */
    private Object locationRequest;
    /**
     * Set when the my-location button starts locating and cleared by the location callbacks; while
     * it is set, another press shows a "locating" tip instead of starting a second request.
     */
    private boolean locating = false;
    /**
     * Set after the calendar returns so that the onResume that follows returns early instead of
     * reloading state from the store; cleared again there or in openHotelList(true).
     */
    private boolean dateChanged = false;
    private DateTime checkInDate;
    private DateTime checkOutDate;
    private int personCount = 1;
    private RequestQueue requestQueue = null;
    /**
     * Located coordinate as "lat|lon", taken from a destination text of the form "name:lat|lon" or
     * from a fresh location fix; null when the destination is a plain city.
     */
    private String locationText = null;
    /**
     * cityInputText and keywordInputText hold what the user typed in the pickers; they are only
     * logged with the next search and are cleared after that log succeeds.
     */
    private String cityInputText = null;
    private String keywordInputText = null;

    /**
     * Loads the stay dates from the store and, if there is no check-in or it lies before the
     * server's today, resets both to today and tomorrow and writes them back. A check-in of today
     * is kept, and the check-out is not checked on its own.
     */
    private void initDates() {
        checkInDate = searchStore.getCheckInDate();
        checkOutDate = searchStore.getCheckOutDate();

        DateTime today = DateTimeHelper.getServerTodayWithoutMS();
        if (checkInDate != null && checkInDate.isBefore(today)) {
            checkInDate = null;
        }

        // Both dates are replaced together, so a past check-in never leaves its old check-out in
        // place.
        if (checkInDate == null) {
            checkInDate = today;
            checkOutDate = today.plusDays(1);

            searchStore.setCheckInDate(checkInDate);
            searchStore.setCheckOutDate(checkOutDate);
        }
    }

    /**
     * Writes the stored dates into the date views, leaving a view unchanged when its date is null.
     * The nights label is updated only when check-out is after check-in.
     */
    private void refreshDateViews() {
        if (checkInDate != null) {
            checkInText.setText(String.format(Locale.getDefault(), HOTEL_DATE_FORMAT, checkInDate.getMonthOfYear(),
                    checkInDate.getDayOfMonth()));
        }
        if (checkOutDate != null) {
            checkOutText.setText(String.format(Locale.getDefault(), HOTEL_DATE_FORMAT, checkOutDate.getMonthOfYear(),
                    checkOutDate.getDayOfMonth()));
        }

        if (checkInDate != null && checkOutDate != null && checkOutDate.isAfter(checkInDate)) {
            // Counts whole days between the two dates; a check-out two days after check-in gives
            // 2, shown as 共2晚.
            Period period = new Period(checkInDate, checkOutDate, PeriodType.days());
            if (period.getDays() > 0) {
                nightsText.setText(String.format(Locale.getDefault(), "共%d晚", period.getDays()));
            }
        }
    }

    /**
     * Loads static data for a city, or for a province when the city id is 0; with both ids 0
     * nothing is sent. The result is parsed into cityListInfo and cached in
     * WingonApplication.hotelStaticInfoCache under the id that was sent. Errors are ignored.
     */
    private void loadCityStaticInfo(final int cityId, int provinceId) {
        if (cityId == 0 && provinceId == 0) return;
        try {
            JSONObject json = new JSONObject();
            // The cache key follows the same choice as the request: the city id when present,
            // otherwise the province id.
            final int cityKey;
            if (cityId != 0) {
                json.put("CityID", cityId);
                cityKey = cityId;
            } else {
                json.put("ProvinceID", provinceId);
                cityKey = provinceId;
            }
            json.put("OtherStaticType", 0);
            JSONObject data = new JSONObject();
            data.put("data", json);

            String url = ServerConfig.getApiBaseUrl() + "api/Hotel/BasicData/OtherStaticInfo";
            JsonObjectRequest staticInfo = new JsonObjectRequest(Method.POST, url, data,
                    new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response != null) {
                            JSONObject data = response.getJSONObject("data");
                            if (data != null) {
                                cityListInfo = JsonHelper.fromJson(data.toString(), HotelStaticCityListInfo.class);
                                if (cityListInfo != null) {
                                    cityListInfo.onParseComplete();
                                    // The parse is tied to currentCity as it is when the reply
                                    // arrives, which may differ from the city the request was sent
                                    // for if the user changed it meanwhile.
                                    cityListInfo.onParseCityInfo(currentCity);
                                    // Only a parsed result is cached; a failed parse stores
                                    // nothing, so the next screen loads the data again.
                                    WingonApplication.hotelStaticInfoCache.put(cityKey, cityListInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            // 5 second timeout with no retries, so a slow reply simply leaves cityListInfo as it
            // was.
            DefaultRetryPolicy mDefaultPolicy = new DefaultRetryPolicy(5000, 0, 1f);
            staticInfo.setRetryPolicy(mDefaultPolicy);
            VolleyController.getInstance().getRequestQueue().add(staticInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a location fix and turns it into a destination. jump (kept as skip) only refreshes
     * WingonApplication.locatedCity and leaves the screen alone. force (kept as silent) shows the
     * city name and suppresses the failure tip. onCreate uses (false, true) when no city is stored
     * and (true, false) when one is stored but none has been located yet; the my-location button
     * uses (false, false).
     */
    public void locateCurrent(boolean jump, boolean force) {
        // The destination from before this call is captured so applyLocationResult can restore it
        // if locating fails.
        final HotelHotCityInfo cachedCity = searchStore.getCity();
        final String cachedText = searchStore.getDestinationText();

        final boolean skip = jump;
        final boolean silent = force;

        // A visible location request blanks the destination and clears the keyword first, so a
        // late failure falls back to the captured values rather than to a half-updated screen.
        if (!skip) {
            currentCity = null;
            searchStore.setDestinationText((String)null);
            searchStore.setCity((HotelHotCityInfo)null);

            locationProgress.setVisibility(View.VISIBLE);
            destinationText.setText("");
            clearKeyword(true);
        }

        try {
            // The location request uses a 15 second timeout; its callbacks may come from another
            // thread, so each one moves its work onto the main thread with runOnUiThread.
            locationRequest = CTLocationManager.getInstance(activity.getApplicationContext()).startLocating(15000, true, new CTLocationListener() {
                @Override
                public void onCoordinateSuccess(CTCoordinate2D coord) {
                    super.onCoordinateSuccess(coord);
                }
                @Override
                public void onGeoAddressSuccess(final CTGeoAddress address) {
                    super.onGeoAddressSuccess(address);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (address != null) {
                                // Only a user-started request stores the coordinate for searching;
                                // background and silent fixes leave locationText as it was.
                                if (!skip && !silent) {
                                    locationText = address.getLatitude() + "|" + address.getLongitude();
                                }
                                // The detailed address is preferred, with formattedAddress as the
                                // fallback. If the AddressFormatter conversion throws, the
                                // unconverted text is kept.
                                String detail = address.detailAddress;
                                if (StringUtil.isEmpty(detail)) {
                                    detail = address.formattedAddress;
                                }
                                try {
                                    if (!StringUtil.isEmpty(detail)) {
                                        detail = AddressFormatter.getInstance().convert(detail);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Saved as "address:lat|lon", the same name-colon-coordinate shape
                                // that onCreate and applyLocationResult split on.
                                searchStore.setLocationAddress(detail + ":" + address.getLatitude() + "|" + address.getLongitude());
                                String cityName = address.city;
                                // With no city name, the previous destination is restored. A city
                                // different from the last located one is looked up on the server
                                // first. A matching city reuses WingonApplication.locatedCity
                                // without a request.
                                if (StringUtil.isEmpty(cityName)) {
                                    applyLocationResult(skip, cachedCity, cachedText, silent);
                                } else if (WingonApplication.locatedCity == null || !cityName.equals(WingonApplication.locatedCity.getCityName())) {
                                    searchCityByKeyword(cityName, detail, locationText, skip, silent, cachedCity, cachedText);
                                } else {
                                    if (!skip) {
                                        currentCity = WingonApplication.locatedCity;
                                        searchStore.setCity(currentCity);
                                        // A silent fix shows the city name; a user fix shows the
                                        // street-level address and stores it together with the
                                        // coordinate so the list search can use it.
                                        if (silent) {
                                            locating = false;
                                            locationProgress.setVisibility(View.GONE);
                                            destinationText.setText(currentCity.getCityName());
                                            searchStore.setDestinationText(cityName);
                                        } else if (!StringUtil.isEmpty(detail)) {
                                            locating = false;
                                            locationProgress.setVisibility(View.GONE);
                                            destinationText.setText(detail);
                                            searchStore.setDestinationText(detail + ":" + locationText);
                                        }
                                    }
                                }
                                try {
                                    JSONObject params = new JSONObject();
                                    params.put("status", "成功");
                                    params.put("info", detail);
                                    params.put("cityName", cityName);

                                    UBTUtil.pushUBTEventData("log_location", "index", params, "app-hbs");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                applyLocationResult(skip, cachedCity, cachedText, silent);
                            }
                        }
                    });
                }
                @Override
                public void onLocationFail(final CTLocation.CTLocationFailType failType) {
                    super.onLocationFail(failType);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            locationProgress.setVisibility(View.GONE);
                            locating = false;
                            applyLocationResult(skip, cachedCity, cachedText, silent);
                            Log.e("HotelLocate", "Failed to locate!");

                            try {
                                JSONObject params = new JSONObject();
                                params.put("status", "失败");
                                params.put("info", failType.toString());
                                params.put("cityName", failType.toString());
                                UBTUtil.pushUBTEventData("log_location", "index", params, "app-hbs");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, false);
        } catch (Exception e) {
            // startLocating itself throwing is handled like a failed fix.
            applyLocationResult(skip, cachedCity, cachedText, silent);
            Log.e("HotelLocate", "Failed to locate!");
        }
    }

    /**
     * Resolves a located city name to a HotelHotCityInfo by taking the first entry of the server's
     * City array. Any missing field, empty array, null reply or network error falls back to
     * applyLocationResult with the destination captured before locating.
     */
    private void searchCityByKeyword(String cityName, final String cityText,
            final String latLon, final boolean skip, final boolean silent, final HotelHotCityInfo cachedCity,
            final String cachedText) {
        try {
            JSONObject data = new JSONObject();
            data.put("Keyword", cityName);
            JSONObject json = new JSONObject();
            json.put("data", data);

            String url = ServerConfig.getApiBaseUrl() + "api/Hotel/Search/IntelligentCityUpgrade";
            JsonObjectRequest cityRequest = new JsonObjectRequest(Method.POST, url, json, new Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            JSONObject data = response.getJSONObject("data");
                            JSONObject json = null;
                            if (data != null) {
                                // getJSONArray throws when City is absent, and the catch below
                                // routes that to the fallback as well.
                                JSONArray cityArray = data.getJSONArray("City");
                                if (cityArray != null && cityArray.length() > 0) {
                                    json = (JSONObject)cityArray.get(0);
                                }
                            }
                            if (json != null) {
                                // getInt and getString throw on any missing field, so a partial
                                // entry is treated as a failed lookup.
                                HotelHotCityInfo cityInfo = new HotelHotCityInfo(false,
                                        json.getInt("CityId"), json.getString("CityName"),
                                        json.getString("CityEName"), json.getString("CountryEName"),
                                        json.getInt("HotelType"));
                                if (!skip) {
                                    currentCity = cityInfo;
                                    searchStore.setCity(currentCity);
                                    if (silent) {
                                        locating = false;
                                        locationProgress.setVisibility(View.GONE);
                                        destinationText.setText(currentCity.getCityName());
                                        searchStore.setDestinationText(currentCity.getCityName());
                                    } else if (!StringUtil.isEmpty(cityText)) {
                                        locating = false;
                                        locationProgress.setVisibility(View.GONE);
                                        destinationText.setText(cityText);
                                        searchStore.setDestinationText(cityText + ":" + latLon);
                                    }
                                }
                                // Updated even when skip is set, so later location fixes in the
                                // same city skip this lookup.
                                WingonApplication.locatedCity = cityInfo;
                            } else {
                                applyLocationResult(skip, cachedCity, cachedText, silent);
                            }
                        } catch (Exception e) {
                            applyLocationResult(skip, cachedCity, cachedText, silent);
                        }
                    } else {
                        applyLocationResult(skip, cachedCity, cachedText, silent);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    applyLocationResult(skip, cachedCity, cachedText, silent);
                }
            });
            // Uses its own request queue, created on first use, rather than the shared
            // VolleyController queue used by the other requests.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            // 6 second timeout and no retries.
            DefaultRetryPolicy mDefaultPolicy = new DefaultRetryPolicy(6000, 0, 0f);
            cityRequest.setRetryPolicy(mDefaultPolicy);
            requestQueue.add(cityRequest);
        } catch (Exception e) {
            applyLocationResult(skip, cachedCity, cachedText, silent);
        }
    }

    /**
     * Restores the destination captured before locating and refreshes the list parameters. It does
     * nothing when skip is set, and shows a location-failed tip unless silent. A captured text of
     * the form "name:lat|lon" restores both the name and the coordinate. Without any text or city,
     * a fixed fallback city is used.
     */
    private void applyLocationResult(boolean skip, HotelHotCityInfo cachedCity,
            String cachedText, boolean silent) {
        if (skip) {
            return;
        }

        if (!silent) {
            TipsUtil.showTips(this, R.string.location_failed);
        }

        currentCity = cachedCity;
        if (!StringUtil.isEmpty(cachedText)) {
            if (cachedText.contains(":")) {
                String[] strs = cachedText.split(":");
                // The text must split into exactly two parts; otherwise neither the view nor
                // locationText is changed by this branch.
                if (strs.length == 2) {
                    locating = false;
                    locationProgress.setVisibility(View.GONE);
                    destinationText.setText(strs[0]);
                    locationText = strs[1];
                }
            } else {
                locating = false;
                locationProgress.setVisibility(View.GONE);
                destinationText.setText(cachedText);
                locationText = null;
            }
        } else if (currentCity != null) {
            locating = false;
            locationProgress.setVisibility(View.GONE);
            destinationText.setText(currentCity.getCityName());

            locationText = null;
            searchStore.setDestinationText(currentCity.getCityName());
        }
        // The fallback city is built from fixed constants; its English name is HongKong.
        if (currentCity == null) {
            locating = false;
            locationProgress.setVisibility(View.GONE);
            currentCity = new HotelHotCityInfo(false, 58, "香港", "HongKong", "China", 1);
            destinationText.setText(currentCity.getCityName());

            searchStore.setDestinationText(currentCity.getCityName());
        }
        // The store ends up holding the chosen city and the destination text captured before
        // locating, which may be null.
        searchStore.setCity(currentCity);
        searchStore.setDestinationText(cachedText);

        // Passing true only rebuilds the list parameters and logs them; no page is opened.
        openHotelList(true);
    }

    /**
     * Only RESULT_OK results are handled. Code 20 comes from both the destination and the keyword
     * pickers, code 21 from the calendar. Both end with openHotelList(true), which logs the
     * parameters without opening the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 20:
                locationProgress.setVisibility(View.GONE);
                locating = false;
                // A location fix still in progress is cancelled so it cannot overwrite the
                // destination the user just picked.
                if (locationRequest != null) {
                    CTLocationManager.getInstance(activity).cancelLocating(locationRequest);
                }
                String input = data.getStringExtra("K_InputCityKeyword");
                ITitle value = (ITitle) data.getSerializableExtra("K_SelectedCityKeywordObject");
                if (value != null) {
                    if (value instanceof HotelHotCityInfo) {
                        // A city id of -1 marks a location entry. It is added to the recent list,
                        // keeps the coordinate from the stored "name:lat|lon" text and leaves
                        // currentCity null, so the code below falls back to
                        // WingonApplication.locatedCity.
                        if (((HotelHotCityInfo) value).getCityID() == -1) {
                            new HotelCityKeywordDataSource(1).addRecentEntry(value);
                            destinationText.setText(((HotelHotCityInfo) value).getCityName());

                            locationText = null;
                            if (searchStore.getDestinationText() != null && searchStore.getDestinationText().contains(":")) {
                                // The part after the colon is the "lat|lon" coordinate.
                                locationText = searchStore.getDestinationText().split(":")[1];
                            }
                            currentCity = null;
                            searchStore.setDestinationText(((HotelHotCityInfo) value).getCityName());
                            clearKeyword(false);
                        } else {
                            // A normal city replaces the destination and drops any coordinate.
                            // clearKeyword(false) keeps the keyword only if this city matches the
                            // one in the store.
                            this.cityInputText = input;
                            currentCity = (HotelHotCityInfo) value;
                            locationText = null;
                            clearKeyword(false);
                        }
                        keywordInfo = null;
                    } else if (value instanceof HotelKeywordSearchInfo) {
                        this.keywordInputText = input;
                        keywordInfo = (HotelKeywordSearchInfo) value;
                        locationText = null;
                        // Province-type and city-type keywords are turned into the destination and
                        // the keyword is dropped; any other type stays as a keyword inside the
                        // city it belongs to.
                        if (keywordInfo.getTypeEName().equals(KeywordType.IntlProvince.getTypeEName())) {
                            currentCity = new HotelHotCityInfo(true, keywordInfo.getProvinceID(), keywordInfo.getProvinceName(),
                                    keywordInfo.getCityEName(), keywordInfo.getCountryEName(),
                                    "中國".equals(keywordInfo.getCountryName()) ? 1 : 2);
                            keywordInfo = null;
                            clearKeyword(false);
                        } else if (keywordInfo.getTypeEName().equals(KeywordType.City.getTypeEName())
                                || keywordInfo.getTypeEName().equals(KeywordType.IntlCity.getTypeEName())
                                || keywordInfo.getTypeEName().equals(KeywordType.CityList.getTypeEName())) {
                            currentCity = new HotelHotCityInfo(false, keywordInfo.getCityID(), keywordInfo.getCityName(),
                                    keywordInfo.getCityEName(), keywordInfo.getCountryEName(),
                                    "中國".equals(keywordInfo.getCountryName()) ? 1 : 2);
                            keywordInfo = null;
                            clearKeyword(false);
                        } else {
                            currentCity = new HotelHotCityInfo(false, keywordInfo.getCityID(), keywordInfo.getCityName(),
                                    keywordInfo.getCityEName(), keywordInfo.getCountryEName(),
                                    "中國".equals(keywordInfo.getCountryName()) ? 1 : 2);
                            staticCityInfo = null;
                            staticCitySubInfo = null;
                        }

                    } else if (value instanceof HotelStaticCityInfo) {
                        this.keywordInputText = input;

                        staticCityInfo = (HotelStaticCityInfo) value;
                        // A static keyword from another city switches the destination to that
                        // city, with hotel type 0 so no domestic or overseas flag is sent.
                        if (currentCity != null && staticCityInfo.getCityId() != currentCity.getCityID()) {
                            currentCity = new HotelHotCityInfo(staticCityInfo.isProvince(), (int) staticCityInfo.getCityId(), staticCityInfo.getCityName(),
                                    staticCityInfo.getCityEName(), null, 0);
                            clearKeyword(false);
                        }

                        staticCityInfo = (HotelStaticCityInfo) value;
                        // A province-type static entry with a real id (not -1) becomes the
                        // destination itself, built from its own id and name.
                        if (staticCityInfo.getType() == KeywordType.IntlProvince.getValue()
                                && staticCityInfo.getId() != -1) {
                            currentCity = new HotelHotCityInfo(false, staticCityInfo.getId(), staticCityInfo.getName(),
                                    staticCityInfo.geteName(), null, 0);
                            clearKeyword(false);
                        }
                        keywordInfo = null;
                        staticCitySubInfo = null;
                        locationText = null;
                    } else if (value instanceof HotelStaticCitySubInfo) {
                        this.keywordInputText = input;
                        staticCitySubInfo = (HotelStaticCitySubInfo) value;
                        if (currentCity != null && staticCitySubInfo.getCityId() != currentCity.getCityID()) {
                            currentCity = new HotelHotCityInfo(staticCitySubInfo.isProvince(), (int) staticCitySubInfo.getCityId(), staticCitySubInfo.getCityName(),
                                    staticCitySubInfo.getCityEName(), null, 0);
                            clearKeyword(false);
                        }

                        staticCitySubInfo = (HotelStaticCitySubInfo) value;
                        staticCityInfo = null;
                        keywordInfo = null;
                        locationText = null;
                    }
                    // Whatever destination was settled on is shown, stored, and its static data
                    // loaded, by province id or by city id.
                    if (currentCity != null) {
                        String cityName = currentCity.getCityName();
                        destinationText.setText(cityName);
                        searchStore.setDestinationText(cityName);
                        searchStore.setCity(currentCity);
                        if (currentCity.isProvince()) {
                            loadCityStaticInfo(0, currentCity.getCityID());
                        } else {
                            loadCityStaticInfo(currentCity.getCityID(), 0);
                        }

                    } else {
                        currentCity = WingonApplication.locatedCity;
                        if (currentCity != null) {
                            if (currentCity.isProvince()) {
                                loadCityStaticInfo(0, currentCity.getCityID());
                            } else {
                                loadCityStaticInfo(currentCity.getCityID(), 0);
                            }
                        }
                    }
                    // Only keyword types that were not turned into a destination above reach this
                    // point; their name is shown and saved. Every selection is logged with its
                    // type, -1 when the type name is not recognised.
                    if (keywordInfo != null) {
                        KeywordType type = KeywordType.fromTypeEName(keywordInfo.getTypeEName());
                        if (!keywordInfo.getTypeEName().equals(KeywordType.IntlProvince.getTypeEName())
                                && !keywordInfo.getTypeEName().equals(KeywordType.City.getTypeEName())) {
                            keywordText.setTextColor(getResources().getColorStateList(R.color.color_5a5a5a));
                            keywordText.setText(keywordInfo.getFullCnName());
                            searchStore.setKeywordInfo((HotelStaticInfoBase) keywordInfo);
                        }

                        try {
                            JSONObject params = new JSONObject();
                            params.put("type", type != null ? type.getValue() : -1);
                            params.put("keyword", keywordInfo.getFullCnName());
                            UBTUtil.pushUBTEventData("log_select_keyword", "keyword", params, "app-hbs");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (staticCityInfo != null) {
                        // An id of -1 means no real keyword, so the keyword field goes back to its
                        // placeholder.
                        if (staticCityInfo.getId() != -1) {
                            keywordText.setTextColor(getResources().getColorStateList(R.color.color_5a5a5a));
                            keywordText.setText(staticCityInfo.getName());
                            searchStore.setKeywordInfo(staticCityInfo);

                            try {
                                JSONObject params = new JSONObject();
                                params.put("type", staticCityInfo.getType());
                                params.put("keyword", staticCityInfo.getName());
                                UBTUtil.pushUBTEventData("log_select_keyword", "keyword", params, "app-hbs");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            clearKeyword(true);
                        }
                    } else if (staticCitySubInfo != null) {
                        if (staticCitySubInfo.getId() != -1) {
                            keywordText.setTextColor(getResources().getColorStateList(R.color.color_5a5a5a));
                            keywordText.setText(staticCitySubInfo.getName());
                            searchStore.setKeywordInfo(staticCitySubInfo);

                            try {
                                JSONObject params = new JSONObject();
                                params.put("type", staticCitySubInfo.getType());
                                params.put("keyword", staticCitySubInfo.getName());
                                UBTUtil.pushUBTEventData("log_select_keyword", "keyword", params, "app-hbs");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            clearKeyword(true);
                        }
                    }
                } else {
                    // A picker result without a selection empties the keyword text rather than
                    // restoring the placeholder.
                    keywordText.setText("");
                    searchStore.setKeywordInfo((HotelStaticInfoBase) null);
                }
                dateChanged = false;
                openHotelList(true);

                break;
            case 21:
                // The calendar returns both dates as serialised DateTime extras; they are shown
                // and stored before the list parameters are rebuilt.
                checkInDate = (DateTime) data.getSerializableExtra("K_FromDate");
                checkOutDate = (DateTime) data.getSerializableExtra("K_ToDate");
                refreshDateViews();
                searchStore.setCheckInDate(checkInDate);
                searchStore.setCheckOutDate(checkOutDate);

                // Makes the onResume that follows this result return before it reloads dates,
                // guests and keyword from the store.
                dateChanged = true;
                openHotelList(true);
                break;
            }
        }
    }

    /**
     * Handles every row of the search form. A tap within 500 ms of the last accepted one is
     * dropped, e.g. a second tap 300 ms after the first does nothing.
     */
    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
        case R.id.tv_hotel_search:
            openHotelList(false);
            break;
        case R.id.rl_destination:
            // The picker opens after R.integer.ripple_duration plus 100 ms, and its result comes
            // back with request code 20.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(activity.getApplicationContext(), CityKeywordSearchActivity.class);
                    // The destination picker is opened with data source 1 and the current
                    // destination text as its last input.
                    intent.putExtra("K_KeyCityKeywordDataSource", new HotelCityKeywordDataSource(1));
                    intent.putExtra("K_Flag", false);
                    intent.putExtra("lastInput", destinationText.getText().toString());

                    startActivityForResult(intent, 20);
                    TagManagerUtil.pushScreenNameEvent("OpenScreen", "hbs_city", "HotelHome");
                    UBTUtil.pushUBTPageData("city", "目的地頁", "app-hbs");
                }
            }, getResources().getInteger(R.integer.ripple_duration) + 100);
            break;
        case R.id.rl_room_capacity:
            showRoomCapacityDialog();
            break;
        case R.id.rl_date:
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), HotelCalendarActivity.class);
                    intent.putExtra("K_FromDate", checkInDate);
                    intent.putExtra("K_ToDate", checkOutDate);
                    intent.putExtra("K_Title", getString(R.string.depart_date));
                    intent.putExtra("K_SelectedObject", checkInDate);
                    intent.putExtra("K_MaxMonthCount", 12);
                    final DateTime currentDate = DateTimeHelper.getServerToday();
                    intent.putExtra("K_EnableDateBegin", currentDate);
                    // Dates can be picked from the server's today up to 360 days later, across at
                    // most 12 months.
                    intent.putExtra("K_EnableDateEnd", currentDate.plusDays(360));

                    startActivityForResult(intent, 21);
                    TagManagerUtil.pushScreenNameEvent("OpenScreen", "hbs_date", "HotelHome");
                    UBTUtil.pushUBTPageData("date", "選擇日期頁", "app-hbs");
                }
            }, getResources().getInteger(R.integer.ripple_duration) + 100);
            break;
        case R.id.rl_keyword:
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(activity.getApplicationContext(), CityKeywordSearchActivity.class);
                    // The keyword picker uses data source 2 and returns with the same request code
                    // 20 as the destination picker.
                    intent.putExtra("K_KeyCityKeywordDataSource", new HotelCityKeywordDataSource(2));
                    intent.putExtra("K_Flag", false);
                    // While the placeholder is shown, the picker receives an empty last input
                    // instead of the placeholder text.
                    if (keywordText.getText().toString().equals(getString(R.string.hotel_keyword_search_text))) {
                        intent.putExtra("lastInput", "");
                    } else {
                        intent.putExtra("lastInput", keywordText.getText().toString());
                    }
                    // The current selection is passed in the same order of precedence that
                    // openHotelList uses.
                    if (staticCityInfo != null) {
                        intent.putExtra("keyword", staticCityInfo);
                    } else if (staticCitySubInfo != null) {
                        intent.putExtra("keyword", staticCitySubInfo);
                    } else if (keywordInfo != null) {
                        intent.putExtra("keyword", keywordInfo);
                    }

                    startActivityForResult(intent, 20);
                    TagManagerUtil.pushScreenNameEvent("OpenScreen", "hbs_keyword", "HotelHome");
                    UBTUtil.pushUBTPageData("keyword", "關鍵字頁", "app-hbs");
                }
            }, getResources().getInteger(R.integer.ripple_duration) + 100);
            break;
        case R.id.ll_my_location:
            if (destinationText != null) {
                // Without location permission a settings dialog is shown instead of locating.
                if (!PermissionUtil.hasPermissions(activity,android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    PermissionUtil.showSettingDialog(activity, getString(R.string.location_permission_message));
                } else {
                    if (!locating) {
                        // The flag is set before locating starts; the location callbacks or
                        // applyLocationResult clear it.
                        locating = true;
                        locateCurrent(false, false);
                    } else {
                        TipsUtil.showTips(activity, R.string.locating);
                    }
                }
            }
            break;
        case R.id.iv_map_search:
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), HotelListMapActivity.class);
            // buildRequestBO returns null when no city is set, so the map screen then receives a
            // null extra.
            intent.putExtra("K_KeyHotelListRequestRest", buildRequestBO());
            startActivity(intent);

            try {
                JSONObject params = new JSONObject();
                // With a null currentCity this call throws, and the catch below prints it, so no
                // log event is sent.
                params.put("city_id", currentCity.getCityID());
                params.put("city_name", StringUtil.isEmpty(currentCity.getCityName()) ? "null" : currentCity.getCityEName());
                params.put("city_name_input", StringUtil.isEmpty(cityInputText) ? "null" : cityInputText + "@" + params.getString("city_name"));
                params.put("checkin_date", checkInDate == null ? "null" : checkInDate.toString("yyyy-MM-dd"));
                params.put("checkout_date", checkOutDate == null ? "null" : checkOutDate.toString("yyyy-MM-dd"));
                params.put("person", personCount);
                params.put("keyword", "");
                params.put("keyword_input", StringUtil.isEmpty(keywordInputText) ? "null" : keywordInputText + "@" + params.getString("keyword"));

                UBTUtil.pushUBTEventData("log_click_map_search", "index", params, "app-hbs");
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.iv_couponAds:
            if (!StringUtil.isEmpty("APPFIRST")) {
                CouponScreenCenter.show(null, this, null, couponLink, "APPFIRST", "HBS");
            }
            break;
        case R.id.iv_close_coupon_ads:
            UBTUtil.pushCouponClickEventData("log_close_coupon_banner", "HBS", null);
            ((View)couponAdsImage.getParent()).setVisibility(View.GONE);
            // Storing today's server date makes checkFirstCoupon skip its requests for the rest of
            // that day.
            ConfigPreferences.putString("hotelCouponDateKey", DateTimeHelper.getServerToday().toString("yyyy-MM-dd"));
            break;
        default:
            break;
        }
    }

    /**
     * Builds the hash route and query for the hybrid hotel list, and does nothing when no city is
     * set. With noAndroid true it adds PreAndroid=1, logs the parameters and resets dateChanged
     * without opening anything. With false it opens the list page. A city search looks like
     * #/list?CityID=..&CityName=..&CityEName=..&IsOversea=0&CheckInDate=yyyy-MM-dd&CheckOutDate=yyyy-MM-dd&Person=2&Hybrid=1&bid=6&cid=3.
     */
    private void openHotelList(boolean noAndroid) {
        String keyword = null;
        if (currentCity != null) {
            StringBuilder builder = new StringBuilder();
            if (currentCity.isProvince()) {
                builder.append("#/list?ProvinceID=");
                builder.append(currentCity.getCityID());
                builder.append("&ProvinceName=");
                builder.append(currentCity.getCityName());
                builder.append("&ProvinceEName=");
                builder.append(currentCity.getCityEName());
            } else {
                builder.append("#/list?CityID=");
                builder.append(currentCity.getCityID());
                builder.append("&CityName=");
                builder.append(currentCity.getCityName());
                builder.append("&CityEName=");
                builder.append(currentCity.getCityEName());
            }
            // Type 1 adds IsOversea=0 and type 2 adds IsOversea=1; other types leave the flag out.
            int city_type = currentCity.getHotelType();
            if (city_type == 1) {
                builder.append("&IsOversea=0");
            } else if (city_type == 2) {
                builder.append("&IsOversea=1");
            }
            if (checkInDate != null) {
                builder.append("&CheckInDate=");
                builder.append(checkInDate.toString("yyyy-MM-dd"));
            }
            if (checkOutDate != null) {
                builder.append("&CheckOutDate=");
                builder.append(checkOutDate.toString("yyyy-MM-dd"));
            }
            builder.append("&Person=");
            builder.append(personCount);
            if (keywordInfo != null) {
                // Unknown keyword types and city or province types add no keyword parameters.
                // Every other type adds its type value, a value from Helper.getKeywordValue built
                // from "lat|lon" and the id, and its full name.
                if (KeywordType.fromTypeEName(keywordInfo.getTypeEName()) == null
                        || KeywordType.City.getValue() == KeywordType.fromTypeEName(keywordInfo.getTypeEName()).getValue()
                        || KeywordType.IntlCity.getValue() == KeywordType.fromTypeEName(keywordInfo.getTypeEName()).getValue()
                        || KeywordType.CityList.getValue() == KeywordType.fromTypeEName(keywordInfo.getTypeEName()).getValue()
                        || KeywordType.IntlProvince.getValue() == KeywordType.fromTypeEName(keywordInfo.getTypeEName()).getValue()) {

                } else {
                    builder.append("&KeywordType=");
                    int type = KeywordType.fromTypeEName(keywordInfo.getTypeEName()).getValue();
                    builder.append(type);
                    builder.append("&KeywordValue=");
                    builder.append(Helper.getKeywordValue(type, keywordInfo.getLat() + "|" + keywordInfo.getLon(), keywordInfo.getID() + ""));
                    builder.append("&Keyword=");
                    keyword = keywordInfo.getFullCnName();
                    builder.append(keywordInfo.getFullCnName());
                }
            } else if (staticCityInfo != null) {
                // A static city keyword passes its own id directly as the keyword value.
                builder.append("&KeywordType=");
                builder.append(staticCityInfo.getType());
                builder.append("&KeywordValue=");
                builder.append(staticCityInfo.getId());
                builder.append("&Keyword=");
                keyword = staticCityInfo.getName();
                builder.append(staticCityInfo.getName());
            } else if (staticCitySubInfo != null) {
                builder.append("&KeywordType=");
                int type = staticCitySubInfo.getType();
                builder.append(type);
                builder.append("&KeywordValue=");
                builder.append(Helper.getKeywordValue(type, staticCitySubInfo.getLat() + "|" + staticCitySubInfo.getLon(), staticCitySubInfo.getId() + ""));
                builder.append("&Keyword=");
                keyword = staticCitySubInfo.getName();
                builder.append(staticCitySubInfo.getName());
            }
            // With no keyword of any kind, a located coordinate is sent as a Longitude-type
            // keyword, named by the destination text before its colon.
            if (keywordInfo == null && staticCityInfo == null && staticCitySubInfo == null) {
                if (!StringUtil.isEmpty(locationText)) {
                    builder.append("&KeywordType=");
                    builder.append(KeywordType.Longitude.getValue());
                    builder.append("&KeywordValue=");
                    builder.append(locationText);
                    builder.append("&Keyword=");
                    keyword = searchStore.getDestinationText();
                    if (!StringUtil.isEmpty(keyword) && keyword.contains(":")) {
                        keyword = keyword.split(":")[0];
                    }
                    builder.append(keyword);
                }
            }
            builder.append("&Hybrid=1");
            // Market ids from the launching intent replace the default bid and cid pair.
            if (!StringUtil.isEmpty(marketIds)) {
                builder.append("&");
                builder.append(marketIds);
            } else {
                builder.append("&bid=6&cid=3");
            }
            if (noAndroid) {
                builder.append("&PreAndroid=1");
            }

            // Logs the search parameters; the typed input texts are cleared only after the log
            // call succeeds, so a failed log keeps them for the next search.
            try {
                JSONObject params = new JSONObject();
                params.put("city_name", StringUtil.isEmpty(currentCity.getCityName()) ? "null" : currentCity.getCityName());
                params.put("city_name_input", StringUtil.isEmpty(cityInputText) ? "null" : cityInputText + "@" + params.getString("city_name"));
                params.put("checkin_date", checkInDate == null ? "null" : checkInDate.toString("yyyy-MM-dd"));
                params.put("checkout_date", checkOutDate == null ? "null" : checkOutDate.toString("yyyy-MM-dd"));
                params.put("person", personCount);
                params.put("keyword", StringUtil.isEmpty(keyword) ? "null" : keyword);
                params.put("keyword_input", StringUtil.isEmpty(keywordInputText) ? "null" : keywordInputText + "@" + params.getString("keyword"));

                UBTUtil.pushUBTEventData("log_click_search_params", "index", params, "app-hbs");
                this.cityInputText = null;
                this.keywordInputText = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (noAndroid) {
                dateChanged = false;
            } else {
                // Only this path opens the list, as a web page titled 酒店列表 at the hybrid base URL
                // plus the route built above.
                unnamed.WebPageLauncher.openWebPage(activity, unnamed.UrlBuilder.getHybridBaseUrl() + builder.toString(), "酒店列表", false, false, false);
            }
        }
    }

    /**
     * Shows a bottom dialog for choosing 1 to 8 guests. Edits change pendingPersonCount only;
     * confirming copies it to personCount, updates the label and the store, and rebuilds the list
     * parameters.
     */
    private void showRoomCapacityDialog() {
        final Dialog dialog = new Dialog(activity, R.style.share_screen_chooser_style);
        LinearLayout content = (LinearLayout)((LayoutInflater)getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.room_capacity_chooser, null);
        content.setMinimumWidth(10000);
        final TextView cancelButton = (TextView)content.findViewById(R.id.tv_hotel_room_capacity_cancel);
        final TextView confirmButton = (TextView)content.findViewById(R.id.tv_hotel_room_capacity_confirm);
        final LinearLayout llMinus = (LinearLayout)content.findViewById(R.id.ll_minus);
        final ImageView ivMinus = (ImageView)content.findViewById(R.id.iv_minus);
        final LinearLayout llPlus = (LinearLayout)content.findViewById(R.id.ll_plus);
        final ImageView ivPlus = (ImageView)content.findViewById(R.id.iv_plus);
        final TextView tvNumber = (TextView)content.findViewById(R.id.tv_hotel_room_capacity_number);
        tvNumber.setText(String.valueOf(personCount));
        pendingPersonCount = personCount;
        // The minus or plus button is greyed when the starting value is already at the lower bound
        // 1 or the upper bound 8.
        if (pendingPersonCount == 1) {
            ivMinus.setBackgroundResource(R.color.color_cbcbcb);
        } else if (pendingPersonCount == 8) {
            ivPlus.setBackgroundResource(R.color.color_cbcbcb);
        }

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                case R.id.tv_hotel_room_capacity_cancel:
                    dialog.dismiss();
                    break;
                case R.id.tv_hotel_room_capacity_confirm:
                    dialog.dismiss();
                    personCount = pendingPersonCount;
                    if (roomCapacityText != null) {
                        roomCapacityText.setText(String.format(Locale.getDefault(), "%d人", personCount));
                    }
                    searchStore.setPersonCount(personCount);
                    openHotelList(true);
                    break;
                case R.id.ll_minus:
                    // Minus stops at 1. Any step that leaves the value above 1 colours both
                    // buttons active, e.g. going from 8 to 7 re-enables plus.
                    if (pendingPersonCount != 1) {
                        --pendingPersonCount;
                        tvNumber.setText(String.valueOf(pendingPersonCount));
                        if (pendingPersonCount == 1) {
                            ivMinus.setBackgroundResource(R.color.color_cbcbcb);
                        } else {
                            ivPlus.setBackgroundResource(R.color.color_17a2dd);
                            ivMinus.setBackgroundResource(R.color.color_17a2dd);
                        }
                    }
                    break;
                case R.id.ll_plus:
                    // Plus works while the value is 7 or less, so 7 becomes 8 and greys the
                    // button; any other step re-enables minus.
                    if (pendingPersonCount <= 7) {
                        pendingPersonCount++;
                        tvNumber.setText(String.valueOf(pendingPersonCount));
                        if (pendingPersonCount == 8) {
                            ivPlus.setBackgroundResource(R.color.color_cbcbcb);
                        } else {
                            ivMinus.setBackgroundResource(R.color.color_17a2dd);
                        }
                    }
                    break;
                default:
                    break;
                }
            }
        };
        cancelButton.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
        llMinus.setOnClickListener(listener);
        llPlus.setOnClickListener(listener);

        // The dialog window is anchored to the bottom of the screen.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(content);
        // The dialog is not shown while the activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Resets the keyword field to its placeholder and clears all three keyword selections, both
     * here and in the store. With reset false it first returns early when the stored city has the
     * same id as currentCity, so picking the same city again keeps the keyword.
     */
    private void clearKeyword(boolean reset) {
        if (!reset) {
            HotelHotCityInfo city = searchStore.getCity();
            if (city != null && currentCity != null && currentCity.getCityID() == city.getCityID()) {
                return;
            }
        }
        keywordText.setText(getString(R.string.hotel_keyword_search_text));
        keywordText.setTextColor(getResources().getColorStateList(R.color.color_9f9f9f));
        keywordClearButton.setVisibility(View.GONE);
        keywordInfo = null;
        staticCityInfo = null;
        staticCitySubInfo = null;

        searchStore.setKeywordInfo((HotelStaticInfoBase) null);
    }

    /**
     * Restores the search form from the store and wires the screen. The date views are looked up
     * before initDates and refreshDateViews use them. Banners load before the click listeners are
     * attached. Location starts only when no city is stored, or when none has been located yet,
     * and openHotelList(true) then prepares the list parameters without opening anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        // Clears the list and filter parameters shared through WingonApplication, so the search
        // starts without them.
        WingonApplication.hotelListParams = null;
        WingonApplication.hotelFilterParams = null;
        marketIds = getIntent().getStringExtra("K_MarketIdsString");
        imageContainers = new ArrayList<ImageContainer>();

        setContentView(R.layout.activity_hotel_index);
        couponAdsImage = (ImageView)findViewById(R.id.iv_couponAds);
        checkInText = (TextView) findViewById(R.id.tv_checkin);
        checkOutText = (TextView) findViewById(R.id.tv_checkout);
        nightsText = (TextView) findViewById(R.id.tv_nights);
        initDates();
        refreshDateViews();

        // The saved keyword is restored into whichever of the three fields matches its runtime
        // type; at most one is set.
        currentCity = searchStore.getCity();
        HotelStaticInfoBase info = searchStore.getKeywordInfo();
        if (info instanceof HotelStaticCityInfo) {
            staticCityInfo = (HotelStaticCityInfo) info;
        } else if (info instanceof HotelStaticCitySubInfo) {
            staticCitySubInfo = (HotelStaticCitySubInfo) info;
        } else if (info instanceof HotelKeywordSearchInfo) {
            keywordInfo = (HotelKeywordSearchInfo) info;
        }

        bannerImages = new ArrayList<ImageView>();
        dotViews = new ArrayList<View>();
        dotsLayout = (LinearLayout) findViewById(R.id.dots);
        bannerPager = (ViewPager) findViewById(R.id.vp);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.hotel_banner);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;
        frameLayout.getLayoutParams().width = screenWidth;
        // The banner is screen-wide, with its height 0.239 of the width and the coupon image 0.35
        // of it; a 1080-pixel-wide screen gives 258 and 378 pixels.
        frameLayout.getLayoutParams().height = (int)(screenWidth * 0.239);
        couponAdsImage.getLayoutParams().height = (int)(screenWidth * 0.35);

        // Setup navigation bar.
        WTNavigationBarNew wtnbn = (WTNavigationBarNew) findViewById(R.id.hotel_navigation);
        TextView leftTitle = new TextView(this);
        leftTitle.setTextColor(getResources().getColor(R.color.common_text_222222));
        leftTitle.setTextSize(getResources().getInteger(R.integer.title_font_size));
        leftTitle.setGravity(Gravity.CENTER);
        leftTitle.setEllipsize(TextUtils.TruncateAt.END);
        leftTitle.setText(R.string.hotel_index_title);
        wtnbn.setTitleView(leftTitle);
        // Back button opens the main screen when this is the task root, otherwise goes back.
        WTNavigationBarNew.NavigationItem ni = WTNavigationBarNew.NavigationItem.withIcon(R.drawable.selector_icon_back_new);
        ni.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // As the task root there is no previous screen to return to, so the main screen is
                // started and this one finishes.
                if (activity.isTaskRoot()) {
                    Intent intent = new Intent(WingonApplication.getAppContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    UBTUtil.pushUBTEventData("log_click_back_homepage", "index", null, "app-hbs");
                    onBackPressed();
                }
            }
        });
        wtnbn.addLeftItem(ni);

        keywordClearButton = (ImageView) findViewById(R.id.iv_keyword_clear);
        keywordText = (TextView) findViewById(R.id.tv_keyword);
        keywordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button appears whenever the keyword text becomes non-empty, the
                // placeholder included; only clearKeyword hides it.
                if (s != null && !StringUtil.isEmpty(s.toString())) {
                    keywordClearButton.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (keywordInfo != null) {
            keywordText.setTextColor(getResources().getColorStateList(R.color.color_5a5a5a));
            keywordText.setText(keywordInfo.getFullCnName());
        } else if (staticCityInfo != null) {
            keywordText.setTextColor(getResources().getColorStateList(R.color.color_5a5a5a));
            keywordText.setText(staticCityInfo.getName());
        } else if (staticCitySubInfo != null) {
            keywordText.setTextColor(getResources().getColorStateList(R.color.color_5a5a5a));
            keywordText.setText(staticCitySubInfo.getName());
        }
        keywordClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearKeyword(true);
                // Clearing the keyword also drops the located coordinate, so the next search uses
                // the city alone.
                locationText = null;
            }
        });


        destinationText = (TextView) findViewById(R.id.tv_destination);
        // A stored "name:lat|lon" text restores both the displayed name and the coordinate; plain
        // text restores the name only.
        String cachedText = searchStore.getDestinationText();
        if (!StringUtil.isEmpty(cachedText)) {
            if (cachedText.contains(":")) {
                String[] strs = cachedText.split(":");
                if (strs.length == 2) {
                    destinationText.setText(strs[0]);
                    locationText = strs[1];
                }
            } else {
                destinationText.setText(cachedText);
                locationText = null;
            }
        } else if (currentCity != null) {
            destinationText.setText(currentCity.getCityName());

            locationText = null;
        }

        personCount = searchStore.getPersonCount();
        roomCapacityText = (TextView) findViewById(R.id.tv_room_capacity);
        roomCapacityText.setText(String.format(Locale.getDefault(), "%d人", personCount));
        locationProgress = (ProgressBar) findViewById(R.id.pb_location_loading);

        loadBanners();

        findViewById(R.id.rl_destination).setOnClickListener(this);
        findViewById(R.id.ll_my_location).setOnClickListener(this);
        findViewById(R.id.rl_date).setOnClickListener(this);
        findViewById(R.id.rl_room_capacity).setOnClickListener(this);
        findViewById(R.id.rl_keyword).setOnClickListener(this);
        findViewById(R.id.tv_hotel_search).setOnClickListener(this);
        findViewById(R.id.iv_map_search).setOnClickListener(this);
        findViewById(R.id.iv_close_coupon_ads).setOnClickListener(this);
        couponAdsImage.setOnClickListener(this);

        // With no stored city, location runs silently and fills the destination. With a stored
        // city but no located one, it runs in skip mode and only refreshes
        // WingonApplication.locatedCity.
        if (currentCity == null) {
            locateCurrent(false, true);
        } else if (WingonApplication.locatedCity == null) {
            locateCurrent(true, false);
        }
        openHotelList(true);

        TagManagerUtil.pushScreenNameEvent("OpenScreen", "hbs_index", "HotelHome");
        UBTUtil.pushUBTPageData("index", "查询頁", "app-hbs");
    }

    /**
     * Releases what the screen started: pending handler messages, the location request and the
     * banner image loads. It also clears the shared list result and parameters.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Helper.removeHandlerCallbacks(handler);
        if (locationRequest != null) {
            CTLocationManager.getInstance(activity).cancelLocating(locationRequest);
        }
        for (ImageContainer container : imageContainers) {
            if (container != null) {
                container.cancelRequest();
            }
        }

        WingonApplication.hotelListResult = null;
        WingonApplication.hotelListParams = null;
    }

    /**
     * After the calendar has returned, it clears dateChanged and skips the rest. Otherwise it
     * reloads dates, guests and keyword from the store, and if the stored city has a different id
     * from the current one, switches to it, resets the keyword placeholder and loads that city's
     * static data. The coupon check then runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Splash.showUpdateDialog(this);
        if (dateChanged) {
            dateChanged = false;
            return;
        }
        initDates();
        refreshDateViews();

        personCount = searchStore.getPersonCount();
        roomCapacityText = (TextView) findViewById(R.id.tv_room_capacity);
        roomCapacityText.setText(String.format(Locale.getDefault(), "%d人", personCount));

        keywordInfo = null;
        staticCityInfo = null;
        staticCitySubInfo = null;

        HotelHotCityInfo city = searchStore.getCity();
        HotelStaticInfoBase info = searchStore.getKeywordInfo();
        // With no saved keyword the placeholder is restored; with one, the matching field is set
        // below and shown.
        if (info == null) {
            clearKeyword(true);
        }
        if (info instanceof HotelStaticCityInfo) {
            staticCityInfo = (HotelStaticCityInfo) info;
        } else if (info instanceof HotelStaticCitySubInfo) {
            staticCitySubInfo = (HotelStaticCitySubInfo) info;
        } else if (info instanceof HotelKeywordSearchInfo) {
            keywordInfo = (HotelKeywordSearchInfo) info;
        }
        // Only the ids are compared, so a stored city with the same id but other details does not
        // refresh the screen.
        if (currentCity != null && city != null) {
            if (currentCity.getCityID() != city.getCityID()) {
                String cityName = city.getCityName();
                destinationText.setText(cityName);
                searchStore.setDestinationText(cityName);
                keywordText.setText(getString(R.string.hotel_keyword_search_text));
                keywordText.setTextColor(getResources().getColorStateList(R.color.color_9f9f9f));
                keywordClearButton.setVisibility(View.GONE);
                if (city.isProvince()) {
                    loadCityStaticInfo(0, city.getCityID());
                } else {
                    loadCityStaticInfo(city.getCityID(), 0);
                }

                currentCity = city;
            }
        }
        if (currentCity != null) {
        }
        // City and province keyword types were already turned into the destination, so only true
        // keywords are shown in the keyword field.
        if (keywordInfo != null && !keywordInfo.getTypeEName().equals(KeywordType.City.getTypeEName())
                && !keywordInfo.getTypeEName().equals(KeywordType.IntlCity.getTypeEName())
                && !keywordInfo.getTypeEName().equals(KeywordType.IntlProvince.getTypeEName())
                && !keywordInfo.getTypeEName().equals(KeywordType.CityList.getTypeEName())) {

            destinationText.setText(currentCity != null ? currentCity.getCityName() : "");
            keywordText.setTextColor(getResources().getColorStateList(R.color.color_5a5a5a));
            keywordText.setText(keywordInfo.getFullCnName());
        } else if (staticCityInfo != null) {
            destinationText.setText(currentCity != null ? currentCity.getCityName() : "");
            keywordText.setTextColor(getResources().getColorStateList(R.color.color_5a5a5a));
            keywordText.setText(staticCityInfo.getName());
        } else if (staticCitySubInfo != null) {
            destinationText.setText(currentCity != null ? currentCity.getCityName() : "");
            keywordText.setTextColor(getResources().getColorStateList(R.color.color_5a5a5a));
            keywordText.setText(staticCitySubInfo.getName());
        }

        checkFirstCoupon();
    }

    @Override
    protected void onStart() {
        // The first auto-scroll tick comes 6 seconds after start and then one every 5 seconds.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), 6, 5, TimeUnit.SECONDS);

        super.onStart();
    }

    @Override
    protected void onStop() {
        // shutdown stops future ticks; the next onStart creates a fresh executor.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        super.onStop();
    }
}
