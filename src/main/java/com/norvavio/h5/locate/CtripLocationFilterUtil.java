/*
 * Decides whether a new Android Location fix may replace the cached fix held by
 * BusinessController, and reverse-geocodes coordinates into an Address with the AMap geocoder.
 * isUsefullLocation first rejects null, out-of-range (isRightLocation) and expired
 * (isCacheTimeOut) fixes. It then compares the new fix with the cached one by provider, accuracy
 * and the printed length of latitude and longitude, calling BusinessController.setLocation when
 * the new one wins. duringOffset gives a time-weighted accuracy tolerance for two of those
 * branches. convertLocation rewrites gps coordinates in place. getLocation runs one geocode at a
 * time under a lock and also stores the built Address in BusinessController.
 */
package com.norvavio.h5.locate;

import android.location.Address;
import android.location.Location;
import android.os.Looper;

import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.norvavio.h5.util.BusinessController;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CtripLocationFilterUtil {

    private static CtripLocationFilterUtil ctripLocationFilterUtil;
    /**
     * Cache lifetime of 2 * 60 * 1000 = 120000 ms. A fix at least this old counts as timed out,
     * and duringOffset scales its tolerance by this span.
     */
    private final int DEFAULT_TIME_OUT = 2 * 60 * 1000; // 缓存时间
    /**
     * Held for the whole of getLocation, so reverse-geocode calls on the shared instance run one
     * at a time.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static CtripLocationFilterUtil getInstance() {

        if (ctripLocationFilterUtil == null) {
            ctripLocationFilterUtil = new CtripLocationFilterUtil();
        }

        return ctripLocationFilterUtil;
    }

    /**
     * 判断是否满足精度小于等于 直接使用
     *
     * @return
     */
    public boolean directUseforLocation(Location locationTmp) {
        // A null fix counts as timed out, so this returns false before touching it. Example: a fix
        // 10 s old with accuracy 25 m is used directly, while one at 31 m, one without accuracy,
        // or one older than two minutes is not.
        return !isCacheTimeOut(locationTmp) && locationTmp.hasAccuracy() && locationTmp.getAccuracy() <= 30;
    }

    /**
     * 判断是否是可用的定位信息
     *
     * @param locationTmp
     * @return
     */
    public boolean isUsefullLocation(Location locationTmp) {
        // 可用过滤规则
        boolean isFilterOK = false;
        // 定位结果为0的不要
        if (locationTmp != null) {
            // 是否在有效地区
            if (isRightLocation(locationTmp)) {
                // 缓存是否过了有效期
                if (!isCacheTimeOut(locationTmp)) {
                    // The cached fix may be null. isCacheTimeOut treats null as expired, so that
                    // case takes the replace branch, and the getProvider calls below are only
                    // reached with a non-null cache.
                    Location oldLocationTmp = BusinessController.getLocation();
                    if (isCacheTimeOut(oldLocationTmp)) {// 如果原来的缓存数据时间过了直接用新的
                        BusinessController.setLocation(locationTmp);
                        isFilterOK = true;
                    } else {
                        // 当新旧cache是同一个数据就跳过
                        if (oldLocationTmp.getProvider().equals(locationTmp.getProvider())
                                && oldLocationTmp.getLatitude() == locationTmp.getLatitude()
                                && oldLocationTmp.getLongitude() == locationTmp.getLongitude()
                                && oldLocationTmp.getAccuracy() == locationTmp.getAccuracy()
                                && oldLocationTmp.getTime() == locationTmp.getTime()) {

                        } else if (oldLocationTmp.getProvider().equals(locationTmp.getProvider())
                                && oldLocationTmp.getLatitude() == locationTmp.getLatitude()
                                && oldLocationTmp.getLongitude() == locationTmp.getLongitude()
                                && oldLocationTmp.getAccuracy() == locationTmp.getAccuracy()
                                && oldLocationTmp.getTime() < locationTmp.getTime()) {

                            // 当提供者和精度是一样时，后者时间大时当做覆盖
                            BusinessController.setLocation(locationTmp);

                        } else if ("gps".equals(oldLocationTmp.getProvider())) {// 缓存是gps的
                            // 百度和lbs可以覆盖gps
                            if (locationTmp.hasAccuracy()) {// 有精度的直接比较精度

                                // Equal or smaller radius wins: new 20 m against cached 35 m
                                // replaces it, while 40 m against 35 m keeps the cache. The new
                                // provider here can be any provider, including gps.
                                if (locationTmp.getAccuracy() <= oldLocationTmp.getAccuracy()) {
                                    BusinessController.setLocation(locationTmp);
                                    isFilterOK = true;
                                }

                            } else {

                                // gps的地址信息无效时，gps的地址信息取大的，这个如果是lbs为大也可以覆盖gps
                                // 比较地址信息(百度地图的有效数字会比高德的要多)
                                if ((locationTmp.getLatitude() + "").length() > (oldLocationTmp.getLatitude() + "")
                                        .length()
                                        || (locationTmp.getLongitude() + "").length() > (oldLocationTmp.getLongitude() + "")
                                        .length()) {
                                    // 逻辑同lbs的处理

                                    BusinessController.setLocation(locationTmp);
                                    isFilterOK = true;

                                } else {
                                    // 遇到这种gps都不处理
                                }

                            }
                        } else if ("baidu".equals(oldLocationTmp.getProvider())
                                || "lbs".equals(oldLocationTmp.getProvider())) {// 缓存是lbs的(百度也是走这个)
                            // 当前为gps取新的，注意新的没有精度而是有定位的地址信息有效数字的情况（当成百度lbs处理）
                            if ("gps".equals(locationTmp.getProvider())) {
                                // From here the cache came from "baidu" or "lbs" and the new fix
                                // is gps. A cache from any other provider falls through every
                                // branch and is kept.
                                if (locationTmp.hasAccuracy()) {// 有精度

                                    if (oldLocationTmp.hasAccuracy()) {// 旧的也有精度的
                                        // 如果新的精度比老的高（说明是比较高级的定位方式）就直接覆盖
                                        if (locationTmp.getAccuracy() <= oldLocationTmp.getAccuracy()) {
                                            BusinessController.setLocation(locationTmp);
                                            isFilterOK = true;
                                        } else {
                                            // 如果精度比老的低，那要放宽条件（有效间隔内超出的差异范围大的就覆盖）
                                            if (duringOffset(locationTmp)) {
                                                // Only reached when the new gps radius is larger
                                                // than the cached one; duringOffset decides whether
                                                // the difference is small enough for the elapsed
                                                // time.
                                                BusinessController.setLocation(locationTmp);
                                                isFilterOK = true;
                                            }
                                        }

                                    } else {// 旧的没精度的
                                        // 精度高先取
                                        BusinessController.setLocation(locationTmp);
                                        // A cached fix without accuracy always loses to a gps fix
                                        // that has one.
                                        isFilterOK = true;
                                    }

                                } else {// 没精度(百度也没精度)
                                    // 没精度就直接比对数字的有效位数（大的就是当前最新的）
                                    if ((locationTmp.getLatitude() + "").length() >= (oldLocationTmp.getLatitude() + "")
                                            .length()) {
                                        // Only latitude is compared here, and a tie counts as a
                                        // win. Example: new "31.23" (5 chars) against cached
                                        // "31.23" replaces it, but new "31.2" (4) against cached
                                        // "31.23" (5) does not.
                                        BusinessController.setLocation(locationTmp);
                                        isFilterOK = true;
                                    } else {

                                    }
                                }
                            } else {// 新的是百度

                                // Every non-gps provider reaches this branch, not only "baidu".
                                if (locationTmp.hasAccuracy()) {// 有精度

                                    if (oldLocationTmp.hasAccuracy()) {// 旧的有精度
                                        if (locationTmp.getAccuracy() <= oldLocationTmp.getAccuracy()) {
                                            BusinessController.setLocation(locationTmp);
                                            isFilterOK = true;
                                        } else {
                                            // 如果精度比老的低，那要放宽条件（有效间隔内超出的差异范围大的就覆盖）
                                            if (duringOffset(locationTmp)) {
                                                // Same tolerance rule as the gps branch, checked
                                                // against the still-cached fix.
                                                BusinessController.setLocation(locationTmp);
                                                isFilterOK = true;
                                            }
                                        }

                                    } else {// 旧的没精度

                                        // 新的比老的地址信息有效数字大就覆盖
                                        // 没精度就直接比对数字的有效位数（大的就是当前最新的）
                                        if ((locationTmp.getLatitude() + "").length() > (oldLocationTmp.getLatitude() + "")
                                                .length()
                                                || (locationTmp.getLongitude() + "").length() > (oldLocationTmp.getLongitude() + "")
                                                .length()) {
                                            // Here either coordinate printing longer is enough.
                                            // Example: cached latitude "31.2304" (7 chars) loses
                                            // to new "31.230416" (9 chars), even when the
                                            // longitude strings are the same length.
                                            BusinessController.setLocation(locationTmp);
                                            isFilterOK = true;
                                        } else {

                                        }
                                    }
                                } else {// 没精度

                                    // 当新的比老的可用精度位数多才覆盖
                                    // 没精度就直接比对数字的有效位数（大的就是当前最新的）
                                    if (!oldLocationTmp.hasAccuracy() && ((locationTmp.getLatitude() + "").length() > (oldLocationTmp.getLatitude() + "")
                                            .length()
                                            || (locationTmp.getLongitude() + "").length() > (oldLocationTmp.getLongitude() + "")
                                            .length())) {
                                        // When the cached fix has accuracy and the new one has
                                        // none, the cache is always kept.
                                        BusinessController.setLocation(locationTmp);
                                        isFilterOK = true;
                                    } else {
                                        // 百度定位两个都没精度的，不处理
                                    }

                                }

                            }
                        }
                    }
                }
            }
        }

        // False for null, out-of-range, expired and identical fixes. The branch that stores a
        // same-valued fix with a later time also leaves this false, so a stored fix and a true
        // result do not always go together.
        return isFilterOK;
    }

    /**
     * 是否在正常地区
     *
     * @param locationTmp
     * @return
     */
    public boolean isRightLocation(Location locationTmp) {
        // Inclusive bounds of ±90 and ±180. A NaN coordinate fails both comparisons and returns
        // false. Callers must pass a non-null fix, which isUsefullLocation checks first.
        if (Math.abs(locationTmp.getLatitude()) <= 90 && Math.abs(locationTmp.getLongitude()) <= 180) {
            return true;
        }
        return false;
    }

    /**
     * 转换坐标为高德坐标系
     *
     * @param locationTmp
     */
    public void convertLocation(Location locationTmp) {

        // 如果是gps转换一下
        if ("gps".equals(locationTmp.getProvider())) {
            try {
                // The converter returns micro-degrees (E6), so dividing by 1,000,000 gives
                // degrees: 31230416 becomes 31.230416. If the conversion throws, the coordinates
                // stay as they were. Fixes from other providers are not touched.
                GeoPoint pt = CoordinateConvert.fromGpsToAMap(
                        locationTmp.getLatitude(),
                        locationTmp.getLongitude());
                locationTmp.setLatitude(((double) pt.getLatitudeE6())
                        / 1000000);
                locationTmp.setLongitude(((double) pt.getLongitudeE6())
                        / 1000000);
            } catch (Exception e) {
            }

        }
    }

    /**
     * 缓存时间是否在有效期内
     *
     * @param location
     * @return
     */
    public boolean isCacheTimeOut(Location location) {

        if (location != null) {
            // Age is the current time minus the fix time, and exactly 120000 ms already counts as
            // expired. A fix time in the future gives a negative age, which is not expired.
            return DateUtil.getCurrentCalendar().getTimeInMillis() - location.getTime() >= DEFAULT_TIME_OUT;
        }
        return true;
    }

    /**
     * 有效时间间隔内的偏移范围
     *
     * @return
     */
    private boolean duringOffset(Location locationTmp) {
        // With no cached fix to compare against, the new fix is accepted.
        boolean result = true;
        Location oldLocation = BusinessController.getLocation();
        if (oldLocation != null) {
            // Time from the cached fix to the new one. A negative gap means the new fix is older,
            // and it is rejected.
            long _timeOffset = locationTmp.getTime() - oldLocation.getTime();
            if (_timeOffset < 0) {
                result = false;
            } else {

                if (oldLocation.getAccuracy() <= 100) {
                    // The weight (1 - gap/120000) shrinks as the gap grows, and weight × accuracy
                    // increase must be at most 5 m when the cached radius is ≤100 m, otherwise at
                    // most 25 m. Example: cached 20 m, new 40 m, gap 90000 ms gives 0.25 × 20 = 5,
                    // which is accepted; a 60000 ms gap gives 0.5 × 20 = 10, which is rejected.
                    // Gaps over 120000 ms make the weight negative, so any increase passes.
                    if ((1 - _timeOffset / (float) DEFAULT_TIME_OUT) * (locationTmp.getAccuracy() - oldLocation.getAccuracy()) <= 5) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    if ((1 - _timeOffset / (float) DEFAULT_TIME_OUT) * (locationTmp.getAccuracy() - oldLocation.getAccuracy()) <= 25) {
                        result = true;
                    } else {
                        result = false;
                    }
                }

            }
        }
        return result;
    }

    public Address getLocation(double mLatgitude, double mLongitude) {
        // Taken before the try so that the finally block, which also runs on the early null
        // returns, always releases it.
        lock.lock();
        boolean preparedLooper = false;
        try {
            // Only strictly positive latitude and longitude are geocoded. Zero, negative or NaN
            // values return null without a query.
            if (!(mLatgitude > 0d && mLongitude > 0d))
                return null;

            // Gives the calling thread a Looper for the duration of the search when it has none.
            // The finally block quits only a Looper prepared here.
            if (Looper.myLooper() == null) {
                Looper.prepare();
                preparedLooper = true;
            }

            GeocodeSearch geocoderSearch = new GeocodeSearch(BusinessController.getApplication());
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(mLatgitude, mLongitude), 200, GeocodeSearch.AMAP);

            // Blocking call on the current thread. Any exception from it or from the mapping below
            // is logged, and the method returns null.
            RegeocodeAddress address = geocoderSearch.getFromLocation(query);
            if (address == null)
                return null;

            Address vAddress = new Address(new Locale("zh_CN"));
            vAddress.setAdminArea(address.getProvince());
            vAddress.setLocality(address.getCity());
            vAddress.setSubLocality(address.getDistrict());
            vAddress.setFeatureName(address.getFormatAddress());
            vAddress.setLatitude(mLatgitude);
            vAddress.setLongitude(mLongitude);
            // Besides returning it, the Address is stored in BusinessController, so a later
            // geocode overwrites the stored one.
            BusinessController.setmAddress(vAddress);

            return vAddress;
        } catch (Exception e) {
            LogUtil.d("Exception", e);
        } finally {
            // Quits only a Looper prepared above, so a thread that already had a Looper, such as
            // the main thread, keeps it running.
            if (preparedLooper && Looper.myLooper() != null)
                Looper.myLooper().quit();

            lock.unlock();
        }
        return null;
    }

    /**
     * 处理城市地址为空时
     *
     * @return
     */
    public String initCityName(String cityName) {
        // Null or empty input becomes "". When the name ends with the two-character suffix tested
        // below, only its last character is removed.
        if (!StringUtil.emptyOrNull(cityName)) {
            if (cityName.endsWith("\ufffd\ufffd"))
                cityName = cityName.substring(0, cityName.length() - 1);
        } else {
            cityName = "";
        }

        return cityName;
    }

}
