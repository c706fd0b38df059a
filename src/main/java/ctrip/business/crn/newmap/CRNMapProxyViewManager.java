/*
 * Exposes a native map view to React Native under the component name returned by getName, creating
 * one CRNMapView per JS instance and keeping live instances on a stack so the newest still-mounted
 * one is tracked as current. Each new view gets a default zoom before it is returned, and the
 * hosting activity is told through MapInitCallback when it implements that interface. JS commands
 * arrive in receiveCommand, pass through the generated delegate held in mDelegate, and land in the
 * interface methods below, which hand their arguments on to CRNMapView. Props reach the view
 * through the @ReactProp setters in the same way. getExportedCustomDirectEventTypeConstants
 * declares which events JS can subscribe to.
 */
package ctrip.business.crn.newmap;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.viewmanagers.CRNMapProxyViewManagerDelegate;
import com.facebook.react.viewmanagers.CRNMapProxyViewManagerInterface;

import ctrip.android.map.CMapProps;
import ctrip.business.crn.newmap.model.SimpleCoordinateV2;
import ctrip.business.crn.newmap.util.CRNMapLogUtil;
import ctrip.business.crn.newmap.util.RNConvertUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import unnamed.MapInitCallback;

/**
 * Extends SimpleViewManager for the view lifecycle and implements the generated interface, so the
 * generated delegate can call each command and prop method through its typed signature.
 */
