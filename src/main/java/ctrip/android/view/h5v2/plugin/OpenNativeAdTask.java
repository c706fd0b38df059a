/*
 * Runnable that finds an activity and asks the bus to open a native ad with the command's
 * arguments. It hands that same arguments object to OpenNativeAdListener, which writes the result
 * into it.
 */
package ctrip.android.view.h5v2.plugin;

import android.app.Activity;

import ctrip.android.bus.Bus;
import ctrip.foundation.FoundationContextHolder;

import org.json.JSONObject;

public class OpenNativeAdTask implements Runnable {
    public final H5AdSdkPlugin plugin;
    public final H5URLCommand command;

    public OpenNativeAdTask(H5AdSdkPlugin plugin, H5URLCommand command) {
        super();
        this.plugin = plugin;
        this.command = command;
    }

    @Override
    public void run() {
        try {
            JSONObject argumentsDict = command.getArgumentsDict();
            Activity activity;
            // Without an H5 fragment, the current activity from FoundationContextHolder is used
            // instead.
            if (plugin.h5Fragment == null) {
                activity = FoundationContextHolder.getCurrentActivity();
            } else {
                activity = plugin.h5Fragment.getActivity();
            }
            Bus.asyncCallData(activity, "adsdk/openNativeAd",
                    new OpenNativeAdListener(this, argumentsDict), argumentsDict);
        } catch (Exception e) {
            // ignore
        }
    }
}
