/*
 * Holds an optional host-supplied IVideoPlayerExternalApiConfig in a lazily created, process-wide
 * instance. VideoPlayerExternalApiProvider reads this field on each call and uses built-in
 * behavior while it is null. The hook can therefore be set or replaced at any time, and setting
 * null restores the built-in behavior.
 */
package ctrip.base.ui.videoplayer.externalapi;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import ctrip.base.ui.videoplayer.util.CTVideoPlayerPermissionUtil;

public class VideoPlayerExternalApiConfig {

    /**
     * When checkHasWriteFilePermission returns false, the provider runs its own permission check;
     * the provider treats getAppStyle value 1 as the special style.
     */
    public interface IVideoPlayerExternalApiConfig {
        CharSequence getEmoticonText(TextView textView, CharSequence charSequence);

        boolean checkHasWriteFilePermission(Activity activity, CTVideoPlayerPermissionUtil.OnCheckHasWriteFilePermission onCheckHasWriteFilePermission);

        String getSharkStringWithAppid(String appId, String key, Object... objects);

        boolean openUri(Context context, String uri);

        boolean isRTLOpen();

        void setTextAppearance(TextView textView, String style);

        int getAppStyle();

        void showToast(String msg);
    }

    public IVideoPlayerExternalApiConfig videoPlayerExternalApiConfig;

    public static VideoPlayerExternalApiConfig instance;

    /**
     * The second null check inside the class lock ensures that concurrent first calls create only
     * one instance.
     */
    public static VideoPlayerExternalApiConfig getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerExternalApiConfig.class) {
                if (instance == null) {
                    instance = new VideoPlayerExternalApiConfig();
                }
            }
        }
        return instance;
    }

    public VideoPlayerExternalApiConfig.IVideoPlayerExternalApiConfig getVideoPlayerExternalApiConfig() {
        return videoPlayerExternalApiConfig;
    }

    public void setVideoPlayerExternalApiConfig(VideoPlayerExternalApiConfig.IVideoPlayerExternalApiConfig videoPlayerExternalApiConfig) {
        this.videoPlayerExternalApiConfig = videoPlayerExternalApiConfig;
    }
}
