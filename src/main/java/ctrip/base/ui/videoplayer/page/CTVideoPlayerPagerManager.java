/*
 * Starts CTVideoPlayerActivity with the params serialized into the intent under KEY_PAGER_PARAMS,
 * the key the activity reads back; a null activity or null params does nothing.
 */
package ctrip.base.ui.videoplayer.page;

import android.app.Activity;
import android.content.Intent;

import ctrip.business.plugin.model.CTVideoPlayerPagerParams;

/**
 * Opens the full-page video player for the parameters a plugin (H5, CRN, Flutter) received.
 */
public class CTVideoPlayerPagerManager {

    public static final String KEY_PAGER_PARAMS = "ct_video_player_pager_params";

    public static void openCTVideoPlayerActivity(Activity activity, CTVideoPlayerPagerParams params) {
        if (activity == null || params == null) {
            return;
        }
        Intent intent = new Intent(activity, CTVideoPlayerActivity.class);
        intent.putExtra(KEY_PAGER_PARAMS, params);
        activity.startActivity(intent);
        // Zero animation ids turn off the open transition.
        activity.overridePendingTransition(0, 0);
    }
}
