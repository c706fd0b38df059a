package ctrip.business.crn.newmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTGeoAddress;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.CtripMapRouterModel;
import ctrip.android.map.LocationMarkerController;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.android.map.baidu.BaiduMarkerItem;
import ctrip.android.map.google.CGoogleMapView;
import ctrip.android.map.google.CGoogleMarker;
import ctrip.android.map.model.MapType;
import ctrip.business.crn.newmap.model.Annotation;
import ctrip.business.crn.newmap.model.UpdateAnnotationParams;
import ctrip.business.crn.newmap.util.ModelConvertUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;
import unnamed.MapEventCallback;
import unnamed.MapViewController;
import unnamed.MapLifecycleCallback;
import unnamed.RouteSearchCallback;
import unnamed.MapMarkerType;
import unnamed.IndoorFloorSwitchCallback;
import unnamed.IndoorMapRegionCallback;
import unnamed.CoordinateConverter;
import unnamed.JsonMapConverter;

/**
 * CRN地图封装类定义
 */
public class CRNMapView extends FrameLayout implements MapViewController<MapMarkerType>, MapEventCallback, MapLifecycleCallback {

    // RN地图地图组件
    private MapViewController mMapView;
    // 当前地图类型（初始为百度图）
    private MapType mMapType = MapType.BAIDU;
    private boolean hasMapLoaded;
    //rn上下文
    private ThemedReactContext mContext;
    // 当前显示气泡的marker标示
    private String markShowedBubbleKey = "";
    // 当前选择maker标示
    private String mCurrentSelectedMakerKey = null;
    // 地图覆盖物标志，主要指用户位置覆盖物
    private LocationMarkerController mapLocation;
    // 地图覆盖物集合
    private Map<String, CtripMapMarker> mapMarkers = new ConcurrentHashMap<>();
    // annotation中带的扩展字段
    private Map<String, ReadableMap> extensions = new ConcurrentHashMap<>();

