package ctrip.business.imageloader.listener;

import java.util.Map;

/**
 * Single-method callback reporting the outcome of one image load. failCode is meaningful only when
 * isSuccess is false.
 */
public interface CtripImageLoaderCallback {

  /**
   * Load callback
   *
   * @param costTime     time-consuming
   * @param isSuccess    load status
   * @param imageFrom    info
   * @param failCode     if fail, the code of fail
   * @param isAni  is animation
   * @param extras  other info
   * @param extrasEnd  other response info
   */
  void onCallback(long costTime, boolean isSuccess, String imageFrom, int failCode, boolean isAni,
       Map<String,String> extras, Map<String,String> extrasEnd);
}
