package ctrip.base.ui.videoplayer.preload.download;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video download manager keeps one running download per URL. */
@RunWith(RobolectricTestRunner.class)
public class CTVideoCacheDownloadManagerTest {

    @Test
    public void aCancelledDownloadEndingLeavesTheNewDownloadOfItsUrlInPlace() {
        CTVideoCacheDownloadManager manager = CTVideoCacheDownloadManager.getInstance();
        CTVideoCacheDownloadConfig config = new CTVideoCacheDownloadConfig("https://video.example/clip.mp4");
        // the last callback went away, so the first download was cancelled and dropped ...
        CTVideoCacheDownloadTask cancelled = new CTVideoCacheDownloadTask(config);
        cancelled.cancel();
        // ... and the same URL was enqueued again
        CTVideoCacheDownloadTask again = new CTVideoCacheDownloadTask(config);
        manager.tasksByUrl.put(config.videoUrl, again);
        cancelled.run();
        assertSame(again, manager.tasksByUrl.get(config.videoUrl));
    }
}
