/*
 * Wraps a map backend that is chosen at runtime inside a FrameLayout and exposes it through the
 * AdapterMapView and MapLifecycle interfaces. The constructor calls initMap, which logs the
 * MapConfig settings, adds a hidden 1x1 child container and passes this view and the config to a
 * MapInitializer through selectAndAttachMap. A backend becomes usable once setDelegate receives
 * it. Until then, most map calls are wrapped as Task2 objects and held in taskQueue by runOrQueue,
 * and setDelegate drains that queue. Lifecycle calls go to the backend when one is present and to
 * the initializer otherwise, and the destroyed flag stops a backend that arrives after onDestroy
 * from being used.
 */
package ctrip.android.map.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import ctrip.android.map.adapter.crn.CRNAdapterMapView;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.type.CAdapterMapType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdapterMarker;
import unnamed.OnPoiClickListener;
import unnamed.AdapterLatLng;
import unnamed.MapReadyListener;
import unnamed.RouteParams;
import unnamed.MapShotCallback;
import unnamed.ScaleControl;
import unnamed.MapStatusCallback;
import unnamed.AdapterOverlay;
import unnamed.DistrictSearchOptions;
import unnamed.OverlayAttributes;
import unnamed.AdapterMapView;
import unnamed.AdapterMapStatusChangeListener;
import unnamed.Pixel;
import unnamed.AdapterMapViewExtras;
import unnamed.MapEnvironment;
import unnamed.FeatureLayer;
import unnamed.MapStyle;
import unnamed.MapConfig;
import unnamed.TaskQueue2;
import unnamed.MapShotOptions;
import unnamed.MapInitializer;
import unnamed.MapError;
import unnamed.MapLifecycle;
import unnamed.CoordinatesCallback;
import unnamed.Bounds;
import unnamed.TextTriple;
import unnamed.LocationInfo;
import unnamed.CenterAndZoom;
import unnamed.MarkerAttributes;
import unnamed.ListResultCallback;
import unnamed.MapClickListener;
import unnamed.LocationMarker;
import unnamed.OnTileRenderedListener;
import unnamed.DistrictSearchCallback;
import unnamed.MapDoubleClickListener;
import unnamed.Task2;
import unnamed.AdapterMapLongClickListener;
import unnamed.LogEvent;
import unnamed.AdapterRouteSearchCallback;
import unnamed.FeatureLayerUtils;
import unnamed.MapLogger;

public class CAdapterMapView extends FrameLayout implements AdapterMapView, MapLifecycle {

    public static final String TAG = CAdapterMapView.class.getName();

    /**
     * Settings read by initMap. When this is null, initMap logs an init error and returns before
     * it creates the initializer, so later lifecycle calls have nothing to reach.
     */
    public final MapConfig mapInitProps;
    /**
     * Holds the calls made before a backend is attached. Only runOrQueue adds to it, and only
     * setDelegate drains it through runAll.
     */
    public final TaskQueue2 taskQueue = new TaskQueue2();
    /**
     * Set at the end of initMap. The lifecycle methods use it only while delegate is still null.
     */
    public MapInitializer initializer;
    /**
     * The attached backend. Only setDelegate assigns it, and onDestroy does not clear it.
     */
    public AdapterMapView delegate;
    /**
     * Decides in runOrQueue whether a task runs now or waits. setDelegate turns it true and
     * onDestroy turns it false again, so after destruction every call made through runOrQueue is
     * only queued.
     */
    public boolean isDelegateReady;
    /**
     * Set by onDestroy and checked by setDelegate, which destroys a backend that arrives after
     * destruction instead of keeping it.
     */
    public boolean destroyed;
    /**
     * A 1x1 child that initMap makes fully transparent, so it stays in the view tree without being
     * visible.
     */
    public ViewGroup mRNMarkerTempContainer;

    public CAdapterMapView(@NonNull Context context, MapConfig mapConfig) {
        super(context);
        mapInitProps = mapConfig;
        // The config is stored before initMap runs because initMap reads it, and map loading
        // starts as soon as the view is constructed.
        initMap();
    }

