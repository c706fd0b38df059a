/*
 * Shows one video full screen in a black root layout. onCreate reads the CTVideoPlayerPagerParams
 * that CTVideoPlayerPagerManager put in the intent, turns them into a player model with
 * full-screen embed mode on, and starts playback at once. The lifecycle callbacks pass foreground,
 * background, back-key and destroy events on to the same videoPlayer field. Each of them checks it
 * for null, because onCreate can finish the page before the player is created.
 */
package ctrip.base.ui.videoplayer.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerEvent;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;
import ctrip.business.plugin.model.CTVideoPlayerPagerParams;

import java.util.HashMap;

/**
 * The full-page video player: one CTVideoPlayer filling the screen, playing the video of the
 * CTVideoPlayerPagerParams it was started with. Its back button closes the page.
 */
public class CTVideoPlayerActivity extends Activity {

    public CTVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CTVideoPlayerPagerParams params = null;
        // A bad cast or a failed read of the extra is caught here and leaves params null, which
        // closes the page below.
        try {
            params = (CTVideoPlayerPagerParams) getIntent().getSerializableExtra(CTVideoPlayerPagerManager.KEY_PAGER_PARAMS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no params the page finishes without setting content, so videoPlayer stays null for
        // the lifecycle callbacks that still run.
        if (params == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        setContentView(root);

        CTVideoPlayerModel.Builder builder = CTVideoPlayerPagerParams.buildBuilder(params);
        // Embed mode is forced on here whatever the params say, so the player's own back button is
        // the one that is wired below.
        builder.setIsFullScreenEmbed(true);
        builder.setCtVideoPlayerEvent(new CTVideoPlayerEvent() {
            @Override
            public void onEmbedWindowBackBtnClick() {
                finish();
            }
        });
        videoPlayer = new CTVideoPlayer(this);
        root.addView(videoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The model must be set before play() so the player knows what to load.
        videoPlayer.setPlayerParams(builder.build());
        videoPlayer.play();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            // Resuming the page brings the player back to the foreground, for example after
            // returning from another screen.
            videoPlayer.switchToForeground(new HashMap<String, Object>());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            // Pausing the page pauses playback; the empty maps carry no extra options.
            videoPlayer.switchToBackgroundPause(new HashMap<String, Object>());
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back key first; only when it does not consume it does the page
        // close.
        if (videoPlayer != null && videoPlayer.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            // Released and nulled so a late lifecycle call finds no player to touch.
            videoPlayer.release();
            videoPlayer = null;
        }
    }
}