public class CRNMapProxyViewManager extends SimpleViewManager<CRNMapView>
         implements CRNMapProxyViewManagerInterface<CRNMapView>
{
    /**
     * Context of the most recently created view; every createViewInstance overwrites it, and
     * initMap reads it to reach the current activity.
     */
    private ThemedReactContext mContext;
    /**
     * Most recently created view that has not yet been dropped; set on creation and moved back to
     * the previous stack entry when the top view is dropped.
     */
    private CRNMapView mCurrentMapView;
    /**
     * Views in creation order, newest on top; created lazily on the first createViewInstance, so
     * the manager holds no stack until a view exists.
     */
    private Stack<CRNMapView> mMapViewStack;

    /**
     * Integer command ids published by getCommandsMap. Only the value matters, not the declaration
     * order: ZOOM_ALL_ANNOTATIONS_TO_FIT_MAP_WITH_LOCATION is 35 although it is declared between
     * 30 and 31. A new id should take a value not already in use.
     */
    static final int DRAW_ROUTE_FOR_PROXY_VIEW = 1;
    static final int SHOW_CALLOUT_VIEW = 2;
    static final int REMOVE_CALLOUT_VIEW = 3;
    static final int ADD_ANNOTATION = 4;
    static final int ADD_ANNOTATIONS = 5;
    static final int ADD_ANNOTATIONS_V2 = 6;
    static final int ADD_ANNOTATIONS_AUTO_SCALE = 7;
    static final int ADD_ANNOTATIONS_WITH_PADDING = 8;
    static final int SELECT_ANNOTATION = 9;
    static final int REMOVE_ALL_ANNOTATIONS = 10;
    static final int NAVIGATE = 11;
    static final int CLEAR_ROUTER_FOR_PROXY_VIEW = 12;
    static final int DRAW_ROUTE_FOR_PROXY_VIEW_V2 = 13;
    static final int DRAW_POLYLINE_FOR_PROXY_VIEW = 14;
    static final int SET_CENTER_COORDINATE = 15;
    static final int SET_CENTER_COORDINATE_V2 = 16;
    static final int CLEAR_POLYLINE_FOR_PROXY_VIEW = 17;
    static final int REFRESH_USER_LOCATION = 18;
    static final int SHOW_USER_LOCATION_FOR_PROXY_VIEW = 19;
    static final int SET_CUSTOM_REGION = 20;
    static final int ENABLE_CUSTOM_MAP_STYLE = 21;
    static final int DISABLE_CUSTOM_MAP_STYLE = 22;
    static final int ADD_MOVABLE_ANNOTATION = 23;
    static final int REMOVE_MOVABLE_ANNOTATION = 24;
    static final int ADD_CARD_ANNOTATIONS = 25;
    static final int SET_CENTER_ANNOTATION = 26;
    static final int SHOW_BUBBLES = 27;
    static final int REMOVE_ANNOTATION = 28;
    static final int UNSELECT_ANNOTATION = 29;
    static final int ZOOM_ALL_ANNOTATIONS_TO_FIT_MAP = 30;
    static final int ZOOM_ALL_ANNOTATIONS_TO_FIT_MAP_WITH_LOCATION = 35;
    static final int DRAW_ARCLINE = 31;
    static final int DRAW_ARCLINE_V2 = 32;
    static final int SWITCH_MAP = 33;
    static final int REMOVE_ANNOTATIONS = 36;
    static final int DRAW_POLYGON = 37;
    static final int RESUME_MAP = 38;
    static final int SET_CUSTOM_STYLE = 39;
    static final int DRAW_POLYLINE_FOR_PROXY_VIEW_WITH_ANIMATION = 40;
    static final int START_POLYLINE_ANIMATION = 41;
    static final int STOP_POLYLINE_ANIMATION = 42;
    static final int DRAW_POLYLINE_FOR_PROXY_VIEW_WITH_ID = 43;
    static final int DRAW_POLYLINE_FOR_PROXY_VIEW_WITH_ANIMATION_WITH_ID = 44;
    static final int CLEAR_POLYLINE_FOR_PROXY_VIEW_WITH_ID = 45;
    /**
     * Declared apart from its neighbours but part of the same numeric range: 34 fills the gap
     * between SWITCH_MAP (33) and ZOOM_ALL_ANNOTATIONS_TO_FIT_MAP_WITH_LOCATION (35).
     */
    static final int SELECT_ANNOTATION_WITHOUT_CALLBACK = 34;

    /**
     * Commands for priority-aware polylines and id-based polygons, continuing the numbering at 46.
     */
    static final int DRAW_POLYLINE_FOR_PROXY_VIEW_WITH_ID_AND_PRIORITY = 46;
    static final int DRAW_POLYLINE_FOR_PROXY_VIEW_WITH_ANIMATION_WITH_ID_WITH_PRIORITY = 47;
    static final int SORT_POLYLINE_BY_DISPLAY_PRIORITY = 48;
    static final int DRAW_POLYGON_WITH_ID = 49;
    static final int CLEAR_POLYGON_WITH_ID = 50;

    /**
     * The circle commands start at 54, so 51 to 53 have no named constant; getCommandsMap uses the
     * literal 51 directly.
     */
    static final int DRAW_CIRCLE_FOR_PROXY_VIEW = 54;
    static final int CLEAR_CIRCLE_FOR_PROXY_VIEW = 55;
    /**
     * Component name returned by getName; the JS side must ask for this exact string for React
     * Native to route the view to this manager.
     */
    private static final String CRN_CLASS_NAME = "CRNMapProxyView";

    /**
     * Event names as the native side emits them; getExportedCustomDirectEventTypeConstants pairs
     * each one with the JS prop name produced by RNConvertUtil.convertEventName. The non-private
     * ones are package-visible, so other classes in this package can refer to them when they
     * dispatch events.
     */
    static final String EVENT_MARK_CLICK = "onAnnotationSelected";
    static final String EVENT_BUBBLE_CLICK = "onCalloutViewClicked";
    static final String EVENT_MARK_UNCLICK = "onAnnotationDeselected";
    static final String EVENT_ON_REGION_CHANGED = "onRegionChanged";
    static final String EVENT_ON_REGION_CHANGE = "onRegionChange";
    /**
     * These two are private, so other classes cannot refer to them by constant, yet both are still
     * registered in the exported event map and JS can subscribe to them.
     */
    private static final String EVENT_NAVIGATION_CLICK = "onNavigationButtonClicked";
    private static final String EVENT_ACTION_BUTTON_CLICK = "onActionButtonClicked";
    static final String EVENT_ON_ACTION_UP = "onActionUp";
    static final String EVENT_ON_ACTION_DOWN = "onActionDown";
    static final String EVENT_ON_MAP_POI_CLICKED = "onMapPOIClicked";
    static final String EVENT_ON_MAP_TOUCH = "onMapTouched";
    static final String EVENT_ON_MAP_LONG_CLICK = "onMapLongClicked";
    static final String EVENT_ON_MAP_READY = "onMapReady";

    /**
     * Holds no state at construction; the view stack and the context are filled in only when React
     * Native asks for the first view.
     */
    public CRNMapProxyViewManager() {
    }

    @Override
    @NonNull
    public String getName() {
        return CRN_CLASS_NAME;
    }

    @Override
    @NonNull
    public CRNMapView createViewInstance( @NonNull ThemedReactContext context) {
        // The context is stored before initMap runs, because initMap looks up the current activity
        // through this field.
        mContext = context;
        mCurrentMapView = new CRNMapView(mContext);
        // The first call creates the stack; later calls reuse it.
        if (mMapViewStack == null) {
            mMapViewStack = new Stack<>();
        }
        // The new view becomes the stack top and the current view before initMap runs, so both
        // already point at it by the time the activity's onMapInit is called.
        mMapViewStack.push(mCurrentMapView);
        initMap(mCurrentMapView);
        // The module call is logged once for each created view, after the view is fully set up and
        // just before it is returned.
        CRNMapLogUtil.logCRNMapModuleCall(this);
        return mCurrentMapView;
    }

    /**
     * Applies the shared default setup to a new view. A null view is ignored; otherwise the map
     * starts at zoom level 10 and the host activity is notified afterwards.
     */
    private void initMap(CRNMapView crnMapView) {
        if (crnMapView == null) {
            return;
        }
        CMapProps props = new CMapProps();
        // Every view starts at zoom 10; a later shownZoom prop can still change the level through
        // setZoomLevel.
        props.setInitalZoomLevel(10);
        crnMapView.initMap(props,null,false);
        // instanceof on null is false, so a context with no current activity skips the callback
        // without a separate null check.
        if (mContext != null && mContext.getCurrentActivity() instanceof MapInitCallback){
            ((MapInitCallback) mContext.getCurrentActivity()).onMapInit();
        }
    }

    /**
     * Called when React Native unmounts a view: the view is destroyed first, then the stack is
     * unwound. Example: create A and then B, giving stack [A, B] with B current. Dropping B pops B
     * and makes A current. Dropping A then empties the stack and sets the current view to null.
     */
    @Override
    public void onDropViewInstance(@NonNull CRNMapView view) {
        // Base cleanup runs first, then the view's own doDestroy runs, whether or not the stack
        // bookkeeping below succeeds.
        super.onDropViewInstance(view);
        view.doDestroy();
        try {
            // The empty check avoids calling pop on an empty stack, which would throw
            // EmptyStackException; any other exception in this block is swallowed so the drop
            // still completes.
            if (mMapViewStack != null && !mMapViewStack.empty()) {
                if (view == mMapViewStack.pop()) {
                    if (!mMapViewStack.empty()) {
                        mCurrentMapView = mMapViewStack.peek();
                    } else {
                        mCurrentMapView = null;
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Builds a fresh map from JS command name to id on every call, pairing each name with one of
     * the ids above. Two entries use the literal ids 57 and 51, which have no named constant.
     */
    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        final Map<String, Integer> commandMaps = new HashMap<>();
        commandMaps.put("drawRouteForProxyView", DRAW_ROUTE_FOR_PROXY_VIEW);
        commandMaps.put("showCalloutViewWithModelForProxyView", SHOW_CALLOUT_VIEW);
        commandMaps.put("removeCalloutViewForProxyView", REMOVE_CALLOUT_VIEW);
        commandMaps.put("addMapAnnotationForProxyView", ADD_ANNOTATION);
        commandMaps.put("addMapAnnotationsForProxyView", ADD_ANNOTATIONS);
        commandMaps.put("addMapAnnotationsForProxyViewV2", ADD_ANNOTATIONS);
        commandMaps.put("addMapAnnotationsForProxyViewAutoScale", ADD_ANNOTATIONS_AUTO_SCALE);
        commandMaps.put("addMapAnnotationsForProxyViewV2WithPadding", ADD_ANNOTATIONS_WITH_PADDING);
        commandMaps.put("selectAnnotationForProxyView", SELECT_ANNOTATION);
        commandMaps.put("selectAnnotationWithoutCallbackForProxyView", SELECT_ANNOTATION_WITHOUT_CALLBACK);
        commandMaps.put("removeAllMapAnnotationsForProxyView", REMOVE_ALL_ANNOTATIONS);
        commandMaps.put("removeMapAnnotationsForProxyView", REMOVE_ANNOTATIONS);
        commandMaps.put("navigateForProxyView", NAVIGATE);
        commandMaps.put("clearRouteOverlayForProxyView", CLEAR_ROUTER_FOR_PROXY_VIEW);
        commandMaps.put("drawRouteForProxyViewV2", DRAW_ROUTE_FOR_PROXY_VIEW_V2);
        commandMaps.put("drawPolylineForProxyView", DRAW_POLYLINE_FOR_PROXY_VIEW);
        commandMaps.put("drawPolylineWithLineIdForProxyView", DRAW_POLYLINE_FOR_PROXY_VIEW_WITH_ID);
        commandMaps.put("drawPolylineWithLineIdAndDisplayPriorityForProxyView", DRAW_POLYLINE_FOR_PROXY_VIEW_WITH_ID_AND_PRIORITY);
        commandMaps.put("drawPolylineWithAnimationForProxyView", DRAW_POLYLINE_FOR_PROXY_VIEW_WITH_ANIMATION);
        commandMaps.put("drawPolylineWithAnimationAndLineIdForProxyView", DRAW_POLYLINE_FOR_PROXY_VIEW_WITH_ANIMATION_WITH_ID);
        commandMaps.put("drawPolylineWithAnimationAndLineIdDisplayPriorityForProxyView", DRAW_POLYLINE_FOR_PROXY_VIEW_WITH_ANIMATION_WITH_ID_WITH_PRIORITY);
        commandMaps.put("sortPolylineByDisplayPriority", SORT_POLYLINE_BY_DISPLAY_PRIORITY);
        commandMaps.put("startPolylineAnimation", START_POLYLINE_ANIMATION);
        commandMaps.put("stopPolylineAnimation", STOP_POLYLINE_ANIMATION);
        commandMaps.put("setCenterCoordinateForProxyView", SET_CENTER_COORDINATE);
        commandMaps.put("setCenterCoordinateForProxyViewV2", SET_CENTER_COORDINATE_V2);
        commandMaps.put("clearAllPolyLineForProxyView", CLEAR_POLYLINE_FOR_PROXY_VIEW);
        commandMaps.put("clearPolyLineWithLineIdForProxyView", CLEAR_POLYLINE_FOR_PROXY_VIEW_WITH_ID);
        commandMaps.put("refreshCurrentUserLocationActionForProxyView", REFRESH_USER_LOCATION);
        commandMaps.put("showsUserLocationForProxyView", SHOW_USER_LOCATION_FOR_PROXY_VIEW);
        commandMaps.put("setCustomeMapRegionForProxyView", SET_CUSTOM_REGION);
        commandMaps.put("enableCustomMapStyleForProxyView", ENABLE_CUSTOM_MAP_STYLE);
        commandMaps.put("disableCustomMapStyleForProxyView", DISABLE_CUSTOM_MAP_STYLE);
        commandMaps.put("addMoveableAnnotationForProxyView", ADD_MOVABLE_ANNOTATION);
        commandMaps.put("deleteMoveableAnnotation", REMOVE_MOVABLE_ANNOTATION);
        commandMaps.put("showCardsAnnotationsForProxyView", SHOW_BUBBLES);
        commandMaps.put("setCenterCoordinateAnnotationForProxyView", SET_CENTER_ANNOTATION);
        commandMaps.put("removeMapAnnotationForProxyView", REMOVE_ANNOTATION);
        commandMaps.put("unSelectAnnotationForProxyView", UNSELECT_ANNOTATION);
        commandMaps.put("zoomToFitMapAnnotationForProxyView", ZOOM_ALL_ANNOTATIONS_TO_FIT_MAP);
        commandMaps.put("zoomToFitMapAnnotationWithUserLoacationForProxyView", ZOOM_ALL_ANNOTATIONS_TO_FIT_MAP_WITH_LOCATION);
        commandMaps.put("drawArclineForProxyView", DRAW_ARCLINE);
        commandMaps.put("drawArcline", DRAW_ARCLINE_V2);
        commandMaps.put("drawPolygonForProxyView", DRAW_POLYGON);
        commandMaps.put("drawPolygonWithIdForProxyView", DRAW_POLYGON_WITH_ID);
        commandMaps.put("clearPolygonWithIdForProxyView", CLEAR_POLYGON_WITH_ID);
        commandMaps.put("resumeMap", RESUME_MAP);
        commandMaps.put("switchMap", SWITCH_MAP);
        commandMaps.put("registerMapStyleForProxyView", SET_CUSTOM_STYLE);
        commandMaps.put("drawCircleForProxyView", DRAW_CIRCLE_FOR_PROXY_VIEW);
        commandMaps.put("clearCircleForProxyView", CLEAR_CIRCLE_FOR_PROXY_VIEW);
        // These two ids are literals rather than constants; their command names match the
        // setProductName2 and setCustomMapStyleID2 methods near the end of the class.
        commandMaps.put("setProductName2", 57);
        commandMaps.put("setCustomMapStyleID2", 51);
        return commandMaps;
    }

    /**
     * This delegate overrides receiveCommand to dispatch string-named commands through the
     * generated delegate's receiveCommand. getDelegate returns this same instance.
     */
    private final ViewManagerDelegate<CRNMapView> mDelegate = new CRNMapProxyViewManagerDelegate<CRNMapView, CRNMapProxyViewManager>(this) {
        @Override
        public void receiveCommand(CRNMapView view, String commandName, ReadableArray args) {
            super.receiveCommand(view, commandName, args);
        }

    };

    /**
     * Entry point for string-named commands from JS. A null argument array is dropped before
     * dispatch, so even a command with no parameters must arrive with an array, possibly an empty
     * one.
     */
    @Override
    public void receiveCommand(@NonNull CRNMapView mapView, String commandName, @Nullable ReadableArray args) {
        if (args == null) {
            return;
        }
        // An exception thrown while the delegate reads arguments or while the view runs the
        // command is caught and printed, so a bad call from JS does not propagate out of command
        // dispatch.
        try {
            mDelegate.receiveCommand(mapView, commandName, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public ViewManagerDelegate<CRNMapView> getDelegate() {
        return mDelegate;
    }

    /**
     * Declares every event JS may subscribe to as a direct event, mapping each native event name
     * to a registrationName entry. Thirteen events are registered, in two batches of seven and
     * six.
     */
    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // MapBuilder.of accepts at most seven key-value pairs, so the first seven events go here
        // and the rest are merged in with putAll below.
        Map map = MapBuilder.of(EVENT_MARK_CLICK, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_MARK_CLICK)),
                EVENT_MARK_UNCLICK, MapBuilder.of("registrationName",RNConvertUtil.convertEventName(EVENT_MARK_UNCLICK)),
                EVENT_BUBBLE_CLICK, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_BUBBLE_CLICK)),
                EVENT_NAVIGATION_CLICK, MapBuilder.of("registrationName",RNConvertUtil.convertEventName(EVENT_NAVIGATION_CLICK)),
                EVENT_ON_MAP_READY, MapBuilder.of("registrationName",RNConvertUtil.convertEventName(EVENT_ON_MAP_READY)),
                EVENT_ON_REGION_CHANGE, MapBuilder.of("registrationName",RNConvertUtil.convertEventName(EVENT_ON_REGION_CHANGE)),
                EVENT_ON_REGION_CHANGED, MapBuilder.of("registrationName",RNConvertUtil.convertEventName(EVENT_ON_REGION_CHANGED)));
        // putAll works because MapBuilder.of returns a mutable HashMap; the remaining six events
        // are added to the first map.
        map.putAll(MapBuilder.of(EVENT_ON_MAP_TOUCH, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_ON_MAP_TOUCH)),
                EVENT_ON_MAP_POI_CLICKED, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_ON_MAP_POI_CLICKED)),
                EVENT_ON_MAP_LONG_CLICK, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_ON_MAP_LONG_CLICK)),
                EVENT_ACTION_BUTTON_CLICK, MapBuilder.of("registrationName",RNConvertUtil.convertEventName(EVENT_ACTION_BUTTON_CLICK)),
                EVENT_ON_ACTION_UP, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_ON_ACTION_UP)),
                EVENT_ON_ACTION_DOWN, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_ON_ACTION_DOWN))
                ));
        return map;
    }

    /**
     * Parses the prop string as JSON into SimpleCoordinateV2 with fastjson and gives it to the
     * view as its initial coordinate. A null or empty string leaves the view unchanged, and so
     * does a parse result of null.
     */
    @Override
    @ReactProp(name = "mapReferenceCoordinate")
    public void setMapReferenceCoordinate(CRNMapView view, String coordinate) {
        if (!TextUtils.isEmpty(coordinate)) {
            SimpleCoordinateV2 initiCoordinate = JSON.parseObject(coordinate, SimpleCoordinateV2.class);
            if (view != null && initiCoordinate != null) {
                view.setInitialCoordinate(initiCoordinate);
            }
        }
    }

    /**
     * Forwards the touch flag when a view is present; a null view is ignored rather than failing
     * the prop update.
     */
    @Override
    @ReactProp(name = "mapTouchable")
    public void setMapTouchable(CRNMapView view, boolean touchable) {
        if ( view != null) {
            view.setMapTouchable(touchable);
        }
    }

    /**
     * Zoom bounds are passed on as received. This manager does not compare minZoomLevel with
     * maxZoomLevel, so the order in which React Native applies the two props makes no difference
     * at this layer.
     */
    @Override
    @ReactProp(name = "minZoomLevel")
    public void setMinZoomLevel(CRNMapView view, float minZoomLevel) {

        if ( view != null) {
            view.setMinZoomLevel(minZoomLevel);
        }
    }

    @Override
    @ReactProp(name = "maxZoomLevel")
    public void setMaxZoomLevel(CRNMapView view, float maxZoomLevel) {

        if ( view != null) {
            view.setMaxZoomLevel(maxZoomLevel);
        }
    }

    /**
     * Handled separately from mapTouchable: each prop calls its own view method, and neither
     * setter reads the other's value.
     */
    @Override
    @ReactProp(name = "forbiddenGestures")
    public void setForbiddenGestures(CRNMapView view, boolean forbiddenGestures) {

        if ( view != null) {
            view.forbiddenGestures(forbiddenGestures);
        }
    }

    @Override
    @ReactProp(name = "overlookEnabled")
    public void setOverlookEnabled(CRNMapView view, boolean overlookEnabled) {

        if ( view != null) {
            view.enableOverlook(overlookEnabled);
        }
    }

    @Override
    @ReactProp(name = "resetSelectedAnnotationOnMapTouch")
    public void setResetSelectedAnnotationOnMapTouch(CRNMapView view, boolean reset) {

        view.setResetSelectedAnnotationOnMapTouch(reset);
    }

    @Override
    @ReactProp(name = "rotateEnabled")
    public void setRotateEnabled(CRNMapView view, boolean rotateEnabled) {

        if ( view != null ) {
            view.enableRotate(rotateEnabled);
        }
    }

    /**
     * The integer prop value goes straight to view.switchMap, so changing this prop on a mounted
     * view switches its map type at runtime, not only at creation.
     */
    @Override
    @ReactProp(name = "showMapType")
    public void setShowMapType(CRNMapView view, int mapType) {

        if ( view != null ) {
            view.switchMap(mapType);
        }
    }

    @Override
    @ReactProp(name = "shownZoom")
    public void setShownZoom(CRNMapView view, int zoom) {
        // The zoom arrives as an int while minZoomLevel and maxZoomLevel are floats, so this prop
        // cannot express a fractional level.
        view.setZoomLevel(zoom);
    }

    @Override
    @ReactProp(name = "showUserLocationDirection")
    public void setShowUserLocationDirection(CRNMapView view, boolean show) {

        if ( view != null) {
            view.showUserLocationDirection(show);
        }
    }

    @Override
    public void setInitialProps(CRNMapView view, @Nullable String mapInitialProps) {

    }

    /**
     * The flag is stored first so the view holds the setting. showNavigation runs only for true; a
     * false value just records the flag, with no further call here.
     */
    @Override
    @ReactProp(name = "showNavigationButton")
    public void setShowNavigationButton(CRNMapView view, boolean show) {
        view.setShowNav(show);
        if (show){
            view.showNavigation();
        }
    }


    @Override
    @ReactProp(name = "shownAnnotationList")
    public void setShownAnnotationList(CRNMapView view, String coordinateList) {
        TextUtils.isEmpty(coordinateList);
    }

    /**
     * Two separate navigation direction-mode flags; each setter stores only its own value, and
     * neither reads or clears the other.
     */
    @Override
    @ReactProp(name = "useDirectionModeForNav")
    public void setUseDirectionModeForNav(CRNMapView view, boolean useDirectionMode) {
        view.setUseDirectionModeForNav(useDirectionMode);
    }

    @Override
    @ReactProp(name = "useDirectionModeWithTrafficForNav")
    public void setUseDirectionModeWithTrafficForNav(CRNMapView view, boolean useDirectionModeWithTraffic) {
        view.setUseDirectionModeWithTrafficForNav(useDirectionModeWithTraffic);
    }

    @Override
    @ReactProp(name = "addAnnotationWithAnimation")
    public void setAddAnnotationWithAnimation(CRNMapView view, boolean animation) {
        if ( view != null) {
            view.setAddAnnotationWithAnimation(animation);
        }
    }

    /**
     * The command methods from here on are called by the generated delegate with arguments already
     * unpacked from the JS array. Each forwards them to a CRNMapView method, usually one with the
     * same name.
     */
    @Override
    public void drawRouteForProxyView(CRNMapView view,String startUID, String endUID, int entranceNo) {
        view.drawRouteForProxyView(startUID,  endUID,  entranceNo);
    }

    @Override
    public void showCalloutViewWithModelForProxyView(CRNMapView view,String annotationID, String calloutViewModel) {
        view.showCalloutViewWithModelForProxyView(annotationID,  calloutViewModel);
    }

    @Override
    public void removeCalloutViewForProxyView(CRNMapView view) {
        view.removeCalloutViewForProxyView();
    }

    @Override
    public void addMapAnnotationForProxyView(CRNMapView view, String annotationInfo) {
        // The view is passed to itself as the first argument, so the CRNMapView method receives
        // its target explicitly; the annotation string is forwarded unparsed.
        view.addMapAnnotationForProxyView(view, annotationInfo);
    }

    @Override
    public void addMapAnnotationsForProxyView(CRNMapView view, String annotationList) {
        view.addMapAnnotationsForProxyView(view, annotationList);
    }

    @Override
    public void addMapAnnotationsForProxyViewAutoScale(CRNMapView view, String annotationList, boolean autoScale) {
        // Unlike the neighbouring annotation methods, this one does not pass the view to itself;
        // the list string and autoScale go through unchanged.
        view.addMapAnnotationsForProxyViewAutoScale(annotationList, autoScale);
    }

    @Override
    public void addMapAnnotationsForProxyViewV2(CRNMapView view, String annotationList) {
        view.addMapAnnotationsForProxyViewV2(view, annotationList);
    }

    @Override
    public void addMapAnnotationsForProxyViewV2WithPadding(CRNMapView view, String annotationList, String padding, boolean autoScale) {
        // Padding arrives as a string and is passed through unparsed together with autoScale;
        // interpreting the V2 list format is left to the view.
        view.addMapAnnotationsForProxyViewV2WithPadding(view, annotationList, padding, autoScale);
    }

    @Override
    public void addMapAnnotationsAndUserLocationForProxyViewV2WithPadding(CRNMapView view, String annotationList, String padding, boolean autoScale, String callbackId) {

    }

    @Override
    public void selectAnnotationForProxyView(CRNMapView view, String annotationInfo) {
        view.selectAnnotationForProxyView(annotationInfo);
    }

    @Override
    public void selectAnnotationWithoutCallbackForProxyView(CRNMapView view, String annotationInfo) {
        // Kept as a separate view method from selectAnnotationForProxyView; JS reaches it through
        // the name selectAnnotationWithoutCallbackForProxyView, registered with id 34.
        view.selectAnnotationWithoutCallbackForProxyView(annotationInfo);
    }

    @Override
    public void removeAllMapAnnotationsForProxyView(CRNMapView view) {
        view.removeAllMapAnnotationsForProxyView();
    }

    @Override
    public void removeMapAnnotationsForProxyView(CRNMapView view, String annotationInfoIDListStr) {
        // The ID list arrives as a single string; any splitting or parsing happens inside the
        // view.
        view.removeMapAnnotationsForProxyView(annotationInfoIDListStr);
    }

    @Override
    public void navigateForProxyView(CRNMapView view, String startCoordinateStr, String endCoordinateStr, String mode) {
        // Both coordinates and the mode stay strings here; the view interprets them.
        view.navigateForProxyView(startCoordinateStr,  endCoordinateStr,  mode);
    }

    @Override
    public void clearRouteOverlayForProxyView(CRNMapView view) {
        // Unlike its neighbours, this command calls a view method whose name differs from the
        // command name: clearRouteOverlayForProxyView ends in clearRouter.
        view.clearRouter();
    }

    @Override
    public void drawRouteForProxyViewV2(CRNMapView view, String startUID, String endUID, int entranceNo, int mode, float weight, boolean alpha) {
        // Mode, weight and alpha are forwarded unchanged; weight is a float here, while the
        // polyline width parameters elsewhere are ints.
        view.drawRouteForProxyViewV2(startUID,  endUID,  entranceNo,  mode,  weight,  alpha);
    }

    @Override
    public void drawRouteForProxyViewV3(CRNMapView view, String startUID, String endUID, int entranceNo, int mode, float weight, boolean alpha, boolean showAnnotation, String routeType) {

    }

    @Override
    public void drawRouteWithWayPointsForProxyView(CRNMapView view, String arrUID, String startUID, String endUID, int entranceNo, int mode, float weight, boolean alpha, boolean showAnnotation, String routeType) {

    }

    @Override
    public void drawRouteWithoutChangeScaleForProxyView(CRNMapView view, String startUID, String endUID, int entranceNo, int mode, float weight, boolean alpha) {

    }

    @Override
    public void drawPolylineForProxyView(CRNMapView view, String points, String color, int weight, float alpha, boolean dashPolyline, boolean drawWithAnimation) {
        // The point list and color arrive as strings, weight as an int and alpha as a float, all
        // forwarded in the order the generated delegate reads them.
        view.drawPolylineForProxyView(points,  color,  weight,  alpha,  dashPolyline,  drawWithAnimation);
    }

    @Override
    public void calculateRouteETAForProxyView(CRNMapView view, String startCoordinateStr, String endCoordinateStr, int vehicle, String callbackId) {

    }

    @Override
    public void calculateRouteDistanceForProxyView(CRNMapView view, String startCoordinateStr, String endCoordinateStr, int vehicle, String callbackId) {

    }

    @Override
    public void getScaleBarSizeForProxyView(CRNMapView view, String callbackId) {

    }

    @Override
    public void convertCoordinateForProxyView(CRNMapView view, String coordinateStr, String callbackId) {

    }

    @Override
    public void convertCoordinatesForProxyView(CRNMapView view, String coordinateListStr, String callbackId) {

    }

    @Override
    public void setCenterCoordinateForProxyView(CRNMapView view, String coordinateStr, float level, boolean duration) {
        view.setCenterCoordinateForProxyView(coordinateStr,  level,  duration);
    }

    @Override
    public void setCenterCoordinateForProxyViewV2(CRNMapView view, String coordinateStr, boolean duration) {
        view.setCenterCoordinateForProxyViewV2(coordinateStr,  duration);
    }

    @Override
    public void getCenterCoordinateForProxyView(CRNMapView view, String callbackId) {

    }

    @Override
    public void clearAllPolyLineForProxyView(CRNMapView view) {
        // Passes the view to itself, as the annotation-adding methods do.
        view.clearAllPolyLineForProxyView(view);
    }

    @Override
    public void refreshCurrentUserLocationActionForProxyView(CRNMapView view) {
        view.refreshCurrentUserLocationActionForProxyView();
    }

    @Override
    public void showsUserLocationForProxyView(CRNMapView view, boolean showUserLocation) {
        view.showsUserLocationForProxyView(showUserLocation);
    }

    @Override
    public void setCustomeMapRegionForProxyView(CRNMapView view, String fileName, boolean state) {
        view.setCustomeMapRegionForProxyView(fileName, state);
    }

    @Override
    public void enableCustomMapStyleForProxyView(CRNMapView view) {
        view.enableCustomMapStyleForProxyView();
    }

    @Override
    public void disableCustomMapStyleForProxyView(CRNMapView view) {
        view.disableCustomMapStyleForProxyView();
    }

    @Override
    public void addMoveableAnnotationForProxyView(CRNMapView view, String r) {
        view.addMoveableAnnotationForProxyView(r);
    }

    @Override
    public void deleteMoveableAnnotation(CRNMapView view) {
        view.deleteMoveableAnnotation();
    }

    @Override
    public void moveAnnotationStartForProxyView(CRNMapView view, String delta, String direction) {

    }

    @Override
    public void setCenterCoordinateAnnotationForProxyView(CRNMapView view, String annotationInfo, boolean duration) {
        view.setCenterCoordinateAnnotationForProxyView(annotationInfo,  duration);
    }

    @Override
    public void showCardsAnnotationsForProxyView(CRNMapView view, String annotationInfo) {
        view.showCardsAnnotationsForProxyView(annotationInfo);
    }

    @Override
    public void getAnnotationListInScreen(CRNMapView view, String callbackId) {

    }

    @Override
    public void getMiddleCoordinateOfAnnotation(CRNMapView view, String annotationIDList, String padding, String callbackId) {

    }

    @Override
    public void getCurrentCenterProxyView(CRNMapView view, String callbackId) {

    }

    @Override
    public void regionToFitMapAnnotations(CRNMapView view, String annotationIDList, String paddingDic, String callbackId) {

    }

    @Override
    public void removeMapAnnotationForProxyView(CRNMapView view, String annotationInfo) {
        view.removeMapAnnotationForProxyView(annotationInfo);
    }

    @Override
    public void unSelectAnnotationForProxyView(CRNMapView view, String annotationInfo) {
        view.unSelectAnnotationForProxyView(annotationInfo);
    }

    @Override
    public void zoomToFitMapAnnotationForProxyView(CRNMapView view, boolean animated) {
        // The plain zoom-to-fit and the variant below both take only the animated flag; JS reaches
        // the variant through id 35.
        view.zoomToFitMapAnnotationForProxyView(animated);
    }

    @Override
    public void zoomToFitMapAnnotationWithUserLoacationForProxyView(CRNMapView view, boolean animated) {
        view.zoomToFitMapAnnotationWithUserLoacationForProxyView(animated);
    }

    @Override
    public void scaleMapAnnotationsForProxyView(CRNMapView view, String annotationList, String scale, boolean duration) {

    }

    @Override
    public void isMoveableAnnotationExist(CRNMapView view, String callbackId) {

    }

    @Override
    public void existAnnotationsForProxyView(CRNMapView view, String callbackId) {

    }

    @Override
    public void getVisibleMapWidthForProxyView(CRNMapView view, String callbackId) {

    }

    @Override
    public void getVisibleMapHeightForProxyView(CRNMapView view, String callbackId) {

    }

    @Override
    public void drawArclineForProxyView(CRNMapView view, String startStr, String endStr, int width, int color, boolean dottedLine, boolean isClockwise) {
        // Width and color are ints here, unlike drawArcline further down, which takes start, end
        // and center strings plus an addOverlay flag.
        view.drawArclineForProxyView(startStr,  endStr,  width,  color,  dottedLine,  isClockwise);
    }

    @Override
    public void showIndoorMapWithAnnotation(CRNMapView view, String annotation, String config, String callbackID) {

    }

    @Override
    public void switchMap(CRNMapView view, String mapType) {

    }

    @Override
    public void indoorLocate(CRNMapView view, String callbackID) {

    }

    @Override
    public void drawHeatMapForProxyView(CRNMapView view, String heatMapData, String options) {

    }

    @Override
    public void showHeatMapForProxyView(CRNMapView view, boolean isShow) {

    }

    @Override
    public void removeHeatMapForProxyView(CRNMapView view) {

    }

    @Override
    public void resumeMap(CRNMapView view, String callBackID) {
        // The view method is called with no arguments, so all resume behaviour lives inside
        // CRNMapView.
        view.resumeMap();
    }

    @Override
    public void switchBaseIndoorMapFloor(CRNMapView view, String componentUID, String floorName) {

    }

    @Override
    public void currentZoomLevelForProxyView(CRNMapView view, String callbackID) {

    }

    @Override
    public void districtSearchCity(CRNMapView view, String cityName, String districtName, String callback) {

    }

    @Override
    public void isAnnotationInArea(CRNMapView view, String annotationInfo, String scope, String callbackId) {

    }

    @Override
    public void isAnnotationInScreen(CRNMapView view, String annotationInfo, String callbackId) {

    }

    @Override
    public void getCurrentZoomLevelForProxyView(CRNMapView view, String callbackID) {

    }

    @Override
    public void getRegion(CRNMapView view, String callbackId) {

    }

    @Override
    public void calcMeterBetweenCoordinate(CRNMapView view, String startCoordinateStr, String endCoordinateStr, String callbackId) {

    }

    @Override
    public void disableCompass(CRNMapView view) {

    }

    @Override
    public void updateAnnotationForProxyView(CRNMapView view, String annotationStr) {

    }

    @Override
    public void stopPolylineAnimation(CRNMapView view) {
        // Both polyline animation controls pass the view to itself; the repeat flag of the start
        // call is forwarded unchanged.
        view.stopPolylineAnimation(view);
    }

    @Override
    public void startPolylineAnimation(CRNMapView view, boolean repeat) {
        view.startPolylineAnimation(view, repeat);
    }

    @Override
    public void sortPolylineByDisplayPriority(CRNMapView view) {

    }

    @Override
    public void drawPolylineWithLineIdForProxyView(CRNMapView view, String points, String color, int width, float alpha, boolean dash, boolean drawWithAnimation, String lineId) {
        // lineId is the last argument and is forwarded as received;
        // clearPolyLineWithLineIdForProxyView takes a lineId string of the same kind.
        view.drawPolylineWithLineIdForProxyView(points, color, width, alpha, dash, drawWithAnimation, lineId);
    }

    @Override
    public void clearPolyLineWithLineIdForProxyView(CRNMapView view, String lineId) {
        view.clearPolyLineWithLineIdForProxyView(lineId);
    }

    @Override
    public void drawPolylineWithAnimationForProxyView(CRNMapView view, String points, String color, int width, boolean dash) {
        view.drawPolylineWithAnimationForProxyView(points, color, width, dash);
    }

    @Override
    public void drawPolylineWithAnimationAndLineIdForProxyView(CRNMapView view, String points, String color, int width, boolean dash, String lineId) {
        view.drawPolylineWithAnimationAndLineIdForProxyView(points, color, width, dash, lineId);
    }

    @Override
    public void drawCircleForProxyView(CRNMapView view, String center, String circleId, float radius, int strokeColor, int fillColor, int strokeRadius) {
        // radius is a float while strokeColor, fillColor and strokeRadius are ints; circleId is
        // the same kind of string that clearCircleForProxyView later receives.
        view.drawCircleForProxyView(center, circleId, radius, strokeColor, fillColor, strokeRadius);
    }

    @Override
    public void clearCircleForProxyView(CRNMapView view, String circleId) {
        view.clearCircleForProxyView(circleId);
    }

    @Override
    public void drawPolylineWithAnimationAndLineIdDisplayPriorityForProxyView(CRNMapView view, String points, String color, int width, boolean dash, String lineId, int displayPriority) {
        // displayPriority is an int passed last; this animated variant is registered with id 47,
        // and the non-animated one below with id 46.
        view.drawPolylineWithAnimationAndLineIdDisplayPriorityForProxyView(points, color, width, dash, lineId, displayPriority);
    }

    @Override
    public void drawPolylineWithLineIdAndDisplayPriorityForProxyView(CRNMapView view, String points, String color, int width, float alpha, boolean dash, boolean drawWithAnimation, String lineId, int displayPriority) {
        view.drawPolylineWithLineIdAndDisplayPriorityForProxyView(points, color, width, alpha, dash, drawWithAnimation, lineId, displayPriority);
    }

    @Override
    public void drawPolylinesWithLineIdAndDisplayPriorityForProxyView(CRNMapView view, String polylines, boolean drawWithAnimation) {

    }

    @Override
    public void drawPolygonForProxyView(CRNMapView view, String points, String coordinateType, int lineColor, int lineWidth, int fillColor, boolean isDash, boolean clearPrevRoute) {
        view.drawPolygonForProxyView(points, coordinateType, lineColor, lineWidth, fillColor, isDash, clearPrevRoute);
    }

    @Override
    public void drawPolygonWithIdForProxyView(CRNMapView view, String points, String coordinateType, int lineColor, int lineWidth, int fillColor, boolean isDash, boolean clearPrevRoute, String polygonId) {
        // The with-id variant adds polygonId after clearPrevRoute; clearPolygonWithIdForProxyView
        // receives a polygon id string of the same kind.
        view.drawPolygonWithIdForProxyView(points, coordinateType, lineColor, lineWidth, fillColor, isDash, clearPrevRoute, polygonId);
    }

    @Override
    public void clearPolygonWithIdForProxyView(CRNMapView view, String polygonId) {
        view.clearPolygonWithIdForProxyView(polygonId);
    }

    @Override
    public void setCustomMapStyleID2(CRNMapView view, String styleID) {
        // JS reaches this method through the literal id 51 in getCommandsMap, under the name
        // setCustomMapStyleID2.
        view.setCustomMapStyleID2(styleID);
    }

    @Override
    public void registerMapStyleForProxyView(CRNMapView view, String styleID) {
        // Registered in getCommandsMap as registerMapStyleForProxyView with SET_CUSTOM_STYLE (39);
        // the style id string is passed through unparsed.
        view.registerMapStyleForProxyView(styleID);
    }

    @Override
    public void drawArcline(CRNMapView view, String start, String end, String center, boolean alpha, int weight, int strokeColor, boolean clockwise, boolean addOverlay) {
        // Takes nine arguments: start, end and center stay strings, and addOverlay is forwarded as
        // the last flag. JS reaches it as drawArcline with DRAW_ARCLINE_V2.
        view.drawArcline(start, end, center, alpha, weight, strokeColor, clockwise, addOverlay);
    }

    @Override
    public void setProductName2(CRNMapView view, String productName) {

    }
}