    @Override
    public void addFeatureLayers(final List<FeatureLayer> layers) {
        // The thread check runs at call time, before any queueing, so a background call in a
        // release build is dropped even when no backend exists yet.
        if (checkOnMainThread()) {
            return;
        }
        // When FeatureLayerUtils reports feature layers as closed, the call is dropped entirely
        // and is not queued.
        if (FeatureLayerUtils.isGoogleFeatureLayersClosed()) {
            return;
        }
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.addFeatureLayers(layers);
                }
            }
        });
    }

    /**
     * Markers are added only when the backend is an AdapterMapViewExtras. Each marker is bound to that
     * backend before the list is handed over, and a null list is dropped.
     */
    @Override
    public void addMarkers(final List<AdapterMarker> markers) {
        // Markers are bound to the backend inside the task rather than here, so markers added
        // before attachment are bound to whichever backend setDelegate installs.
        if (checkOnMainThread()) {
            return;
        }
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate instanceof AdapterMapViewExtras && markers != null) {
                    for (AdapterMarker marker : markers) {
                        marker.setCallback((AdapterMapViewExtras) delegate);
                    }
                    delegate.addMarkers(markers);
                }
            }
        });
    }

    @Override
    public void addOverlays(final List<AdapterOverlay> overlays) {
        if (checkOnMainThread()) {
            return;
        }
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.addOverlays(overlays);
                }
            }
        });
    }

    /**
     * Returns true when the caller must stop. Off the main thread, a release build logs the error
     * and returns true, while a debug build throws IllegalStateException instead. On the main
     * thread it returns false and callers proceed. The check compares the current thread's Looper
     * with the main Looper.
     */
    public final boolean checkOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (MapEnvironment.isDebug()) {
                throw new IllegalStateException("This method must be called on the UI thread");
            } else {
                Log.e(TAG, "This method must be called on the UI thread");
                return true;
            }
        }
        return false;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void clickablePoi(final boolean clickable) {
        // This call has no main-thread check, unlike the camera and content setters, so it is
        // queued or run on whichever thread calls it.
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.clickablePoi(clickable);
                }
            }
        });
    }

    @Override
    public void coordinatesToPixels(final List<AdapterLatLng> coordinates, final ListResultCallback callback) {
        // Before a backend exists the callback is not invoked at all. The conversion waits in the
        // queue until setDelegate runs it.
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.coordinatesToPixels(coordinates, callback);
                }
            }
        });
    }

    /**
     * Each MapConfig value is copied under a fixed key: for example, getTitle() is stored as
     * biztype and getCode() as language. The same map is then sent to both logEvent and
     * recordInitParams.
     */
    public final void initMap() {
        if (mapInitProps == null) {
            MapLogger.logEvent(LogEvent.INIT_ERROR, "Map initializ Props cannot be empty", null);
            Log.e("crn error", "Map initializ Props cannot be empty");
            return;
        }
        Log.e("crn error", "mMapInitProps");
        // An empty title produces only an error log, plus a long Toast in debug builds, and
        // initialization still continues.
        if (TextUtils.isEmpty(mapInitProps.getTitle())) {
            Log.e(TAG, "the map parameter biztype cannot be empty");
            if (MapEnvironment.isDebug()) {
                Toast.makeText(getContext(), "the map parameter biztype cannot be empty", Toast.LENGTH_LONG).show();
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("biztype", mapInitProps.getTitle());
        params.put("showMapType", mapInitProps.getMode());
        params.put("forceMapType", mapInitProps.isChecked());
        params.put("disableDestroyedLifecycle", mapInitProps.isExpanded());
        params.put("disableMapboxInternalLifecycle", mapInitProps.isSelected());
        params.put("useTextureMapView", mapInitProps.isAnimated());
        params.put("realZoom", mapInitProps.isDirty());
        params.put("bdShowOperateLayer", mapInitProps.isEnabled());
        params.put("language", mapInitProps.getCode());
        params.put("region", mapInitProps.getDescription());
        params.put("generateBitmapOnMainThread", mapInitProps.isHidden());
        params.put("amapUseMode", mapInitProps.getIndex());

        // getAdapterMapType() only reads the backend, so it is null here unless a delegate was
        // already set.
        MapLogger.logEvent(LogEvent.INIT, "CAdapterMapView init", getAdapterMapType(), params);
        MapLogger.recordInitParams(getAdapterMapType(), params);
        // Clears any children left by an earlier initMap call before the container is added and
        // the initializer is created again.
        removeAllViews();
        setBackgroundColor(Color.parseColor("#ECE9E1"));
        // The container is added before selectAndAttachMap runs, and its 1x1 layout keeps its
        // footprint minimal.
        addView(mRNMarkerTempContainer = new FrameLayout(getContext()), new ViewGroup.LayoutParams(1, 1));
        mRNMarkerTempContainer.setAlpha(0);

        // A new initializer replaces any earlier one. setDelegate is the only method here that
        // installs a backend.
        initializer = new MapInitializer(this, mapInitProps);
        initializer.selectAndAttachMap();
    }

    @Override
    public void districtSearch(final DistrictSearchOptions options, final DistrictSearchCallback callback) {
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.districtSearch(options, callback);
                }
            }
        });
    }

    @Override
    public void enableRotate(final boolean enabled) {
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.enableRotate(enabled);
                }
            }
        });
    }

    @Override
    public void enableTilt(final boolean enabled) {
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.enableTilt(enabled);
                }
            }
        });
    }

    /**
     * A null backend is ignored. After onDestroy, the new backend is destroyed at once and the
     * queue is left untouched. Otherwise delegate and isDelegateReady are set before runAll, so
     * each queued task sees a non-null delegate and any runOrQueue call made during the drain runs
     * directly. For example, setZoom(12f) called before attachment is queued, setDelegate(b) then
     * runs it as b.setZoom(12f), and a later setZoom(14f) reaches b directly.
     */
    public void setDelegate(AdapterMapView mapView2) {
        if (mapView2 != null) {
            if (destroyed) {
                mapView2.onDestroy();
            } else {
                delegate = mapView2;
                isDelegateReady = true;
                taskQueue.runAll();
            }
        }

    }

    @Override
    public void fitBoundsWithPadding(final Bounds bounds) {
        // The bounds object is captured by reference, so any change made to it before the queue
        // drains is what the backend receives.
        if (checkOnMainThread()) {
            return;
        }
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.fitBoundsWithPadding(bounds);
                }
            }
        });
    }

    /**
     * When ready, the task runs synchronously on the calling thread. runOrQueue does not check
     * delegate itself, which is why every task re-checks it.
     */
    public final void runOrQueue(Task2 t) {
        if (isDelegateReady) {
            t.run();
        } else {
            taskQueue.addTask(t);
        }
    }

    @Override
    public void getAdapterMapStatus(final MapStatusCallback callback) {
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.getAdapterMapStatus(callback);
                }
            }
        });
    }

    @Override
    public CAdapterMapType getAdapterMapType() {
        // Returns null until a backend is attached, so the logs written in initMap, and in
        // onDestroy before attachment, record a null type.
        if (delegate != null) {
            return delegate.getAdapterMapType();
        }
        return null;
    }

    /**
     * Reports false for any backend that is not an AdapterMapViewExtras.
     */
    private boolean isMapTileRendered2() {
        if (delegate instanceof AdapterMapViewExtras) {
            return ((AdapterMapViewExtras) delegate).isMapTileRendered();
        }
        return false;
    }

    @Override
    public String getCustomerScanInfo() {
        // When tiles are rendered, the result is JSON text for an object whose content key holds a
        // one-element array with the text Adapter Map tile rendered. Otherwise the result is null,
        // including when no extras backend is attached.
        if (isMapTileRendered2()) {
            JSONObject msg = new JSONObject();
            JSONArray array = new JSONArray();
            try {
                array.put("Adapter Map tile rendered");
                msg.put("content", array);
            } catch (JSONException e) {
            }
            return msg.toString();
        }
        return null;
    }

    /**
     * This call is not queued. Without a backend, the callback immediately receives a MapError
     * with the message Map not loaded, and a null callback means nothing is reported.
     */
    @Override
    public void getMapShot(MapShotOptions options, MapShotCallback callback) {
        if (checkOnMainThread()) {
            return;
        }
        if (delegate != null) {
            delegate.getMapShot(options, callback);
        } else {
            if (callback != null) {
                callback.onResult(new MapError(null, "Map not loaded"));
            }
        }
    }

    /**
     * Only the icon is copied into the attributes. The marker is looked up by
     * options.getIdentify(), and nothing happens unless the backend is an AdapterMapViewExtras.
     */
    public void internalUpdateMarkerIconForCRN(final CMarkerOptions options) {
        runOrQueue(new Task2() {
            @Override
            public void run() {
                // A null options value is skipped as well. A fresh MarkerAttributes is built on
                // each run.
                if (delegate instanceof AdapterMapViewExtras && options != null) {
                    MarkerAttributes attributes = new MarkerAttributes();
                    attributes.setIcon(options.getMarkerIcon());
                    ((AdapterMapViewExtras) delegate).updateMarkerAttributes(options.getIdentify(), attributes);
                }
            }
        });

    }

    /**
     * Uses attributes.id to pick the overlay. A null argument or a backend that is not an
     * AdapterMapViewExtras makes this do nothing.
     */
    public void internalUpdateOverlayAttributesForCRN(final OverlayAttributes attributes) {
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate instanceof AdapterMapViewExtras && attributes != null) {
                    ((AdapterMapViewExtras) delegate).updateOverlayAttributes(attributes.id, attributes.toAttributes());
                }
            }
        });
    }

    /**
     * Teardown and the destroy log happen only on the first call, while the two flags are set on
     * every call. An attached backend is destroyed; otherwise the initializer destroys the pending
     * map. A CRNAdapterMapView also logs its generateBitmapOnMainThread setting under
     * rel_generateBitmapOnMainThread.
     */
    @Override
    public void onDestroy() {
        if (!destroyed) {
            if (delegate != null) {
                delegate.onDestroy();
            } else if (initializer != null) {
                initializer.destroyMap();
            }
            Map<String, Object> params = new HashMap<>();
            if (this instanceof CRNAdapterMapView) {
                params.put("rel_generateBitmapOnMainThread", ((CRNAdapterMapView) this).isGenerateBitmapOnMainThread());
            }
            MapLogger.logEvent(LogEvent.DESTROY, "onDestroy", getAdapterMapType(), params);
        }
        // Clearing isDelegateReady makes later calls queue instead of reaching the destroyed
        // backend. Setting destroyed makes setDelegate reject any backend that arrives afterwards.
        destroyed = true;
        isDelegateReady = false;
    }

    @Override
    public void onLowMemory() {
        // Forwarded only to an attached backend. Unlike the other lifecycle calls, it has no
        // initializer fallback, so it is lost before attachment.
        if (delegate != null) {
            delegate.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        // Before attachment, the pause goes to the initializer through pauseMap; after attachment
        // only the backend is told. onResume, onStart and onStop follow the same split.
        if (delegate != null) {
            delegate.onPause();
        } else if (initializer != null) {
            initializer.pauseMap();
        }
    }

    @Override
    public void onResume() {
        if (delegate != null) {
            delegate.onResume();
        } else if (initializer != null) {
            initializer.resumeMap();
        }
    }

    @Override
    public void onStart() {
        if (delegate != null) {
            delegate.onStart();
        } else if (initializer != null) {
            initializer.startMap();
        }
    }

    @Override
    public void onStop() {
        if (delegate != null) {
            delegate.onStop();
        } else if (initializer != null) {
            initializer.stopMap();
        }
    }

    @Override
    public void pixelsToCoordinates(final List<Pixel> pixels, final CoordinatesCallback callback) {
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.pixelsToCoordinates(pixels, callback);
                }
            }
        });
    }

    @Override
    public void removeFeatureLayers(final List<FeatureLayer> layers) {
        // Uses the same two early exits as addFeatureLayers, so while feature layers are closed a
        // removal is dropped just like an add.
        if (checkOnMainThread()) {
            return;
        }
        if (FeatureLayerUtils.isGoogleFeatureLayersClosed()) {
            return;
        }
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.removeFeatureLayers(layers);
                }
            }
        });
    }

    @Override
    public void removeMarkers(final List<AdapterMarker> markers) {
        if (checkOnMainThread()) {
            return;
        }
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.removeMarkers(markers);
                }
            }
        });
    }

    @Override
    public void removeOverlays(final List<AdapterOverlay> overlays) {
        if (checkOnMainThread()) {
            return;
        }
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.removeOverlays(overlays);
                }
            }
        });
    }

    @Override
    public void routeSearch(final RouteParams params, final AdapterRouteSearchCallback callback) {
        // No thread check is made. The callback is reached only through the backend, so it is
        // never called while the request waits in the queue.
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.routeSearch(params, callback);
                }
            }
        });
    }

    @Override
    public void setCenterAndZoom(final CenterAndZoom action) {
        if (checkOnMainThread()) {
            return;
        }
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setCenterAndZoom(action);
                }
            }
        });
    }

    @Override
    public void setMapStyle(final MapStyle style) {
        if (checkOnMainThread()) {
            return;
        }
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setMapStyle(style);
                }
            }
        });
    }

    @Override
    public void setMapTypeId(final TextTriple type) {
        if (checkOnMainThread()) {
            return;
        }
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setMapTypeId(type);
                }
            }
        });
    }

    /**
     * The value is passed through unchanged. No range check or comparison with the minimum zoom is
     * made here.
     */
    @Override
    public void setMaxZoom(final float maxZoom) {
        if (checkOnMainThread()) {
            return;
        }
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setMaxZoom(maxZoom);
                }
            }
        });
    }

    @Override
    public void setMinZoom(final float minZoom) {
        if (checkOnMainThread()) {
            return;
        }
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setMinZoom(minZoom);
                }
            }
        });
    }

    @Override
    public void setOnAdapterMapClickListener(final MapClickListener listener) {
        // No thread check is made here or in the other listener setters. A listener set before
        // attachment is registered only when setDelegate drains the queue.
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setOnAdapterMapClickListener(listener);
                }
            }
        });
    }

    @Override
    public void setOnAdapterMapDidTileRenderedListener(final OnTileRenderedListener listener) {
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setOnAdapterMapDidTileRenderedListener(listener);
                }
            }
        });
    }

    @Override
    public void setOnAdapterMapDoubleClickListener(final MapDoubleClickListener listener) {
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setOnAdapterMapDoubleClickListener(listener);
                }
            }
        });
    }

    @Override
    public void setOnAdapterMapLongClickListener(final AdapterMapLongClickListener listener) {
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setOnAdapterMapLongClickListener(listener);
                }
            }
        });
    }

    @Override
    public void setOnAdapterMapPoiClickListener(final OnPoiClickListener listener) {
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setOnAdapterMapPoiClickListener(listener);
                }
            }
        });
    }

    @Override
    public void setOnAdapterMapReadyListener(final MapReadyListener listener) {
        // A ready listener registered early still goes to the backend only after setDelegate, so
        // it is never called while no backend exists.
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setOnAdapterMapReadyListener(listener);
                }
            }
        });
    }

    @Override
    public void setOnAdapterMapStatusChangeListener(final AdapterMapStatusChangeListener listener) {
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setOnAdapterMapStatusChangeListener(listener);
                }
            }
        });
    }

    @Override
    public void setScaleControl(final ScaleControl scaleControl) {
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setScaleControl(scaleControl);
                }
            }
        });
    }

    @Override
    public void setZoom(final float zoom) {
        // Queued zoom calls are kept in order of arrival in the queue, so with several queued
        // setZoom calls the last one handed to the backend determines the final zoom.
        if (checkOnMainThread()) {
            return;
        }
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setZoom(zoom);
                }
            }
        });
    }

    @Override
    public void showLocationMarker(final LocationMarker marker, final LocationInfo info) {
        // The task keeps references to marker and info, so any change made to those objects before
        // the queue drains is what the backend receives.
        if (checkOnMainThread()) {
            return;
        }
        runOrQueue(new Task2() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.showLocationMarker(marker, info);
                }
            }
        });
    }
}
