package ctrip.android.basebusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import ctrip.foundation.ubt.UBTPageInfo;

/**
 * The app's hooks into every CtripBaseActivity: one shadow is created per activity (from the
 * class given to CtripBaseActivity.setActivityShadowClz) and told of its lifecycle, keys, touches
 * and menus. The methods here do what the activity does without a shadow; subclasses override the
 * ones they need.
 */
public abstract class ActivityShadow {

    /**
     * These bodies are empty. A subclass overrides only the hooks it needs, and none of them needs
     * a super call.
     */
    public void onCreate(CtripBaseActivity activity, Bundle savedInstanceState) {
    }

    public void onActivityCreated(CtripBaseActivity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(CtripBaseActivity activity) {
    }

    public void onActivityRestart(CtripBaseActivity activity) {
    }

    public void onResume(CtripBaseActivity activity) {
    }

    public void onActivityResumed(CtripBaseActivity activity) {
    }

    public void onPause(CtripBaseActivity activity) {
    }

    public void onActivityPaused(CtripBaseActivity activity) {
    }

    public void onActivityStopped(CtripBaseActivity activity) {
    }

    public void onActivityDestroyed(CtripBaseActivity activity) {
    }

    public void onFinish(CtripBaseActivity activity) {
    }

    public void onWindowFocusChanged(CtripBaseActivity activity, boolean hasFocus) {
    }

    public void onConfigurationChanged(CtripBaseActivity activity, Configuration newConfig) {
    }

    public void onActivityResult(CtripBaseActivity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onCreateOptionsMenu(CtripBaseActivity activity, Menu menu) {
    }

    public void onPrepareOptionsMenu(CtripBaseActivity activity, Menu menu) {
    }

    public void onOptionsItemSelected(CtripBaseActivity activity, MenuItem item) {
    }

    public void onOptionsMenuClosed(CtripBaseActivity activity, Menu menu) {
    }

    /**
     * The activity returns this answer instead of its own. As the platform does, the back key is
     * tracked so that releasing it goes back.
     */
    public boolean onKeyDown(CtripBaseActivity activity, int keyCode, KeyEvent event) {
        // Tracking the key-down lets the platform deliver the matching key-up as a tracked
        // release, which is what goes back. Other keys answer false, so the activity reports them
        // as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.startTracking();
            return true;
        }
        return false;
    }

    /**
     * Sees each touch the activity dispatches. It returns nothing, so it cannot consume the touch.
     */
    public void dispatchTouchEvent(MotionEvent event) {
    }

    /** A view to inflate in place of the named one, or null to inflate it normally. */
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    public void saveUserRecord(CtripBaseActivity activity) {
    }

    public void goHome(CtripBaseActivity activity, int index) {
    }

    public void setNeedRemoveCacheBean(boolean flag) {
    }

    public ArrayList<String> getDialogFragmentTags() {
        // Returns a new empty list on every call, so a caller may add to it without touching
        // shared state.
        return new ArrayList<>();
    }

    public Object supportBaseDataByType(int type) {
        // TOKEN_LIST callers expect a list. Every other type gets a plain placeholder object, so
        // this default never returns null.
        return type == CtripBaseActivity.TOKEN_LIST ? new ArrayList() : new Object();
    }

    /** The page view id of the activity's current page; 0 when none was logged. */
    public int getPageViewId() {
        return 0;
    }

    public UBTPageInfo getUBTPageInfo() {
        // There is no page info by default, so callers must handle null.
        return null;
    }
}
