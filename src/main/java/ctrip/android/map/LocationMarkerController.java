/*
 * Shows the user's current position on either a Baidu or a Google map view, whichever the
 * constructor was given. Each locate method starts a request through CTLocationManager. When a
 * coordinate arrives, the listener calls updateBaiduMarker, updateBaiduMarkerWithBounds or
 * updateGoogleMarker, which build a marker model and then either move a marker item or feed
 * Baidu's my-location layer. When sensing is enabled and allowed, an orientation sensor listener
 * keeps heading current, and onSensorChanged pushes it into the Baidu layer using the latitude and
 * longitude kept from the last fix. The listeners share failCount, which limits repeated requests
 * from requestLocation, and release undoes the sensor registration and the markers.
 */
package ctrip.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTGeoAddress;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.android.location.CTLocationType;
import ctrip.android.map.baidu.BaiduMarkerItem;
import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.android.map.google.CGoogleMapView;
import ctrip.android.map.google.CGoogleMarker;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;

import java.util.Map;

import unnamed.DimenResources;
import unnamed.MapRuntimeUtil;
import unnamed.DrawableResources4;

/**
 * Serves as a click listener, where a tap starts a fresh locate, and as the sensor listener that
 * supplies the heading.
 */
public class LocationMarkerController implements View.OnClickListener, SensorEventListener {
    public CBaiduMapView baiduMapView;
    public CGoogleMapView googleMapView;
    /**
     * Created on the first Baidu fix that arrives while the sensor is not registered, then updated
     * in place.
     */
    public BaiduMarkerItem baiduMarker;
    /**
     * Created on the first Google fix, then updated in place.
     */
    public CGoogleMarker googleMarker;
    /**
     * Counts consecutive failures seen by requestLocation's listener. A success in any locate
     * method resets it to 0, and so does onClick before it retries.
     */
    public int failCount;
    /**
     * Cached on first use and never rebuilt, so whichever variant (with or without sensor) was
     * chosen then is kept. release also reads it to tell whether the my-location layer was turned
     * on.
     */
    public BitmapDescriptor locationIcon;
    /**
     * Holds the last data pushed to the Baidu location layer; onSensorChanged reuses its accuracy.
     */
    public MyLocationData locationData;
    public SensorManager sensorManager;
    /**
     * Azimuth from the orientation sensor in whole degrees, truncated; every MyLocationData built
     * here uses it as the direction.
     */
    public int heading = 0;
    /**
     * Raw reading of the previous sensor event, compared against the next one.
     */
    public Double lastHeading = 0.0;

    public interface LocationCallback {}

    /**
     * Baidu mode: googleMapView stays null, so the Google methods return at once.
     */
    public LocationMarkerController(CBaiduMapView mapView) {
        baiduMapView = mapView;
        failCount = 0;
    }

    /**
     * Google mode: baiduMapView stays null, so the Baidu methods and onSensorChanged return at
     * once.
     */
    public LocationMarkerController(CGoogleMapView mapView) {
        googleMapView = mapView;
        failCount = 0;
    }

    /**
     * Set by setSensorEnabled and read only when a locate call starts, to decide whether to
     * register the sensor listener.
     */
    public boolean sensorEnabled;
    /**
     * Set once registration succeeds. It prevents a second registration and makes
     * updateBaiduMarker use the location layer.
     */
    public boolean sensorRegistered;

    /**
     * Needs a loaded map; otherwise the fix is dropped and no marker is drawn. The first call
     * creates and adds the marker, and later calls only replace its model, so each controller
     * keeps a single Google marker.
     */
    public final void updateGoogleMarker(CTCoordinate2D coordinate, boolean center) {
        if (googleMapView == null || coordinate == null || !googleMapView.isMapLoaded()) return;
        CtripMapMarkerModel model = new CtripMapMarkerModel();
        model.mMakerColorType = CtripMapMarkerModel.MarkerColorType.NORMAL;
        model.mType = CtripMapMarkerModel.MarkerType.ICON;
        model.mIconType = CtripMapMarkerModel.MarkerIconType.CURRENT_POS2;
        model.mIconStyle = CtripMapMarkerModel.MarkerIconStyle.DEFAULT;
        CtripMapLatLng latLng = new CtripMapLatLng();
        latLng.setLatLng(coordinate.latitude, coordinate.longitude);
        latLng.setCoordinateType(CtripMapLatLng.getMapTypeFromString(coordinate.coordinateType.getName()));
        model.mCoordinate = latLng;
        if (googleMarker == null) {
            googleMarker = new CGoogleMarker.Builder().setModel(model).setMapView(googleMapView).build();
            googleMarker.addToMap();
        } else {
            googleMarker.updateModel(model);
        }
        // The camera moves only when asked: locateGoogle passes false and requestLocation passes
        // true.
        if (center) {
            googleMapView.animateToCoordinate(latLng);
        }
    }