    /**
     * Keeps the React context so that events and callbacks can be sent back to CRN.
     */
    public CRNMapView(@NonNull ThemedReactContext context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * 为marker添加气泡
     * 
     * @param marker 原marker
     * @param bubbleModel 气泡model
     * @return 添加完成气泡的marker对象
     */
    public CtripMapMarker showBubble(CtripMapMarker marker, CtripMapMarkerModel bubbleModel) {
        if (marker == null) {
            return null;
        }
        //点marker坐标系统转换
        CoordinateConverter.convertMarkerOnGoogleMap(mMapView, marker.model);
        //气泡坐标系统转换
        if (bubbleModel != null)
            bubbleModel.mCoordinate = marker.model.mCoordinate;

        // Google markers are replaced, not changed: the old marker is removed and a new one is
        // built with the bubble attached. The marker returned here is a different object from the
        // argument, so callers must store the return value.
        if(mMapView instanceof CGoogleMapView) {
            this.removeMarker(marker);
            marker = addMarkerWithBubble(marker.model, bubbleModel);
            marker.showBubble();
        }else if(mMapView instanceof CBaiduMapView && marker instanceof BaiduMarkerItem){
            CBaiduMapView baiduMapView = (CBaiduMapView)mMapView;
            CtripMapMarker bubble = (new BaiduMarkerItem.Builder())
                    .setMapView(baiduMapView)
                    .setModel(bubbleModel)
                    .setCallback(this)
                    .setListener(this).buildWithListener();
            bubble.isBubble = true;
            ((BaiduMarkerItem) marker).addChildMarker(bubble);
        } else {
            return null;
        }
        return marker;
    }

    /**
     * 展示单个annotation对应的气泡
     *
     * @param annotationJson annotation对应的json数据
     * @param identifyJson 包含identify的json数据
     */
    public void showCalloutViewWithModelForProxyView(String annotationJson, String identifyJson) {
        // 隐藏之前展示的气泡
        if (!StringUtil.isEmpty(markShowedBubbleKey)) {
            // Hides the previously shown bubble so that only one bubble from this method is
            // visible at a time.
            CtripMapMarker marker = mapMarkers.get(markShowedBubbleKey);
            if (marker != null) {
                marker.hideBubble();
            }
        }
        // 将annotationJson和identifyJson转换为map对象
        ReadableMap annotationMap = MapConvertUtil.convertReadableMapFromJsonSting(annotationJson);
        ReadableMap identifyMap = MapConvertUtil.convertReadableMapFromJsonSting(identifyJson);
        if (annotationMap != null) {
            ReadableMap  ext = null;
            // Extensions are stored below under the annotation's own identify, not under the
            // identifyJson key used for mapMarkers.
            if(annotationMap.hasKey("extensions"))
                ext = annotationMap.getMap("extensions");
            Annotation selectedAnnotation = JsonMapConverter.toObject(annotationMap, Annotation.class);
            CtripMapMarkerModel bubbleModel = ModelConvertUtil.getMarkerModelFromAnnotation(selectedAnnotation);
            CtripMapLatLng latLng = new CtripMapLatLng();
            latLng.setLatLng(selectedAnnotation.getCoordinate().getLatitude(), selectedAnnotation.getCoordinate().getLongitude());
            latLng.setCoordinateType(selectedAnnotation.getCoordinate().getGeoType());
            bubbleModel.mCoordinate = latLng;
            if (identifyMap != null && identifyMap.hasKey("identify")) {
                CtripMapMarker marker = mapMarkers.get(identifyMap.getString("identify"));
                if (marker != null) {
                    // 处理气泡
                    CtripMapMarker customMaker = showBubble(marker, bubbleModel);
                    JSONObject anno = JsonMapConverter.toJsonObject(annotationMap);
                    addAnnotationRecords(selectedAnnotation.getIdentify(), anno);
                    // This key is the identify from identifyJson. It is used to hide this bubble
                    // on the next call.
                    markShowedBubbleKey = identifyMap.getString("identify");
                    // The stored entry is replaced with the marker returned by showBubble, because
                    // on Google maps that is a new object.
                    mapMarkers.put(markShowedBubbleKey, customMaker);
                    // Records the annotation identify on the linked marker, or on the bubble
                    // marker if there is no linked marker.
                    if (customMaker.linkedMarker != null) {
                        customMaker.linkedMarker.text = selectedAnnotation.getIdentify();
                    } else if(customMaker.getBubbleMarker() != null){
                        customMaker.getBubbleMarker().text = selectedAnnotation.getIdentify();
                    }
                    // 存储key-value值：将identify作为key，将extensionsMap作为value
                    if (ext != null)
                        this.extensions.put(selectedAnnotation.getIdentify(), ext);
                }
            }
        }
    }

    /**
     * 展示多个annotations(其中有使用自定义气泡的annotation)
     *
     * @param annotationList annotation的list，使用String来遍历和传输
     */
    public void showCardsAnnotationsForProxyView(final String annotationList) {
    	final CRNMapView me = this;
        // Marker work waits for the map to load. It runs at once if the map has loaded; otherwise
        // it is queued.
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
        	@Override
        	public void execute() {
        		// 隐藏所有已展示的气泡
        		Set<Map.Entry<String, CtripMapMarker>> eset = CRNMapView.getMapMarkers(me).entrySet();
        		for(Map.Entry<String, CtripMapMarker> entry : eset) {
        			CtripMapMarker marker = entry.getValue();
        			if(marker != null)
        				marker.hideBubble();
        		}
        		ReadableArray annotationsArray = MapConvertUtil.convertWritableArrayFromJsonSting(annotationList);
        		if (annotationsArray != null) {
        			// 遍历数组，为每个annotation展示气泡
        			for (int i = 0; i < annotationsArray.size(); i++) {
        				// Array elements that are not maps are skipped silently.
        				if (annotationsArray.getType(i) == ReadableType.Map) {
        					ReadableMap itemAnnotation = annotationsArray.getMap(i);
        					if (itemAnnotation != null) {
        						Annotation selectedAnnotation = JsonMapConverter.toObject(itemAnnotation, Annotation.class);
        						CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(selectedAnnotation);
        						CtripMapLatLng latLng2d = new CtripMapLatLng();
        						latLng2d.setLatLng(selectedAnnotation.getCoordinate().getLatitude(), selectedAnnotation.getCoordinate().getLongitude());
        						latLng2d.setCoordinateType(selectedAnnotation.getCoordinate().getGeoType());
        						model.mCoordinate = latLng2d;
        						// 处理气泡
        						if (itemAnnotation.hasKey("identify") && !TextUtils.isEmpty(selectedAnnotation.getIdentify())) {
        							CtripMapMarker originMarker = CRNMapView.lookupMarkerByCoordinate(me, model);
        							String itemKey = CRNMapView.identifyMarker(me, originMarker);
        							if (originMarker != null) {
        								CtripMapMarker customMaker = me.showBubble(originMarker, model);
        								// 存储annotation信息
        								JSONObject itemAnno = JsonMapConverter.toJsonObject(itemAnnotation);
        								me.addAnnotationRecords(selectedAnnotation.getIdentify(), itemAnno);
        								// Overwrites the entry under the marker's resolved key
        								// with the marker returned by showBubble.
        								CRNMapView.getMapMarkers(me).put(itemKey, customMaker);
        								// 关联的marker记录identify
        								if (customMaker.linkedMarker != null) {
        									customMaker.linkedMarker.text = selectedAnnotation.getIdentify();
        								}
        							}
        						}
        					}
        				}
        			}
        		}
        	}
        };
        if(this.hasMapLoaded)
            executor.execute();
        else
            registerExecutor(executor);
    }

