/*
 * Static facade the media tools call for host services. Most methods fetch the registered
 * IMediaToolsExternalApi from CTMediaToolsExternalApiConfig and delegate when one is present;
 * otherwise they return false or null or do nothing. Some wrap the call in a catch of Throwable,
 * so a failing host implementation falls back to that same default, while unwrapped calls let host
 * exceptions reach the caller. The rest call host libraries directly for routing, toasts, user
 * auth, accessibility, the video player's RTL flag, input filters, file storage, privacy mode and
 * cached location.
 */
package ctrip.base.ui.mediatools.externalapi;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import ctrip.android.basebusiness.accessible.CTAccessibleManger;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.basebusiness.utils.InputFilterUtil;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.view.h5.plugin.H5Plugin;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageModel;
import ctrip.base.ui.mediatools.styleimpl.editor.IImageEditor;
import ctrip.base.ui.mediatools.styleimpl.permission.IRequestPermission;
import ctrip.base.ui.mediatools.styleimpl.pictitleBar.CtripPicSelectTitleBar;
import ctrip.base.ui.mediatools.styleimpl.pictitleBar.PicSelectBaseTitleBar;
import ctrip.base.ui.mediatools.styleimpl.resource.IMediaToolsResource;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiProvider;
import ctrip.business.pic.album.ui.SelectVideoCompressCallback;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.filestorage.CTFileStorageManager;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import org.json.JSONArray;

public class CTMediaToolsExternalApiProvider {

    public static void openUrl(Context context, String url, String params) {
        CTRouter.openUri(context, url);
    }

