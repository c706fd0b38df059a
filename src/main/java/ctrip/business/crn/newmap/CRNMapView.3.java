package ctrip.business.crn.newmap;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTGeoAddress;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.baidu.BaiduMarkerItem;
import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.android.map.google.CGoogleMapView;
import ctrip.android.map.google.CGoogleMarker;
import ctrip.business.crn.newmap.model.AddMapAnnotationsAndUserLocationParam;
import ctrip.business.crn.newmap.model.AddMapAnnotationsForProxyViewAutoScaleWithCallbackParamsModel;
import ctrip.business.crn.newmap.model.AddMapAnnotationsForProxyViewWithPaddingWithCallbackParams;
import ctrip.business.crn.newmap.model.Annotation;
import ctrip.business.crn.newmap.model.EdgeMap;
import ctrip.business.crn.newmap.util.ModelConvertUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import unnamed.MapEventCallback;
import unnamed.MapViewController;
import unnamed.MapLifecycleCallback;
import unnamed.MapSearchCallback;
import unnamed.MapMarkerType;
import unnamed.CoordinateConverter3;
import unnamed.MapConverter2;

/**
 * React Native map view that takes annotation commands as JSON strings and puts them on the map as
 * markers. Work that needs the map is queued until the map has loaded. Callback results go back to
 * the JS side under a command UUID.
 */
public class CRNMapView extends FrameLayout implements MapViewController<MapMarkerType>, MapEventCallback, MapLifecycleCallback {

    /**
     * While false, the annotation methods hand their work to registerExecutor instead of running
     * it at once.
     */
    private boolean hasMapLoaded;

    /**
     * Either a CGoogleMapView or a CBaiduMapView. Marker building branches on this type, and any
     * other type adds nothing.
     */
    private MapViewController mMapView;

