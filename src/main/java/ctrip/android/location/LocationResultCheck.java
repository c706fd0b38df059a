/*
 * Flags a new location fix that has moved too far, too fast from the previous fix, and reports it
 * as a dev trace. One shared instance keeps the last coordinate and its finish time.
 * checkLocationDistanceAbnormal compares each new fix with that pair and then, on most paths,
 * makes the new fix the reference. The three thresholds are read lazily from the mobile config on
 * the first check that passes the early exits. They stay at -1, which turns checking off, until a
 * config is found.
 */
package ctrip.android.location;

import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 判断 定位的时间和距离的准确性
 */
public class LocationResultCheck {
    private static final String tag = "LocationResultCheck";
    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded, which happens on
     * the first getInstance call, so creation is lazy and relies on class initialization to run
     * only once.
     */
    public static class LocationResultCheckHolder {
        private static final LocationResultCheck INSTANCE = new LocationResultCheck();

        private LocationResultCheckHolder() {}

        public static LocationResultCheck getInstance() {
            return INSTANCE;
        }
    }
    private CTCoordinate2D lastCoordinate;
    private long lastLocationTs = -1; //ms 上次定位成功的时间
    private long timeDifferenceConfig = -1; //s 定位时间阈值
    private long minDistanceConfig = -1; //m 最小的距离阈值
    private long distancePerHourConfig = -1;//km/h 距离阈值
    private boolean hasReadConfig = false;
    /**
     * A successful read happens at most once, because hasReadConfig turns true only after the
     * locationConfig category is found. getJSONObject throws when abnormalConfig is absent, so
     * that case lands in the catch, leaves the flag false and is retried on the next check.
     * Missing keys inside abnormalConfig default to -1.
     */
    private void getAbnormalCheckConfig(){
        if (FoundationLibConfig.getBaseInfoProvider() != null && !hasReadConfig){
            try {
                JSONObject mobileConfigModelByCategory = FoundationLibConfig.getBaseInfoProvider().getMobileConfigModelByCategory("locationConfig");
                if (mobileConfigModelByCategory != null) {
                    JSONObject jsonObject = mobileConfigModelByCategory.getJSONObject("abnormalConfig");
                    if (jsonObject != null) {
                        timeDifferenceConfig = jsonObject.optLong("timeDifference", -1);
                        minDistanceConfig = jsonObject.optLong("minDistance", -1);
                        distancePerHourConfig = jsonObject.optLong("distancePerHour", -1);
                    }
                    hasReadConfig = true;
                }
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
    }

    public static LocationResultCheck getInstance(){
        return LocationResultCheckHolder.getInstance();
    }

    /**
     * Overwrites the reference for the next comparison. A null coordinate is stored as is, so the
     * next call takes the early-exit branch and only records.
     */
    private void recordLastLocationResult(CTCoordinate2D coordinate, long finishTs){
        lastCoordinate = coordinate;
        lastLocationTs = finishTs;
    }
    /**
     * 对定位到的坐标做异常判断：如果出现坐标在一小段时间内跳动的情况，则进行上报。判断条件：
     *
     * 在 {timeDifferenceConfig}s时间内，定位到的坐标距离不小于 {minDistanceConfig}m，
     * 且不小于按 {distancePerHourConfig} 算出的该时间内的最大距离，则认为出现了定位抖动。
     *
     * @param currentCoordinate
     * @param finishTs
     */
    public void checkLocationDistanceAbnormal(CTCoordinate2D currentCoordinate,long finishTs){
        try {
            // Without a previous fix there is nothing to compare. A fix flagged fromCache is never
            // compared, but it still becomes the new reference.
            if (lastCoordinate == null || currentCoordinate == null || currentCoordinate.fromCache){

                recordLastLocationResult(currentCoordinate,finishTs);
                return;
            }
            getAbnormalCheckConfig();
            // Any threshold left at -1 or set to zero turns the check off. In this case the
            // reference is not updated and stays as it was.
            if (minDistanceConfig <= 0 || timeDifferenceConfig <= 0 || distancePerHourConfig <= 0){
                return;
            }
            // Timestamps are in milliseconds while timeDifferenceConfig is in seconds, hence the *
            // 1000 below. Example: last at 1000, now at 31000 and timeDifference 60 gives 30000 <=
            // 60000, so the comparison goes on.
            long locInterval = finishTs - lastLocationTs;
            // A zero or negative interval is skipped too, because the limit computed below would
            // then be zero or negative and would flag any movement.
            if (locInterval > timeDifferenceConfig * 1000 || locInterval <= 0){ //配置多长时间内要出现一次次才继续和上次定位计算
                recordLastLocationResult(currentCoordinate,finishTs);
                return;
            }

            // The result is compared directly with the metre thresholds below.
            double distance = CTLocationUtil.getDistance(lastCoordinate, currentCoordinate);
            if (distance < minDistanceConfig){ //相差距离非常小，直接返回
                recordLastLocationResult(currentCoordinate,finishTs);//记录本次定位结果
                return;
            }
            // Example: an interval of 30000 ms with distancePerHourConfig 360 gives 30 / 3600 *
            // 360 * 1000 = 3000.0 m.
            double calculateMaxDistance = (double)locInterval * 1.0 / 1000.0 / 3600.0 * distancePerHourConfig * 1000.0;//计算时间内的最大距离
            // A jump is reported only if it reaches both minDistanceConfig and the distance
            // allowed by distancePerHourConfig over this interval. With the 3000 m limit in the
            // example above, a 2500 m jump is accepted and a 3200 m jump is logged.
            if (distance < calculateMaxDistance){
                recordLastLocationResult(currentCoordinate,finishTs);
                return;
            }
            double realSpeed = distance / (double)locInterval * 1.0 / 1000.0 / 3600.0;
            // The trace carries both fixes, the interval in ms and the active thresholds. Distance
            // and speed are formatted to two decimals with Locale.US so that a decimal point is
            // always used.
            Map<String, Object> ubtMap = new HashMap<>();
            ubtMap.put("type", "CTLocationAbnormalTypeDistance");
            if (lastCoordinate != null){
                ubtMap.put("lastLatitude", String.valueOf(lastCoordinate.latitude));
                ubtMap.put("lastLongitude", String.valueOf(lastCoordinate.longitude));
                ubtMap.put("lastProvider", lastCoordinate.provider);
                ubtMap.put("lastAccuracy", String.valueOf(lastCoordinate.accuracy));
            }
            ubtMap.put("lastTS", lastLocationTs);
            ubtMap.put("latitude", String.valueOf(currentCoordinate.latitude));
            ubtMap.put("longitude", String.valueOf(currentCoordinate.longitude));
            ubtMap.put("provider", currentCoordinate.provider);
            ubtMap.put("accuracy", String.valueOf(currentCoordinate.accuracy));
            ubtMap.put("currentTS", finishTs);
            ubtMap.put("timeDifference", String.valueOf(locInterval));
            ubtMap.put("distance", String.format(Locale.US, "%.2f", distance));
            ubtMap.put("speed", String.format(Locale.US, "%.2f", realSpeed));
            ubtMap.put("timeDifferenceConfig", String.valueOf(timeDifferenceConfig));
            ubtMap.put("minDistanceConfig", String.valueOf(minDistanceConfig));
            ubtMap.put("distancePerHourConfig", String.valueOf(distancePerHourConfig));
            UBTLogUtil.logDevTrace("o_location_abnormal", ubtMap);
            // The reported fix still becomes the new reference, so a jump back to the earlier
            // position is judged against it.
            recordLastLocationResult(currentCoordinate,finishTs);
        }catch (Throwable throwable){
            // Failures from the distance or logging calls are only printed, and the reference then
            // stays unchanged.
            throwable.printStackTrace();
        }
    }

}