    /**
     * 定位到annotation所在的室内地图，并将室内地图信息回调给CRN
     *
     * @param annotationJson annotation对应的json数据
     * @param needAnimation 是否需要动画（"true"为需要）
     * @param callbackID 回调标示
     */
    public void showIndoorMapWithAnnotation(String annotationJson, String needAnimation, final String callbackID) {
        Annotation selectedAnnotation = MapConvertUtil.parseObjectFromJsonString(annotationJson, Annotation.class);
        // Only "true", in any case, enables animation. Null or any other text means no animation.
        boolean animated = "true".equalsIgnoreCase(needAnimation);
        // If the annotation or its coordinate is missing, no callback is sent to CRN at all.
        if (selectedAnnotation != null && selectedAnnotation.getCoordinate() != null) {
            CtripMapLatLng latLng = new CtripMapLatLng(selectedAnnotation.getCoordinate().getGeoType(),
                    selectedAnnotation.getCoordinate().getLatitude(), selectedAnnotation.getCoordinate().getLongitude());
            // The lookup happens only on Baidu maps. On other map types this callback is never
            // invoked.
            targetToIndoorMapRegion(latLng, animated, new IndoorMapRegionCallback() {
                @Override
                public void onError() {
                    WritableNativeMap map = new WritableNativeMap();
                    map.putBoolean("success", false);
                    CRNMapView.invokeCallbackToCRN(CRNMapView.this, callbackID, map);
                }

                @Override
                public void onResult(MapBaseIndoorMapInfo info) {
                    WritableNativeMap map = new WritableNativeMap();
                    // A null result is reported the same way as onError, with success set to
                    // false.
                    if (info == null) {
                        map.putBoolean("success", false);
                        CRNMapView.invokeCallbackToCRN(CRNMapView.this, callbackID, map);
                        return;
                    }
                    map.putBoolean("success", true);
                    WritableMap indoorInfo = Arguments.createMap();
                    // Null id and floor become empty strings. allStrFloors is always present, and
                    // is an empty array when there are no floors.
                    indoorInfo.putString("strID", info.getID() != null ? info.getID() : "");
                    indoorInfo.putString("strFloor", info.getCurFloor() != null ? info.getCurFloor() : "");
                    WritableArray floorArray = Arguments.createArray();
                    List<String> floors = info.getFloors();
                    if (floors != null && !floors.isEmpty()) {
                        for (String floor : floors) {
                            floorArray.pushString(floor);
                        }
                    }
                    indoorInfo.putArray("allStrFloors", floorArray);
                    map.putMap("indoorinfo", indoorInfo);
                    CRNMapView.invokeCallbackToCRN(CRNMapView.this, callbackID, map);
                }
            });
        }
    }

