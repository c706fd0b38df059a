/*
 * Holds the process-wide slot where the host app registers its IMediaToolsExternalApi, through
 * which media tools ask the host for theme, language strings, feature flags, UI pieces,
 * permissions, sharing and compression. The abstract base gives each hook a default body that
 * returns false or null or does nothing, so a host overrides only what it supports.
 * CTMediaToolsExternalApiProvider reads the slot and treats a missing registration like these
 * defaults.
 */
package ctrip.base.ui.mediatools.externalapi;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import ctrip.base.ui.mediatools.styleimpl.editor.IImageEditor;
import ctrip.base.ui.mediatools.styleimpl.permission.IRequestPermission;
import ctrip.base.ui.mediatools.styleimpl.pictitleBar.PicSelectBaseTitleBar;
import ctrip.base.ui.mediatools.styleimpl.resource.IMediaToolsResource;
import ctrip.business.pic.album.ui.SelectVideoCompressCallback;

import org.json.JSONArray;

public class CTMediaToolsExternalApiConfig {
    /**
     * Null until setMediaToolsExternalApi runs. Every provider method that uses it checks for null
     * before delegating.
     */
    public IMediaToolsExternalApi mediaToolsExternalApi;

    /**
     * The JVM creates instance when InstanceHolder is first initialized, on its first use, and
     * class initialization runs only once even with concurrent callers.
     */
    public static class InstanceHolder {
        public static final CTMediaToolsExternalApiConfig instance = new CTMediaToolsExternalApiConfig();

        public static CTMediaToolsExternalApiConfig getInstance() {
            return InstanceHolder.instance;
        }
    }

    public static CTMediaToolsExternalApiConfig getInstance() {
        return InstanceHolder.getInstance();
    }


    public IMediaToolsExternalApi getMediaToolsExternalApi() {
        return mediaToolsExternalApi;
    }

    public void setMediaToolsExternalApi(IMediaToolsExternalApi mediaToolsExternalApi) {
        this.mediaToolsExternalApi = mediaToolsExternalApi;
    }

    public static abstract class IMediaToolsExternalApi {

        public boolean isDarkMode() {
            return false;
        }

        public boolean isInternationalSDK() {
            return false;
        }

        /**
         * The hook accepts extra param values, but the provider passes none.
         */
        public String getSharkStringWithAppid(String appid, String sharedKey, Object... param) {
            return null;
        }

        public AppCompatDelegate initActivityConfiguration(Activity activity) {
            return null;
        }

        public boolean hasSTFilterFeature() {
            return false;
        }

        public boolean useSystemPicker() {
            return false;
        }

        public IImageEditor getImageEditor() {
            return null;
        }

        public IMediaToolsResource getMediaToolsResourceInstance() {
            return null;
        }

        /**
         * Returning null here makes the provider fall back to CtripPicSelectTitleBar.
         */
        public PicSelectBaseTitleBar getPicSelectTitleBarInstance(Context context, PicSelectBaseTitleBar.TitleBarInfoChannel channel) {
            return null;
        }

        public IRequestPermission getRequestPermissionInstance() {
            return null;
        }

        public void callShareAction(Context context, JSONArray params, final String callCode, final boolean showShareView, final String sharePageCode) {
            return;
        }

        /**
         * The default body is empty and never invokes the callback.
         */
        @Deprecated
        public void doCompress(Activity activity, String srcPath, String destPath, String coverPath, int scaleRate, SelectVideoCompressCallback callback) {
        }

        public void setTXSDKLicence() {
        }
        public void setTextAppearance(TextView textView, String key) {
            return;
        }
    }
}
