/*
 * Looks up a city record for a geocoded address by posting its coordinates and names as JSON to a
 * remote endpoint, then hands the parsed reply to a callback on the main thread. asyncRequest runs
 * the blocking syncRequest on a new thread, which sends the raw response text in a message to a
 * main-looper Handler. The handler turns that text into a CTCtripCity, or passes null. The
 * callback is read only when the message is handled, so it must be set before the reply arrives.
 */
package ctrip.android.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

class CTLocationRequestCtripCity {

	interface LocationRequestCallback {
		void onFinish(CTCtripCity location);
	}

	private CTGeoAddress geoAddress;
	private LocationRequestCallback mCallback;

	/**
	 * Only message code 0 is handled. A null payload means the request threw before any response
	 * was read.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				if (result == null) {
					if(mCallback!=null){
						mCallback.onFinish(null);
					}
				} else {
					CTCtripCity mCtripCity = CTCtripCity.create(result);
					if(mCallback!=null){
						mCallback.onFinish(mCtripCity);
					}
				}
				break;
			default:
				break;
			}
		}

	};

	public CTLocationRequestCtripCity(CTGeoAddress address) {
		geoAddress = address;
	}

	/**
	 * With a null address the body is an empty object. A field whose value is null is left out,
	 * because org.json put with a null value removes the key.
	 */
	private JSONObject buildRequestBody() {
		JSONObject body = new JSONObject();
		try {
			CTGeoAddress address = geoAddress;
			if (address != null) {
				body.put("Longitude", (address.coordinate).longitude);
				body.put("Latitude", (address.coordinate).latitude);
				body.put("Language", "CN");
				body.put("CountryName", address.country);
				body.put("ProvinceName", address.province);
				body.put("L1CityName", address.city);
				body.put("L2CityName", address.district);
				body.put("TownName", "");
				body.put("head", CTLocationUtil.getHeadJsonString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return body;
	}

	public void asyncRequest() {
		new Thread() {
			public void run() {
				String ret = syncRequest();
				LocationLogUtil.i("asyncRequest result:" + ret);
				Message result = new Message();
				result.what = 0;
				result.obj = ret;
				mHandler.sendMessage(result);
			};
		}.start();
	}

	private String syncRequest() {
		OutputStream os = null;
		BufferedReader reader = null;
		// Stays null unless the request gets as far as reading the response.
		String result = null;
		try {
			String reqContent = buildRequestBody().toString();
			String url = CTLocationUtil.getCtripCityRequestUrlV2();
			
			LocationLogUtil.i("syncRequest url:" + url);
			URL connUrl = new URL(url);
			URLConnection conn = connUrl.openConnection();
			
			// Both the connect phase and each read have a 20 second limit.
			conn.setConnectTimeout(20*1000);
			conn.setReadTimeout(20*1000);
			conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("request_version", "Android_CTSDKVer_" + CTLocationUtil.getSdkVersion());
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setDoOutput(true);
			conn.setDoInput(true);

			os = conn.getOutputStream();
			os.write(reqContent.getBytes("utf-8"));
			os.flush();
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			String temp = "";
			result = "";
			// Lines are joined without separators, so a reply of "a" then "b" becomes "ab". If
			// reading fails midway, the partial text is still returned.
			while ((temp = reader.readLine()) != null) {
				result += temp;
			}

		} catch (Exception e) {
			LocationLogUtil.i("发送 POST 请求出现异常！" + e);
			e.printStackTrace();
		} finally {
			try {
				if (os != null)
					os.close();

				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public void setRequestCallback(LocationRequestCallback callback) {
		mCallback = callback;
	}
}
