/*
 * Handles bus calls for this object's key. The data jobs react to two action strings: one shows a
 * toast and the other opens DevToolsActivity. The URL jobs return null and take no action.
 */
package ctrip.android.devtools;

import android.content.Context;
import android.content.Intent;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.bus.BusObject;
import ctrip.android.devtools.activity.DevToolsActivity;

public class DevToolsBusObject extends BusObject {

    public DevToolsBusObject(String busKey) {
        super(busKey);
    }

    @Override
    public Object doURLJob(Context context, String action) {
        return null;
    }

    @Override
    public void doAsyncURLJob(Context context, String action, AsyncCallResultListener listener) {
    }

    @Override
    public Object doDataJob(Context context, String action, Object... arg) {
        // equals is called on the literal, so a null action is safe; any other action falls
        // through, and null is returned.
        if ("devtools/startupserver".equals(action)) {
            CommonUtil.showToast("WebDAV已下线，推荐使用TripDevTools");
        } else if ("devtools/enterDevToolsHome".equals(action)){
            context.startActivity(new Intent(context,DevToolsActivity.class));
        }
        return null;
    }

    @Override
    public void doAsyncDataJob(Context context, String action, AsyncCallResultListener listener, Object... arg) {
        // Same two actions as the synchronous path; the listener is not called here, so async
        // callers get no result callback.
        if ("devtools/startupserver".equals(action)) {
            CommonUtil.showToast("WebDAV已下线，推荐使用TripDevTools");
        } else if ("devtools/enterDevToolsHome".equals(action)){
            context.startActivity(new Intent(context,DevToolsActivity.class));
        }
    }
}
