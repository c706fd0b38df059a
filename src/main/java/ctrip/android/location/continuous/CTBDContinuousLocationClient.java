/*
 * Delivers a stream of Baidu SDK location fixes to the callbacks of ContinuousBaseLocation. The
 * constructor builds one SDK client on the application context and attaches a listener. The
 * listener turns usable fix types into CTCoordinate2D successes, and everything else, including
 * diagnostic messages, into coordinate failures. Options set a 1 s scan interval, and start and
 * stop toggle that same client together with the inherited isLocating flag.
 */
package ctrip.android.location.continuous;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationUtil;

public class CTBDContinuousLocationClient extends ContinuousBaseLocation{
	
	private static final String tag = "CTBDContinuousLocationClient";

	private LocationClient mLocationClient;

	
	@Override
	public void startContinuousLocation() {
		if (mLocationClient != null){
			// Starts when either the SDK or the flag shows the client as not running, so a stale
			// flag or a client stopped elsewhere gets restarted. If the client was never built,
			// start and stop do nothing.
			if(!mLocationClient.isStarted() || !isLocating){
				mLocationClient.start();
				isLocating = true;
			}
		}
	}

	@Override
	public void stopContinuousLocation(){
		if (mLocationClient != null){
			// Mirrors start: the client is stopped if either side still shows it running, and then
			// the flag is cleared.
			if (mLocationClient.isStarted() || isLocating){
				mLocationClient.stop();
				isLocating = false;
			}
		}
	}	
	
	public CTBDContinuousLocationClient(Context context) {
		this.mContext = context;
		try {
			// Using the application context keeps the client from holding on to whatever context
			// was passed in.
			mLocationClient = new LocationClient(context.getApplicationContext());
			mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
				@Override
				public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMsg) {
					locationFailCallback(CTLocation.CTLocationFailType.CTLocationFailTypeCoordinate, String.valueOf(locType), diagnosticMsg, null);
				}

				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					if (bdLocation == null) {
						locationFailCallback(CTLocation.CTLocationFailType.CTLocationFailTypeCoordinate, "-1", "BDLocation is null", null);
					} else {
						int type = bdLocation.getLocType();
						// Network, GPS and offline types count as usable fixes. The region maps to
						// WHERE_IN_CN only for the SDK in-China marker.
						if (type == BDLocation.TypeNetWorkLocation || type == BDLocation.TypeGpsLocation || type == BDLocation.TypeOffLineLocation) {
							CTCoordinate2D coordinate = CTLocationUtil.getCoordinateFromLocation(bdLocation);
							coordinate.fromWhere = bdLocation.getLocationWhere() == BDLocation.LOCATION_WHERE_IN_CN ? CTCoordinate2D.WHERE.WHERE_IN_CN : CTCoordinate2D.WHERE.WHERE_OUT_CN;
							locationSuccessCallback(coordinate);
						} else {
							// Other types are reported with their numeric code and the SDK's
							// description, and the client is not stopped.
							locationFailCallback(CTLocation.CTLocationFailType.CTLocationFailTypeCoordinate, String.valueOf(type), bdLocation.getLocTypeDescription(), null);
						}
					}
				}
			});
		} catch (Exception e) {
		}

		// If construction or listener registration threw, the error was swallowed. Options are set
		// only when the client object exists.
		if (mLocationClient != null) {
			initLocationOptions();
		}
	}
	
	/**
	 * No setOnceLocation call is made, so while started the SDK keeps reporting about every 1000
	 * ms.
	 */
	private void initLocationOptions(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("gcj02");//可选，默认gcj02，设置返回的定位结果坐标系
		option.setScanSpan(1000);// 设置发起定位请求的间隔，int类型，单位ms
		option.setIsNeedAddress(false); // 可选，设置是否需要地址信息，默认不需要
		option.setIsNeedAltitude(true);//设置是否需要返回位置海拔高度信息，默认是不需要
		option.setIsNeedLocationPoiList(false);// 可选，默认false，设置是否需要POI结果
		option.setOpenGps(true);//可选，默认false,设置是否使用gps
		option.setLocationNotify(true);// 可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
		option.setIgnoreKillProcess(true);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
		mLocationClient.setLocOption(option);
	}
}
