/*
 * Wraps the location library for business code: it picks the newer of two cached coordinates,
 * starts and stops continuous locating, and runs a region test gated by a flag read once.
 * startLocating returns an id that stopLocating needs, together with the same business type. Both
 * catch every Throwable and report failure instead of throwing, and locate results reach the
 * caller through LocationCallback.
 */
package unnamed;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.location.continuous.CTContinuousLocationManager;
import ctrip.android.location.continuous.IContinuousLocationListener;
import ctrip.foundation.FoundationContextHolder;

import java.util.Map;

public class LocationHelper {


  /**
   * On failure, errorCode is the fail type as text, or "catchThrowable" when starting threw.
   */
  public static interface LocationCallback {
    public void onLocationSuccess(CTCoordinate2D mostUse);

    public void onLocationFail2(String errorCode, String errorMessage);
  }
  /**
   * -1 means not yet read; the first isInKinmenMatsu call sets it to 1 when the feature check
   * passes and to 0 otherwise.
   */
  public static int cachedRegionFlag = -1;

  /**
   * 包含两处缓存，一处是 {@link CTLocationUtil#getCachedCoordinate()} （内部的缓存更新机制未知），另一处是连续定位缓存。
   * 这里比较{@link CTCoordinate2D#timestampFromUpdate}字段来返回更加新的一个缓存结果。
   *
   * @return 当前可用的最新缓存
   */
  public static CTCoordinate2D getBestCachedLocation() {
    // first get location using CTLocationUtil.
    CTCoordinate2D ctLocationCache = CTLocationUtil.getCachedCoordinate();

    // Get Location with CTContinuousLocation.
    CTCoordinate2D continuousLocationCache = CTContinuousLocationManager
        .getInstance(FoundationContextHolder.getApplication()).getCachedContinuousLocate();

    // Example: timestamps 200 and 150 return the first cache. Equal timestamps return the
    // continuous one, because the comparison is strict.
    if ((ctLocationCache != null) && (continuousLocationCache != null)) {
      // Both 2 kinds of location cache are valid, return more recent one.
      if (ctLocationCache.timestampFromUpdate > continuousLocationCache.timestampFromUpdate) {
        return ctLocationCache;
      }
      return continuousLocationCache;
    } else if (ctLocationCache != null) {
      // Only ctLocationCache is valid, return it.
      return ctLocationCache;
    } else if (continuousLocationCache != null) {
      // Only continuousLocationCache is valid, return it.
      return continuousLocationCache;
    } else {
      // Null only when neither cache has a value.
      return null;
    }
  }

  /**
   * 是否为金马地区
   *
   * @param location 定位信息
   * @return 是否为金马地区
   */
  public static boolean isInKinmenMatsu(CTCoordinate2D location) {
    if (cachedRegionFlag == -1) {
      boolean kinmenMatsuJudged = FeatureLayerUtils.isKinmenMatsuJudged();
      cachedRegionFlag = kinmenMatsuJudged ? 1 : 0;
    }
    // With the flag at 0, every location, null included, gives false without a call to
    // CTLocationUtil.
    if (cachedRegionFlag == 1) {
      return CTLocationUtil.isKinmenMatsuLocation(location);
    } else {
      return false;
    }
  }



  public static String startLocating(String businessType, LocationCallback cb) {
    try {
      CTContinuousLocationManager ctContinuousLocationManager =
          CTContinuousLocationManager.getInstance(FoundationContextHolder.getApplication());
      String locateId =
          ctContinuousLocationManager
              .startContinuousLocate(businessType, new IContinuousLocationListener() {

                @Override
                public void onLocationFail(CTLocation.CTLocationFailType failType,
                    String errorCodeMsg, String errorMsg, Map<String, String> extras) {
                  if (cb != null) {
                    // String.valueOf turns a null fail type into "null" instead of throwing.
                    String failTypeText = String.valueOf(failType);
                    // Example: code "E1" and message "timeout" become
                    // "errorCode=E1,errorMessage=timeout".
                    String errorMessages = "errorCode=" + errorCodeMsg + ",errorMessage=" + errorMsg;
                    cb.onLocationFail2(failTypeText, errorMessages);
                  }
                }

                @Override
                public void onCoordinateSuccess(CTCoordinate2D coordinate) {
                  if (cb != null) {
                    cb.onLocationSuccess(coordinate);
                  }
                }
              });
      return locateId;
    } catch (Throwable t) {
      t.printStackTrace();
      // Start failures reach the same callback, and the null return tells the caller there is no
      // id to stop.
      if (cb != null) {
        String failType = "catchThrowable";
        String errorMessages = t.toString();
        cb.onLocationFail2(failType, errorMessages);
      }
      return null;
    }
  }


  public static boolean stopLocating(String businessType, String locateId) {
    try {
      CTContinuousLocationManager ctContinuousLocationManager =
          CTContinuousLocationManager.getInstance(FoundationContextHolder.getApplication());
      // Any Throwable from the manager yields false, the same as a stop that did not succeed.
      return ctContinuousLocationManager.stopContinuousLocate(businessType, locateId);
    } catch (Throwable t) {
      t.printStackTrace();
      return false;
    }
  }

}
