/*
 * Turns on the editor mode and wires its parts together. init first warns if Shark is not
 * initialised. It then either skips the icon when hideFloatingWindow was called, or checks the
 * caller's gate and overlay permission, creates the floating icon over the top activity and
 * registers lifecycle callbacks that feed SharkEditorActivityManager. The icon's tap callback adds
 * or removes the touch overlay on whichever activity is in front at that moment, and the caller
 * learns the outcome through openSharkEditorResult.
 */
package com.ctrip.ibu.localization.shark.sharkeditor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.ibu.localization.Shark;

public class SharkEditorManager {
    private static SharkEditorManager instance = new SharkEditorManager();

    private static final Object mutex = new Object();

    /**
     * Set by hideFloatingWindow; it must be set before init to change its path, and nothing resets
     * it.
     */
    private boolean hideFloatingWindow = false;


    /**
     * Creates the icon against the activity in front now, then shows it and sets the tap callback;
     * createWindow needs an Activity for its permission check and screen size.
     */
    private static void createControlIcon(final Context context, final SharkEditorManagerInterface iSharkEditorManager){
        Activity activity = iSharkEditorManager.getTopActivity();
        SharkEditFloatingWindow.getInstance().createWindow(activity);
        SharkEditFloatingWindow.getInstance().showFloatingWindow();
        SharkEditFloatingWindow.getInstance().setOnSingleTapListener(new SharkEditFloatingWindow.OnSharkEditorSingleTapListener() {
            @Override
            public void onEditorEnable(boolean isEnable) {
                if (iSharkEditorManager == null || iSharkEditorManager.getTopActivity() == null) {
                    return;
                }
                Activity topActivity = iSharkEditorManager.getTopActivity();
                if (topActivity == null) {
                    Toast.makeText(context, "topActivity is null", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only activities that got a handler, because they were created while the float
                // view was open, react to taps.
                if (SharkEditorActivityManager.getInstance().getSharkEditViewHandler(topActivity) != null) {
                    SharkEditViewHandler sharkEditViewHandler = SharkEditorActivityManager.getInstance().getActivitySharkEditorInfo(topActivity).sharkEditViewHandler;
                    if(isEnable){
                        SharkEditorActivityManager.getInstance().setSharkEditorEnable(topActivity, true);
                        // Enabling adds the overlay before collectAndResetViews(true) runs on the
                        // handler.
                        sharkEditViewHandler.collectAndResetViews(true);
                    }
                    else {
                        SharkEditorActivityManager.getInstance().setSharkEditorEnable(topActivity, false);
                    }

                }
            }
        });
    }

    /**
     * Returns the shared manager, creating it under mutex only when the field is null.
     */
    public static SharkEditorManager getInstance(){
        SharkEditorManager tempInstance = instance;
        if(tempInstance == null){
            synchronized (mutex){
                tempInstance = instance;
                if(tempInstance == null){
                    instance = new SharkEditorManager();
                }
            }
        }
        return instance;
    }

    private static void handleSharkEditor(String status, Activity activity) {
        SharkEditorActivityManager.getInstance().handleSharkEditorStatus(status, activity);
    }

    /**
     * Shark.getContext() must be the Application, or the cast throws. Only create, resume and
     * destroy are forwarded, and each call registers a further set of callbacks.
     */
    private static void registerActivityListener(){
        Context context = Shark.getContext();
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                handleSharkEditor("onActivityCreated", activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                handleSharkEditor("onActivityResumed", activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                handleSharkEditor("onActivityDestroyed", activity);
            }
        });
    }

    public SharkEditViewHandler getSharkEditViewHandlerTopActivity(Activity activity){
      return SharkEditorActivityManager.getInstance().getSharkEditViewHandler(activity);
    }
    public void hideFloatingWindow(){
        hideFloatingWindow = true;
    }

    /**
     * If Shark is not initialised, a Toast is shown and the method carries on. In the hidden-icon
     * path the result is true with no permission check, icon or lifecycle callbacks.
     */
    public void init(final Context context, final SharkEditorManagerInterface iSharkEditorManager) {
        if(!Shark.isSharkInit()){
            Toast.makeText(context, "shark must init.", Toast.LENGTH_LONG).show();
        }
        if(hideFloatingWindow){
            // Editing starts disabled while the float view is marked open, so
            // SharkEditorActivityManager treats the mode as on.
            SharkEditor.INSTANCE.setEnable(false);
            SharkEditor.INSTANCE.setFloatViewOpen(true);
            if(iSharkEditorManager != null){
                iSharkEditorManager.openSharkEditorResult(true);
            }
        }else {
             // The caller's gate is checked before any permission request; a refusal reports false
             // and stops.
             if(!iSharkEditorManager.canOpenSharkEditor()){
                 iSharkEditorManager.openSharkEditorResult(false);
                 return;
             }
            FloatingViewPermission.checkDrawOverlayPermission(context, new FloatingViewPermission.OnDrawOverlaysPermissionCallback() {
                public void onPermissionResult(boolean isEnable) {
                    if (isEnable) {
                        Toast.makeText(context, "share edit mode open", Toast.LENGTH_SHORT).show();
                        // Editing starts off, so TransParentView passes touches through until
                        // SharkEditor reports enabled.
                        SharkEditor.INSTANCE.setEnable(false);

                        // Without a top activity, no icon or callbacks are set up, yet the result
                        // below is still true.
                        if (iSharkEditorManager != null && iSharkEditorManager.getTopActivity() != null) {
                            createControlIcon(context, iSharkEditorManager);
                            registerActivityListener();
                        }
                        if(iSharkEditorManager != null){
                            iSharkEditorManager.openSharkEditorResult(true);
                        }
                    } else {
                        Toast.makeText(context, "Edit mode requires floating window permission.", Toast.LENGTH_LONG).show();
                        if(iSharkEditorManager != null){
                            iSharkEditorManager.openSharkEditorResult(false);
                        }
                    }
                }
            });
        }
    }
    /**
     * Supplied by the caller: a gate for opening, the activity in front (which may be null), and a
     * receiver for the outcome.
     */
    public interface SharkEditorManagerInterface{
        boolean canOpenSharkEditor();
        @Nullable
        Activity getTopActivity();
        void openSharkEditorResult(boolean isEnable);
    }
}
