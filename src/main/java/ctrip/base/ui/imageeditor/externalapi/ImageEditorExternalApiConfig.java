/*
 * Holds one process-wide slot for a host-supplied configuration object. It also defines the base
 * class that host code subclasses to supply loading, dialog, resource, permission, styling,
 * localization, routing and filter settings. Callers reach the slot through getInstance, store the
 * host object with setImageEditorExternalApiConfig and read it back with
 * getImageEditorExternalApiConfig. Every base method returns null, false or 0, or does nothing,
 * except openUri, which hands off to CTRouter, so a subclass overrides only what it supports.
 */
package ctrip.base.ui.imageeditor.externalapi;

import android.content.Context;
import android.widget.TextView;

import ctrip.base.ui.imageeditor.styleimpl.dialogbox.IDialogBox;
import ctrip.base.ui.imageeditor.styleimpl.loading.ILoading;
import ctrip.base.ui.imageeditor.styleimpl.permission.IRequestPermission;
import ctrip.base.ui.imageeditor.styleimpl.resourcediff.IImageEditorResource;
import ctrip.foundation.crouter.CTRouter;

/*
Configuration files that need to rely on external global
Support external transmission of a logic
*/
public class ImageEditorExternalApiConfig {
    /**
     * Null until a host calls the setter; the provider either checks it for null or catches the
     * exception thrown when calling through it.
     */
    public ImageEditorExternalApiConfig.IImageEditorExternalApiConfig imageEditorExternalApiConfig;

    public static class InstanceHolder {
        /**
         * Created once, when the holder class is first initialized, so every getInstance call
         * returns the same object.
         */
        public static ImageEditorExternalApiConfig instance = new ImageEditorExternalApiConfig();

        public static ImageEditorExternalApiConfig getInstance() {
            return ImageEditorExternalApiConfig.InstanceHolder.instance;
        }
    }

    public static ImageEditorExternalApiConfig getInstance() {
        return ImageEditorExternalApiConfig.InstanceHolder.getInstance();
    }

    public ImageEditorExternalApiConfig.IImageEditorExternalApiConfig getImageEditorExternalApiConfig() {
        return imageEditorExternalApiConfig;
    }

    public void setImageEditorExternalApiConfig(ImageEditorExternalApiConfig.IImageEditorExternalApiConfig imageEditorExternalApiConfig) {
        this.imageEditorExternalApiConfig = imageEditorExternalApiConfig;
    }

    public static abstract class IImageEditorExternalApiConfig {
        public ILoading getLoadingInstance() {
            return null;
        }

        public IDialogBox getDialogBoxInstance() {
            return null;
        }

        public IImageEditorResource getResourceInstance() {
            return null;
        }

        public IRequestPermission getRequestPermission() {
            return null;
        }

        /**
         * The provider treats only the value 1 as the special style, so this default of 0 means
         * not special.
         */
        public int getAppStyle() {
            return 0;
        }

        public void setTextAppearance(TextView textView, String key) {
        }

        /**
         * values are format arguments for the looked-up text; the provider passes none.
         */
        public String getSharkStringWithAppid(String appid, String key, Object... values) {
            return null;
        }

        public String getCurrentLocale() {
            return null;
        }

        /**
         * The only base method with behaviour, routing through CTRouter exactly as the provider
         * does when no configuration is set.
         */
        public boolean openUri(Context context, String uri) {
            return CTRouter.openUri(context, uri);
        }

        public String getSTFilterResDirPath() {
            return null;
        }

        public boolean needDownloadFilterResources() {
            return false;
        }

        public boolean hasSTFilterFeature() {
            return false;
        }

        public String getFilterItemCoverImageUrl(String senseName) {
            return null;
        }
    }
}
