/*
 * Forwards the app-wide Activity lifecycle to one map view, but only for the Activity the view
 * currently belongs to. bind registers one callback on the Application and stores the same
 * instance on the view. Pause, stop and destroy are skipped while the view reports its map as
 * available; start and resume are always forwarded for the matching Activity. After forwarding
 * destroy, the callback unregisters itself.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.android.map.adapter.crn.CRNAdapterMapView;
import ctrip.foundation.FoundationContextHolder;

public class MapLifecycleBinder {

    public final boolean isViewOnActivity(CRNAdapterMapView mapView, Activity activity) {
        // Compares by identity, so a null view never matches and a view whose current activity is
        // null matches no Activity.
        return mapView != null && mapView.getCurrentActivity() == activity;
    }

    public void bind(final CRNAdapterMapView view) {
        Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (view.isMapAvailable()) {
                    return;
                }
                if (!isViewOnActivity(view, activity)) return;
                view.onPause();
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (!isViewOnActivity(view, activity)) return;
                view.onResume();
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (!isViewOnActivity(view, activity)) return;
                view.onStart();
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (view.isMapAvailable()) {
                    return;
                }
                if (!isViewOnActivity(view, activity)) return;
                view.onDestroy();
                // Unregistering here releases the Application's reference to the callback and the
                // view it captures. If destroy is skipped because the map is available, the
                // callback stays registered.
                unbind((Application.ActivityLifecycleCallbacks) this);
            }

            // Save-state and create events are ignored, so the view gets no onSaveInstanceState or
            // onCreate from this callback.
            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (view.isMapAvailable()) {
                    return;
                }
                if (!isViewOnActivity(view, activity)) return;
                view.onStop();
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }
        };
        // The same instance is stored on the view and registered, so passing
        // view.lifecycleCallbacks to unbind removes exactly this registration.
        view.lifecycleCallbacks = callback;
        FoundationContextHolder.getApplication().registerActivityLifecycleCallbacks(callback);
    }

    public void unbind(final Application.ActivityLifecycleCallbacks callbacks) {
        // Null is ignored, so a view that was never bound can be passed without a check.
        if (callbacks == null) {
            return;
        }
        FoundationContextHolder.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
    }
}
