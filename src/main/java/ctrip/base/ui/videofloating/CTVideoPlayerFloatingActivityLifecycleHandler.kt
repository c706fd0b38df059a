/*
 * Listens to every activity in the application so the floating view follows the user across
 * screens. When an activity other than the bound one resumes, the view is attached to it; when the
 * bound one resumes, foreground playback is restored. Stopping an activity pauses playback only
 * when the whole app has left the foreground. Destroying the bound activity detaches the view.
 */
package ctrip.base.ui.videofloating

import android.app.Activity
import android.app.Application
import android.os.Bundle
import ctrip.foundation.FoundationContextHolder

/**
 * 悬浮窗Activity生命周期委托类
 */
class CTVideoPlayerFloatingActivityLifecycleHandler(private val floatingDelegate: CTVideoPlayerFloatingDelegate) {
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    private fun isBoundActivity(activity: Activity): Boolean {
        return floatingDelegate.getBindActivity() == activity
    }

    fun registerActivityLifecycleCallbacks() {
        // Removing earlier callbacks first keeps repeated registration from delivering each event
        // twice.
        unregisterActivityLifecycleCallbacks()
        lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                if (isBoundActivity(activity)) {
                    floatingDelegate.switchToForeground()
                } else {
                    // attachActivity detaches from the previous activity first, so the view moves
                    // rather than being duplicated.
                    floatingDelegate.attachActivity(activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                // Moving between activities also stops the old one, so this check keeps in-app
                // navigation from pausing playback.
                if (!FoundationContextHolder.isAppOnForeground()) {
                    floatingDelegate.switchToBackgroundPause()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                if (isBoundActivity(activity)) {
                    floatingDelegate.detachActivity()
                }
            }
        }
        FoundationContextHolder.getApplication()
            .registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun unregisterActivityLifecycleCallbacks() {
        lifecycleCallbacks?.let {
            FoundationContextHolder.getApplication()
                .unregisterActivityLifecycleCallbacks(it)
        }
    }
}
