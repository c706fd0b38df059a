/*
 * Tests the video editor through three entry points: after a recording, from
 * CTVideoEditStartManager.startVideoEdit, and after a pick with an edit-only config. setUp
 * registers a 10 s duration and ten frames for CLIP with the shadow retriever and clears the
 * editor's double-tap time, so each case starts fresh. The host page is new for every case. With
 * no decoder, each test sets the VideoView shadows' duration and fires their prepared listeners by
 * hand before the editor's pages act. aacClip writes a real MP4 the editor can cut, and dragStart
 * moves the range's start handle. Results arrive through callbacks into lists that the tests poll.
 */
package ctrip.business.pic.album.systemphotopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.base.ui.videoeditor.CTVideoEditStartManager;
import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.interfaces.VideoEditCallBack;
import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;
import ctrip.base.ui.videoeditor.utils.VideoEditCheckDoubleClick;
import com.alibaba.fastjson.JSON;
import ctrip.business.pic.album.AlbumPreviewEditTest;
import ctrip.business.pic.album.core.AlbumCallback;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.pic.picupload.ImagePickerActivityTest;
import ctrip.business.plugin.crn.module.NativePhotoModule;
import ctrip.business.plugin.model.SelectAlbumParams;
import ctrip.base.ui.videoeditor.CTVideoEditorActivity;
import ctrip.base.ui.videoeditor.view.ShootRangeSeekBarView;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import ctrip.foundation.FoundationContextHolder;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import unnamed.ViewIdResources;

/** A video just recorded goes to the video editor when the album asks for editing; its cut page reads the clip's frames into the thumbnail strip, and 完成 hands back the cut video
 *  (in edit-only mode the range the cut page's 完成 confirms). */
@RunWith(RobolectricTestRunner.class)
public class CTVideoEditorActivityTest {

    /**
     * Never written to disk: it serves only as the key under which setUp registers metadata and
     * frames with the shadow retriever.
     */
    static final String CLIP = "/sdcard/DCIM/clip.mp4";
    /**
     * The host activity; the editor's launch intent is read back from its shadow.
     */
    CtripBaseActivity page;