    /**
     * 展示导航，当前为空实现
     */
    public void showNavigation() {
    }

    /**
     * 显示用户位置
     */
    public void showUserLocation() {
        if (mapLocation != null) {
            // Baidu uses locateOnce and Google uses locateGoogle. Other map types, or a null
            // mapLocation, do nothing.
            if (mMapView instanceof CBaiduMapView) {
                mapLocation.locateOnce();
            } else if (mMapView instanceof CGoogleMapView) {
                mapLocation.locateGoogle();
            }
        }
    }

    /**
     * 显示用户位置方向
     */
    public void showUserLocationDirection(boolean isSensorEnabled) {
        if (mapLocation != null) {
            mapLocation.setSensorEnabled(isSensorEnabled);
        }
    }

    /**
     * 显示或移除用户位置
     *
     * @param show 是否显示
     */
    public void showsUserLocationForProxyView(boolean show) {
        if(show)
            showUserLocation();
        else
            removeUserLocation();
    }

    /**
     * 开始动画
     * 如果当前所展示的是[线]，则可以启动[线]的动画（仅百度地图）
     *
     * @param isReverseDraw 是否反向绘制
     */
    public void startPolylineAnimation(boolean isReverseDraw) {
       if (mMapView instanceof CBaiduMapView) {
           ((CBaiduMapView) mMapView).startPolylineAnimation(isReverseDraw);
       }
    }