    /**
     * Posts to the UI thread, so it may be called from any thread; message is captured by the
     * anonymous Runnable.
     */
    public static void showToast(String message) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showToast(message);
            }
        });
    }

    public static String getUserAuth() {
        return AppInfoConfig.getUserAuth();
    }

    /**
     * There is no catch here, so an exception thrown by the host implementation reaches the
     * caller, unlike in isInternationalSDK.
     */
    public static boolean isDarkMode() {
        if (CTMediaToolsExternalApiConfig.getInstance().
                getMediaToolsExternalApi() != null) {
            return CTMediaToolsExternalApiConfig.getInstance().
                    getMediaToolsExternalApi().isDarkMode();
        }
        return false;
    }

    /**
     * Any Throwable from the host is logged and turned into false.
     */
    public static boolean isInternationalSDK() {
        try {
            if (CTMediaToolsExternalApiConfig.getInstance().
                    getMediaToolsExternalApi() != null) {
                return CTMediaToolsExternalApiConfig.getInstance().
                        getMediaToolsExternalApi().isInternationalSDK();
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    /**
     * Passes only the appid and the key, with no format arguments. A null model throws inside the
     * try, so it yields null just like a missing registration.
     */
    public static String getSharkStringWithAppid(MediaToolsLanguageModel model) {
        String sharkString = null;
        try {
            if (CTMediaToolsExternalApiConfig.getInstance().
                    getMediaToolsExternalApi() != null) {
                sharkString = CTMediaToolsExternalApiConfig.getInstance().
                        getMediaToolsExternalApi().getSharkStringWithAppid(model.getAppid(), model.getSharkKey());
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return sharkString;
    }

    /**
     * Reads the accessibility manager directly, independent of any registered external API.
     */
    public static boolean userDynamicTextSize() {
        return CTAccessibleManger.INSTANCE.isDynamicTypeFontSupported();
    }

    /**
     * Any Throwable from the video player provider is swallowed without logging and read as false.
     */
    public static boolean isRTLOpen() {
        try {
            return VideoPlayerExternalApiProvider.isRTLOpen();
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean useSystemPicker() {
        if (CTMediaToolsExternalApiConfig.getInstance().
                getMediaToolsExternalApi() != null) {
            return CTMediaToolsExternalApiConfig.getInstance().
                    getMediaToolsExternalApi().useSystemPicker();
        }
        return false;
    }

    /**
     * Returns null both when nothing is registered and when the host throws, and the throwable is
     * not logged.
     */
    public static AppCompatDelegate initActivityConfiguration(Activity context) {
        try {
            if (CTMediaToolsExternalApiConfig.getInstance().
                    getMediaToolsExternalApi() != null) {
                return CTMediaToolsExternalApiConfig.getInstance().
                        getMediaToolsExternalApi().initActivityConfiguration(context);
            }
        } catch (Throwable ignored) {

        }
        return null;
    }

    /**
     * Like isInternationalSDK, any Throwable is logged and read as false.
     */
    public static boolean hasSTFilterFeature() {
        try {
            if (CTMediaToolsExternalApiConfig.getInstance().
                    getMediaToolsExternalApi() != null) {
                return CTMediaToolsExternalApiConfig.getInstance().
                        getMediaToolsExternalApi().hasSTFilterFeature();
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    public static IImageEditor getImageEditor() {
        if (CTMediaToolsExternalApiConfig.getInstance().
                getMediaToolsExternalApi() != null) {
            return CTMediaToolsExternalApiConfig.getInstance().
                    getMediaToolsExternalApi().getImageEditor();
        }
        return null;
    }

    public static IMediaToolsResource getMediaToolsResource() {
        if (CTMediaToolsExternalApiConfig.getInstance().
                getMediaToolsExternalApi() != null) {
            return CTMediaToolsExternalApiConfig.getInstance().
                    getMediaToolsExternalApi().getMediaToolsResourceInstance();
        }
        return null;
    }

    /**
     * Never returns null: a missing registration or a null result from the host both yield a new
     * CtripPicSelectTitleBar built from the same context and channel.
     */
    public static PicSelectBaseTitleBar getPicSelectTitleBar(@NonNull Context context, PicSelectBaseTitleBar.TitleBarInfoChannel channel) {
        PicSelectBaseTitleBar picSelectBaseTitleBar = null;
        if (CTMediaToolsExternalApiConfig.getInstance().
                getMediaToolsExternalApi() != null) {
            picSelectBaseTitleBar = CTMediaToolsExternalApiConfig.getInstance().
                    getMediaToolsExternalApi().getPicSelectTitleBarInstance(context, channel);
        }
        return picSelectBaseTitleBar != null ? picSelectBaseTitleBar : new CtripPicSelectTitleBar(context, channel);
    }

    /**
     * Like getImageEditor and getMediaToolsResource, this returns null whenever no external API is
     * registered or the host supplies none, so callers must handle null.
     */
    public static IRequestPermission getRequestPermission() {
        if (CTMediaToolsExternalApiConfig.getInstance().
                getMediaToolsExternalApi() != null) {
            return CTMediaToolsExternalApiConfig.getInstance().
                    getMediaToolsExternalApi().getRequestPermissionInstance();
        }
        return null;
    }

    // 处理分享
    public static void callShareAction(Context activity, H5Plugin plugin, JSONArray shareTypes, String sharePageCode, boolean showAllPlatform, String media) {
        // Nothing happens without a registered external API, and the base implementation also does
        // nothing, so sharing depends on a host override.
        if (CTMediaToolsExternalApiConfig.getInstance().getMediaToolsExternalApi() != null) {
            CTMediaToolsExternalApiConfig.getInstance().getMediaToolsExternalApi().
                    callShareAction(activity, shareTypes, sharePageCode, showAllPlatform, media);
        }
    }


    public static void componentTextInputFilter(TextView textView) {
        InputFilterUtil.addInputFilter(textView);
    }

    @Deprecated
    public static void doCompress(Activity activity, final String inputVideoPath, final String outputVideoPath, String coverPath,
                                  int targetBitrate, SelectVideoCompressCallback videoCompressCallback) {
        // With no registration, or with the base implementation, the compress callback is never
        // called.
        if (CTMediaToolsExternalApiConfig.getInstance().getMediaToolsExternalApi() != null) {
            CTMediaToolsExternalApiConfig.getInstance().getMediaToolsExternalApi().doCompress(activity, inputVideoPath, outputVideoPath, coverPath, targetBitrate,
                    videoCompressCallback);
        }
    }

    /**
     * This is a no-op unless a registered host overrides setTXSDKLicence.
     */
    public static void setTXSDKLicence() {
        if (CTMediaToolsExternalApiConfig.getInstance().getMediaToolsExternalApi() != null) {
            CTMediaToolsExternalApiConfig.getInstance().getMediaToolsExternalApi().setTXSDKLicence();
        }
    }

    /**
     * Host exceptions are logged and ignored. The key may be null, which is what
     * setTextsAppearance passes.
     */
    public static void setTextAppearance(TextView textView, String key) {
        try {
            if (CTMediaToolsExternalApiConfig.getInstance().getMediaToolsExternalApi() != null) {
                CTMediaToolsExternalApiConfig.getInstance().getMediaToolsExternalApi().setTextAppearance(textView, key);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Applies the host's null-key appearance to each view in order; an empty argument list does
     * nothing.
     */
    public static void setTextsAppearance(TextView... views) {
        for (TextView textView : views) {
            setTextAppearance(textView, null);
        }
    }

    /**
     * Asks the file storage manager whether the path lies in app-private storage; any Throwable
     * gives false without logging.
     */
    public static boolean isPrivateFile(String path) {
        boolean result = false;
        try {
            result = CTFileStorageManager.getInstance().appPrivatePath(path);
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * The && short-circuit skips getPrivacyRestrictedMode when no base info provider is set,
     * giving false.
     */
    public static boolean isPrivacyRestrictedMode() {
        return FoundationLibConfig.getBaseInfoProvider() != null && FoundationLibConfig.getBaseInfoProvider().
                getPrivacyRestrictedMode();
    }

    /**
     * Returns a two-element array with latitude at index 0 and longitude at index 1, read from the
     * cached coordinate. It returns null when no coordinate is cached or any call throws. The
     * cache is read three times, once for the check and once for each value.
     */
    public static double[] getCurrentLocation() {
        try {
            double[] d = null;
            if (CTLocationUtil.getCachedCoordinate() != null) {
                d = new double[]{CTLocationUtil.getCachedCoordinate().getLatitude(), CTLocationUtil.getCachedCoordinate().getLongitude()};
            }
            return d;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
