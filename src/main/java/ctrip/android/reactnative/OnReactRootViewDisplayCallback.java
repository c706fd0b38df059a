package ctrip.android.reactnative;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.runtime.ReactSurfaceImpl;

/**
 * Told once when a React surface first shows content (its root view gets its first child).
 */
public interface OnReactRootViewDisplayCallback {

    void reactRootViewPageDisplay();

    /**
     * Calls the callback when the surface's root view gets its first child, or at once when it
     * already has one. Nothing happens for a surface without a view.
     */
    static void watch(ReactSurfaceImpl surface, final OnReactRootViewDisplayCallback callback) {
        // A surface without a view is not watched later, so the callback never fires for it.
        if (surface == null || callback == null || surface.getView() == null) {
            return;
        }
        final ViewGroup rootView = surface.getView();
        if (rootView.getChildCount() > 0) {
            callback.reactRootViewPageDisplay();
            return;
        }
        // Replaces any hierarchy listener already set on the root view.
        rootView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Unregisters first so that only the first added child reports; later children do
                // nothing.
                rootView.setOnHierarchyChangeListener(null);
                callback.reactRootViewPageDisplay();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }
}
