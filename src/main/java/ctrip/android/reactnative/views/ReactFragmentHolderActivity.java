/*
 * Activity with no UI of its own that starts an asynchronous bus call when created and hands the
 * result to the listener passed to start. The listener lives in a static field so it survives the
 * Intent launch. It is cleared after the first result, and the activity then finishes. Back
 * presses simply finish it.
 */
package ctrip.android.reactnative.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;

public class ReactFragmentHolderActivity extends CtripBaseActivity {

    /**
     * Shared across instances, so a second start before a result replaces the earlier listener.
     */
    public static BusObject.AsyncCallResultListener resultListener;

    public static BusObject.AsyncCallResultListener getResultListener() {
        return resultListener;
    }

    public static void setResultListener(BusObject.AsyncCallResultListener listener) {
        resultListener = listener;
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    public static void start(Activity activity, BusObject.AsyncCallResultListener listener) {
        if (activity == null) {
            return;
        }
        ReactFragmentHolderActivity.setResultListener(listener);
        activity.startActivity(new Intent(activity, ReactFragmentHolderActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus call receives this activity as its context, and its result is forwarded to the
        // listener set by start.
        Bus.asyncCallData(ReactFragmentHolderActivity.this, "myctrip/choose_region", new BusObject.AsyncCallResultListener() {
            @Override
            public void asyncCallResult(String s, Object... objects) {
                BusObject.AsyncCallResultListener listener = getResultListener();
                if (listener != null) {
                    listener.asyncCallResult(s, objects);
                }
                // Cleared after forwarding, so the listener receives at most one result and is not
                // held once the activity finishes.
                setResultListener(null);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly, and the key event still reaches the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
