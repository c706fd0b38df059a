/*
 * Bridges a location tip overlay to React Native under the name LocationGuide. openLocationGuide
 * only parses the options, answering with a -1 error when they cannot be parsed; valid options end
 * without invoking the callback, and closing does nothing.
 */
package ctrip.business.crn.module;

import com.facebook.fbreact.specs.NativeLocationGuideSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.foundation.ProguardKeep;

import unnamed.ReactJsonConverter;

@ReactModule(name = NativeLocationGuideModule.NAME)
public class NativeLocationGuideModule extends NativeLocationGuideSpec {
  public static final String NAME = "LocationGuide";

  public NativeLocationGuideModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * 展示“定位”tip浮层
   */
  @Override
  public void openLocationGuide(ReadableMap options, Callback callback) {
    LocationGuideParams params = ReactJsonConverter.fromReadableMap(options, LocationGuideParams.class);
    if (params == null) {
      unnamed.CallbackHelper.invokeCallback(callback,
              unnamed.CallbackHelper.createResultMap(-1, "Parameters is illegal!"));
      return;
    }
  }

  /**
   * 关闭“定位”tip浮层
   *
   */
  @Override
  public void closeLocationGuide(ReadableMap options, Callback callback) {
    // no implement
  }

  /**
   * Shape parsed from the JS options for the tip, one field per option key of the same name.
   */
  @ProguardKeep
  public static class LocationGuideParams {
    public float marginBottom; //float
    public String text;
    public String pageid;
    public String biztype;
  }
}
