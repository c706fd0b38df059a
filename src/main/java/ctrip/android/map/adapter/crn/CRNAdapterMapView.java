/*
 * Map view for the React Native side that keeps the React context and the map configuration it was
 * built with. At construction it decides once whether bitmaps should be made on the main thread.
 * Every layout request also queues a manual measure and layout pass at the current size. Lifecycle
 * binding goes through a MapLifecycleBinder.
 */
package ctrip.android.map.adapter.crn;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.ThemedReactContext;

import ctrip.android.map.adapter.CAdapterMapView;

import java.util.List;

import unnamed.FeatureLayerUtils;
import unnamed.MapConfig;
import unnamed.MapLifecycleBinder;

public class CRNAdapterMapView extends CAdapterMapView {

    public final ThemedReactContext themedReactContext;
    public final MapConfig mapOptions;
    /**
     * Binds and unbinds this view's lifecycle; bind takes the view itself, and unbind takes
     * lifecycleCallbacks.
     */
    public final MapLifecycleBinder mapHelper = new MapLifecycleBinder();
    public final boolean bitmapOnMainThread;
    /**
     * Passed to unbind in unregisterLifecycle; it is not set anywhere in this class.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public CRNAdapterMapView(@NonNull ThemedReactContext context, MapConfig mapOptions) {
        super(context, mapOptions);
        this.themedReactContext = context;
        this.mapOptions = mapOptions;
        // Computed last, after mapOptions is assigned, because shouldGenerateBitmapOnMainThread
        // reads that field; the result is fixed for the life of the view.
        bitmapOnMainThread = shouldGenerateBitmapOnMainThread();
    }

    /**
     * The context is checked as an Activity first, then as a ThemedReactContext; any other context
     * gives null.
     */
    public Activity getCurrentActivity() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        } else if (getContext() instanceof ThemedReactContext) {
            return ((ThemedReactContext)getContext()).getCurrentActivity();
        }
        return null;
    }

    public ThemedReactContext getThemedReactContext() {
        return themedReactContext;
    }

    /**
     * Checks are made in order: no config gives false, a hidden config or the global flag gives
     * true, and otherwise it is true only if the config title is in the listed biztypes.
     */
    public final boolean shouldGenerateBitmapOnMainThread() {
        if (mapOptions == null)
            return false;

        if (mapOptions.isHidden())
            return true;

        if (FeatureLayerUtils.isBitmapOnMainThread()) {
            return true;
        }

        List<String> list = FeatureLayerUtils.getMainThreadBitmapBiztypes();

        return list != null && mapOptions.getTitle() != null && list.contains(mapOptions.getTitle());
    }

    public boolean isMapAvailable() {
        return mapOptions != null && mapOptions.isExpanded();
    }

    public boolean isGenerateBitmapOnMainThread() {
        return bitmapOnMainThread;
    }

    public final void measureAndLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                // The sizes come from the last layout, and measuring with EXACTLY keeps the view
                // at that same size.
                int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
                int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
                if (widthMeasureSpec > 0 && heightMeasureSpec > 0) {
                    measure(widthMeasureSpec, heightMeasureSpec);
                    layout(getLeft(), getTop(), getLeft() + getWidth(), getTop() + getHeight());
                }
            }
        });
    }

    public void registerLifecycle() {
        mapHelper.bind(this);
    }

    public void unregisterLifecycle() {
        mapHelper.unbind(lifecycleCallbacks);
    }

    /**
     * Each layout request also posts measureAndLayout, so the view is measured and laid out again
     * after the request is made.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        measureAndLayout();
    }

}
