/*
 * Drives the image picker end to end under Robolectric. It sets up the app's global context, image
 * loader and dialog settings, writes a 400x300 PNG into the app's files directory, and registers a
 * media store provider that points at that file. It then opens the picker from a plain page,
 * replays the started intent into a real ImagePickerActivity, clicks the second album row and
 * polls until the grid fills. After a forced layout it ticks the first cell, taps done and waits
 * for the callback's list. The static idle helper is also used by ImagePickerFirstPageTest.
 */
package ctrip.business.pic.picupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.business.pic.album.PicSelectActivityTest;
import ctrip.foundation.FoundationContextHolder;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.ViewIds11;

/** A page opens the image picker; the user opens an album, ticks its photo in the grid and is done: the page gets it. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    /**
     * Written by the pick callback and read by the polling loop below; it stays null until
     * onPickSuccess runs, and that is the loop's exit condition.
     */
    volatile ArrayList<ImagePicker.ImageInfo> picked;

    @Test
    public void aPhotoTickedInTheGridGoesBackToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        unnamed.CtripImageLoaderInitializer.initImageLoader(app); // as the app's start does
        unnamed.UserInfoHolder.initBaseUi(); // its dialogs' settings, as the app's start does
        File photo = new File(app.getFilesDir(), "beach.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The static path must be set before the provider is registered so that its query returns
        // this file; the final assertion compares against the same absolute path.
        PicSelectActivityTest.MediaStoreWithOnePhoto.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(PicSelectActivityTest.MediaStoreWithOnePhoto.class, MediaStore.AUTHORITY);
        // READ_MEDIA_IMAGES applies from API 33 and READ_EXTERNAL_STORAGE below it, so granting
        // both covers either permission check.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();

        // openImagePicker only starts an activity on the page, and Robolectric records that start
        // instead of running it, so the test fetches the intent next.
        new ImagePicker(page).openImagePicker(3, new ImagePickerCallback() {
            @Override
            public void onPickSuccess(ArrayList<ImagePicker.ImageInfo> images) {
                picked = images;
            }

            @Override
            public void onPickCancel() {
            }
        });
        Intent opened = shadowOf(page).getNextStartedActivity();
        // Building the picker from the recorded intent hands it the same extras the page put in.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, opened).setup().get();
        // Lets the album list load and lay out, so getChildAt(1) below finds a second row.
        idle(500);
        ListView albums = picker.findViewById(ViewIds11.lv_album);
        albums.performItemClick(albums.getChildAt(1), 1, 1); // "Camera"
        idle(300);
        // the grid asks the media store for its first page 200 ms after it is built
        RecyclerView grid = picker.findViewById(ViewIds11.album_pic_recycler);
        // The 60 s real-time deadline is a failsafe. Each pass advances the main looper 50 ms of
        // virtual time and sleeps 10 ms of real time so background work can post its result. If
        // the deadline passes with an empty grid, the lookup below fails rather than an assertion.
        long deadline = System.currentTimeMillis() + 60000;
        while (grid.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < deadline) {
            idle(50);
            Thread.sleep(10);
        }
        // on a 480x960 screen the user ticks the photo and is done
        View screen = picker.getWindow().getDecorView();
        // Without an explicit measure and layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 960);
        // The click goes to the cell's select panel, not the cell itself, because the panel is the
        // tick control.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds11.album_pic_select_panel).performClick();
        picker.findViewById(ViewIds11.album_done_btn).performClick();
        deadline = System.currentTimeMillis() + 60000;
        // This is the same wait pattern as above, this time for the callback to set picked after
        // done.
        while (picked == null && System.currentTimeMillis() < deadline) {
            idle(50);
            Thread.sleep(10);
        }
        assertNotNull("nothing picked", picked);
        // Only the first returned entry is checked, against the path the provider served.
        assertEquals(photo.getAbsolutePath(), picked.get(0).originImagePath);
    }

    /**
     * idleFor advances the paused main looper's clock by ms and runs every task that falls due in
     * that window, such as the grid's request 200 ms after it is built.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