    /**
     * Adds the annotations, then fits the camera to them plus the device position. The callback
     * carries includeUserLocation, which is true only when a coordinate was obtained.
     */
    public void addMapAnnotationsAndUserLocationForProxyViewV2WithPadding(final String annotationListStr,
                                                                          final String edgePaddingStr, final boolean animate, final String commandUUID){

        final AddMapAnnotationsAndUserLocationParam params = new AddMapAnnotationsAndUserLocationParam();
        params.annotationList = MapConvertUtil.parseArrayFromJsonString(annotationListStr,Annotation.class);
        params.edgePadding = MapConvertUtil.parseObjectFromJsonString(edgePaddingStr,EdgeMap.class);
        params.animate = animate;

        final WritableMap map = Arguments.createMap();
        // An unparseable or missing list answers at once with an empty map, so the reply has no
        // includeUserLocation key.
        if(params.annotationList == null){
            callbackToCRN(commandUUID,map);
            return;
        }

        handleAnnotations(this, MapConvertUtil.convertReadableMapFromObject(params), "addMapAnnotationsAndUserLocationForProxyView",
                new MapSearchCallback() {
                    @Override
                    public void onComplete(List<CtripMapMarker> data) {
                        final List<CtripMapLatLng> coordinatesList = new ArrayList<>();
                        for(Annotation annotation: params.annotationList){
                            CtripMapLatLng latlng = new CtripMapLatLng();
                            // -1.0 in either axis marks an annotation with no usable position. It
                            // is left out of the zoom span only; handleAnnotations has already
                            // been given the full list.
                            if(annotation.getCoordinate().getLatitude() == -1.0 || annotation.getCoordinate().getLongitude() == -1.0){
                                continue;
                            }
                            latlng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                            latlng.setCoordinateType(annotation.getCoordinate().getGeoType());
                            coordinatesList.add(latlng);
                        }
                        showUserLocation();
                        // The camera move and the callback wait for the location result, so they
                        // run after the markers are added.
                        CTLocationManager.getInstance().startLocating(new CTLocationListener() {
                            @Override
                            public void onLocationCtripCity(CTCtripCity ctCtripCity) {
                            }

                            @Override
                            public void onGeoAddressSuccess(CTGeoAddress ctGeoAddress) {

                            }

                            @Override
                            public void onCoordinateSuccess(CTCoordinate2D ctCoordinate2D) {
                                // A null coordinate sends no callback from this listener.
                                if(ctCoordinate2D != null){
                                    CtripMapLatLng location = new CtripMapLatLng();
                                    location.setLatLng(ctCoordinate2D.latitude,ctCoordinate2D.longitude);
                                    // The coordinate type comes from the location's own type name,
                                    // so the span mixes types the same way the annotations do.
                                    location.setCoordinateType(CtripMapLatLng.getMapTypeFromString(ctCoordinate2D.coordinateType.getName()));
                                    coordinatesList.add(location);
                                    // With no edgePadding in the params, this map stays empty and
                                    // zoomToSpanWithPadding gets no padding entries.
                                    Map<String, Integer> edgePadding = new HashMap<>();
                                    EdgeMap edgeMap = params.edgePadding;
                                    if(edgeMap != null){
                                        edgePadding.put("top",edgeMap.top);
                                        edgePadding.put("bottom",params.edgePadding.bottom);
                                        edgePadding.put("right",params.edgePadding.right);
                                        edgePadding.put("left",params.edgePadding.left);
                                    }
                                    zoomToSpanWithPadding(coordinatesList,edgePadding,animate);
                                    map.putBoolean("includeUserLocation",true);
                                    invokeCallbackToCRN(CRNMapView.this,commandUUID,map);
                                }
                            }

                            @Override
                            public void onLocationFail(CTLocation.CTLocationFailType type) {
                                String failTip;
                                switch (type) {
                                    case CTLocationFailTypeNotEnabled:
                                        failTip = "(-201)定位未开启";
                                        break;
                                    case CTLocationFailTypeCoordinate:
                                        failTip = "(-202)获取经纬度失败";
                                        break;
                                    case CTLocationFailTypeTimeout:
                                        failTip = "(-203)定位超时";
                                        break;
                                    case CTLocationFailTypeGeoAddress:
                                        failTip = "(-204)逆地址解析失败";
                                        break;
                                    case CTLocationFailTypeCtripCity:
                                        failTip = "(-205)获取Ctrip城市信息失败";
                                        break;
                                    default:
                                        failTip = "定位失败";
                                        break;
                                }
                                // The failure text is shown only in a dev package. Every build
                                // still gets includeUserLocation false.
                                if (ctrip.android.basebusiness.env.Package.isDEVPackage()) {
                                    Toast.makeText(getContext(), failTip, Toast.LENGTH_SHORT).show();
                                }
                                map.putBoolean("includeUserLocation",false);
                                invokeCallbackToCRN(CRNMapView.this,commandUUID,map);
                            }
                        });

                    }

                    @Override
                    public void onFail(String msg) {
                        if(ctrip.android.basebusiness.env.Package.isDEVPackage()){
                            Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
                        }
                        map.putBoolean("includeUserLocation",false);
                        invokeCallbackToCRN(CRNMapView.this,commandUUID,map);
                    }
                });

    }

    /**
     * Delegates to addMapAnnotationsForProxyViewV2 with the same arguments.
     */
    public void addMapAnnotationsForProxyView(CRNMapView mapView,final String annotationListStr){
        addMapAnnotationsForProxyViewV2(mapView,annotationListStr);
    }

