/*
 * Drives the full-page video player through Robolectric along three paths. The first starts at an
 * H5 video plugin call and follows the started Intent into the player activity. The second builds
 * the player straight from an Intent whose URL is empty. The third builds it with no extras at
 * all. The first two hand the player a surface by hand and then check its error state and error
 * tips, so the page built in setUp serves both as the plugin's host and as the context of the
 * Intents.
 */
package ctrip.base.ui.videoplayer.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.widget.TextView;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.view.h5.view.H5WebView;
import ctrip.business.plugin.h5.H5VideoPlugin;
import ctrip.business.plugin.model.CTVideoPlayerPagerParams;
import ctrip.foundation.FoundationContextHolder;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.ViewIds3;

/** A hybrid page opens the full-page video player for a video; a video that cannot be played shows the error tips. */
@RunWith(RobolectricTestRunner.class)
public class CTVideoPlayerActivityTest {

    /**
     * The host activity of each test: the plugin is attached to it, and the Intents are created
     * from it.
     */
    CtripBaseActivity page;

    @Before
    public void setUp() {
        // The context holder and the image loader are set before any activity is built, so the
        // page's creation already finds them.
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        unnamed.CtripImageLoaderInitializer.initImageLoader(app); // as the app's start does
        page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    @Test
    public void aHybridPageOpensThePlayerForItsVideo() throws Exception {
        H5VideoPlugin plugin = new H5VideoPlugin();
        plugin.setAttachedView(page, new H5WebView(page));
        // The JSON carries the callback tag and a file URL whose path does not exist, so playback
        // is expected to fail.
        plugin.showVideoPlayer("{\"callback_tagname\":\"v1\",\"videoUrl\":\"file:///nonexistent/clip.mp4\"}");
        // Draining the main looper runs what the plugin posted; only then is the started Intent
        // recorded on the page's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(CTVideoPlayerActivity.class.getName(), opened.getComponent().getClassName());
        // The plugin's parameters travel as a serializable extra under the pager manager's key.
        CTVideoPlayerPagerParams params = (CTVideoPlayerPagerParams) opened.getSerializableExtra(CTVideoPlayerPagerManager.KEY_PAGER_PARAMS);
        assertEquals("file:///nonexistent/clip.mp4", params.videoUrl);

        // Building the player from the recorded Intent gives it exactly the parameters the plugin
        // sent.
        CTVideoPlayerActivity player = Robolectric.buildActivity(CTVideoPlayerActivity.class, opened).setup().get();
        // no GPU window here: hand the player the surface its texture view would get
        player.videoPlayer.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // the player retries a failed video a few times before it shows the error
        TextView tips = player.findViewById(ViewIds3.videoplayer_error_reload_tips_tv);
        // Polls for up to 60 s of real time and stops as soon as the tips show. Each round moves
        // the main looper 100 ms of device time and sleeps 10 ms, so the player's own thread can
        // run.
        long deadline = System.currentTimeMillis() + 60000;
        while (!tips.isShown() && System.currentTimeMillis() < deadline) {
            // the player's own thread waits on the device clock: move it on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Reached on either exit of the loop; if the deadline passed without the error, this
        // assertion fails with its message.
        assertTrue("the player is not in its error state", player.videoPlayer.isError());
        assertTrue("no error shown", tips.isShown());
        // The exact text the tips view holds in this set-up, where no app start has run.
        assertEquals("视频加载失败", tips.getText().toString());
    }

    @Test
    public void aVideoWithoutURLShowsTheErrorAtOnce() {
        CTVideoPlayerPagerParams params = new CTVideoPlayerPagerParams();
        // An empty URL; the checks below expect the error to show with no waiting loop.
        params.videoUrl = "";
        Intent intent = new Intent(page, CTVideoPlayerActivity.class).putExtra(CTVideoPlayerPagerManager.KEY_PAGER_PARAMS, params);
        CTVideoPlayerActivity player = Robolectric.buildActivity(CTVideoPlayerActivity.class, intent).setup().get();
        player.videoPlayer.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        TextView tips = player.findViewById(ViewIds3.videoplayer_error_reload_tips_tv);
        // Checked right after the surface is handed over, with no polling.
        assertTrue(player.videoPlayer.isError());
        assertTrue("no error shown", tips.isShown());
    }

    @Test
    public void closesWithoutParameters() {
        // Only create() runs, and the Intent carries no parameters; the player is expected to
        // finish itself during creation.
        CTVideoPlayerActivity player = Robolectric.buildActivity(CTVideoPlayerActivity.class).create().get();
        assertTrue(player.isFinishing());
    }
}
