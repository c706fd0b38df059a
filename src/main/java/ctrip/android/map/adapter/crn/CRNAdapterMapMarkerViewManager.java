/*
 * Registers the "AdapterMapMarker" React Native view, creates marker views, and maps its props
 * onto the view's setters through the codegen delegate. Clicks become an onClick direct event
 * carrying identify and coordinate. Long clicks are wrapped in an onMarkerCallback event whose
 * payload names the method "longClick". After layout, MarkerShadowNode queues the computed width
 * and height as extra data, which arrives in updateExtraData and is passed to onSizeGotten.
 * updateAttributes changes the coordinate of a marker that already exists.
 */
package ctrip.android.map.adapter.crn;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.viewmanagers.AdapterMapMarkerManagerDelegate;
import com.facebook.react.viewmanagers.AdapterMapMarkerManagerInterface;

import ctrip.android.map.adapter.overlay.CMarkerOptions;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdapterLatLng;
import unnamed.AdapterMarker;
import unnamed.CAdapterMarkerOffset;
import unnamed.CommonDataModel;
import unnamed.ReactNativeJsonUtil;
import unnamed.MarkerAttributes;
import unnamed.MarkerAttributesUpdate;
import unnamed.MarkerEventData;
import unnamed.NamedReactEvent;

@ReactModule(name = CRNAdapterMapMarkerViewManager.REACT_CLASS)
public class CRNAdapterMapMarkerViewManager extends ViewGroupManager<CRNAdapterMapMarkerView> implements
        AdapterMapMarkerManagerInterface<CRNAdapterMapMarkerView> {

    public static final String REACT_CLASS = "AdapterMapMarker";
    /**
     * The codegen delegate routes incoming prop updates to the interface setters implemented
     * below.
     */
    private final ViewManagerDelegate<CRNAdapterMapMarkerView> mDelegate = new AdapterMapMarkerManagerDelegate<>(this);
    /**
     * onClick and onMarkerCallback are exported event names, while longClick is only sent as the
     * methodName inside an onMarkerCallback payload.
     */
    private static final String EVENT_ON_CLICK_ON = "onClick";
    private static final String EVENT_METHON_ON_LONGCLICK = "longClick";
    private static final String EVENT_ON_MARKER_CALLBACK = "onMarkerCallback";

    /**
     * Static entry points that the listener objects use to reach the private senders.
     */
    public static void dispatchRNEvent(CRNAdapterMapMarkerViewManager mgr, ThemedReactContext context, CRNAdapterMapMarkerView view, String event, WritableMap data) {
        mgr.sendRNEvent(context, view, event, data);
    }

    public static void dispatchRNEventWithMethodName(CRNAdapterMapMarkerViewManager mgr, ThemedReactContext context, CRNAdapterMapMarkerView view, String event, JSONObject data) {
        mgr.sendRNEventWithMethodName(context, view, event, data);
    }

    /**
     * Drops the event when either the view or the context is null. Otherwise the event is built
     * with the surface id and the view's React tag and handed to the dispatcher for that tag.
     */
    private void sendRNEvent(ThemedReactContext reactContext, CRNAdapterMapMarkerView markerView, String event, WritableMap eventData) {
        if (markerView == null || reactContext == null) {
            return;
        }
        //本质调用到 dispatchEvent(event);
        int surfaceId = UIManagerHelper.getSurfaceId(reactContext);
        final NamedReactEvent rnEvent = new NamedReactEvent(surfaceId, markerView.getId(), event, eventData);
        UIManagerHelper.getEventDispatcherForReactTag(reactContext, markerView.getId()).dispatchEvent(rnEvent);
    }

    /**
     * The JS side receives one string field, "param", holding JSON text with methodName and data.
     * For a long click, for example, methodName is "longClick" and data holds identify and
     * coordinate.
     */
    private void sendRNEventWithMethodName(ThemedReactContext reactContext, final CRNAdapterMapMarkerView markerView, String methodName, JSONObject data) {
        WritableMap customArray = Arguments.createMap();
        JSONObject param = new JSONObject();
        try {
            param.put("methodName", methodName);
            param.put("data", data);
        } catch (JSONException e) {
        }
        customArray.putString("param", param.toString());
        sendRNEvent(reactContext, markerView, EVENT_ON_MARKER_CALLBACK, customArray);
    }

    private void setupListeners(final ThemedReactContext reactContext, final CRNAdapterMapMarkerView markerView) {
        markerView.setOnMarkerClickListener(new CRNAdapterMapMarkerView.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(CMarkerOptions markerOptions) {
                // A click whose options are null sends nothing.
                WritableNativeMap data = null;
                if (markerOptions != null) {
                    MarkerEventData m = new MarkerEventData();
                    m.identify = markerOptions.getIdentify();
                    m.coordinate = markerOptions.getCoordinate();
                    data = ReactNativeJsonUtil.toWritableMap(m);
                }
                if (data != null) {
                    dispatchRNEvent(CRNAdapterMapMarkerViewManager.this, reactContext, markerView, EVENT_ON_CLICK_ON, data);
                }
            }
        });

        markerView.setOnMarkerLongClickListener(new CRNAdapterMapMarkerView.OnMarkerLongClickListener() {
            @Override
            public void onMarkerLongClick(CMarkerOptions markerOptions) {
                // Builds the same identify and coordinate payload as a click, but as a JSON object
                // for the method-name wrapper.
                MarkerEventData m = new MarkerEventData();
                m.identify = markerOptions.getIdentify();
                m.coordinate = markerOptions.getCoordinate();
                dispatchRNEventWithMethodName(CRNAdapterMapMarkerViewManager.this, reactContext, markerView, EVENT_METHON_ON_LONGCLICK, ReactNativeJsonUtil.toJsonObject(m));
            }
        });
    }

    @Nullable
    @Override
    public ViewManagerDelegate<CRNAdapterMapMarkerView> getDelegate() {
        return mDelegate;
    }


    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each registrationName equals its event name, so the JS props are onClick and
        // onMarkerCallback.
        return MapBuilder.of(
                EVENT_ON_CLICK_ON, MapBuilder.of("registrationName", EVENT_ON_CLICK_ON),
                EVENT_ON_MARKER_CALLBACK, MapBuilder.of("registrationName", EVENT_ON_MARKER_CALLBACK)
        );
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }


    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        return new MarkerShadowNode();
    }

    /**
     * On each collection of extra updates, queues this node's layout width and height under its
     * React tag. The map arrives in updateExtraData as a Map<String, Float> with keys "width" and
     * "height".
     */
    public static class MarkerShadowNode extends LayoutShadowNode {
        @Override
        public void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {
            super.onCollectExtraUpdates(uiViewOperationQueue);
            Map<String, Float> data = new HashMap<>();
            data.put("width", getLayoutWidth());
            data.put("height", getLayoutHeight());
            uiViewOperationQueue.enqueueUpdateExtraData(getReactTag(), data);
        }
    }

    @NonNull
    @Override
    public CRNAdapterMapMarkerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // Listeners are attached at creation, so the marker built later by createCMarker already
        // routes clicks to JS.
        CRNAdapterMapMarkerView markerView = new CRNAdapterMapMarkerView(reactContext);
        setupListeners(reactContext, markerView);
        return markerView;
    }

    @Override
    public void setAccessibilityDescription(CRNAdapterMapMarkerView view, @Nullable String value) {
        view.setAccessibilityDescription(value);
    }

    @Override
    public void setAngle(CRNAdapterMapMarkerView view, float value) {
        // The float prop is boxed into Float, so once this prop arrives the angle is no longer
        // null in createCMarker.
        view.setAngle(value);
    }


    @Override
    public void setAnimation(CRNAdapterMapMarkerView view, int value) {
        view.setAnimationValue(value);
    }

    @Override
    public void setCommonData(CRNAdapterMapMarkerView view, @Nullable String commonData) {
        // When parsing yields null, the previously set model is kept.
        CommonDataModel model = ReactNativeJsonUtil.parseObject(commonData, CommonDataModel.class);
        if (model == null) {
            return;
        }
        view.setCommonDataModel(model);
    }

    @ReactProp(name = "coordinatePoint")
    @Override
    public void setCoordinatePoint(CRNAdapterMapMarkerView view, String value) {
        // The coordinate arrives as a JSON string; when parsing yields null, the old point stays.
        AdapterLatLng latLng = ReactNativeJsonUtil.parseObject(value, AdapterLatLng.class);
        if (latLng != null) {
            view.setCoordinatePoint(latLng);
        }
    }

    @ReactProp(name = "directions")
    @Override
    public void setDirections(CRNAdapterMapMarkerView view, int value) {
        view.setDirections(value);
    }

    @ReactProp(name = "identify")
    @Override
    public void setIdentify(CRNAdapterMapMarkerView view, String value) {
        view.setIdentify(value);
    }

    @ReactProp(name = "offset")
    @Override
    public void setOffset(CRNAdapterMapMarkerView view, String value) {
        CAdapterMarkerOffset latLng = ReactNativeJsonUtil.parseObject(value, CAdapterMarkerOffset.class);
        if (latLng != null) {
            view.setOffset(latLng);
        }
    }

    @ReactProp(name = "poiCollided")
    @Override
    public void setPoiCollided(CRNAdapterMapMarkerView view, boolean value) {
        view.setPoiCollided(value);
    }

    /**
     * The JS prop is named zIndexNew but sets the view's zIndex.
     */
    @ReactProp(name = "zIndexNew")
    @Override
    public void setZIndexNew(CRNAdapterMapMarkerView view, int value) {
        view.setzIndex(value);
    }

    /**
     * 更新部分属性的方式
     *
     * @param json RN 中调用的 marker属性更新方式，传入一个json 字符串
     */
    @Override
    public void updateAttributes(CRNAdapterMapMarkerView view, String json) {
        // Only coordinatePoint is read from the update. The view field is always updated, so a
        // marker built later picks it up. An existing marker receives a MarkerAttributes that
        // carries the coordinate only when one was given.
        MarkerAttributesUpdate attributes = ReactNativeJsonUtil.parseObject(json, MarkerAttributesUpdate.class);
        if (attributes == null) {
            return;
        }
        AdapterLatLng coordinate = attributes.coordinatePoint;
        AdapterMarker adapterMapMarker = view.getAdapterMapMarker();
        MarkerAttributes ma = new MarkerAttributes();
        if (coordinate != null) {
            view.setCoordinatePoint(coordinate);
            ma.setCoordinate(coordinate);
        }
        if (adapterMapMarker != null) {
            adapterMapMarker.applyAttributes(ma);
        }
    }

    /**
     * 更新自定义额外数据的方式
     *
     * @param data RN ShadowNode 通过 manager 回调过来的包含宽高的 Map
     */
    @Override
    public void updateExtraData(@NonNull CRNAdapterMapMarkerView view, Object data) {
        // Both sizes default to 0. A failure part way through is logged, and the values read so
        // far are kept. For example, {"width": 120} with no height gives 120 by 0, and
        // onSizeGotten is still called.
        float width = 0, height = 0;
        try {
            Map<String, Float> map = (Map<String, Float>) data;
            if (map != null) {
                width = (float) map.get("width");
                height = (float) map.get("height");
            }
        } catch (Exception e) {
            Log.e("CRNAdapterMapMarkerViewManager", "updateExtraData", e);
        }
        view.onSizeGotten(width, height);
    }

}