    /**
     * 结束[线]的动画
     */
    public void stopPolylineAnimation() {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).stopPolylineAnimation();
        }
    }

    /**
     * 切换室内地图楼层
     */
    public void switchBaseIndoorMapFloor(String floor, final String callbackID) {
        final WritableNativeMap map = new WritableNativeMap();
        switchIndoorMapFloor(floor, new IndoorFloorSwitchCallback() {
            @Override
            public void onSuccess() {
                // Success is sent as the int 1 or 0 here, whereas the indoor region callback uses
                // a boolean.
                map.putInt("success", 1);
                CRNMapView.invokeCallbackToCRN(CRNMapView.this, callbackID, map);
            }

            @Override
            public void onError(String msg) {
                map.putInt("success", 0);
                // An empty or null message is sent as an empty failReason.
                map.putString("failReason", StringUtil.isEmpty(msg) ? "" : msg);
                CRNMapView.invokeCallbackToCRN(CRNMapView.this, callbackID, map);
            }
        });
    }

    public void switchIndoorMapFloor(String floor, IndoorFloorSwitchCallback callback) {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).switchIndoorMapFloor(floor, callback);
        }
    }

    /**
     * 切换地图
     * @param type 地图类型值
     */
    public void switchMap(int type) {
        // Requesting the current type does nothing. A value matching neither BAIDU nor GOOGLE is
        // ignored.
        if(mMapType.getValue() ==  type)
            return;
        if(MapType.BAIDU.getValue() ==  type) {
            initBaiduMap();
        }
        else if(MapType.GOOGLE.getValue() ==  type) {
            initGoogleMap();
        }
    }

    /**
     * 定位到室内地图区域（仅百度地图）
     *
     * @param latLng 目标坐标
     */
    public void targetToIndoorMapRegion(CtripMapLatLng latLng, boolean needAnimtion, IndoorMapRegionCallback callback) {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).targetToIndoorMapRegion(latLng, needAnimtion, callback);
        }
    }

    /**
     * 取消选中的annotation
     * 收起该annotation上的气泡
     *
     * @param annotationJson 选中annotation的json数据
     */
    public void unSelectAnnotationForProxyView(final String annotationJson) {
        final CRNMapView me = this;
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
        	@Override
        	public void execute() {
        		// 1. 将annotationJson转换为annotation对象
        		if (!TextUtils.isEmpty(annotationJson)) {
        			Annotation selectedAnnotation = MapConvertUtil.parseObjectFromJsonString(annotationJson, Annotation.class);
        			if (selectedAnnotation != null && !TextUtils.isEmpty(selectedAnnotation.getIdentify())) {
        				// 2. 从mapMarkers获取marker
        				CtripMapMarker customMark = (CtripMapMarker) CRNMapView.getMapMarkers(me).get(selectedAnnotation.getIdentify());
        				// Only the bubble is collapsed. The selected key is cleared only when the
        				// marker is found.
        				if (customMark != null) {
        					customMark.onBubbleChanged(false);
        					CRNMapView.setSelectedMakerKey(me, null);
        				}
        			}
        		}
        	}
        };
        if(this.hasMapLoaded)
            executor.execute();
        else
            registerExecutor(executor);
    }

    @Override
    public void unSelected(CtripMapMarker marker) {
        // The deselect event is sent only while a selection key is set, and it carries that key,
        // not the marker's own key.
        if (!TextUtils.isEmpty(mCurrentSelectedMakerKey)) {
            sendRNEvent("onAnnotationDeselected", makeMarkerEvent(mCurrentSelectedMakerKey, marker));
        }
    }

    /**
     * 更新annotation的具体信息
     *
     * @param annotationInfo JSON
     */
    public void updateAnnotationForProxyView(String annotationInfo) {
        UpdateAnnotationParams updateParms = MapConvertUtil.parseObjectFromJsonString(annotationInfo, UpdateAnnotationParams.class);
        Annotation selectedAnnotation = updateParms != null ? updateParms.annotation : null;
        // Needs a non-empty identify that already has a marker. A missing model or coordinate
        // leaves the marker unchanged.
        if (selectedAnnotation != null && !TextUtils.isEmpty(selectedAnnotation.getIdentify())) {
            CtripMapMarker marker = mapMarkers.get(selectedAnnotation.getIdentify());
            if (marker != null) {
                CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(selectedAnnotation);
                if(model != null && selectedAnnotation.getCoordinate() != null) {
                	CtripMapLatLng latLng = new CtripMapLatLng();
                	latLng.setLatLng(selectedAnnotation.getCoordinate().getLatitude(), selectedAnnotation.getCoordinate().getLongitude());
                	latLng.setCoordinateType(selectedAnnotation.getCoordinate().getGeoType());
                    // The coordinate is rebuilt from the annotation before the model is applied
                    // and the marker is redrawn.
                    model.mCoordinate = latLng;
	                marker.setModel(model);
	                updateMarker(marker);
                }
            }
        }
    }

    /**
     * 按marker当前的model刷新marker
     */
    public void updateMarker(CtripMapMarker marker) {
        if(marker == null)
            return;
        // The map view and marker types must match. A mismatched pair is ignored.
        if (mMapView instanceof CGoogleMapView && marker instanceof CGoogleMarker) {
            CGoogleMarker googleMarker = (CGoogleMarker) marker;
            googleMarker.updateModel(marker.model);
        } else if (mMapView instanceof CBaiduMapView && marker instanceof BaiduMarkerItem) {
            BaiduMarkerItem baiduMker = (BaiduMarkerItem)marker;
            baiduMker.updateMarker(marker.getModel());
        }
    }

    /**
     * 将地图视野调整到合适展示所有的annotation和用户位置
     * 使用annotation的经纬度和定位结果算出合适地图展示缩放等级和地图中心点
     *
     * @param animated 是否需要动画
     */
    public void zoomAllAnnotationsIncludeLocationToFitMap(final boolean animated) {
        // Final because the location listener appends the user position to this list. Fitting
        // happens only in onCoordinateSuccess, so if locating fails the view does not move.
        final List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
        CtripMapLatLng latLng = null;
        if (getAllAnnotations() != null && getAllAnnotations().size() > 0) {
            for (int i = 0; i < getAllAnnotations().size(); i++) {
                latLng = getAllAnnotations().get(i).getModel() != null? getAllAnnotations().get(i).getModel().mCoordinate: null;
                if (latLng != null)
                    latLngs.add(latLng);
            }
        }
        CTLocationManager.getInstance().startLocating(new CTLocationListener(){
			@Override
			public void onCoordinateSuccess(CTCoordinate2D coordinate) {
				if (null == coordinate) {
					return;
				}
				CtripMapLatLng latLng = new CtripMapLatLng();
                latLng.setLatLng(coordinate.latitude, coordinate.longitude);
                // The coordinate type comes from the location result, so the user point keeps its
                // own coordinate system alongside the annotation points.
                latLng.setCoordinateType(CtripMapLatLng.getMapTypeFromString(coordinate.coordinateType.getName()));
				latLngs.add(latLng);
				// Padding is 20 on the left and right and 0 on the top and bottom.
				Map<String, Integer> edgePadding = new HashMap<String, Integer>();
				edgePadding.put("top", 0);
				edgePadding.put("bottom", 0);
				edgePadding.put("right", 20);
				edgePadding.put("left", 20);
				CRNMapView.this.zoomToSpanWithPadding(latLngs, edgePadding, animated);
			}

			@Override
			public void onGeoAddressSuccess(CTGeoAddress address) {
			}

			@Override
			public void onLocationCtripCity(CTCtripCity city) {
			}

			@Override
			public void onLocationFail(CTLocation.CTLocationFailType errorType) {
				String tip = "定位失败";
				switch (errorType) {
					case CTLocationFailTypeNotEnabled:
						tip = "(-201)定位未开启";
						break;
					case CTLocationFailTypeCoordinate:
						tip = "(-202)获取经纬度失败";
						break;
					case CTLocationFailTypeTimeout:
						tip = "(-203)定位超时";
						break;
					case CTLocationFailTypeGeoAddress:
						tip = "(-204)逆地址解析失败";
						break;
					case CTLocationFailTypeCtripCity:
						tip = "(-205)获取Ctrip城市信息失败";
						break;
					default:
						tip = "定位失败";
						break;
				}
				// The failure tip, with codes -201 to -205, is shown only in DEV packages.
				// Otherwise the failure is silent.
				if (ctrip.android.basebusiness.env.Package.isDEVPackage()) {
					Toast.makeText(CRNMapView.this.getContext(), tip, Toast.LENGTH_SHORT).show();
				}
			}
        });
    }

    /**
     * 将地图视野调整到合适展示所有的annotation
     * 使用annotation的经纬度算出合适地图展示缩放等级和地图中心点
     *
     * @param animated 是否需要动画
     */
    public void zoomAllAnnotationsToFitMap(boolean animated) {
        List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
        CtripMapLatLng latLng = null;
        if (getAllAnnotations() != null && getAllAnnotations().size() > 0) {
            for (int i = 0; i < getAllAnnotations().size(); i++) {
                latLng = getAllAnnotations().get(i).getModel() != null? getAllAnnotations().get(i).getModel().mCoordinate: null;
                if (latLng != null)
                    latLngs.add(latLng);
            }
        }
        // Annotations without a model or coordinate are left out. An empty list is still passed
        // on.
        animateToRegion(latLngs, animated);
    }

    /**
     * 适应界面
     * 把所有的annotation适应到界面
     *
     * @param animated 是否有动画
     */
    public void zoomToFitMapAnnotationForProxyView(boolean animated) {
        zoomAllAnnotationsToFitMap(animated);
    }

    /**
     * 适应界面，放入用户位置
     * 把所有的annotation和用户位置适应到界面上
     *
     * @param animated 是否有动画
     */
    public void zoomToFitMapAnnotationWithUserLoacationForProxyView(boolean animated) {
        zoomAllAnnotationsIncludeLocationToFitMap(animated);
    }

    /**
     * @param leftTop 左上角坐标
     * @param rightBottom 右下角坐标
     */
    @Override
    public void zoomToSpan(CtripMapLatLng leftTop, CtripMapLatLng rightBottom) {
        mMapView.zoomToSpan(leftTop,rightBottom);
    }

    /**
     * @param leftTop 左上角坐标
     * @param rightBottom 右下角坐标
     * @param edgePadding 四周边距
     * @param animation 是否有动画
     */
    @Override
    public void zoomToSpanWithPadding(CtripMapLatLng leftTop, CtripMapLatLng rightBottom, Map<String, Integer> edgePadding, boolean animation) {
        mMapView.zoomToSpanWithPadding(leftTop,rightBottom,edgePadding, animation);
    }

    /**
     * 清除所有折线和多边形
     */
    public void clearAllPolyLineForProxyView(CRNMapView ctripMapView){
        // Removes polylines first, then polygons.
        clearAllPolyLineForProxyView();
        clearPolygons();
    }

    /**
     * @param latLngs 需要展示的坐标
     * @param edgePadding 四周边距
     * @param animation 是否有动画
     */
    @Override
    public void zoomToSpanWithPadding(List<CtripMapLatLng> latLngs, Map<String, Integer> edgePadding, boolean animation) {
        mMapView.zoomToSpanWithPadding(latLngs, edgePadding , animation);
    }

    /**
     * @param latLngs 需要展示的坐标
     * @param animated 动画标示
     */
    @Override
    public void animateToRegion(List<CtripMapLatLng> latLngs, int animated) {
        //改变屏幕范围
        if(mMapView != null)
            mMapView.animateToRegion(latLngs,animated);
    }

    /**
     * 展现路线
     * @param routerModel 路线model
     * @param callback 路线结果回调
     */
    @Override
    public void searchRoute(CtripMapRouterModel routerModel, RouteSearchCallback<MapMarkerType> callback) {
        //路线坐标系统转换
        CoordinateConverter.convertRouteCoordinates(routerModel, mMapType);
        // Route coordinates are converted to the current map type before the search is handed to
        // the map view.
        mMapView.searchRoute(routerModel,callback);
    }

    public void startPolylineAnimation(CRNMapView ctripMapView, final boolean reverse) {
        // Deferred until the map has loaded, in the same way as the other proxy calls.
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                CRNMapView.this.startPolylineAnimation(reverse);
            }
        };
        if(this.hasMapLoaded)
            executor.execute();
        else
            this.registerExecutor(executor);
    }

    public void stopPolylineAnimation(CRNMapView ctripMapView) {
        // Deferred until the map has loaded, in the same way as the other proxy calls.
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                CRNMapView.this.stopPolylineAnimation();
            }
        };
        if(this.hasMapLoaded)
            executor.execute();
        else
            registerExecutor(executor);
    }

    public void setScaleBarPoint(int x, int y) {
        // Wraps the x and y values into a Point for the Point overload.
        setScaleBarPoint(new android.graphics.Point(x, y));
    }
    
    /**
     * Receives annotations currently on screen, keyed by a string, with their JSON records as
     * values.
     */
    public interface OnGetAnnotationsInScreenCallback {
        void onGetAnnotationsResult(Map<String, JSONObject> ssMap);
    }

    public void getAnnotationListInScreen(CRNMapView ctripMapView,  final String callbackID) {
        getAnnotationListInScreen(new OnGetAnnotationsInScreenCallback() {
            @Override
            public void onGetAnnotationsResult(Map<String, JSONObject> ssMap) {
                final WritableNativeMap map = new WritableNativeMap();
                // A null result sends the callback without an annotationsInScreen key. Array order
                // follows the map's iteration order.
                if (ssMap != null) {
                    WritableArray annotationsInScreen = Arguments.createArray();
                    Set<Map.Entry<String, JSONObject>> sss = ssMap.entrySet();
                    for(Map.Entry<String, JSONObject> item : sss) {
                        annotationsInScreen.pushMap(JsonMapConverter.toWritableMap(item.getValue()));
                    }
                    map.putArray("annotationsInScreen", annotationsInScreen);
                }
                CRNMapView.invokeCallbackToCRN(CRNMapView.this, callbackID, map);
            }
        });
    }
}
