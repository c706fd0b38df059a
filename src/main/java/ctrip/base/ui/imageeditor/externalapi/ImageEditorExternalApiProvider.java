/*
 * Static gateway the image editor calls for host services: it reads the configuration stored in
 * the ImageEditorExternalApiConfig singleton and calls the matching method, and it wraps platform
 * utilities for toasts, accessibility, private-file checks and text input filters. Because the
 * stored configuration may be null, each method that reads it either checks for null or catches
 * the exception, then falls back to null, false, a default permission handler, CTRouter routing or
 * a drawable resource URL. Most exceptions are printed or ignored rather than rethrown, so callers
 * should expect null or false results instead of failures.
 */
package ctrip.base.ui.imageeditor.externalapi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import ctrip.android.basebusiness.accessible.CTAccessibleManger;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.basebusiness.utils.InputFilterUtil;
import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiConfig.IImageEditorExternalApiConfig;
import ctrip.base.ui.imageeditor.filter.FilterModel;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageModel;
import ctrip.base.ui.imageeditor.styleimpl.permission.CIRequestPermission;
import ctrip.base.ui.imageeditor.styleimpl.permission.IRequestPermission;
import ctrip.base.ui.imageeditor.styleimpl.permission.OnRequestPermissionsCallback;
import ctrip.base.ui.imageeditor.styleimpl.permission.RequestPermissionsParam;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.filestorage.CTFileStorageManager;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/*
Get the head interface of the external global logic configuration
 */
public class ImageEditorExternalApiProvider {

    public static void showToast(final String tips) {
        // Posts the toast to the UI thread, so this can be called from any thread; tips is
        // captured as final for the Runnable.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showToast(tips);
            }
        });
    }

    public static boolean isVoiceOverOpen() {
        return CTAccessibleManger.INSTANCE.isVoiceOverRunning();
    }

    /**
     * The requestPermission handler, falling back to the default one
     */
    public static IRequestPermission getRequestPermissionHandler() {
        IRequestPermission handler = null;
        try {
            // Throws NullPointerException when no configuration is set, which is caught and leaves
            // handler null.
            handler = ImageEditorExternalApiConfig.getInstance().getImageEditorExternalApiConfig().getRequestPermission();
        } catch (Exception e) {
            //do nothing
        }
        // A new CIRequestPermission is built on every call whenever the host supplies none.
        return handler == null ? new CIRequestPermission() : handler;
    }

    /**
     * request permissions
     */
    public static void doRequestPermissions(Activity activity, RequestPermissionsParam param, OnRequestPermissionsCallback onRequestPermissionsCallback) {
        // The handler is resolved again on each call, so a configuration set later takes effect
        // for the next request.
        ImageEditorExternalApiProvider.getRequestPermissionHandler().doRequestPermissions(activity, param, onRequestPermissionsCallback);
    }

    public static RequestPermissionsParam getOpenImagesEditorRequestPermissionsParam() {
        return ImageEditorExternalApiProvider.getRequestPermissionHandler().getOpenImagesEditorRequestPermissionsParam();
    }

    public static boolean isSpecialStyle() {
        try {
            IImageEditorExternalApiConfig iImageEditorExternalApiConfig = ImageEditorExternalApiConfig.getInstance().getImageEditorExternalApiConfig();
            if (iImageEditorExternalApiConfig != null) {
                int clipStyle = iImageEditorExternalApiConfig.getAppStyle();
                // Only an exact 1 counts: a host returning 0 or 2 gets false.
                return clipStyle == 1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean userDynamicTextSize() {
        return CTAccessibleManger.INSTANCE.isDynamicTypeFontSupported();
    }

    public static String getCurrentLocale() {
        // No try block here, so an exception thrown by the host's getCurrentLocale reaches the
        // caller.
        IImageEditorExternalApiConfig imageEditorExternalApiConfig = ImageEditorExternalApiConfig.getInstance().getImageEditorExternalApiConfig();
        if (imageEditorExternalApiConfig != null) {
            return imageEditorExternalApiConfig.getCurrentLocale();
        }
        return null;
    }

    public static void setTextAppearance(TextView textView, String key) {
        try {
            ImageEditorExternalApiConfig.getInstance().getImageEditorExternalApiConfig().setTextAppearance(textView, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getSharkStringWithAppid(CTImageEditorLanguageModel languageModel) {
        try {
            // A null languageModel or an unset configuration ends in the catch and returns null.
            return ImageEditorExternalApiConfig.getInstance().getImageEditorExternalApiConfig().getSharkStringWithAppid(languageModel.getAppid(), languageModel.getSharkKey());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isPrivateFile(String filePath) {
        try {
            // Any failure in the storage check is ignored and reported as not private.
            return CTFileStorageManager.getInstance().appPrivatePath(filePath);
        } catch (Throwable e) {
        }
        return false;
    }

    public static boolean openUri(Context context, String uri) {
        IImageEditorExternalApiConfig imageEditorExternalApiConfig = ImageEditorExternalApiConfig.getInstance().getImageEditorExternalApiConfig();
        if (imageEditorExternalApiConfig != null) {
            return imageEditorExternalApiConfig.openUri(context, uri);
        }
        // Same router the base configuration class uses by default, so routing behaves alike with
        // or without a host configuration.
        return CTRouter.openUri(context, uri);
    }

    public static String getFilterItemCoverImageUrl(FilterModel model) {
        String url = null;
        try {
            IImageEditorExternalApiConfig imageEditorExternalApiConfig = ImageEditorExternalApiConfig.getInstance().getImageEditorExternalApiConfig();
            if (imageEditorExternalApiConfig != null) {
                // The host is asked by senseName; its answer, possibly null or empty, replaces the
                // initial null.
                String resUrl = imageEditorExternalApiConfig.getFilterItemCoverImageUrl(model.getSenseName());
                url = resUrl;
            }
            if (TextUtils.isEmpty(url)) {
                url = "res://" + FoundationContextHolder.context.getPackageName() + "/" +
                        FoundationContextHolder.context.getResources().getIdentifier(model.getImageUrl(), "drawable", FoundationContextHolder.context.getPackageName());
            }
        } catch (Exception e) {
            // On failure, such as a null model, the method returns whatever url held so far,
            // usually null.
            e.printStackTrace();
        }
        return url;
    }

    public static void imageEditorTextInputFilter(TextView editText) {
        try {
            // Failures while adding the input filter are printed and the view is left unchanged by
            // this call.
            InputFilterUtil.addInputFilter(editText);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getSTFilterResDirPath() {
        try {
            // Returns null when no configuration is set, as well as when the host supplies no
            // directory.
            return ImageEditorExternalApiConfig.getInstance().getImageEditorExternalApiConfig().getSTFilterResDirPath();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean needDownloadFilterResources() {
        try {
            // Gates CTFilterResourcesDownloader.startDownload; an unset configuration counts as no
            // download needed.
            return ImageEditorExternalApiConfig.getInstance().getImageEditorExternalApiConfig().needDownloadFilterResources();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasSTFilterFeature() {
        try {
            // An unset configuration means the filter feature is reported as absent.
            return ImageEditorExternalApiConfig.getInstance().getImageEditorExternalApiConfig().hasSTFilterFeature();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
