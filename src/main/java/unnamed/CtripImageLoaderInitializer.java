/*
 * Configures the shared image loader at startup in a fixed order. Default display options are
 * built first, then the loader config, which takes an HTTPS switch read from shared preferences.
 * The loader receives this config before the base proxy is given a BaseImageLoaderSource.
 */
package unnamed;

import android.content.Context;

import ctrip.android.basebusiness.BaseImageLoaderProxy;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.CtripImageLoaderConfig;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.foundation.sp.SharedPreferenceUtil;
import ctrip.foundation.util.LogUtil;

/**
 * <p>imageloader初始化类</p>
 */
public class CtripImageLoaderInitializer {

    /**
     * Builds the default display options and loader config, then hands both to the shared loader
     * instance; the base components' loader (BaseImageLoaderProxy) loads through it.
     */
    public static void initImageLoader(Context context) {
        // One placeholder serves for empty URIs, loading and failures; memory and disk caching are
        // on, WebP is allowed, and images fade in over 200 ms.
        DisplayImageOptions.Builder defaultDisplayImageOptionsBuilder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(ResourceIds.common_pic_loading_s)
                .showImageOnLoading(ResourceIds.common_pic_loading_s)
                .showImageOnFail(ResourceIds.common_pic_loading_s)
                .cacheInMemory(true).cacheOnDisk(true).setWebpEnable(true)
                .setFadeDuration(200);

        // Defaults to true, so HTTPS mode is used unless the switch has been stored as false.
        boolean httpsMode = SharedPreferenceUtil.getBoolean("imageloader_https_switch", true);
        LogUtil.d("initCtripImageLoader", "httpsMode=" + httpsMode);
        CtripImageLoaderConfig config = new CtripImageLoaderConfig.Builder(context)
                .userAgent("FrescoImageLoader")
                .httpsMode(httpsMode)
                .defaultDisplayImageOptionsBuilder(defaultDisplayImageOptionsBuilder)
                .defaultDisplayImageOptions(defaultDisplayImageOptionsBuilder.build())
                .build();
        // The config is handed to the loader before the proxy is pointed at its source.
        CtripImageLoader.getInstance().lazyInit(config);
        BaseImageLoaderProxy.getInstance().init(new BaseImageLoaderSource());
    }


}
