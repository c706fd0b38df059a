/*
 * Bridges web-page JavaScript calls to the native location manager and sends results back to the
 * page through callBackToH5. A page calls locate, and startLocate posts a startLocating call on
 * mHandler. The returned client object is kept in locationHistoryMap under the page's sequenceId,
 * so stopLocate and clear can cancel it. Listener events funnel through invokeLocateCallBack into
 * locateCallBackV2, which wraps each result as JSON with type, value and sequenceId. City and
 * failure events also drop the client from the map, while the cached-data methods skip locating
 * and read what the location utilities last stored.
 */
package ctrip.android.view.h5.plugin;

import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTGeoAddress;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.android.location.CTLocationType;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.view.h5.interfaces.H5LocateEventListener;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.android.view.h5.view.H5WebView;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PermissionCompat;

public class H5BaseLocatePlugin
  extends H5Plugin
  implements H5LocateEventListener
{
  /**
   * Maps a page-supplied sequenceId to the client object returned by startLocating, with writes
   * inside synchronized(this). A reused sequenceId replaces the earlier entry, so only the latest
   * client for that id can still be cancelled by stopLocate or clear.
   */
  public HashMap<String, Object> locationHistoryMap = new HashMap<>();
  public String TAG = "Locate_a";
  
  public H5BaseLocatePlugin()
  {
  }
  
  public H5BaseLocatePlugin(H5Fragment paramH5Fragment)
  {
    super(paramH5Fragment);
  }
  
  public H5BaseLocatePlugin(H5WebView paramH5WebView)
  {
    super(paramH5WebView);
  }
  
  /**
   * These static forwarders let the anonymous listener inside startLocate reach the private
   * helpers; each just calls the matching instance method on paramPlugin.
   */
  public static void addLocationClient(H5BaseLocatePlugin paramPlugin, String sequenceId, Object locationClient)
  {
    paramPlugin.addNewLocationClient(sequenceId, locationClient);
  }
  
  public static void invokeLocateCallBack(H5BaseLocatePlugin paramPlugin, String callbackTagName, String sequenceId, CTCoordinate2D paramCTCoordinate2D, CTGeoAddress paramCTGeoAddress, CTCtripCity paramCTCtripCity, CTLocateCallbackType paramCTLocateCallbackType)
  {
    paramPlugin.locateCallBackV2(callbackTagName, sequenceId, paramCTCoordinate2D, paramCTGeoAddress, paramCTCtripCity, paramCTLocateCallbackType);
  }
  
  public static void removeLocationClient(H5BaseLocatePlugin paramPlugin, String sequenceId)
  {
    paramPlugin.removeLocationClientBySequenceId(sequenceId);
  }
  
  /**
   * An empty or null sequenceId, or a null client, is silently not recorded, so such a locate
   * can't later be cancelled by stopLocate or clear.
   */
  private void addNewLocationClient(String sequenceId, Object locationClient)
  {
    synchronized (this)
    {
      if ((!StringUtil.emptyOrNull(sequenceId)) && (locationClient != null)) {
        this.locationHistoryMap.put(sequenceId, locationClient);
      }
    }
  }
  
  /**
   * Builds an envelope {type, value, sequenceId} where type is the enum's short name. For example,
   * a coordinate event yields type "geo" with value from toJSONObjectForHybrid. A null input
   * object gives a null value rather than skipping the callback.
   */
  private void locateCallBackV2(String callbackTagName, String sequenceId, CTCoordinate2D paramCTCoordinate2D, CTGeoAddress paramCTGeoAddress, CTCtripCity paramCTCtripCity, CTLocateCallbackType paramCTLocateCallbackType)
  {
    // "locate_v72" callers only get the combined address + city callback; others never get it
    if ((callbackTagName != null) && (callbackTagName.contains("locate_v72")))
    {
      if ((paramCTLocateCallbackType == CTLocateCallbackType.LocateCallbackType_Address) || (paramCTLocateCallbackType == CTLocateCallbackType.LocateCallbackType_CtripCity)) {
        return;
      }
    }
    else if (paramCTLocateCallbackType == CTLocateCallbackType.LocateCallbackType_Address_CtripCity) {
      return;
    }
    String errorMessage = null;
    JSONObject value;
    switch (paramCTLocateCallbackType)
    {
    case LocateCallbackType_Geo: 
      value = paramCTCoordinate2D != null ? paramCTCoordinate2D.toJSONObjectForHybrid() : null;
      break;
    case LocateCallbackType_Address: 
      value = paramCTGeoAddress != null ? paramCTGeoAddress.toJSONObjectForHybrid() : null;
      break;
    case LocateCallbackType_CtripCity: 
      value = paramCTCtripCity != null ? paramCTCtripCity.toJSONObjectForHybrid() : null;
      break;
    case LocateCallbackType_Address_CtripCity: 
      value = null;
      try
      {
        // The combined case always yields an object, empty when both address and city are null,
        // because each key is added only for a non-null part.
        value = new JSONObject();
        if (paramCTGeoAddress != null) {
          value.put("address", paramCTGeoAddress.toJSONObjectForHybrid());
        }
        if (paramCTCtripCity != null) {
          value.put("ctripCity", paramCTCtripCity.toJSONObjectForHybrid());
        }
      }
      catch (JSONException localJSONException)
      {
        // A failure while filling the combined object is only printed, and the partly filled
        // object is still sent.
        localJSONException.printStackTrace();
      }
      break;
    default: 
      value = null;
      break;
    }
    JSONObject result = new JSONObject();
    try
    {
      result.put("type", paramCTLocateCallbackType.name);
      result.put("value", value);
      result.put("sequenceId", sequenceId);
    }
    catch (JSONException localJSONException)
    {
      // If building the envelope throws, the exception text becomes the error argument of
      // callBackToH5, and the partial result still goes to the page.
      errorMessage = localJSONException.getLocalizedMessage();
      localJSONException.printStackTrace();
    }
    callBackToH5(callbackTagName, errorMessage, result);
  }
  
  /**
   * Called after the city or failure event, which the listener treats as the end of a locate.
   * Removing an id that isn't in the map changes nothing.
   */
  private void removeLocationClientBySequenceId(String sequenceId)
  {
    synchronized (this)
    {
      this.locationHistoryMap.remove(sequenceId);
    }
  }
  
  /**
   * Cancels each still-recorded locate before emptying the map. Clients already removed after
   * their city or failure event are not cancelled again.
   */
  @Override
  public void clear()
  {
    super.clear();
    Iterator<Object> localIterator = this.locationHistoryMap.values().iterator();
    while (localIterator.hasNext()) {
      CTLocationManager.getInstance(this.mContext).cancelLocating(localIterator.next());
    }
    this.locationHistoryMap.clear();
  }
  
  /**
   * Answers from cached data only, without starting a locate, and runs on mHandler. When no city
   * is cached, the result is null even if a coordinate is cached.
   */
  @JavascriptInterface
  public void getCachedCtripCity(String paramString)
  {
    writeLog(paramString);
    final H5URLCommand localH5URLCommand = new H5URLCommand(paramString);
    this.mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        CTCtripCity localCTCtripCity = CTLocationUtil.getCachedCtripCity();
        JSONObject result;
        if (localCTCtripCity != null)
        {
          // Uses toJSONObject, not the hybrid form used elsewhere, and adds CachedLatitude and
          // CachedLongitude beside the city fields when a cached coordinate exists.
          result = localCTCtripCity.toJSONObject();
          try
          {
            CTCoordinate2D localCTCoordinate2D = CTLocationUtil.getCachedCoordinate();
            if (localCTCoordinate2D != null)
            {
              result.putOpt("CachedLatitude", Double.valueOf(localCTCoordinate2D.latitude));
              result.putOpt("CachedLongitude", Double.valueOf(localCTCoordinate2D.longitude));
            }
          }
          catch (JSONException localJSONException)
          {
            localJSONException.printStackTrace();
          }
        }
        else
        {
          result = null;
        }
        // The callback tag comes from the command parsed before posting, so the reply goes to the
        // page call that asked.
        H5BaseLocatePlugin.this.callBackToH5(localH5URLCommand.getCallbackTagName(), result);
      }
    });
  }
  
  @JavascriptInterface
  public void getCachedLocationData(String paramString)
  {
    writeLog(paramString);
    final H5URLCommand localH5URLCommand = new H5URLCommand(paramString);
    this.mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        H5BaseLocatePlugin.this.callBackToH5(localH5URLCommand.getCallbackTagName(), H5BaseLocatePlugin.getCachedLocationData());
      }
    });
  }
  
  /**
   * Each of the three cached values is added under its own key only when present. With nothing
   * cached, the result is an empty object, never null.
   */
  public static JSONObject getCachedLocationData()
  {
    CTCtripCity localCTCtripCity = CTLocationUtil.getCachedCtripCity();
    CTCoordinate2D localCTCoordinate2D = CTLocationUtil.getCachedCoordinate();
    CTGeoAddress localCTGeoAddress = CTLocationUtil.getCachedGeoAddress();
    JSONObject localJSONObject = new JSONObject();
    try
    {
      if (localCTCtripCity != null) {
        localJSONObject.put("cachedCtripCity", localCTCtripCity.toJSONObjectForHybrid());
      }
      if (localCTCoordinate2D != null) {
        localJSONObject.put("cachedGeo", localCTCoordinate2D.toJSONObjectForHybrid());
      }
      if (localCTGeoAddress != null) {
        localJSONObject.put("cachedAddress", localCTGeoAddress.toJSONObjectForHybrid());
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    return localJSONObject;
  }
  
  @Override
  public void init(H5WebView paramH5WebView)
  {
    paramH5WebView.setLocateEventListener(this);
  }
  
  /**
   * Stores the parsed command in urlCommand before locating. Nothing happens when h5Activity is
   * null, so the page gets no callback in that case.
   */
  @JavascriptInterface
  public void locate(String paramString)
  {
    writeLog(paramString);
    H5URLCommand localH5URLCommand = new H5URLCommand(paramString);
    this.urlCommand = localH5URLCommand;
    boolean checkPermission = localH5URLCommand.getArgumentsDict().optBoolean("checkPermission", false);
    CtripBaseActivity localActivity = this.h5Activity;
    if (localActivity != null)
    {
      if ((checkPermission) && (PermissionCompat.checkSelfPermission(localActivity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
        startLocate(localH5URLCommand);
      } else {
        startLocate(localH5URLCommand);
      }
    }
  }
  
  /**
   * A missing latitude or longitude defaults to 0.0. The mock coordinate is set only when
   * isValidLocation accepts it, and the page gets a null-result callback either way.
   */
  @JavascriptInterface
  public void setSimulatedLocation(String paramString)
  {
    writeLog(paramString);
    final H5URLCommand localH5URLCommand = new H5URLCommand(paramString);
    this.mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        JSONObject localJSONObject = localH5URLCommand.getArgumentsDict();
        localJSONObject.optString("coordinateType", "");
        double latitude = localJSONObject.optDouble("latitude", 0.0D);
        double longitude = localJSONObject.optDouble("longitude", 0.0D);
        CTCoordinate2D localCTCoordinate2D = new CTCoordinate2D(longitude, latitude);
        if (CTLocationUtil.isValidLocation(localCTCoordinate2D)) {
          CTLocationUtil.setMockCoordinate(localCTCoordinate2D);
        }
        H5BaseLocatePlugin.this.callBackToH5(localH5URLCommand.getCallbackTagName(), null);
      }
    });
  }
  
  /**
   * Reads options from the command arguments, starts one locate through the manager bound to
   * h5Activity, and records the returned client under sequenceId. Any exception along the way is
   * only printed, and the page then gets no callback.
   */
  @Override
  public void startLocate(final H5URLCommand paramH5URLCommand)
  {
    this.mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          JSONObject argumentsDict = paramH5URLCommand.getArgumentsDict();
          // A missing timeout reads as 0 and so falls back to 15000 ms. A value of 10 gives 10000
          // ms, while the bounds 1 and 60 themselves also give 15000 ms.
          int timeout = argumentsDict.optInt("timeout", 0);
          boolean isForceLocate = argumentsDict.optBoolean("isForceLocate");
          // sequenceId may be null here. Events then still reach the page with a null sequenceId,
          // but the client is not recorded and cannot be stopped.
          final String sequenceId = argumentsDict.optString("sequenceId", null);
          String customerAlertMessage = argumentsDict.optString("customerAlertMessage", "");
          String bizType = argumentsDict.optString("bizType", "");
          String locationType = argumentsDict.optString("locationType", "0");
          // timeout is given in seconds; outside (1, 60) the default of 15 s applies
          int timeoutMs = (timeout > 1) && (timeout < 60) ? timeout * 1000 : 15000;
          boolean isNeedCtripCity = argumentsDict.optBoolean("isNeedCtripCity", false);
          final String callbackTagName = paramH5URLCommand.getCallbackTagName();
          // The string locationType, default "0", is turned into a CTLocationType together with
          // isForceLocate and passed as the last startLocating argument.
          CTLocationType localCTLocationType = CTLocationManager.getInstance().parseLocationType(locationType, isForceLocate);
          Object locationClient = CTLocationManager.getInstance(H5BaseLocatePlugin.this.h5Activity).startLocating(bizType, timeoutMs, isForceLocate, new CTLocationListener()
          {
            @Override
            public void onCoordinateSuccess(CTCoordinate2D paramAnonymousCTCoordinate2D)
            {
              H5BaseLocatePlugin.invokeLocateCallBack(H5BaseLocatePlugin.this, callbackTagName, sequenceId, paramAnonymousCTCoordinate2D, null, null, H5BaseLocatePlugin.CTLocateCallbackType.LocateCallbackType_Geo);
            }
            
            @Override
            public void onGeoAddressSuccess(CTGeoAddress paramAnonymousCTGeoAddress)
            {
              H5BaseLocatePlugin.invokeLocateCallBack(H5BaseLocatePlugin.this, callbackTagName, sequenceId, paramAnonymousCTGeoAddress.coordinate, paramAnonymousCTGeoAddress, null, H5BaseLocatePlugin.CTLocateCallbackType.LocateCallbackType_Address);
            }
            
            @Override
            public void onLocationCtripCity(CTCtripCity paramAnonymousCTCtripCity)
            {
              LogUtil.d("Location", paramAnonymousCTCtripCity.toJSONObject().toString());
              // City events fill coordinate and address from the cache rather than from this
              // locate's own earlier events, then end tracking of this sequenceId.
              H5BaseLocatePlugin.invokeLocateCallBack(H5BaseLocatePlugin.this, callbackTagName, sequenceId, CTLocationUtil.getCachedCoordinate(), CTLocationUtil.getCachedGeoAddress(), paramAnonymousCTCtripCity, H5BaseLocatePlugin.CTLocateCallbackType.LocateCallbackType_CtripCity);
              H5BaseLocatePlugin.removeLocationClient(H5BaseLocatePlugin.this, sequenceId);
            }
            
            @Override
            public void onLocationFail(CTLocation.CTLocationFailType paramAnonymousCTLocationFailType)
            {
              String localMessage;
              // Each failure type maps to a fixed message carrying a numeric code; for example, a
              // timeout gives code -203, and an unlisted type gets a generic message with no code.
              // The message goes out as the error argument, with only sequenceId in the data.
              switch (paramAnonymousCTLocationFailType)
              {
              case CTLocationFailTypeTimeout: 
                localMessage = "(-203)定位超时";
                break;
              case CTLocationFailTypeCoordinate: 
                localMessage = "(-202)获取经纬度失败";
                break;
              case CTLocationFailTypeNotEnabled: 
                localMessage = "(-201)定位未开启";
                break;
              case CTLocationFailTypeGeoAddress: 
                localMessage = "(-204)逆地址解析失败";
                break;
              case CTLocationFailTypeCtripCity: 
                localMessage = "(-205)获取Ctrip城市信息失败";
                break;
              case CTLocationFailTypeManualTypeNotAllow: 
                localMessage = "(-207)Manual类型biztype不对";
                break;
              case CTLocationFailTypePrivacyRestrictedMode: 
                localMessage = "(-208)隐私限制模式";
                break;
              case CTLocationFailTypeAuthorizationNotStart: 
                localMessage = "(-209)无权限";
                break;
              default: 
                localMessage = "定位失败";
                break;
              }
              JSONObject localJSONObject = new JSONObject();
              try
              {
                localJSONObject.put("sequenceId", sequenceId);
              }
              catch (JSONException localJSONException)
              {
                localJSONException.printStackTrace();
              }
              H5BaseLocatePlugin.this.callBackToH5(callbackTagName, localMessage, localJSONObject);
              // Failure ends the locate, so the client is removed and clear won't cancel it again.
              H5BaseLocatePlugin.removeLocationClient(H5BaseLocatePlugin.this, sequenceId);
            }
            
            @Override
            public void onLocationGeoAddressAndCtripCity(CTGeoAddress paramAnonymousCTGeoAddress, CTCtripCity paramAnonymousCTCtripCity)
            {
              // The combined event does not remove the client, so its entry stays until a city or
              // failure event or clear.
              H5BaseLocatePlugin.invokeLocateCallBack(H5BaseLocatePlugin.this, callbackTagName, sequenceId, paramAnonymousCTGeoAddress.coordinate, paramAnonymousCTGeoAddress, paramAnonymousCTCtripCity, H5BaseLocatePlugin.CTLocateCallbackType.LocateCallbackType_Address_CtripCity);
            }
          }, isNeedCtripCity, false, null, customerAlertMessage, localCTLocationType);
          // Runs on the handler's thread after startLocating returns, so stopLocate can later look
          // the client up by the same sequenceId.
          H5BaseLocatePlugin.addLocationClient(H5BaseLocatePlugin.this, sequenceId, locationClient);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    });
  }
  
  /**
   * Cancels the client recorded for sequenceId if there is one. A missing or unknown id just skips
   * the cancel, and the page always gets a null-result callback.
   */
  @JavascriptInterface
  public void stopLocate(String paramString)
  {
    writeLog(paramString);
    final H5URLCommand localH5URLCommand = new H5URLCommand(paramString);
    this.mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        String sequenceId = localH5URLCommand.getArgumentsDict().optString("sequenceId", "");
        Object locationClient = H5BaseLocatePlugin.this.locationHistoryMap.get(sequenceId);
        if (locationClient != null) {
          CTLocationManager.getInstance(H5BaseLocatePlugin.this.mContext).cancelLocating(locationClient);
        }
        H5BaseLocatePlugin.this.callBackToH5(localH5URLCommand.getCallbackTagName(), null);
      }
    });
  }
  
  /**
   * Kinds of locate event sent to the page. name holds the short string written to the payload's
   * type field; for example, LocateCallbackType_Geo writes "geo".
   */
  public static enum CTLocateCallbackType
  {
    LocateCallbackType_Geo("geo"),
    LocateCallbackType_Address("address"),
    LocateCallbackType_CtripCity("CtripCity"),
    LocateCallbackType_Address_CtripCity("Address_CtripCity"),
    LocateCallbackType_Error("unknown");
    
    public String name;
    
    private CTLocateCallbackType(String paramString)
    {
      this.name = paramString;
    }
  }
}
