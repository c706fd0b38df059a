/*
 * Exercises the multiple-video editor with one 8-second clip described only through Robolectric's
 * media retriever shadow: duration, size, rotation, bitrate, and one blank 160x90 frame at each
 * whole second. The test opens the editor through CTMultipleVideoEditorManager.openVideoEditor,
 * builds the activity from the started intent, and checks the player read the 8000 ms duration. It
 * then taps the first bottom tab, waits until every non-blank frame item of the clip has a bitmap,
 * and binds and clicks one frame to bring up the range slider.
 */
package ctrip.base.ui.videoeditorv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import androidx.recyclerview.widget.RecyclerView;
import ctrip.base.ui.videoeditorv2.acitons.clip.ClipItemView;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorClipConfig;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.model.FrameItem;
import ctrip.foundation.FoundationContextHolder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import unnamed.ResourceIds;

/** The multiple-video editor opened for one clip (the way CTMultipleVideoEditorManager opens it) reads the clip into its player; its trim tab shows the clip's frames, and a tapped frame brings up the range slider. */
@RunWith(RobolectricTestRunner.class)
public class CTMultipleVideoEditorActivityTest {

    /**
     * The same string keys the shadow's metadata and frames and is the asset path, so the two must
     * match exactly for the editor to find the clip's data.
     */
    static final String CLIP = "/sdcard/DCIM/trip.mp4";
    CtripBaseActivity page;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        unnamed.CtripImageLoaderInitializer.initImageLoader(app); // as the app's start does
        DataSource clip = DataSource.toDataSource(CLIP);
        // The duration is given as the string "8000" in milliseconds, read back later by the
        // player as a total time of 8000.
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_BITRATE, "4000000");
        for (int s = 0; s < 8; s++) {
            // Frame times are in microseconds: s * 1000000 gives 0, 1000000, ..., 7000000, one
            // frame for each second of the 8-second clip.
            ShadowMediaMetadataRetriever.addFrame(clip, s * 1000000L, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        }
        page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    @Test
    public void opensOnTheClipAndItsTrimPanelReadsTheFrames() throws Exception {
        CTMultipleVideoEditorConfig config = new CTMultipleVideoEditorConfig();
        CTMultipleVideoEditorAssetItem item = new CTMultipleVideoEditorAssetItem();
        item.setAssetPath(CLIP);
        item.setType(CTMultipleVideoEditorAssetItem.MEDIA_TYPE_VIDEO);
        List<CTMultipleVideoEditorAssetItem> assets = new ArrayList<>();
        assets.add(item);
        config.setAssets(assets);
        CTMultipleVideoEditorClipConfig clip = new CTMultipleVideoEditorClipConfig();
        clip.setMaxTimeLimit(60);
        config.setClip(clip);
        // Opened with a null third argument; the editor's intent is then read from the page's
        // started activities.
        CTMultipleVideoEditorManager.openVideoEditor(page, config, null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull("no editor opened", opened);
        assertEquals(CTMultipleVideoEditorActivity.class.getName(), opened.getComponent().getClassName());

        CTMultipleVideoEditorActivity editor = Robolectric.buildActivity(CTMultipleVideoEditorActivity.class, opened).setup().get();
        // Runs the work the editor posted during setup, so the player has read the clip before its
        // total time is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8000, editor.playerController.getTotalTime());
        // trim and cover (no filter or sticker data here); the user taps trim
        assertEquals(2, editor.bottomTabView.container.getChildCount());
        // Child 0 is the trim tab; the editor shows two tabs because no filter or sticker data is
        // given.
        editor.bottomTabView.container.getChildAt(0).performClick();
        // the trim panel holds the clip, whose frames are read off the main thread
        ClipItemView clipView =
                (ClipItemView) editor.actionsContainer.clipWidget.frameListContainer.getChildAt(0);
        assertEquals(1, editor.actionsContainer.clipWidget.frameListContainer.getChildCount());
        long deadline = System.currentTimeMillis() + 60000;
        // Loops until allFramesRead holds or 60 real seconds pass, running the looper so results
        // posted from the reading threads are delivered.
        while (!allFramesRead(clipView) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("the clip's frames were not read", allFramesRead(clipView));
        // The bottom tab bar is hidden while the trim panel is open.
        assertEquals(View.GONE, editor.bottomTabView.getVisibility());
        // the user taps a frame of the clip: the range slider comes up over it
        RecyclerView.ViewHolder frame = clipView.adapter.createViewHolder(clipView.recyclerView, clipView.adapter.viewTypeFrame);
        int first = 0;
        while (clipView.adapter.frameItems.get(first).isBlank) first++;
        clipView.adapter.bindViewHolder(frame, first);
        frame.itemView.findViewById(ResourceIds.frame_item_iv).performClick();
        assertEquals(View.VISIBLE, editor.actionsContainer.clipWidget.rangeSlider.getVisibility());
    }

    /**
     * Ignores blank items; returns false as soon as a real frame lacks a bitmap, and false when
     * there are no real frames, so an empty list does not end the wait early.
     */
    static boolean allFramesRead(ClipItemView clipView) {
        int frames = 0;
        for (FrameItem f : clipView.adapter.frameItems) {
            if (f.isBlank) continue;
            if (f.bitmap == null) return false;
            frames++;
        }
        return frames > 0;
    }
}