    @Before
    public void setUp() throws Exception {
        com.norvavio.m.NativeGraphicsRuntime.setUpOnThisThread();
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        unnamed.CtripImageLoaderInitializer.initImageLoader(app); // as the app's start does
        // a 10 s clip with a frame each second
        DataSource clip = DataSource.toDataSource(app, Uri.parse(CLIP));
        // The duration is given in milliseconds as a string, as the retriever reports it.
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        for (int s = 0; s < 10; s++) {
            // Frame times are in microseconds, as getFrameAtTime expects: 0 s to 9 s, one frame
            // each second, which gives the ten thumbnails checked later.
            ShadowMediaMetadataRetriever.addFrame(clip, s * 1000000L, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        }
        // each case starts clear of the editor's double-tap guard, which the last case's tap set
        ctrip.base.ui.videoeditor.utils.VideoEditCheckDoubleClick.lastClickTime = 0;
        page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    @Test
    @Config(qualifiers = "w480dp-h960dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the cut page decodes its handle pictures as a device does
    public void aRecordedVideoOpensTheEditorWhoseCutPageCutsTheClip() throws Exception {
        AlbumConfig config = new AlbumConfig();
        VideoEditConfig edit = new VideoEditConfig();
        edit.setEdit(true); // every editing tool: the cut page confirms its range at the bottom
        config.setVideoEditConfig(edit);
        VideoRecordOrEditInfo recorded = new VideoRecordOrEditInfo();
        recorded.setVideoPath(CLIP);
        // The callbacks are left empty because this case checks only the editor's own pages.
        PhotoPickerSelectCompleteGoto.onRecordVideoCompleteGoto(page, config, recorded, new AlbumCallback() {
            public void imageSelected(ArrayList<ImagePickerImageInfo> list) { }
            public void imageSelectedCancel() { }
            public void imageFilterSelected(ImagePickerImageInfo info, ImagePickerImageInfo hybrid) { }
            public void videoSelected(VideoInfo videoInfo) { }
            public void videoSelectedRecord() { }
            public void videoSelectedCancel() { }
        });
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull("no editor opened", opened);
        assertEquals(CTVideoEditorActivity.class.getName(), opened.getComponent().getClassName());

        CTVideoEditorActivity editor = Robolectric.buildActivity(CTVideoEditorActivity.class, opened).setup().get();
        assertNotNull("no preview page", editor.previewFragment);
        assertTrue(editor.previewFragment.isAdded());
        // the preview's player gets ready, then the user opens the cut page
        VideoView preview = editor.findViewById(ViewIdResources.video_preview_player_view);
        shadowOf(preview).setDuration(10000); // no decoder here: the player reports the clip's length
        // Firing the prepared listener by hand is what makes the preview treat the clip as ready.
        shadowOf(preview).getOnPreparedListener().onPrepared(new MediaPlayer());
        // performClick bypasses hit-testing; the idle that follows commits the fragment
        // transaction that shows the cut page.
        editor.findViewById(ViewIdResources.video_preview_tocut_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no cut page", editor.rangeCutFragment);
        assertTrue(editor.previewFragment.isHidden());

        VideoView cutPlayer = editor.rangeCutFragment.getView().findViewById(ViewIdResources.video_cut_video_view);
        shadowOf(cutPlayer).setDuration(10000);
        shadowOf(cutPlayer).getOnPreparedListener().onPrepared(new MediaPlayer());
        // the frames are read off the main thread
        long deadline = System.currentTimeMillis() + 60000;
        // The adapter stays empty until the background read of the frames completes.
        while (editor.rangeCutFragment.thumbListView.getAdapter().getCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // One thumbnail for each of the ten frames registered in setUp.
        assertEquals(10, editor.rangeCutFragment.thumbListView.getAdapter().getCount());
        ShootRangeSeekBarView range = editor.findViewById(ViewIdResources.video_cut_shootrange_view);
        assertEquals(View.VISIBLE, range.getVisibility());

        // the user drags the start handle 100 px to the right and confirms the cut at the bottom
        shadowOf(Looper.getMainLooper()).idle();
        dragStart(range, 100);
        AlbumPreviewEditTest.tap(editor.rangeCutFragment.getView().findViewById(ViewIdResources.videoeditor_bottom_confirm_btn));
        assertTrue("no cut confirmed", editor.rangeCutFragment.confirmed);
        // The check asks only that the start is past 1 s, leaving room for how pixels map to time
        // at this screen width.
        assertTrue("the cut starts at " + editor.rangeCutFragment.savedStart, editor.rangeCutFragment.savedStart > 1000);
        // The end handle was not moved, so the end stays at the full 10000 ms duration.
        assertEquals(10000, editor.rangeCutFragment.savedEnd);
        assertTrue(editor.rangeCutFragment.isHidden());
    }

    @Test
    @Config(qualifiers = "w480dp-h960dp")
    public void tappingDoneOnTheEditorHandsBackTheCutVideo() throws Exception {
        // 16 frames of 128 ms each make 2048 ms.
        File clip = aacClip(16); // a real 2 s clip to cut
        VideoEditConfig edit = new VideoEditConfig();
        edit.setEdit(true);
        edit.setVideoPath(clip.getPath());
        edit.setVideoQualityType(VideoEditConfig.VideoQualityType.ORIGINAL);
        final List<VideoRecordOrEditInfo> done = new ArrayList<>();
        CTVideoEditStartManager.startVideoEdit(page, edit, new VideoEditCallBack() {
            @Override
            public void onVideoEditComplete(VideoRecordOrEditInfo info) {
                done.add(info);
            }
        });
        CTVideoEditorActivity editor = Robolectric.buildActivity(CTVideoEditorActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Lets the editor's first page finish setting up before its button is located.
        shadowOf(Looper.getMainLooper()).idle();

        // the user taps 完成 where it shows on the screen
        TextView complete = editor.findViewById(ViewIdResources.videoeditor_complete_btn);
        assertEquals("完成", complete.getText().toString());
        int[] at = new int[2];
        complete.getLocationInWindow(at);
        // Touches are dispatched by hand, without the 600 ms wait and the shown/size checks in
        // AlbumPreviewEditTest.tap.
        float x = at[0] + complete.getWidth() / 2f, y = at[1] + complete.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        long deadline = System.currentTimeMillis() + 60000;
        // The callback fires only after the cut video is written in the background.
        while (done.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(1, done.size());
        File cut = new File(done.get(0).getVideoPath());
        // The result must be a new, non-empty file, not the input clip handed back.
        assertTrue(cut.length() > 0 && !cut.equals(clip));
        assertTrue(editor.isFinishing());
    }

    @Test
    @Config(qualifiers = "w480dp-h960dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theEditOnlyCutPageHandsBackTheRangeChosenAtTheBottom() throws Exception {
        // 78 frames × 128 ms = 9984 ms, matching the durations given to both players below.
        File clip = aacClip(78); // 9984 ms
        AlbumConfig config = new AlbumConfig(); // as h5v2 Photo_a and the CRN Photo plugin pass an edit-only config
        // The edit-only config is parsed from the same JSON shape those callers send.
        config.setVideoEditConfig(NativePhotoModule.getVideoEditConfig(JSON.parseObject("{\"isEdit\":true,\"editType\":1}", SelectAlbumParams.VideoEditConfigParams.class)));
        VideoInfo picked = new VideoInfo();
        picked.setVideoPath(clip.getPath());
        final List<VideoInfo> done = new ArrayList<>();
        PhotoPickerSelectCompleteGoto.onVideoSelectCompleteGoto(page, config, picked, new HashMap<String, Object>(), new AlbumCallback() {
            public void imageSelected(ArrayList<ImagePickerImageInfo> list) { }
            public void imageSelectedCancel() { }
            public void imageFilterSelected(ImagePickerImageInfo info, ImagePickerImageInfo hybrid) { }
            public void videoSelected(VideoInfo videoInfo) { done.add(videoInfo); }
            public void videoSelectedRecord() { }
            public void videoSelectedCancel() { }
        });
        CTVideoEditorActivity editor = Robolectric.buildActivity(CTVideoEditorActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        VideoView preview = editor.findViewById(ViewIdResources.video_preview_player_view);
        shadowOf(preview).setDuration(9984);
        shadowOf(preview).getOnPreparedListener().onPrepared(new MediaPlayer());
        AlbumPreviewEditTest.tap(editor.findViewById(ViewIdResources.video_preview_tocut_btn));
        View cutPage = editor.rangeCutFragment.getView();
        VideoView cutPlayer = cutPage.findViewById(ViewIdResources.video_cut_video_view);
        shadowOf(cutPlayer).setDuration(9984);
        shadowOf(cutPlayer).getOnPreparedListener().onPrepared(new MediaPlayer());
        // Lets the cut page lay out before its geometry is checked.
        ImagePickerActivityTest.idle(100);

        // the range sits at the bottom, under the video
        ShootRangeSeekBarView range = cutPage.findViewById(ViewIdResources.video_cut_shootrange_view);
        // The range's bottom edge sits exactly 10 px above the cut page's bottom.
        assertEquals(cutPage.getHeight() - 10, range.getBottom());
        assertTrue("the video has no height", cutPlayer.getHeight() > 0 && cutPlayer.getBottom() <= range.getTop());

        // a range under the 5 s minimum is refused on 完成
        float width = range.getThumbs().get(1).value - range.getThumbs().get(0).value;
        // If the handles span the whole 9984 ms clip, moving the start right by 60% leaves about
        // 3994 ms, under the 5 s minimum.
        dragStart(range, width * 0.6f);
        AlbumPreviewEditTest.tap(cutPage.findViewById(ViewIdResources.videoeditor_complete_btn));
        // The toast uses a custom view, so its text is read from that view's message TextView.
        assertEquals("视频最短需5秒哦", ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIdResources.toast_message)).getText().toString());
        assertFalse(editor.isFinishing());

        // a longer one is what comes back
        dragStart(range, -width * 0.3f);
        while (System.currentTimeMillis() - VideoEditCheckDoubleClick.lastClickTime < 400) { // a tap within 400 ms (wall clock) of the last is a double tap
            Thread.sleep(20);
        }
        // The chosen range is captured before the tap, for comparison with the written file.
        int[] chosen = {editor.rangeCutFragment.startPosition, editor.rangeCutFragment.endPosition};
        AlbumPreviewEditTest.tap(cutPage.findViewById(ViewIdResources.videoeditor_complete_btn));
        long deadline = System.currentTimeMillis() + 60000;
        while (done.isEmpty() && System.currentTimeMillis() < deadline) {
            ImagePickerActivityTest.idle(100);
            Thread.sleep(20);
        }
        assertEquals(1, done.size());
        // The clip has a single track, so track 0 is its audio.
        Track cut = MovieCreator.build(done.get(0).getVideoPath()).getTracks().get(0);
        // Track duration is in timescale units. Multiplying by 1000 before dividing keeps integer
        // precision: 79872 units at 8000 per second give 9984 ms.
        long cutMs = cut.getDuration() * 1000 / cut.getTrackMetaData().getTimescale();
        // A tolerance of 128 ms is one frame of the clip, since the written file's length is
        // checked against the chosen range only to within one frame.
        assertTrue("chose " + chosen[0] + "-" + chosen[1] + ", got " + cutMs + " ms", chosen[0] > 2000 && Math.abs(cutMs - (chosen[1] - chosen[0])) <= 128);
    }

    /** The user drags the range's start handle by dx, slowly (a quick swipe from the screen's left edge goes back). */
    static void dragStart(ShootRangeSeekBarView range, float dx) {
        int[] at = new int[2];
        range.getLocationInWindow(at);
        // The touch starts on the start handle: at its value offset by half its width, at the
        // range's vertical middle.
        float x = at[0] + range.getThumbs().get(0).value - range.thumbWidth / 2f, y = at[1] + range.getHeight() / 2f;
        View window = range.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves, to halfway and then to the full offset, spread over 500 ms, keep the drag
        // slow.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, x + dx, y, 0));
        // The 600 ms idle after UP also clears the screens' 500 ms second-tap guard before the
        // next tap.
        ImagePickerActivityTest.idle(600);
    }

    /** A real clip of silent AAC frames of 128 ms (8 kHz), each a 7-byte header and silence; its length is registered as a device reads it. */
    static File aacClip(int frames) throws Exception {
        // Every call overwrites the same file in the cache directory.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.mp4");
        // Each frame takes 15 bytes: the 7-byte header followed by 8 zero bytes.
        byte[] adts = new byte[15 * frames];
        for (int i = 0; i < adts.length; i += 15) {
            System.arraycopy(new byte[]{-1, -15, 0x6C, 0x40, 0x01, -1, -4}, 0, adts, i, 7);
        }
        Movie movie = new Movie();
        // AACTrackImpl parses the stream of headers and frames from memory into a track.
        movie.addTrack(new AACTrackImpl(new MemoryDataSourceImpl(adts)));
        try (FileOutputStream out = new FileOutputStream(clip)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        // Registered under the file's path so the shadow retriever reports the length: 16 frames
        // give "2048".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(clip.getPath()), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(frames * 128));
        return clip;
    }
}