    /**
     * Gets the SensorManager lazily from the app context and registers this listener for the
     * orientation sensor at UI rate.
     */
    public final void registerSensorListener() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) FoundationContextHolder.getContext().getSystemService(Context.SENSOR_SERVICE);
        }
        try {
            // 隐私受限时不注册方向传感器
            if (sensorManager != null && !sensorRegistered && !MapRuntimeUtil.isPrivacyRestricted()) {
                // The flag is set only after registerListener returns without throwing. An
                // exception is logged and leaves the flag false, so a later call tries again.
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
                sensorRegistered = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect on the next locate call; turning it off does not unregister a listener that is
     * already registered.
     */
    public void setSensorEnabled(boolean enabled) {
        sensorEnabled = enabled;
    }

    /**
     * Decodes one of two drawables chosen by hasSensor and scales it so its width matches a
     * dimension resource, keeping the aspect ratio. Example: a 96x120 bitmap with size 48 differs
     * by 48, which is more than 2, so it becomes 48 x (48*120)/96 = 48x60. A width of 49 is within
     * the 2px tolerance and is kept as decoded.
     */
    public final BitmapDescriptor createLocationIcon(boolean hasSensor) {
        int size;
        Bitmap bitmap;
        if (hasSensor) {
            size = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(DimenResources.c_map_location_sensor_width);
            bitmap = BitmapFactory.decodeResource(FoundationContextHolder.context.getResources(), DrawableResources4.cmap_marker_location_with_sensor);
        } else {
            size = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(DimenResources.c_map_location_default_width);
            bitmap = BitmapFactory.decodeResource(FoundationContextHolder.context.getResources(), DrawableResources4.cmap_marker_location2);
        }
        // On screens with more than 3 pixels per dip, the resource size is replaced by 12.5dp in
        // pixels, about 50px at 4 px/dip.
        if (DeviceUtil.getPixelFromDip(1.0f) > 3) size = DeviceUtil.getPixelFromDip(12.5f);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (Math.abs(width - size) > 2) {
            try {
                // If scaling throws, the error is logged and the unscaled bitmap is used.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, size, (size * height) / width, true);
                if (scaledBitmap != null && bitmap != scaledBitmap) {
                    bitmap = scaledBitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Requests a Manual-type location and centers the map on success. Trace: the first call passes
     * failCount > 0 = false. A failure raises failCount to 1, so the next call passes true. A
     * second failure makes it 2, and later calls return here until onClick or a success in another
     * locate method sets it back to 0.
     */
    public final void requestLocation() {
        if (failCount > 1) return;
        // The sensor is registered only for Baidu; the Google path never shows a heading.
        if (baiduMapView != null && sensorEnabled) {
            registerSensorListener();
        }
        CTLocationManager.getInstance(FoundationContextHolder.getContext()).startLocating("Base_Business-d91c2a4c-f051-4e46-9819-d2d12972c423", failCount > 0, new CTLocationListener() {
            @Override
            public void onCoordinateSuccess(CTCoordinate2D coordinate) {
                // A success clears the failure streak.
                LocationMarkerController.this.failCount = 0;
                if (coordinate != null) {
                    if (baiduMapView != null) {
                        updateBaiduMarker(coordinate, true);
                    } else if (googleMapView != null) {
                        updateGoogleMarker(coordinate, true);
                    }
                }
            }
            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType) {
                switch (failType) {
                    case CTLocationFailTypeNotEnabled:
                    case CTLocationFailTypeCoordinate:
                    case CTLocationFailTypeTimeout:
                    case CTLocationFailTypeGeoAddress:
                    case CTLocationFailTypeCtripCity:
                        break;
                }
                // Counted for every failure type.
                LocationMarkerController.this.failCount++;
            }
            @Override
            public void onGeoAddressSuccess(CTGeoAddress geoAddress) {
            }
            @Override
            public void onLocationCtripCity(CTCtripCity city) {
            }
        }, true, CTLocationType.Manual);
    }

    /**
     * Takes the same path as a tap on the view this controller listens to: it resets failCount and
     * calls requestLocation.
     */
    public void triggerLocate() {
        onClick(null);
    }

    /**
     * Unregisters the sensor before releasing the markers, and clears the flag even if the manager
     * is null. The my-location layer is turned off only when locationIcon exists, which happens
     * only after a location-layer update.
     */
    public void release() {
        if (sensorRegistered) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
            sensorRegistered = false;
        }
        if (baiduMarker != null) baiduMarker.release();
        if (googleMarker != null) googleMarker.release();
        if (locationIcon != null && baiduMapView != null && baiduMapView.getBaiduMap() != null) {
            baiduMapView.getBaiduMap().setMyLocationEnabled(false);
        }
    }

    /**
     * 执行一次地图定位
     */
    public void locateOnce() {
        // Baidu only, with the Default type and no centering. Unlike requestLocation, failures
        // here leave failCount unchanged.
        if (baiduMapView == null) return;
        if (sensorEnabled) {
            registerSensorListener();
        }
        CTLocationManager.getInstance(FoundationContextHolder.getContext()).startLocating("Base_Business-d91c2a4c-f051-4e46-9819-d2d12972c423", new CTLocationListener() {
            @Override
            public void onCoordinateSuccess(CTCoordinate2D coordinate) {
                LocationMarkerController.this.failCount = 0;
                if (coordinate != null && baiduMapView != null) {
                    updateBaiduMarker(coordinate, false);
                }
            }
            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType) {
                switch (failType) {
                    case CTLocationFailTypeNotEnabled:
                    case CTLocationFailTypeCoordinate:
                    case CTLocationFailTypeTimeout:
                    case CTLocationFailTypeGeoAddress:
                    case CTLocationFailTypeCtripCity:
                        break;
                }
            }
            @Override
            public void onGeoAddressSuccess(CTGeoAddress geoAddress) {
            }
            @Override
            public void onLocationCtripCity(CTCtripCity city) {
            }
        }, CTLocationType.Default);
    }

    /**
     * 执行一次地图定位
     * @param callback 回调方法
     */
    public void locateOnceWithCallback(final LocationCallback callback) {
        locateOnce();
    }

    /**
     * 手动执行地图定位
     */
    public void locateManual(final boolean center) {
        // Like locateOnce, but with the Manual type and centering chosen by the caller.
        if (baiduMapView == null) return;
        if (sensorEnabled) {
            registerSensorListener();
        }
        CTLocationManager.getInstance(FoundationContextHolder.getContext()).startLocating("Base_Business-d91c2a4c-f051-4e46-9819-d2d12972c423", new CTLocationListener() {
            @Override
            public void onCoordinateSuccess(CTCoordinate2D coordinate) {
                LocationMarkerController.this.failCount = 0;
                if (coordinate != null && baiduMapView != null) {
                    updateBaiduMarker(coordinate, center);
                }
            }
            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType) {
                switch (failType) {
                    case CTLocationFailTypeNotEnabled:
                    case CTLocationFailTypeCoordinate:
                    case CTLocationFailTypeTimeout:
                    case CTLocationFailTypeGeoAddress:
                    case CTLocationFailTypeCtripCity:
                        break;
                }
            }
            @Override
            public void onGeoAddressSuccess(CTGeoAddress geoAddress) {
            }
            @Override
            public void onLocationCtripCity(CTCtripCity city) {
            }
        }, CTLocationType.Manual);
    }

    /**
     * 手动执行地图定位
     * @param callback 回调方法
     */
    public void locateManualWithCallback(boolean center, final LocationCallback callback) {
        locateManual(center);
    }

    /**
     * Manual request whose fix is shown through the location layer and framed with the given
     * padding; a null padding only updates the layer.
     */
    public void locateManualWithBounds(final Map<String, Integer> padding) {
        if (baiduMapView == null) return;
        if (sensorEnabled) {
            registerSensorListener();
        }
        CTLocationManager.getInstance(FoundationContextHolder.getContext()).startLocating("Base_Business-d91c2a4c-f051-4e46-9819-d2d12972c423", new CTLocationListener() {
            @Override
            public void onCoordinateSuccess(CTCoordinate2D coordinate) {
                LocationMarkerController.this.failCount = 0;
                if (coordinate != null && baiduMapView != null) {
                    updateBaiduMarkerWithBounds(coordinate, padding);
                }
            }
            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType) {
                switch (failType) {
                    case CTLocationFailTypeNotEnabled:
                    case CTLocationFailTypeCoordinate:
                    case CTLocationFailTypeTimeout:
                    case CTLocationFailTypeGeoAddress:
                    case CTLocationFailTypeCtripCity:
                        break;
                }
            }
            @Override
            public void onGeoAddressSuccess(CTGeoAddress geoAddress) {
            }
            @Override
            public void onLocationCtripCity(CTCtripCity city) {
            }
        }, CTLocationType.Manual);
    }

    /**
     * 执行一次google地图定位
     */
    public void locateGoogle() {
        // Google counterpart of locateOnce: Default type, no centering and no sensor.
        if (googleMapView == null) return;
        CTLocationManager.getInstance(FoundationContextHolder.getContext()).startLocating("Base_Business-d91c2a4c-f051-4e46-9819-d2d12972c423", new CTLocationListener() {
            @Override
            public void onCoordinateSuccess(CTCoordinate2D coordinate) {
                LocationMarkerController.this.failCount = 0;
                if (coordinate != null && googleMapView != null) {
                    updateGoogleMarker(coordinate, false);
                }
            }
            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType) {
                switch (failType) {
                    case CTLocationFailTypeNotEnabled:
                    case CTLocationFailTypeCoordinate:
                    case CTLocationFailTypeTimeout:
                    case CTLocationFailTypeGeoAddress:
                    case CTLocationFailTypeCtripCity:
                        break;
                }
            }
            @Override
            public void onGeoAddressSuccess(CTGeoAddress geoAddress) {
            }
            @Override
            public void onLocationCtripCity(CTCtripCity city) {
            }
        }, CTLocationType.Default);
    }

    /**
     * 执行一次google地图定位
     * @param callback 回调方法
     */
    public void locateGoogleWithCallback(final LocationCallback callback) {
        locateGoogle();
    }

    /**
     * 手动执行一次google地图定位
     */
    public void locateGoogleManual(final boolean center) {
        // Manual type; center is forwarded to updateGoogleMarker.
        if (googleMapView == null) return;
        CTLocationManager.getInstance(FoundationContextHolder.getContext()).startLocating("Base_Business-d91c2a4c-f051-4e46-9819-d2d12972c423", new CTLocationListener() {
            @Override
            public void onCoordinateSuccess(CTCoordinate2D coordinate) {
                LocationMarkerController.this.failCount = 0;
                if (coordinate != null && googleMapView != null) {
                    updateGoogleMarker(coordinate, center);
                }
            }
            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType) {
                switch (failType) {
                    case CTLocationFailTypeNotEnabled:
                    case CTLocationFailTypeCoordinate:
                    case CTLocationFailTypeTimeout:
                    case CTLocationFailTypeGeoAddress:
                    case CTLocationFailTypeCtripCity:
                        break;
                }
            }
            @Override
            public void onGeoAddressSuccess(CTGeoAddress geoAddress) {
            }
            @Override
            public void onLocationCtripCity(CTCtripCity city) {
            }
        }, CTLocationType.Manual);
    }

    /**
     * 手动执行一次google地图定位
     * @param callback 回调方法
     */
    public void locateGoogleManualWithCallback(boolean center, final LocationCallback callback) {
        locateGoogleManual(center);
    }

    /**
     * Always uses Baidu's my-location layer, even without the sensor. If the icon is first made
     * here, it is the sensor variant only when the sensor is registered at that moment.
     */
    public final void updateBaiduMarkerWithBounds(CTCoordinate2D coordinate, Map<String, Integer> padding) {
        if (baiduMapView == null || coordinate == null || baiduMapView.getBaiduMap() == null) return;
        CtripMapMarkerModel model = new CtripMapMarkerModel();
        model.mMakerColorType = CtripMapMarkerModel.MarkerColorType.NORMAL;
        model.mType = CtripMapMarkerModel.MarkerType.ICON;
        model.mIconType = CtripMapMarkerModel.MarkerIconType.CURRENT_POS;
        model.mIconStyle = CtripMapMarkerModel.MarkerIconStyle.DEFAULT;
        CtripMapLatLng latLng = new CtripMapLatLng();
        latLng.setLatLng(coordinate.latitude, coordinate.longitude);
        latLng.setCoordinateType(CtripMapLatLng.getMapTypeFromString(coordinate.coordinateType.getName()));
        model.mCoordinate = latLng;
        if (locationIcon == null) {
            locationIcon = createLocationIcon(sensorRegistered);
        }
        // The converted point is stored in the latitude and longitude fields so that
        // onSensorChanged can rebuild the location data with a new heading.
        LatLng ll = model.mCoordinate.convertBD02LatLng();
        latitude = ll.latitude;
        longitude = ll.longitude;
        baiduMapView.getBaiduMap().setMyLocationEnabled(true);
        locationData = new MyLocationData.Builder()
                .accuracy((float) coordinate.accuracy)
                .latitude(latitude)
                .longitude(longitude)
                .direction(heading)
                .build();
        baiduMapView.getBaiduMap().setMyLocationData(locationData);
        // Normal mode with direction enabled and the cached icon. The accuracy circle fill is
        // #1A0099FF (alpha 0x1A, about 10%) and its stroke colour is 0.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                true,
                locationIcon,
                Color.parseColor("#1A0099FF"),
                0);
        baiduMapView.getBaiduMap().setMyLocationConfiguration(config);
        if (padding != null) {
            // The bounds contain only the fix; animateToRegionWithPadding frames it using the
            // padding map.
            LatLngBounds bounds = new LatLngBounds.Builder().include(ll).build();
            baiduMapView.animateToRegionWithPadding(bounds, padding, 200);
        }
    }

    /**
     * Chooses how to show the fix by sensorRegistered. With the sensor, the fix goes to the
     * my-location layer with the current heading. Without it, the fix goes to a BaiduMarkerItem
     * that is created once and then updated. If registration happens after that marker exists,
     * later fixes switch to the layer, but the marker item stays on the map until release.
     */
    public final void updateBaiduMarker(CTCoordinate2D coordinate, boolean center) {
        if (baiduMapView == null || coordinate == null || baiduMapView.getBaiduMap() == null) return;
        CtripMapMarkerModel model = new CtripMapMarkerModel();
        model.mMakerColorType = CtripMapMarkerModel.MarkerColorType.NORMAL;
        model.mType = CtripMapMarkerModel.MarkerType.ICON;
        model.mIconType = CtripMapMarkerModel.MarkerIconType.CURRENT_POS;
        model.mIconStyle = CtripMapMarkerModel.MarkerIconStyle.DEFAULT;
        CtripMapLatLng latLng = new CtripMapLatLng();
        latLng.setLatLng(coordinate.latitude, coordinate.longitude);
        latLng.setCoordinateType(CtripMapLatLng.getMapTypeFromString(coordinate.coordinateType.getName()));
        model.mCoordinate = latLng;
        if (sensorRegistered) {
            // 方向传感器可用时使用百度定位图层显示朝向
            if (locationIcon == null) {
                locationIcon = createLocationIcon(true);
            }
            LatLng ll = model.mCoordinate.convertBD02LatLng();
            latitude = ll.latitude;
            longitude = ll.longitude;
            baiduMapView.getBaiduMap().setMyLocationEnabled(true);
            locationData = new MyLocationData.Builder()
                    .accuracy((float) coordinate.accuracy)
                    .latitude(latitude)
                    .longitude(longitude)
                    .direction(heading)
                    .build();
            baiduMapView.getBaiduMap().setMyLocationData(locationData);
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL,
                    true,
                    locationIcon,
                    Color.parseColor("#1A0099FF"),
                    0);
            baiduMapView.getBaiduMap().setMyLocationConfiguration(config);
        } else {
            if (baiduMarker == null) {
                baiduMarker = new BaiduMarkerItem.Builder().setModel(model).setMapView(baiduMapView).build();
                baiduMarker.addToMap();
            } else {
                baiduMarker.updateMarker(model);
            }
        }
        // Centering uses model.mCoordinate, which is the point in its original coordinate type,
        // not the converted one.
        if (center) {
            baiduMapView.animateToCoordinate(model.mCoordinate);
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onClick(View v) {
        // With no map view a tap does nothing. Otherwise the failure count restarts, so the early
        // return in requestLocation does not block it.
        if (baiduMapView == null && googleMapView == null) return;
        failCount = 0;
        requestLocation();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Ignored in Google mode or before the Baidu map exists.
        if (baiduMapView == null || baiduMapView.getBaiduMap() == null) return;
        double value = event.values[0];
        // Pushes an update only when the reading moves more than 1 degree from the previous event.
        // Example: with a last reading of 90.0, a new 90.6 is skipped, while 92.7 sets heading to
        // 92 because the cast truncates. lastHeading is overwritten on every event, so the
        // threshold compares consecutive readings.
        if (Math.abs(value - lastHeading) > 1) {
            heading = (int) value;
            locationData = new MyLocationData.Builder()
                    .accuracy(locationData != null ? locationData.accuracy : 0)
                    .direction(heading)
                    .latitude(latitude)
                    .longitude(longitude)
                    .build();
            baiduMapView.getBaiduMap().setMyLocationData(locationData);
        }
        lastHeading = value;
    }

    /**
     * Position from convertBD02LatLng for the last fix shown in the location layer. Only the two
     * layer-update paths write it.
     */
    public double latitude = 0;
    public double longitude = 0;

}
