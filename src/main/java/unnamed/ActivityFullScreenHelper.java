/*
 * Switches the host activity's window between a full-screen mode and a normal portrait mode
 * whenever the full-screen host reports a change. Both branches read the window attributes, edit
 * the flags, write them back, then set system UI visibility and the requested orientation.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import ctrip.android.view.h5v2.view.FullScreenHost;

public class ActivityFullScreenHelper implements FullScreenHost.OnFullScreenListener {

    public Activity activity;

    public ActivityFullScreenHelper(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        if (isFullScreen) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // Using |= adds these flags without disturbing other flags the window already has; the
            // exit branch uses &= ~ to remove only these two.
            params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(params);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(params);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            // Leaving full screen always locks portrait, whatever orientation the activity had
            // before entering.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
