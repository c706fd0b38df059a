/*
 * Static entry points the video player uses for features that depend on the host app. Most methods
 * first ask the registered IVideoPlayerExternalApiConfig and use a fallback when none is set: the
 * original text, CTVideoPlayerPermissionUtil, CTRouter, CommonUtil toasts, or false. Privacy mode,
 * dynamic font support and oversea network are read directly from platform singletons. Several
 * methods catch every Throwable, so a failing hook gives the default result instead of
 * propagating.
 */
package ctrip.base.ui.videoplayer.externalapi;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import ctrip.android.basebusiness.accessible.CTAccessibleManger;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.network.NetworkConfigManager;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageModel;
import ctrip.base.ui.videoplayer.util.CTVideoPlayerPermissionUtil;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.crouter.CTRouter;

public class VideoPlayerExternalApiProvider {

    /**
     * Returns the host-processed text, or the original text when no config is set, the hook
     * throws, or the hook returns null.
     */
    public static CharSequence getEmoticonText(TextView textView, CharSequence charSequence) {

        CharSequence text = null;
        try {
            VideoPlayerExternalApiConfig.IVideoPlayerExternalApiConfig videoPlayerExternalApiConfig = VideoPlayerExternalApiConfig.getInstance().getVideoPlayerExternalApiConfig();
            if (videoPlayerExternalApiConfig != null) {
                text = videoPlayerExternalApiConfig.getEmoticonText(textView, charSequence);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (text == null) {
            text = charSequence;
        }

        return text;
    }

    /**
     * Only app style 1 counts as special; any other value, a missing config, or an exception gives
     * false.
     */
    public static boolean isSpecialStyle() {
        try {
            VideoPlayerExternalApiConfig.IVideoPlayerExternalApiConfig videoPlayerExternalApiConfig = VideoPlayerExternalApiConfig.getInstance().getVideoPlayerExternalApiConfig();
            if (videoPlayerExternalApiConfig != null) {
                return videoPlayerExternalApiConfig.getAppStyle() == 1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The host hook runs first, and the built-in check runs only when there is no config or the
     * hook returns false. Exceptions from the hook are not caught here.
     */
    public static void checkHasWriteFilePermission(Activity activity, CTVideoPlayerPermissionUtil.OnCheckHasWriteFilePermission onCheckHasWriteFilePermission) {
        boolean bExternalApi = false;
        VideoPlayerExternalApiConfig.IVideoPlayerExternalApiConfig videoPlayerExternalApiConfig = VideoPlayerExternalApiConfig.getInstance().getVideoPlayerExternalApiConfig();
        if (videoPlayerExternalApiConfig != null) {
            bExternalApi = videoPlayerExternalApiConfig.checkHasWriteFilePermission(activity, onCheckHasWriteFilePermission);
        }
        if (!bExternalApi) {
            CTVideoPlayerPermissionUtil.checkHasWriteFilePermission(activity, onCheckHasWriteFilePermission);
        }
    }

    /**
     * Passes only the app id and key, with no format arguments. Returns null when there is no
     * config, no language model, or a failure, so callers must provide their own default.
     */
    public static String getSharkStringWithAppid(CTVideoPlayerLanguageModel languageModel) {
        try {
            VideoPlayerExternalApiConfig.IVideoPlayerExternalApiConfig videoPlayerExternalApiConfig = VideoPlayerExternalApiConfig.getInstance().getVideoPlayerExternalApiConfig();
            if (videoPlayerExternalApiConfig != null && languageModel != null) {
                return videoPlayerExternalApiConfig.getSharkStringWithAppid(languageModel.getAppid(), languageModel.getSharkKey());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The host result is returned as it is, even when false; CTRouter is used only when no config
     * is registered.
     */
    public static boolean openUri(Context context, String uri) {
        VideoPlayerExternalApiConfig.IVideoPlayerExternalApiConfig videoPlayerExternalApiConfig = VideoPlayerExternalApiConfig.getInstance().getVideoPlayerExternalApiConfig();
        if (videoPlayerExternalApiConfig != null) {
            return videoPlayerExternalApiConfig.openUri(context, uri);
        }
        return CTRouter.openUri(context, uri);
    }

    public static boolean isPrivacyRestrictedMode() {
        if (FoundationLibConfig.getBaseInfoProvider() != null) {
            // Returns false when no base info provider is registered.
            return FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode();
        }
        return false;
    }

    public static boolean isRTLOpen() {
        VideoPlayerExternalApiConfig.IVideoPlayerExternalApiConfig videoPlayerExternalApiConfig = VideoPlayerExternalApiConfig.getInstance().getVideoPlayerExternalApiConfig();
        if (videoPlayerExternalApiConfig != null) {
            return videoPlayerExternalApiConfig.isRTLOpen();
        }
        return false;
    }

    public static void setTextAppearance(TextView text, String style) {
        try {
            // There is no null check: with no config registered, the resulting
            // NullPointerException is caught and printed, and the call does nothing.
            VideoPlayerExternalApiConfig.getInstance().getVideoPlayerExternalApiConfig().setTextAppearance(text, style);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean userDynamicTextSize() {
        CTAccessibleManger accessibleManger = CTAccessibleManger.INSTANCE;
        // Reports whether the accessibility manager supports dynamic font sizes.
        return accessibleManger.isDynamicTypeFontSupported();
    }

    public static boolean isNetworkOversea() {
        try {
            NetworkConfigManager mConfigManager = NetworkConfigManager.getInstance();
            // Any failure reading the network config is reported as not oversea.
            return mConfigManager.isOverseaNetwork();
        } catch (Throwable e) {
        }
        return false;
    }


    public static void showToast(String msg) {
        VideoPlayerExternalApiConfig.IVideoPlayerExternalApiConfig videoPlayerExternalApiConfig = VideoPlayerExternalApiConfig.getInstance().getVideoPlayerExternalApiConfig();
        if (videoPlayerExternalApiConfig != null) {
            // Exceptions from the host toast are not caught; only the CommonUtil fallback is
            // guarded.
            videoPlayerExternalApiConfig.showToast(msg);
        } else {
            try {
                CommonUtil.showToast(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
