package unnamed;

import com.ctrip.ibu.localization.Shark;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiConfig;

public class MediaToolsConfigurer {

    /**
     * Forwards every string lookup to Shark, with the key, appid and format arguments unchanged.
     */
    public static void registerMediaToolsApi() {
        CTMediaToolsExternalApiConfig.getInstance().setMediaToolsExternalApi(new CTMediaToolsExternalApiConfig.IMediaToolsExternalApi() {
            @Override
            public String getSharkStringWithAppid(String key, String appid, Object... args) {
                return Shark.getStringWithAppid(key, appid, args);
            }
        });
    }
}
