/*
 * Offers three helpers to JS under the plugin name InnerTools: joining a Wi-Fi network, listing
 * scanned networks, and reading an image's pixel size. Each helper answers through the callback
 * with a success map followed by a result map, or with an error map holding the exception message.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import ctrip.android.basebusiness.wifi.CtripWIFIManager;
import ctrip.android.basebusiness.wifi.WiFiInfo;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.InputStream;
import java.net.URL;

import unnamed.ImageSizeReader;
import unnamed.CRNBridgeMethod;
import unnamed.CRNNativePlugin;
import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

public class CRNToolsPlugin implements CRNNativePlugin {
  @Override
  public String getPluginName() {
    return "InnerTools";
  }

  @CRNBridgeMethod("connectWiFi")
  public void connectWifi(final Activity activity, final String action, ReadableMap params, final Callback callback) {
    try {
      // Converting params into WiFiInfo or starting the connection can throw; that is caught below
      // and reported as an error map.
      WiFiInfo info = ReactJsonConverter.toObject(params, WiFiInfo.class);
      CtripWIFIManager.getInstance().connectWifi(info, new CtripWIFIManager.WIFIManagerCallback() {
        @Override
        public void onScanResult( String errorCode, String resultJson) {
        }

        // The connection status is sent to JS as a string together with the error message under
        // "note".
        @Override
        public void onConnectedResult( int status,  String errMsg) {
          WritableMap resultMap = Arguments.createMap();
          resultMap.putString("status", String.valueOf(status));
          resultMap.putString("note", errMsg);
          if (callback != null) {
            callback.invoke(CallbackHelper.createSuccessMapWithFunction(action), resultMap);
          }
        }
      });
    } catch (Exception e) {
      if (callback != null) {
        callback.invoke(CallbackHelper.createErrorMap(action, e.getMessage()));
      }
    }
  }

  @CRNBridgeMethod("getScanWifi")
  public void getScanWifi(final Activity activity, final String action, ReadableMap params, final Callback callback) {
    try {
      // The scan needs the activity, and its results arrive asynchronously through onScanResult.
      CtripWIFIManager.getInstance().scanWifi(activity, new CtripWIFIManager.WIFIManagerCallback() {
        @Override
        public void onScanResult(String errorCode, String resultJson) {
          WritableMap resultMap = Arguments.createMap();
          resultMap.putString("data", resultJson);
          // "error_code" is added only when errorCode is non-empty, so JS has to treat a missing
          // key as no error.
          if (!TextUtils.isEmpty(errorCode)) {
            resultMap.putString("error_code", errorCode);
          }
          if (callback != null) {
            callback.invoke(CallbackHelper.createSuccessMapWithFunction(action), resultMap);
          }
        }

        @Override
        public void onConnectedResult(int status, String errMsg) {
        }
      });
    } catch (Exception e) {
      if (callback != null) {
        callback.invoke(CallbackHelper.createErrorMap(action, e.getMessage()));
      }
    }
  }

  @CRNBridgeMethod("getImageSize")
  public void getImageSize(final Activity activity, final String action, final ReadableMap params, final Callback callback) {
    // Decoding or downloading is done on a background thread, and the callback is invoked from
    // that thread.
    ThreadUtils.runOnBackgroundThread(new Runnable() {
      @Override
      public void run() {
        try {
          String url = params.getString("uri");
          int outWidth;
          int outHeight;
          Uri mUri = Uri.parse(url);
          BitmapFactory.Options opt = new BitmapFactory.Options();
          // inJustDecodeBounds makes BitmapFactory fill in only the dimensions without allocating
          // pixels.
          opt.inJustDecodeBounds = true;
          if (url.startsWith("file://")) {
            BitmapFactory.decodeFile(mUri.getPath(), opt);
            outHeight = opt.outHeight;
            outWidth = opt.outWidth;
          } else {
            Pair<Integer, Integer> imageSize = ImageSizeReader.readImageSize((InputStream) FirebasePerfUrlConnection.getContent(new URL(url)));
            outWidth = imageSize.first;
            outHeight = imageSize.second;
          }
          WritableMap resultMap = Arguments.createMap();
          resultMap.putInt("height", outHeight);
          resultMap.putInt("width", outWidth);
          if (callback != null) {
            callback.invoke(CallbackHelper.createSuccessMapWithFunction(action), resultMap);
          }
        } catch (Exception e) {
          if (callback != null) {
            callback.invoke(CallbackHelper.createErrorMap(action, e.getMessage()));
          }
        }
      }
    });
  }

}
