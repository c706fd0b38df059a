package ctrip.business.plugin.task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ctrip.base.ui.videoplayer.preload.CTVideoPreloadManager;
import ctrip.base.ui.videoplayer.preload.CTVideoPreloadResources;

/**
 * The video player plugins' preload calls: the options' "preloadArray" ({videoUrl,
 * videoPreloadLevel, biztype, coverImageUrl} each) goes to the video preload manager.
 */
public class VideoPlayerPluginTask {

    public static void startPreloadTask(JSONObject options) {
        if (options == null) {
            return;
        }
        JSONArray array = options.optJSONArray("preloadArray");
        if (array == null || array.length() == 0) {
            return;
        }
        List<CTVideoPreloadResources> resources = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            CTVideoPreloadResources resource = new CTVideoPreloadResources();
            resource.videoUrl = item.optString("videoUrl", null);
            resource.videoPreloadLevel = item.optInt("videoPreloadLevel", 0);
            resource.biztype = item.optString("biztype", null);
            resource.coverImageUrl = item.optString("coverImageUrl", null);
            resources.add(resource);
        }
        CTVideoPreloadManager.getInstance().startPreload(resources);
    }

    public static void cancelAllPreloadTask() {
        CTVideoPreloadManager.getInstance().cancelAllPreload();
    }
}
