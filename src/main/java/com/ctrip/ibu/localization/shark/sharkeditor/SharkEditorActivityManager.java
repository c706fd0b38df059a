/*
 * Tracks editor state per activity, driven by lifecycle status strings. While the float view is
 * open, a created activity gets a SharkEditViewHandler over its content view, a resumed activity
 * without one is recreated so that creation runs again, and a destroyed activity's entry is
 * dropped. setSharkEditorEnable adds or removes a full-size transparent view on top of the
 * content; while SharkEditor is enabled, that view sends every touch to the handler instead of the
 * app's views.
 */
package com.ctrip.ibu.localization.shark.sharkeditor;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import unnamed.ColorResolver;

public class SharkEditorActivityManager {
    private static final SharkEditorActivityManager instance = new SharkEditorActivityManager();

    /**
     * Keyed by Activity instance, holding each activity strongly until the destroyed status
     * removes its entry.
     */
    protected HashMap<Activity, ActivitySharkEditorInfo> map = new HashMap<>();

    public static SharkEditorActivityManager getInstance() {
        return SharkEditorActivityManager.instance;
    }

    public ActivitySharkEditorInfo getActivitySharkEditorInfo(Activity activity) {
        return map.get(activity);
    }

    public boolean getHasOpenSharkEditor(Activity activity) {
        ActivitySharkEditorInfo activitySharkEditorInfo = map.get(activity);
        if (activitySharkEditorInfo != null) {
            return activitySharkEditorInfo.hasOpenSharkEditor;
        } else return false;
    }

    public SharkEditViewHandler getSharkEditViewHandler(Activity activity) {
        ActivitySharkEditorInfo activitySharkEditorInfo = map.get(activity);
        if (activitySharkEditorInfo != null) {
            return activitySharkEditorInfo.sharkEditViewHandler;
        } else return null;
    }

    /**
     * Any other status string is ignored; the strings must match those SharkEditorManager sends.
     */
    public void handleSharkEditorStatus(String status, Activity activity) {
        switch (status) {
            case "onActivityCreated":
                if (SharkEditor.INSTANCE.getFloatViewOpen()) {
                    ActivitySharkEditorInfo activitySharkEditorInfo = map.get(activity);
                    // An existing entry is kept, so a repeated create for the same activity does
                    // not replace its handler.
                    if (activitySharkEditorInfo != null) return;
                    else activitySharkEditorInfo = new ActivitySharkEditorInfo();
                    SharkEditViewHandler handler = new SharkEditViewHandler(activity, (ViewGroup) activity.findViewById(android.R.id.content));
                    activitySharkEditorInfo.hasOpenSharkEditor = true;
                    activitySharkEditorInfo.sharkEditViewHandler = handler;
                    map.put(activity, activitySharkEditorInfo);
                }
                break;
            case "onActivityResumed":
                if (SharkEditor.INSTANCE.getFloatViewOpen()) {
                    boolean hasOpenSharkEditor = getHasOpenSharkEditor(activity);
                    if (!hasOpenSharkEditor) {
                        // Recreating sends the activity through onActivityCreated again, where it
                        // now gets a handler because the float view is open.
                        activity.recreate();
                    }
                    // Shows the floating icon on every resume while the float view is open.
                    SharkEditFloatingWindow.getInstance().showFloatingWindow();
                }
                break;
            case "onActivityDestroyed":
                map.remove(activity);
                break;

        }
    }

    /**
     * Does nothing for an activity without an entry.
     */
    public void setSharkEditorEnable(Activity activity, boolean isEnable) {
        ActivitySharkEditorInfo activitySharkEditorInfo = map.get(activity);
        if (isEnable) {
            if (activitySharkEditorInfo != null) {
                // A view already under a ViewGroup is detached and reused, since adding a view
                // that has a parent throws; otherwise a fresh one is built.
                if (activitySharkEditorInfo.transParentView == null || activitySharkEditorInfo.transParentView.getParent() == null || !(activitySharkEditorInfo.transParentView.getParent() instanceof ViewGroup)) {
                    activitySharkEditorInfo.transParentView = new TransParentView(activity);
                } else {
                    ((ViewGroup) (activitySharkEditorInfo.transParentView.getParent())).removeView(activitySharkEditorInfo.transParentView);
                }
                activitySharkEditorInfo.transParentView.setSharkEditViewHandler(activitySharkEditorInfo.sharkEditViewHandler);
                activitySharkEditorInfo.sharkEditViewHandler.getRootView().addView(activitySharkEditorInfo.transParentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Raises the overlay above every other child of the content view so it receives
                // touches first.
                activitySharkEditorInfo.transParentView.bringToFront();
            }
        } else {
            // Removes the overlay only when it is a direct child of the handler's root, then
            // unlinks the handler so later events fall through.
            if (activitySharkEditorInfo != null && activitySharkEditorInfo.transParentView != null && activitySharkEditorInfo.transParentView.getParent() == activitySharkEditorInfo.sharkEditViewHandler.getRootView()) {
                activitySharkEditorInfo.sharkEditViewHandler.getRootView().removeView(activitySharkEditorInfo.transParentView);
                activitySharkEditorInfo.transParentView.setSharkEditViewHandler(null);
            }
        }
    }

    /**
     * Per-activity entry: whether a handler was made, the handler itself, and the touch overlay,
     * which may be absent.
     */
    public static class ActivitySharkEditorInfo {
        boolean hasOpenSharkEditor = false;
        SharkEditViewHandler sharkEditViewHandler = null;
        TransParentView transParentView = null;
    }

    public static class TransParentView extends View {
        private SharkEditViewHandler sharkEditViewHandler = null;

        public TransParentView(Context context) {
            super(context);
            this.setBackgroundColor(ColorResolver.getColor(context, android.R.color.transparent));
        }

        /**
         * While SharkEditor is enabled and a handler is set, every event goes to the handler and
         * is consumed, so views below see nothing. Otherwise plain View dispatch applies, and
         * because this view is not clickable the touch falls through to the views beneath.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (SharkEditor.INSTANCE.getEnable() && sharkEditViewHandler != null) {
                sharkEditViewHandler.onTouch(event);
                return true;
            } else return super.dispatchTouchEvent(event);
        }

        public void setSharkEditViewHandler(SharkEditViewHandler handler) {
            sharkEditViewHandler = handler;
        }
    }
}
