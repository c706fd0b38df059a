package unnamed;

import android.content.Context;

import ctrip.android.view.h5v2.plugin.H5SharePlugin;
import ctrip.base.ui.emoticonkeyboard.emoticon.CTEmoticon;
import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiConfig;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiConfig;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiConfig;
import ctrip.business.shark.SharkHelper;
import ctrip.foundation.FoundationContextHolder;

import org.json.JSONArray;

public class MediaToolsConfigurer {

    /**
     * Forwards every string lookup to Shark, with the appid, key and format arguments unchanged
     * (null when Shark has none: it answers the key itself then, and the media tools show their
     * default text). Also sets the image editor's and the video player's host settings, and hands
     * the emoticon keyboard the app.
     */
    public static void registerMediaToolsApi() {
        CTMediaToolsExternalApiConfig.getInstance().setMediaToolsExternalApi(new CTMediaToolsExternalApiConfig.IMediaToolsExternalApi() {
            @Override
            public String getSharkStringWithAppid(String appid, String key, Object... args) {
                return SharkHelper.getStringWithAppid(appid, key, args);
            }

            /**
             * The share panel for the items (the gallery's), under the caller's business code, as
             * hybrid pages open it; the gallery asks for no panel flag and no page code.
             */
            @Override
            public void callShareAction(Context context, JSONArray params, String callCode, boolean showShareView, String sharePageCode) {
                H5SharePlugin.callShareAction(context, null, params, null, callCode, false, null);
            }
        });
        ImageEditorExternalApiConfig.getInstance().setImageEditorExternalApiConfig(new ImageEditorHostConfig());
        VideoPlayerExternalApiConfig.getInstance().setVideoPlayerExternalApiConfig(new VideoPlayerHostConfig());
        CTEmoticon.init(FoundationContextHolder.getApplication());
    }
}