    /**
     * Adds the annotations and, once the markers exist, animates the camera to cover every marker
     * coordinate.
     */
    public void addMapAnnotationsForProxyViewAutoScale(final String annotationListStr, final boolean autoScale){
        OnMapLoadedExecutor onMapLoadedExecutor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray readableArray = MapConvertUtil.convertWritableArrayFromJsonSting(annotationListStr);
                final List<String> identifyList = new ArrayList<>();
                final List<CtripMapMarkerModel> markerModels = new ArrayList<>();

                if(readableArray != null && readableArray.size() > 0){
                    final List<CtripMapLatLng> coordinatesList = new ArrayList<>();
                    for(int i =0; i<readableArray.size();i++){
                        // Entries that are not JSON objects are skipped without affecting the
                        // other entries.
                        if(readableArray.getType(i) != ReadableType.Map){
                            continue;
                        }
                        ReadableMap annotationMap = readableArray.getMap(i);
                        if(annotationMap == null){
                            continue;
                        }
                        ReadableMap extensionsMap = null;
                        if(annotationMap != null && annotationMap.hasKey("extensions")){
                            extensionsMap = annotationMap.getMap("extensions");
                        }

                        Annotation annotation = (Annotation) MapConverter2.convertToObject(readableArray.getMap(i),Annotation.class);
                        if(annotation == null){
                            continue;
                        }
                        // The identify is added in the same iteration as the marker model. Index i
                        // of identifyList therefore matches index i of the markers returned by
                        // addMarkers.
                        identifyList.add(annotation.getIdentify());
                        CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                        CtripMapLatLng latlng = new CtripMapLatLng();
                        latlng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                        latlng.setCoordinateType(annotation.getCoordinate().getGeoType());
                        markerModel.mCoordinate = latlng;
                        markerModels.add(markerModel);

                        JSONObject jsonObject = MapConverter2.convertToJson(annotationMap);
                        addAnnotationRecords(annotation.getIdentify(),jsonObject);
                        // Later annotations with the same identify overwrite the stored record,
                        // model and extensions.
                        getMarkers(CRNMapView.this).put(annotation.getIdentify(),markerModel);
                        if(extensionsMap != null){
                            CRNMapView.getExtensions(CRNMapView.this).put(annotation.getIdentify(),extensionsMap);
                        }
                    }

                    addMarkers(markerModels, new MapSearchCallback() {
                        @Override
                        public void onComplete(List<CtripMapMarker> data) {
                            // This relies on data keeping the order of markerModels, because
                            // identifyList is read by the same index.
                            for(int i =0;i<data.size();i++){
                                CtripMapMarker marker = data.get(i);
                                getMapMarkers2(CRNMapView.this).put(identifyList.get(i),marker);
                                if(marker.model != null && marker.model.mCoordinate != null){
                                    coordinatesList.add(marker.model.mCoordinate);
                                }
                            }
                            // A region is animated only when at least one added marker has a
                            // coordinate.
                            if(coordinatesList.size() > 0){
                                animateToRegion(coordinatesList,true);
                            }
                        }

                        @Override
                        public void onFail(String msg) {

                        }
                    });
                }
            }
        };
        // If the map is already loaded this runs now. Otherwise it waits in the executor queue.
        if(hasMapLoaded){
            onMapLoadedExecutor.execute();
        }else{
            registerExecutor(onMapLoadedExecutor);
        }
    }


    /**
     * Adds the annotations through handleAnnotations and reports the outcome under commandUUID.
     */
    public void addMapAnnotationsForProxyViewAutoScaleWithCallback(final String annotationListStr, final boolean autoScale,
                                                                   final String commandUUID){

        final AddMapAnnotationsForProxyViewAutoScaleWithCallbackParamsModel params = new AddMapAnnotationsForProxyViewAutoScaleWithCallbackParamsModel();
        params.annotationList = MapConvertUtil.parseArrayFromJsonString(annotationListStr,Annotation.class);
        params.autoScale = autoScale;

        final WritableMap map = Arguments.createMap();

        handleAnnotations(this, MapConvertUtil.convertReadableMapFromObject(params), "addMapAnnotationsForProxyViewAutoScale",
                new MapSearchCallback() {
                    @Override
                    public void onComplete(List<CtripMapMarker> data) {
                        // "result" is the boolean true on success but the failure message string
                        // on failure. JS callers must handle both types.
                        map.putBoolean("result",true);
                        invokeCallbackToCRN(CRNMapView.this,commandUUID,map);
                    }

                    @Override
                    public void onFail(String msg) {
                        map.putString("result",msg);
                        invokeCallbackToCRN(CRNMapView.this,commandUUID,map);
                    }
                });
    }
    
    /**
     * Adds annotations without moving the camera. Entries without an identify are dropped, because
     * the identify is the key for every per-marker map.
     */
    public void addMapAnnotationsForProxyViewV2(CRNMapView mapView,final String annotationListStr){
        OnMapLoadedExecutor onMapLoadedExecutor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray readableArray = MapConvertUtil.convertWritableArrayFromJsonSting(annotationListStr);
                final List<String> identifyList = new ArrayList<>();
                final List<CtripMapMarkerModel> markerModels = new ArrayList<>();
                if(readableArray != null && readableArray.size() > 0){
                    for (int i = 0; i < readableArray.size(); i++) {
                        if (readableArray.getType(i) != ReadableType.Map) {
                            continue;
                        }
                        //解析anno
                        ReadableMap annotationMap = readableArray.getMap(i);
                        if (annotationMap == null) {
                            continue;
                        }
                        ReadableMap extensionsMap = null;
                        if(annotationMap.hasKey("extensions")){
                            extensionsMap = annotationMap.getMap("extensions");
                        }
                        Annotation annotation = (Annotation) MapConverter2.convertToObject(readableArray.getMap(i), Annotation.class);
                        // Only this variant rejects an empty identify. The other variants accept
                        // it and key the stores by it as given.
                        if (annotation == null || StringUtil.emptyOrNull(annotation.getIdentify())) {
                            continue;
                        }
                        identifyList.add(annotation.getIdentify());
                        CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                        CtripMapLatLng latlng = new CtripMapLatLng();
                        latlng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                        latlng.setCoordinateType(annotation.getCoordinate().getGeoType());
                        markerModel.mCoordinate = latlng;
                        markerModels.add(markerModel);
                        JSONObject jsonObject = MapConverter2.convertToJson(annotationMap);
                        addAnnotationRecords(annotation.getIdentify(), jsonObject);
                        getMarkers(CRNMapView.this).put(annotation.getIdentify(), markerModel);
                        if(extensionsMap != null){
                            getExtensions(CRNMapView.this).put(annotation.getIdentify(),extensionsMap);
                        }
                    }
                }
                // This also runs when nothing was parsed. addMarkers returns at once on an empty
                // list and never calls this callback.
                addMarkers(markerModels, new MapSearchCallback() {
                    @Override
                    public void onComplete(List<CtripMapMarker> data) {
                        for (int i = 0; i < data.size(); i++) {
                            CtripMapMarker marker = data.get(i);
                            getMapMarkers2(CRNMapView.this).put(identifyList.get(i), marker);
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            }
        };

        if(hasMapLoaded){
            onMapLoadedExecutor.execute();
        }else{
            registerExecutor(onMapLoadedExecutor);
        }
    }

    /**
     * Adds only annotations whose identify is not on the map yet, then zooms to the new ones
     * inside the given edge padding.
     */
    public void addMapAnnotationsForProxyViewV2WithPadding(CRNMapView mapView, final String annotationList, final String edgePadding, final boolean animate){
        OnMapLoadedExecutor onMapLoadedExecutor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray readableArray = MapConvertUtil.convertWritableArrayFromJsonSting(annotationList);
                ReadableMap edgePaddingMap = MapConvertUtil.convertReadableMapFromJsonSting(edgePadding);


                // Every side starts at 0, so a missing padding string or a missing side gives no
                // inset on that edge.
                final Map<String, Integer> edgePaddingMap2 = new HashMap<>();
                edgePaddingMap2.put("left",0);
                edgePaddingMap2.put("top",0);
                edgePaddingMap2.put("right",0);
                edgePaddingMap2.put("bottom",0);

                if(edgePaddingMap != null){
                    // Example: {"top":40} gives left 0, top 40, right 0, bottom 0.
                    edgePaddingMap2.put("left",edgePaddingMap.hasKey("left") ? edgePaddingMap.getInt("left"):0);
                    edgePaddingMap2.put("top",edgePaddingMap.hasKey("top") ? edgePaddingMap.getInt("top"):0);
                    edgePaddingMap2.put("right",edgePaddingMap.hasKey("right") ? edgePaddingMap.getInt("right"):0);
                    edgePaddingMap2.put("bottom",edgePaddingMap.hasKey("bottom") ? edgePaddingMap.getInt("bottom"):0);
                }

                final List<String> identifyList = new ArrayList<>();
                final List<CtripMapMarkerModel> markerModels = new ArrayList<>();


                if(readableArray != null && readableArray.size() > 0){
                    final List<CtripMapLatLng> coordinatesList = new ArrayList<>();
                    for(int i =0; i<readableArray.size();i++){
                        if(readableArray.getType(i) != ReadableType.Map){
                            continue;
                        }
                        ReadableMap annotationMap = readableArray.getMap(i);
                        if(annotationMap == null){
                            continue;
                        }
                        ReadableMap extensionsMap = null;
                        if(annotationMap != null && annotationMap.hasKey("extensions")){
                            extensionsMap = annotationMap.getMap("extensions");
                        }

                        Annotation annotation = (Annotation) MapConverter2.convertToObject(readableArray.getMap(i),Annotation.class);
                        if(annotation == null){
                            continue;
                        }
                        CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                        CtripMapLatLng latlng = new CtripMapLatLng();
                        // Unlike addMapAnnotationsAndUserLocationForProxyViewV2WithPadding, an
                        // annotation at -1.0 is dropped entirely here, not just left out of the
                        // zoom.
                        if(annotation.getCoordinate().getLatitude() == -1.0 || annotation.getCoordinate().getLongitude() == -1.0){
                            continue;
                        }
                        latlng.setLatLng(annotation.getCoordinate().getLatitude(),annotation.getCoordinate().getLongitude());
                        latlng.setCoordinateType(annotation.getCoordinate().getGeoType());
                        markerModel.mCoordinate = latlng;
                        // The model store is checked and filled inside the loop. An identify
                        // already on the map is skipped, and a repeat within the same list is
                        // skipped too, so the first entry wins.
                        if(getMarkers(CRNMapView.this).get(annotation.getIdentify())!= null){
                            continue;
                        }
                        // Identify and model are appended together after all skip checks, which
                        // keeps the two lists index-aligned.
                        identifyList.add(annotation.getIdentify());
                        markerModels.add(markerModel);
                        JSONObject jsonObject = MapConverter2.convertToJson(annotationMap);
                        addAnnotationRecords(annotation.getIdentify(),jsonObject);
                        getMarkers(CRNMapView.this).put(annotation.getIdentify(),markerModel);
                        if(extensionsMap != null){
                            getExtensions(CRNMapView.this).put(annotation.getIdentify(),extensionsMap);
                        }
                    }
                    addMarkers(markerModels, new MapSearchCallback() {
                        @Override
                        public void onComplete(List<CtripMapMarker> data) {
                            for(int i =0;i<data.size();i++){
                                CtripMapMarker marker = data.get(i);
                                getMapMarkers2(CRNMapView.this).put(identifyList.get(i),marker);

                                if(marker.model != null && marker.model.mCoordinate != null){
                                    coordinatesList.add(marker.model.mCoordinate);
                                }
                            }
                            // With no coordinates the camera stays where it is.
                            if(coordinatesList.size() > 0){
                                zoomToSpanWithPadding(coordinatesList,edgePaddingMap2,animate);
                            }
                        }

                        @Override
                        public void onFail(String msg) {

                        }
                    });
                }
            }
        };
        if(hasMapLoaded){
            onMapLoadedExecutor.execute();
        }else {
            registerExecutor(onMapLoadedExecutor);
        }
    }

    /**
     * Same as the AutoScale callback variant, but handleAnnotations receives the
     * "addMapAnnotationsForProxyView" action with no autoScale set.
     */
    public void addMapAnnotationsForProxyViewWithCallback(String annotationListStr, final String commandUUID){
        AddMapAnnotationsForProxyViewAutoScaleWithCallbackParamsModel params = new AddMapAnnotationsForProxyViewAutoScaleWithCallbackParamsModel();
        params.annotationList = MapConvertUtil.parseArrayFromJsonString(annotationListStr,Annotation.class);

        final WritableMap map = Arguments.createMap();
        handleAnnotations(this, MapConvertUtil.convertReadableMapFromObject(params), "addMapAnnotationsForProxyView",
                new MapSearchCallback() {
                    @Override
                    public void onComplete(List<CtripMapMarker> data) {
                        map.putBoolean("result",true);
                        invokeCallbackToCRN(CRNMapView.this,commandUUID,map);
                    }

                    @Override
                    public void onFail(String msg) {
                        map.putString("result",msg);
                        invokeCallbackToCRN(CRNMapView.this,commandUUID,map);
                    }
                });
    }

    /**
     * Passes the annotations, padding and animate flag to handleAnnotations. The reply uses the
     * same "result" shape as the other callback variants.
     */
    public void addMapAnnotationsForProxyViewWithPaddingWithCallback(String annotationListStr, String edgePaddingStr, final boolean animate,
                                                                     final String commandUUID){
        AddMapAnnotationsForProxyViewWithPaddingWithCallbackParams params = new AddMapAnnotationsForProxyViewWithPaddingWithCallbackParams();
        params.annotationList = MapConvertUtil.parseArrayFromJsonString(annotationListStr,Annotation.class);
        params.edgePadding = MapConvertUtil.parseObjectFromJsonString(edgePaddingStr,EdgeMap.class);
        params.animate = animate;

        final WritableMap map = Arguments.createMap();
        handleAnnotations(this, MapConvertUtil.convertReadableMapFromObject(params), "addMapAnnotationsForProxyViewWithPadding",
                new MapSearchCallback() {
                    @Override
                    public void onComplete(List<CtripMapMarker> data) {
                        map.putBoolean("result",true);
                        invokeCallbackToCRN(CRNMapView.this,commandUUID,map);
                    }

                    @Override
                    public void onFail(String msg) {
                        map.putString("result",msg);
                        invokeCallbackToCRN(CRNMapView.this,commandUUID,map);
                    }
                });
    }





    //////////////////////////////// Marker methods
    public CtripMapMarker addMarker(CtripMapMarkerModel model) {
        return addMarkerWithBubble(model, null);
    }

    /**
     * Returns null when model is null or the map view is neither Google nor Baidu. The bubble, if
     * any, is attached to the returned marker.
     */
    public CtripMapMarker addMarkerWithBubble(CtripMapMarkerModel model, CtripMapMarkerModel bubbleModel) {
        if (model == null) return null;

        // The marker coordinate is converted before the bubble copies it, so the bubble always
        // sits at the converted position.
        CoordinateConverter3.convertMarkerOnGoogleMap(mMapView, model);
        if (bubbleModel != null) {
            bubbleModel.mCoordinate = model.mCoordinate;
        }

        if (mMapView == null) return null;
        if (mMapView instanceof CGoogleMapView) {
            CGoogleMarker marker = new CGoogleMarker.Builder()
                    .setMapView((CGoogleMapView) mMapView)
                    .setModel(model)
                    .setCallback(this)
                    .build();


            if (bubbleModel != null) {
                bubbleModel.mCoordinate = model.mCoordinate;
                CtripMapMarker bubble = new CGoogleMarker.Builder().
                        setMapView((CGoogleMapView) mMapView)
                        .setModel(bubbleModel)
                        .setCallback(this).build();
                marker.setBubble(bubble);
                // The flag is set after attaching, and only on the bubble marker.
                bubble.isBubble = true;
            }
            // Google markers are drawn with addToMap; the Baidu branch uses showOnMap.
            marker.addToMap();
            return marker;
        } else if(mMapView instanceof CBaiduMapView){
            BaiduMarkerItem marker = new BaiduMarkerItem.Builder()
                    .setMapView((CBaiduMapView)mMapView)
                    .setModel(model)
                    .setCallback(this)
                    .setListener(this)
                    .buildWithListener();


            if (bubbleModel != null) {
                CtripMapMarker bubble = new BaiduMarkerItem.Builder()
                        .setMapView((CBaiduMapView)mMapView)
                        .setModel(bubbleModel)
                        .setCallback(this)
                        .setListener(this)
                        .buildWithListener();

                marker.setBubble(bubble);
                bubble.isBubble = true;
            }

            marker.showOnMap();
            return marker;
        }

        return null;
    }

    /**
     * Adds all models in one call and reports the created markers in model order. A null or empty
     * list, or a null listener, returns without calling the listener.
     */
    public void addMarkers(List<CtripMapMarkerModel> models, final MapSearchCallback markersAddListener) {
        if (models == null || models.isEmpty() || markersAddListener == null) return;

        List<CtripMapMarker> markers = new ArrayList<CtripMapMarker>();
        if (mMapView instanceof CGoogleMapView) {
            for (CtripMapMarkerModel model : models) {
                CGoogleMarker marker = new CGoogleMarker.Builder().setMapView((CGoogleMapView) mMapView)
                        .setModel(model).setCallback(this).build();
                marker.addToMap();
                markers.add(marker);
            }

            // On Google maps the listener is called synchronously before this method returns.
            markersAddListener.onComplete(markers);

        } else if (mMapView instanceof CBaiduMapView) {
            for (CtripMapMarkerModel model : models) {
                markers.add(new BaiduMarkerItem.Builder()
                        .setMapView((CBaiduMapView) mMapView)
                        .setModel(model)
                        .setCallback(this)
                        .setListener(this)
                        .buildWithListener());
            }

            ((CBaiduMapView) mMapView).addMarkers(markers, new MapSearchCallback() {
                @Override
                public void onComplete(List<CtripMapMarker> data) {
                    markersAddListener.onComplete(data);
                }

                @Override
                public void onFail(String msg) {
                    markersAddListener.onFail(msg);
                }
            });
        }
    }


}
