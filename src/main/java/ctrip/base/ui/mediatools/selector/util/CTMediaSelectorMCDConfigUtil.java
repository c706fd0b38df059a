/*
 * Loads the mobile config for the "AlbumOrder" category, parses its JSON content into a
 * CTMediaSelectorMCDConfigModel, and keeps it in a static cache. Each accessor reads one field of
 * that model. If the config is missing, parsing throws, or parsing yields null, a freshly built
 * default model is returned and loading is tried again on the next call.
 */
package ctrip.base.ui.mediatools.selector.util;

import com.alibaba.fastjson.JSON;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMCDConfigModel;

import java.util.List;
import java.util.Set;

public class CTMediaSelectorMCDConfigUtil {

    /**
     * Set only when a parse returns a non-null model. Once set, it is reused without reloading for
     * as long as the class stays loaded.
     */
    public static CTMediaSelectorMCDConfigModel cachedConfig;

    public static CTMediaSelectorMCDConfigModel getConfig() {
       if (cachedConfig == null) {
           try {
               CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("AlbumOrder");

               if (model != null){
                   cachedConfig = JSON.parseObject(model.configContent, CTMediaSelectorMCDConfigModel.class);
               }
           } catch (Exception e) {
               e.printStackTrace();
           }
       }

       // The default model is not cached, so every call retries the load until it succeeds.
       return cachedConfig == null ? new CTMediaSelectorMCDConfigModel() : cachedConfig;
    }

    /**
     * The collection accessors return the model's own field, not a copy.
     */
    public static Set<String> getIllegalAlbumsFromMCD() {
        return getConfig().illegalAlbumsPaths;
    }

    public static Set<String> getIllegalPathsFromMCD() {
        return getConfig().illegalPaths;
    }

    public static List<String> getOtherSupportImageMimeTypesFromMCD() {
        return getConfig().otherSupportImageMimeTypes;
    }

    public static List<String> getSupportImageMimeTypes() {
        return getConfig().supportImageMimeTypes;
    }

    public static List<String> getSupportVideoMimeTypes() {
        return getConfig().supportVideoMimeTypes;
    }

    public static boolean isOpenSystemAlbumPicker() {
        return getConfig().isOpenSystemAlbumPicker;
    }

    public static boolean needRequestMediaLocationPermissions() {
        return getConfig().requestMediaLocationPermissions;
    }

    public static boolean logErrorData() {
        return getConfig().logErrorData;
    }

    public static boolean simulationParamSystemAlbumFroDebug() {
        return getConfig().simulationParamSystemAlbumFroDebug;
    }

    public static boolean supportVideoLengthFromMetadata(){
        return getConfig().isVideoLengthFromMetadata;
    }
}
