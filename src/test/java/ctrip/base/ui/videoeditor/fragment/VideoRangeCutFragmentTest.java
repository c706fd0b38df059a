package ctrip.base.ui.videoeditor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.VideoView;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.view.VideoFrameHorizontalListView;
import ctrip.foundation.FoundationContextHolder;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    @Test
    public void scrollingTheStripFirstMovesTheRangeByTheScroll() {
        VideoRangeCutFragment cut = cutPage(600000);
        scrollStrip(cut.thumbListView, 30);
        scrollStrip(cut.thumbListView, 30); // the second drag step reaches the page
        assertEquals(30, cut.startTime);
        assertEquals(cut.pixelToTime(30), cut.startPosition);
        assertEquals(cut.pixelToTime(cut.timeToPixel(300000) + 30), cut.endPosition);
    }

    @Test
    public void furtherScrollStepsMoveTheRangeOnlyByTheScroll() {
        VideoRangeCutFragment cut = cutPage(600000);
        for (int step = 0; step < 4; step++) {
            scrollStrip(cut.thumbListView, 30);
        }
        assertEquals(90, cut.startTime);
        assertEquals(cut.pixelToTime(90), cut.startPosition);
        assertEquals(cut.pixelToTime(cut.timeToPixel(300000) + 90), cut.endPosition);
    }

    @Test
    public void theFirstFiveMinutesOfALongVideoSpanTheRange() {
        VideoRangeCutFragment cut = cutPage(3 * 3600000); // on this 320 px screen, as an hour-long video on a 1080 px one
        assertEquals(cut.rangeWidth, cut.timeToPixel(cut.endPosition), 1);
    }

    @Test
    public void aPageWithoutAVideoPathClosesItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        Bundle args = new Bundle();
        args.putSerializable("video_edit_config_key", new VideoEditConfig());
        VideoRangeCutFragment cut = new VideoRangeCutFragment();
        cut.setArguments(args);
        CtripBaseActivity host = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cut).commitNow();
        assertTrue(host.isFinishing());
    }

    /** The cut page of a video, its range set up as when the player gets ready: at most the first 5 minutes chosen. */
    static VideoRangeCutFragment cutPage(int durationMs) {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        VideoEditConfig config = new VideoEditConfig();
        config.setVideoPath("/sdcard/DCIM/trip.mp4");
        Bundle args = new Bundle();
        args.putSerializable("video_edit_config_key", config);
        VideoRangeCutFragment cut = new VideoRangeCutFragment();
        cut.setArguments(args);
        CtripBaseActivity host = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cut).commitNow();
        shadowOf(cut.videoView).setDuration(durationMs);
        cut.setupRange();
        return cut;
    }

    /** The user drags the thumbnail strip px pixels to the left, and the strip lays itself out at the new place. */
    static void scrollStrip(VideoFrameHorizontalListView strip, int px) {
        strip.gestureListener.onScroll(null, null, px, 0);
        strip.onLayout(false, 0, 0, 0, 0);
    }
}
