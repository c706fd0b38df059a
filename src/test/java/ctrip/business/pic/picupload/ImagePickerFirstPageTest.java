/*
 * Opens the picker in a @Before for each test. It repeats the other picker test's setup but adds
 * native graphics, a fixed 480x960 mdpi screen, camera and storage-write permissions, and the
 * longer openImagePicker overload. The started intent is checked to target ImagePickerActivity
 * before it is built, and setup waits until the album list shows at least two rows. One test taps
 * the title bar's right button and then an album cover; the other taps back and checks the cancel
 * callback. Taps go through AlbumPreviewEditTest.tap and waits through
 * ImagePickerActivityTest.idle.
 */
package ctrip.business.pic.picupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.widget.ListView;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.business.pic.album.AlbumPreviewEditTest;
import ctrip.business.pic.album.PicSelectActivityTest;
import ctrip.foundation.FoundationContextHolder;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.ViewIds11;

/** A page asks for photos as the CRN ImagePicker module does (camera shown): the picker's first page lists the albums, with back and the camera in its title bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h960dp-mdpi")
public class ImagePickerFirstPageTest {

    CtripBaseActivity page;
    ImagePickerActivity picker;
    /**
     * JUnit makes a new instance for each test, so this starts false and only onPickCancel sets
     * it.
     */
    boolean cancelled;

    @Before
    public void openThePicker() throws Exception {
        com.norvavio.m.NativeGraphicsRuntime.setUpOnThisThread();
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        unnamed.CtripImageLoaderInitializer.initImageLoader(app); // as the app's start does
        unnamed.UserInfoHolder.initBaseUi(); // its dialogs' settings, as the app's start does
        File photo = new File(app.getFilesDir(), "beach.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        PicSelectActivityTest.MediaStoreWithOnePhoto.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(PicSelectActivityTest.MediaStoreWithOnePhoto.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        // onPickSuccess is left empty because neither test completes a pick.
        new ImagePicker(page).openImagePicker(3, 0, false, true, "", new ImagePickerCallback() {
            @Override
            public void onPickSuccess(ArrayList<ImagePicker.ImageInfo> images) {
            }

            @Override
            public void onPickCancel() {
                cancelled = true;
            }
        });
        Intent opened = shadowOf(page).getNextStartedActivity();
        // This fails fast if the page started some other activity, before a picker is built from
        // the wrong intent.
        assertEquals(ImagePickerActivity.class.getName(), opened.getComponent().getClassName());
        picker = Robolectric.buildActivity(ImagePickerActivity.class, opened).setup().get();
        // the albums are read from the media store off the main thread (a failsafe for a busy machine)
        ListView albums = picker.findViewById(ViewIds11.lv_album);
        // The sleep sits in the update clause, so it runs after each 50 ms idle. When the deadline
        // passes the loop simply ends, and the tests then fail on their own lookups.
        for (long deadline = System.currentTimeMillis() + 60000; albums.getChildCount() < 2 && System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            ImagePickerActivityTest.idle(50);
        }
    }

    @Test
    public void theCameraAndAnAlbumOpenFromTheirPlaces() {
        // the device's camera app
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Robolectric's package manager resolves only activities registered with it. Adding a
        // component with an IMAGE_CAPTURE filter lets the capture intent resolve to an activity,
        // and CATEGORY_DEFAULT is needed because implicit activity intents are matched against
        // that category.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capturing);
        AlbumPreviewEditTest.tap(picker.findViewById(ViewIds11.itinerary_right));
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertNotNull("no camera opened", capture);
        // Only the action is checked, so any resolving camera component passes.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        ListView albums = picker.findViewById(ViewIds11.lv_album);
        // Unlike the other picker test, this taps the cover view inside the row instead of calling
        // performItemClick on the list.
        AlbumPreviewEditTest.tap(albums.getChildAt(1).findViewById(ViewIds11.album_cover)); // "Camera"
        ImagePickerActivityTest.idle(300);
        // isShown is true only when the grid and all its ancestors are visible and attached to a
        // window.
        assertTrue(picker.findViewById(ViewIds11.album_pic_recycler).isShown());
    }

    @Test
    public void backTellsThePageNothingWasPicked() {
        AlbumPreviewEditTest.tap(picker.findViewById(ViewIds11.itinerary_title_back));
        // isFinishing turns true once finish() is called; the activity is not destroyed here.
        assertTrue(picker.isFinishing());
        assertTrue(cancelled);
    }
}
