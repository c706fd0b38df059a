/*
 * Picks the loading implementation from the external API config and falls back to CLoading;
 * exceptions during the lookup are ignored.
 */
package ctrip.base.ui.imageeditor.styleimpl.loading;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiConfig;

/**
 * @title  LoadingInstance
 * @des: Loading实例构建类
 */

public class LoadingInstance {
    public static ILoading create() {
        try {
            ILoading loading = null;
            try {
                loading = ImageEditorExternalApiConfig.getInstance().getImageEditorExternalApiConfig().getLoadingInstance();
            } catch (Exception e) {
            }
            if (loading != null) {
                return loading;
            }
            return new CLoading();
        } catch (Throwable e) {
            e.printStackTrace();
            // Reached only by a Throwable that escapes the inner catch; callers then receive null.
            return null;
        }
    }
}
