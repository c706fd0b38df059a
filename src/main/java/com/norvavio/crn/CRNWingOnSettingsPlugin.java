/*
 * Exposes settings-related bridge methods to the React Native layer: the app's own settings
 * screen, the system app-details screen, the app store and mail settings. Each method wraps its
 * navigation in an ActionRunner and hands it to execute, which runs it on the calling Activity and
 * then replies with an empty success.
 */
package com.norvavio.crn;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.norvavio.activity.setting.AppSettingActivity;
import com.norvavio.business.util.ApplicaitonUtil;
import com.norvavio.business.util.UBTUtil;

import ctrip.foundation.ProguardKeep;

import unnamed.CRNBridgeMethod;
import unnamed.RouteLauncher;

@ProguardKeep
public final class CRNWingOnSettingsPlugin extends CRNWingOnPlugin {

    /**
     * One navigation step run against the Activity passed to the bridge method.
     */
    public interface ActionRunner {
        void run(Activity activity);
    }

    @Override
    public String getPluginName() {
        return "WingOnSettings";
    }

    @CRNBridgeMethod("show")
    public void show(
            final Activity activity,
            final String requestId,
            final ReadableMap readableMap,
            final Callback callback) {
        execute(activity, requestId, callback, new ActionRunner() {
            @Override
            public void run(final Activity activity) {
                // The click event is logged before the settings screen is started, so it is
                // recorded even if the launch fails.
                UBTUtil.pushCrmLogClickEventData("設置");
                activity.startActivity(new Intent(activity, AppSettingActivity.class));
            }
        });
    }

    @CRNBridgeMethod("goToSystemApplicationSettings")
    public void goToSystemApplicationSettings(
            final Activity activity,
            final String requestId,
            final ReadableMap readableMap,
            final Callback callback) {
        execute(activity, requestId, callback, new ActionRunner() {
            @Override
            public void run(final Activity activity) {
                ApplicaitonUtil.goToApplicationDetailsSettingsNoSceneId(activity);
            }
        });
    }

    @CRNBridgeMethod("goToAppStore")
    public void goToAppStore(
            final Activity activity,
            final String requestId,
            final ReadableMap readableMap,
            final Callback callback) {
        execute(activity, requestId, callback, new ActionRunner() {
            @Override
            public void run(final Activity activity) {
                ApplicaitonUtil.goToAppStore(activity);
            }
        });
    }

    @CRNBridgeMethod("goToAppMailSetting")
    public void goToAppMailSetting(
            final Activity activity,
            final String requestId,
            final ReadableMap readableMap,
            final Callback callback) {
        execute(activity, requestId, callback, new ActionRunner() {
            @Override
            public void run(final Activity activity) {
                RouteLauncher.openLetterSettings(activity);
            }
        });
    }

    /**
     * The reply is sent only after action.run returns; an exception from the action propagates and
     * no success is sent.
     */
    private void execute(final Activity activity, final String requestId, final Callback callback, final ActionRunner action) {
        action.run(activity);
        successWithNoParam(requestId, callback);
    }
}
