package unnamed;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiConfig;
import ctrip.business.shark.SharkHelper;
import ctrip.foundation.FoundationContextHolder;

import java.io.File;

/**
 * The image editor's host settings, set at start by MediaToolsConfigurer: its texts come from Shark,
 * its sticker groups are matched against the app's current locale. Every other setting keeps the
 * editor's own default (its loading, dialog, resources and permission request, the normal style,
 * CTRouter for links, no SenseTime filter feature: the multiple image editor's filter panel lists its
 * filters with model paths under the app's filter folder, rendered by the filter stand-in in stubs/).
 */
public class ImageEditorHostConfig extends ImageEditorExternalApiConfig.IImageEditorExternalApiConfig {

    /**
     * Shark's text for the key under the app id; null when Shark has none (it answers the key
     * itself then, as BaseBusinessConfig.getMultiLanguageText reads it), so the editor shows its
     * default text.
     */
    @Override
    public String getSharkStringWithAppid(String appid, String key, Object... values) {
        return SharkHelper.getStringWithAppid(appid, key, values);
    }

    /**
     * The app's current locale in the server's form (zh-CN): the sticker groups' locale lists come
     * from the server's mobile config.
     */
    @Override
    public String getCurrentLocale() {
        return LocaleManager.getInstance().getCurrentLocale().getServerLocale();
    }

    /**
     * The folder of the filter style models (one folder per category): the filter panel lists its
     * filters with their model paths under it.
     */
    @Override
    public String getSTFilterResDirPath() {
        // Resolved on each call and needs the application context; the folder is only named here,
        // not created.
        return new File(FoundationContextHolder.getContext().getFilesDir(), "st_filter").getAbsolutePath();
    }
}
