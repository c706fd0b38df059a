/*
 * Pauses a player whose activity has stayed stopped for 5 seconds. When the remote config allows
 * it and the activity is alive, intEvent registers application-wide lifecycle callbacks filtered
 * to this activity, plus a main-looper handler. onActivityStopped posts a delayed message and
 * onActivityResumed cancels it. If the message fires while the activity is still in the
 * background, the misuse is logged and switchToBackgroundPause is called. Destroying the activity
 * or calling onReleaseCall tears both down.
 */
package ctrip.base.ui.videoplayer.player.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.foundation.FoundationContextHolder;

import java.util.Map;

import org.json.JSONObject;

public class CTVideoPlayerLifecycleHelper {
    public final Activity activity;
    /**
     * Null before intEvent and after releaseResources; while it is null, scheduleBackgroundPause
     * does nothing.
     */
    public Handler backgroundHandler;
    /**
     * Starts false and becomes true only on a resume seen after registration; it is read only when
     * a pause message fires.
     */
    public boolean inForeground;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public final CTVideoPlayer player;
    /**
     * Matches the literal 1 used when sending, removing and checking pause messages.
     */
    public final int pauseMessageWhat = 1;

    public CTVideoPlayerLifecycleHelper(CTVideoPlayer player, Activity activity) {
        this.player = player;
        this.activity = activity;
    }

    /**
     * Background pausing happens only if this is called. Repeat calls add no duplicate callbacks
     * or handlers, because both setup methods check for null.
     */
    public void intEvent() {
        if (!isBackgroundPauseEnabled()) {
            return;
        }
        Activity activity = this.activity;
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        registerLifecycleCallbacks();
        createBackgroundHandler();
    }

    /**
     * Can be called more than once, since each part has a null check. Removing messages first
     * keeps a pending pause from firing after release.
     */
    public final void releaseResources() {
        Handler handler = this.backgroundHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.backgroundHandler = null;
        }
        unregisterLifecycleCallbacks();
    }

    public void onReleaseCall() {
        releaseResources();
    }

    /**
     * Records a zero-valued metric; the tags carry the reason and the player's base fields.
     */
    public final void logIncorrectUse(Map<String, Object> tags) {
        VideoPlayerLogApiProvider.logMetric("o_bbz_video_player_incorrect_use", 0.0f, tags);
    }

    public final void createBackgroundHandler() {
        if (this.backgroundHandler == null) {
            this.backgroundHandler = new Handler(Looper.getMainLooper()) {
                @Override // android.os.Handler
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // A player that ignores background actions is never paused here, even if a
                    // message is pending.
                    if (CTVideoPlayerLifecycleHelper.this.player != null && CTVideoPlayerLifecycleHelper.this.player.isIgnoreListenInBackgroundAction()) {
                        return;
                    }
                    // Pausing needs message 1, the activity still in the background, and either
                    // state 3 or no force-pause. Example: a stop at t with no resume by t+5000 ms,
                    // in state 3, is logged and paused. A resume at t+3000 removes the message
                    // before it fires.
                    if (msg.what == 1 && !CTVideoPlayerLifecycleHelper.this.inForeground && CTVideoPlayerLifecycleHelper.this.player != null && (CTVideoPlayerLifecycleHelper.this.player.getCurrentState() == 3 || !CTVideoPlayerLifecycleHelper.this.player.isForcePauseStatus())) {
                        Map<String, Object> tags = CTVideoPlayerLifecycleHelper.this.player.getLogBaseMap();
                        tags.put("error_msg", "Background playing");
                        CTVideoPlayerLifecycleHelper.this.logIncorrectUse(tags);
                        CTVideoPlayerLifecycleHelper.this.player.switchToBackgroundPause(null);
                    }
                }
            };
        }
    }

    public final void registerLifecycleCallbacks() {
        if (this.lifecycleCallbacks == null) {
            // Application-wide, so events from every activity arrive; each handler acts only when
            // the activity is the exact instance this helper holds.
            this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityStarted(@NonNull Activity activity) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityResumed(@NonNull Activity activity) {
                    if (CTVideoPlayerLifecycleHelper.this.activity != null && CTVideoPlayerLifecycleHelper.this.activity == activity) {
                        CTVideoPlayerLifecycleHelper.this.inForeground = true;
                        if (CTVideoPlayerLifecycleHelper.this.backgroundHandler != null) {
                            // Cancels a pause scheduled by an earlier stop, so returning within 5
                            // seconds avoids the pause.
                            CTVideoPlayerLifecycleHelper.this.backgroundHandler.removeMessages(1);
                        }
                    }
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityPrePaused(@NonNull Activity activity) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityPaused(@NonNull Activity activity) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityStopped(@NonNull Activity activity) {
                    if (CTVideoPlayerLifecycleHelper.this.activity != null && CTVideoPlayerLifecycleHelper.this.activity == activity) {
                        // The timer starts on stop; onActivityPaused does nothing, so a pause
                        // without a stop never schedules anything.
                        CTVideoPlayerLifecycleHelper.this.inForeground = false;
                        CTVideoPlayerLifecycleHelper.this.scheduleBackgroundPause();
                    }
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityDestroyed(@NonNull Activity activity) {
                    if (CTVideoPlayerLifecycleHelper.this.activity != null && CTVideoPlayerLifecycleHelper.this.activity == activity) {
                        CTVideoPlayerLifecycleHelper.this.inForeground = false;
                        // Tears down the handler and this callback registration once the activity
                        // is gone.
                        CTVideoPlayerLifecycleHelper.this.releaseResources();
                    }
                }
            };
            // With no application available the callbacks stay in the field unregistered, and
            // unregisterLifecycleCallbacks then only clears the field.
            if (FoundationContextHolder.getApplication() != null) {
                FoundationContextHolder.getApplication().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
            }
        }
    }

    public void unregisterLifecycleCallbacks() {
        if (this.lifecycleCallbacks != null) {
            if (FoundationContextHolder.getApplication() != null) {
                FoundationContextHolder.getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
            }
            this.lifecycleCallbacks = null;
        }
    }

    public final void scheduleBackgroundPause() {
        Handler handler = this.backgroundHandler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 5000L);
        }
    }

    /**
     * Returns true when there is no config or it cannot be parsed. A config without the key also
     * throws in getBoolean, so the result stays true.
     */
    public final boolean isBackgroundPauseEnabled() {
        boolean isOpenBackgroundPause = true;
        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("VideoPlayerLifecycleConfig");
            if (configModel != null) {
                JSONObject jsonObject = new JSONObject(configModel.configContent);
                isOpenBackgroundPause = jsonObject.getBoolean("isOpenBackgroundPause");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpenBackgroundPause;
    }
}
