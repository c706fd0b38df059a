/*
 * Exercises the video recorder under Robolectric. setUp prepares the context holder and image
 * loader, a back camera at index 0, camera and audio permissions, mounted external storage and a
 * host page. The first test goes through the album's system picker sheet, taps its second row,
 * builds the recorder from the started intent, hands it its preview surface, and records past five
 * seconds before stopping; the album callback then receives the recorded path. The second test
 * goes through NativePhotoModule.videoRecord, switches to a front camera added at index 1, waits
 * out the recorder's double-tap window, records, and reads the reply's videoPath from
 * ReplyStrings.
 */
package ctrip.base.ui.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ctrip.business.pic.album.AlbumPreviewEditTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.base.ui.videoeditor.config.VideoRecordConfig;
import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;
import ctrip.base.ui.videoeditor.utils.VideoRecordUtil;
import ctrip.business.pic.album.AlbumCore;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumSelectedCallback;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.plugin.crn.module.NativePhotoModule;
import ctrip.foundation.FoundationContextHolder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import unnamed.ViewIdResources;

/** The system picker's "take video" opens the video recorder: the back camera's preview starts once its surface exists, and a recording stopped past the shortest length goes back to the album's caller, or to the React page that asked through Photo.videoRecord. */
@RunWith(RobolectricTestRunner.class)
public class CTVideoRecordActivityTest {

    /**
     * Host page built in setUp; both tests start the recorder from it and read the recorder's
     * intent from its started activities.
     */
    CtripBaseActivity page;

