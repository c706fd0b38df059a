package ctrip.base.ui.videoeditor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.VideoView;
import ctrip.foundation.FoundationContextHolder;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/** The cut page polls the playing video to move its progress bar and loops playback back to the start of the chosen range. */
@RunWith(RobolectricTestRunner.class)
public class VideoRangeCutFragmentTest {

    @Test
    public void loopingBackAtTheRangeEndKeepsOnePollQueued() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        VideoRangeCutFragment fragment = new VideoRangeCutFragment();
        fragment.videoView = new VideoView(app);
        fragment.progressBar = new SeekBar(app);
        fragment.endPosition = 1000;
        fragment.playbackHandler.sendEmptyMessage(1);
        // playback reaches the end of the range three times while the poll runs
        for (int loop = 0; loop < 3; loop++) {
            fragment.videoView.seekTo(950);
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
        }
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        assertEquals(1, queue.internalGetSize());
    }
}
