/*
 * Serves the locate call from H5 pages by parsing the command, starting a GPS city lookup through
 * CtripLBSManager and answering the page through callBackToH5 under the command's callback tag.
 * The first address result is answered with coordinates and address fields. A location or address
 * failure is answered with an error_code. Location updates and decoded-address updates send
 * nothing.
 */
package com.norvavio.h5.plugin;

import android.location.Address;
import android.location.Location;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.locate.CtripLBSListener;
import com.norvavio.h5.locate.CtripLBSManager;
import com.norvavio.h5.util.BusinessController;
import ctrip.foundation.util.CtripTime;
import ctrip.foundation.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 定位插件
 */
public class H5LocatePlugin extends H5Plugin {
      
  public static String TAG = "Locate_a";
  
  /**
   * Set from each locate call's is_async argument, default false; it is shared across calls, so
   * the last call sets it.
   */
  private boolean isAsyncLocate = false;
  
  public H5LocatePlugin(H5Container h5Container) {
    super(h5Container);
  }
  
  /**
   * JavaScript entry point; cmd is final so the listener callbacks, which run later, can still
   * reply with its callback tag.
   */
  @android.webkit.JavascriptInterface
  public void locate(String paramString) {
    
    final H5URLCommand cmd = new H5URLCommand(paramString);
    JSONObject object = cmd.getArgumentsDict();
    
    try {
      isAsyncLocate = object.optBoolean("is_async", false);
      
      CtripLBSManager.getInstance().getCurrentCityWithGPS(false, new CtripLBSListener() {
        
        @Override
        public void onFirstLocationBack(Location location) {
          
        }
        
        @Override
        public void onLocationUpdate(Location location) {
          
        }
        
        @Override
        public void onLocationFail() {
          
          // Both failure callbacks send the same fixed error_code object; if the put throws, the
          // result sent is whatever object exists at that point.
          JSONObject resultObject = null;
          try {
            resultObject = new JSONObject();
            resultObject.put("error_code", "(-1)定位失败");
          } catch (JSONException e) {
            e.printStackTrace();
          }
          callBackToH5(cmd.getCallbackTagName(), resultObject);
        }
        
        @Override
        public void onLocationDecordUpdate(Address address) {
          
        }
        
        @Override
        public void onFirstAddressBack(Address address) {
          
          // Coordinates come from BusinessController rather than from the address; a null location
          // throws inside the try below, and the page then gets an error_code.
          Location location = BusinessController.getLocation();
          JSONObject resultObject = null;
          try {
            
            resultObject = new JSONObject();
            // The timeout field holds the current time, formatted by DateUtil with its format 14.
            String timeout = DateUtil.getCalendarStrBySimpleDateFormat(CtripTime.getCurrentCalendar(), 14);
            resultObject.put("timeout", timeout);
            resultObject.put("type", "address");
            
            JSONObject val = new JSONObject();
            val.put("lat", location.getLatitude()+"");
            val.put("lng", location.getLongitude()+"");
            // Address fields are added only when an address came back; otherwise value holds lat
            // and lng alone.
            if (address != null) {
              val.put("province", address.getAdminArea());//省份
              val.put("ctyName", address.getLocality());//cityName
              val.put("subLocality", address.getSubLocality());
              val.put("addrs", address.getFeatureName());
              val.put("info", "");
            }
            resultObject.put("value", val);
          } catch (Exception e) {
            
            // resultObject already exists here, so the error_code is added next to any fields
            // written before the failure.
            try {
              resultObject.put("error_code", "(-1)定位失败");
            } catch (JSONException e1) {
              e1.printStackTrace();
            }
            e.printStackTrace();
          } finally {
            // Runs on success and on failure alike, so this callback always replies to the page.
            callBackToH5(cmd.getCallbackTagName(), resultObject);
          }
        }
        
        @Override
        public void onAddressFail() {
          
          JSONObject resultObject = null;
          try {
            resultObject = new JSONObject();
            resultObject.put("error_code", "(-1)定位失败");
          } catch (JSONException e) {
            e.printStackTrace();
          }
          callBackToH5(cmd.getCallbackTagName(), resultObject);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