    @Before
    public void setUp() throws Exception {
        com.norvavio.m.NativeGraphicsRuntime.setUpOnThisThread();
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        unnamed.CtripImageLoaderInitializer.initImageLoader(app); // as the app's start does
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered at index 0, which is why the first test expects cameraId 0 after the preview
        // starts.
        ShadowCamera.addCameraInfo(0, back);
        // Both permissions are granted up front, so the recorder can open the camera and record
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device's storage
        page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    @Test
    public void takeVideoRecordsOnTheBackCameraForTheAlbum() throws Exception {
        AlbumConfig config = new AlbumConfig();
        config.setAlbumPickerType(AlbumConfig.AlbumPickerType.SYSTEM);
        config.showViewMode(AlbumConfig.ViewMode.VIDEO);
        VideoRecordConfig record = new VideoRecordConfig();
        // The 60-second limit travels through the album config into the recorder's intent and is
        // read back as maxLength.
        record.setVideoTimeMaxLenth(60);
        config.setVideoRecordConfig(record);
        final List<VideoRecordOrEditInfo> recorded = new ArrayList<>();
        // Only videoRecordOrEditSelected stores anything; a result arriving through any other
        // callback would leave the list empty and fail the count check.
        AlbumCore.create(config).start(page, new AlbumSelectedCallback() {
            public void imageSelected(ArrayList<ImagePickerImageInfo> list) { }
            public void imageSelectedCancel() { }
            public void imageFilterSelected(ImagePickerImageInfo info, ImagePickerImageInfo hybrid) { }
            public void videoSelected(VideoInfo videoInfo) { }
            public void videoSelectedRecord() { }
            public void videoSelectedCancel() { }
            public void videoRecordOrEditSelected(VideoRecordOrEditInfo info) { recorded.add(info); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // the picker offers "video" and "take video": the user takes "take video"
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no picker sheet", sheet);
        RecyclerView rows = sheet.findViewById(ViewIdResources.photo_picker_recycler);
        // The sheet has exactly two rows: "video" at position 0 and "take video" at position 1.
        assertEquals(2, rows.getAdapter().getItemCount());
        // The row is created and bound by hand through the adapter, so its click handler exists
        // without depending on the list's own layout pass.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(1));
        rows.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull("no recorder opened", opened);
        assertEquals(CTVideoRecordActivity.class.getName(), opened.getComponent().getClassName());
        CTVideoRecordActivity recorder = Robolectric.buildActivity(CTVideoRecordActivity.class, opened).setup().get();
        assertEquals(60, recorder.maxLength);
        // the window hands the recorder its preview surface
        SurfaceView surface = recorder.findViewById(ViewIdResources.video_record_surfaceview);
        // Opening the camera and starting the preview happen in surfaceCreated, so both are
        // checked right after this call.
        recorder.surfaceCreated(surface.getHolder());
        assertNotNull("no camera opened", recorder.camera);
        assertTrue("no preview", shadowOf(recorder.camera).isPreviewing());
        assertEquals(0, recorder.cameraId);

        // the user records past the shortest length (5 s) and stops: the album gets the recorded file
        View button = recorder.findViewById(ViewIdResources.video_record_start_button);
        button.performClick();
        // The latest toast text goes into the failure message, to show why a recording did not
        // start.
        assertTrue("not recording: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), recorder.recording);
        long deadline = System.currentTimeMillis() + 60000;
        // Loops until 5500 ms have been recorded, half a second past the 5-second shortest length,
        // or until 60 real seconds pass; idleFor advances the looper clock and the sleep lets real
        // time pass.
        while (recorder.elapsedMillis < 5500 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The second click on the same button stops the recording.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.isFinishing());
        assertEquals(1, recorded.size());
        // The path handed to the album is the recorder's own recorded file path, checked below to
        // be an .mp4 file.
        assertEquals(recorder.recordedFilePath, recorded.get(0).getVideoPath());
        assertTrue(recorded.get(0).getVideoPath().endsWith(".mp4"));
    }

    /** The bridge's native map without React Native's native library: the strings a reply puts are kept here. */
    @Implements(WritableNativeMap.class)
    public static class ReplyStrings {
        /**
         * Keyed by the key each putString call receives; the test reads the "videoPath" entry the
         * reply put.
         */
        static final Map<String, String> PUT = new HashMap<>();

        @Implementation
        protected void putString(String key, String value) {
            // Only putString is replaced, so values put through other methods of the reply map are
            // not kept here.
            PUT.put(key, value);
        }
    }

    @Test // the bridge's classes run with their natives as no-ops (no native library here)
    @Config(instrumentedPackages = {"com.facebook.react.bridge", "com.facebook.soloader"}, shadows = ReplyStrings.class,
            qualifiers = "w480dp-h960dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReactPagesVideoRecordGetsTheRecordedFileBack() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A second camera at index 1 facing front gives the switch somewhere to move; cameraId 1
        // afterwards shows the switch took effect.
        ShadowCamera.addCameraInfo(1, front);
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(page);
        final List<Object[]> replies = new ArrayList<>();
        // Asks for at most 10 seconds and at least 1 second; the callback's arguments are
        // collected in replies.
        new NativePhotoModule(context).videoRecord(JavaOnlyMap.of("videoTimeMaxLenth", 10, "videoTimeMinLenth", 1), replies::add);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull("no recorder opened", opened);
        CTVideoRecordActivity recorder = Robolectric.buildActivity(CTVideoRecordActivity.class, opened).setup().get();
        assertEquals(10, recorder.maxLength);
        recorder.surfaceCreated(((SurfaceView) recorder.findViewById(ViewIdResources.video_record_surfaceview)).getHolder());
        // Runs the work the surface callback posted before the user's taps begin.
        shadowOf(Looper.getMainLooper()).idle();

        // the user turns to the front camera with the switch at the top, then taps the round button at the bottom
        tap(recorder.findViewById(ViewIdResources.video_record_camera_switcher));
        assertEquals(1, recorder.cameraId);
        assertFalse("the switch started a recording", recorder.recording);
        // the recorder takes a tap within 500 ms (wall clock) of the last one as a double tap: the user pauses
        while (System.currentTimeMillis() - VideoRecordUtil.lastClickTime <= 500) {
            Thread.sleep(20);
        }
        View button = recorder.findViewById(ViewIdResources.video_record_start_button);
        tap(button);
        assertTrue("not recording", recorder.recording);
        // past the shortest length (2 s for a 1 s minimum) the user taps the button again
        long deadline = System.currentTimeMillis() + 60000;
        // 2500 ms is half a second past the 2-second shortest length that a 1-second minimum gives
        // here.
        while (recorder.elapsedMillis < 2500 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        tap(button);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one reply must reach the page, and its videoPath must be the file the recorder
        // wrote.
        assertEquals(1, replies.size());
        assertEquals(recorder.recordedFilePath, ReplyStrings.PUT.get("videoPath"));
    }
}
