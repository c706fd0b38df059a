/*
 * Sends ExoPlayer state changes straight into ExoMediaPlayer's listener method and logs the
 * app-level events it passes on. A first ENDED with playWhenReady true must report completion
 * once. A second ENDED with only playWhenReady changed, as pause() after the end gives, must
 * report nothing more.
 */
package ctrip.base.ui.videoplayer.player.core.exo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.google.android.exoplayer2.Player;
import ctrip.base.ui.videoplayer.player.core.AbstractPlayer;
import ctrip.foundation.FoundationContextHolder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ExoPlayer-backed video player turns the player's state changes into the app's player events. */
@RunWith(RobolectricTestRunner.class)
public class ExoMediaPlayerTest {

    @Test
    public void pausingAfterTheEndDoesNotReportTheCompletionAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The context and application are set before the player is created.
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        // The player is made on the application context; no media is loaded, since the state
        // changes are sent by hand.
        ExoMediaPlayer player = new ExoMediaPlayer(app);
        List<String> events = new ArrayList<>();
        // Only completion and info events are logged; an info event is logged with its what code,
        // so any stray one shows in the result.
        player.addPlayerEventListener(new AbstractPlayer.PlayerEventListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onCompletion() {
                events.add("completion");
            }

            @Override
            public void onError(int what, int extra, String errorMessage) {
            }

            @Override
            public void onInfo(int what, int extra) {
                events.add("info " + what);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });
        // The first ENDED with playWhenReady true is the real end of playback and reports
        // completion.
        player.onPlayerStateChanged(true, Player.STATE_ENDED);
        // pause() after the end: only playWhenReady changes
        player.onPlayerStateChanged(false, Player.STATE_ENDED);
        // One completion and no info events: a second completion or any info entry changes the
        // string.
        assertEquals("[completion]", events.toString());
        // Release frees the player's resources after the check.
        player.release();
    }
}
