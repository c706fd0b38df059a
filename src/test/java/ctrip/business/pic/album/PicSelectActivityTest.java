/*
 * Tests the album flow from end to end. A content provider registered under the media store's
 * authority returns one PNG, which setUp makes. H5AlbumPlugin.selectImage starts
 * PicSelectActivity. pick builds that activity from the started Intent, waits for its grid to
 * fill, ticks the photo, presses next, and waits for the picker to finish and for the page to get
 * the bridge callback. It then decodes the callback's Base64 JSON and returns the images object
 * for each test to check. setUp resets the album's double-tap guard, so each test's taps count.
 */
package ctrip.business.pic.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.view.h5.view.H5WebView;
import ctrip.business.pic.album.ui.PicSelectActivity;
import ctrip.business.pic.album.utils.CheckDoubleClick;
import ctrip.business.plugin.h5.H5AlbumPlugin;
import ctrip.foundation.FoundationContextHolder;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.time.Duration;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A hybrid page opens the album, which lists the photos of the device's media store; the photo picked goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class PicSelectActivityTest {

    /** The device's media store, holding one photo. */
    public static class MediaStoreWithOnePhoto extends ContentProvider {
        /**
         * Set in setUp before any query. It is static because Robolectric creates the provider
         * instance itself.
         */
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes exactly the columns the caller asked for, so any projection works;
            // columns not handled below get null.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    // The single row has ID 7 and points at the PNG written in setUp.
                    case MediaStore.Images.Media._ID: row[i] = 7; break;
                    case MediaStore.Images.Media.DATA: row[i] = path; break;
                    case MediaStore.Images.Media.DISPLAY_NAME: row[i] = "beach.png"; break;
                    case MediaStore.Images.Media.MIME_TYPE: row[i] = "image/png"; break;
                    case MediaStore.Images.Media.BUCKET_ID: row[i] = "1"; break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                    // The dates are given as seconds for the added and modified dates, and as
                    // milliseconds for the date taken.
                    case MediaStore.Images.Media.DATE_ADDED: case MediaStore.Images.Media.DATE_MODIFIED: row[i] = "1700000000"; break;
                    case MediaStore.Images.Media.DATE_TAKEN: row[i] = "1700000000000"; break;
                    case MediaStore.Images.Media.ORIENTATION: row[i] = 0; break;
                    default: row[i] = null;
                }
            }
            // Only URIs containing "images" get the row; any other query gets an empty cursor with
            // the same columns.
            if (uri.toString().contains("images")) cursor.addRow(row);
            return cursor;
        }

        /**
         * The remaining operations are not used by the flow, and return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /**
     * The H5 host page, built fresh in setUp for each test.
     */
    CtripBaseActivity page;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        unnamed.CtripImageLoaderInitializer.initImageLoader(app); // as the app's start does
        // the album's double-tap guard keeps the last tap's time in a static that the class's tests share: the tap of the
        // test before, under its 500 ms on an idle machine, would swallow this test's tap as its second one
        Field lastTap = CheckDoubleClick.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // The field is static, so setLong takes null as its object; 0 clears the last tap's time.
        lastTap.setLong(null, 0);
        File photo = new File(app.getFilesDir(), "beach.png");
        // A 400x300 RGB image written as PNG; its width of 400 is checked again after it comes
        // back.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        MediaStoreWithOnePhoto.path = photo.getAbsolutePath();
        // Registered under MediaStore.AUTHORITY, so the album's media queries reach this provider.
        Robolectric.setupContentProvider(MediaStoreWithOnePhoto.class, MediaStore.AUTHORITY);
        // Grants both the newer media permissions and the older storage permission, so the album
        // may read on either API level.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    @Test
    public void aPhotoPickedInTheAlbumGoesBackToThePage() throws Exception {
        // maxFileCount 1 allows one photo.
        JSONObject images = pick("{\"callback_tagname\":\"album_1\",\"maxFileCount\":1}");
        assertEquals(MediaStoreWithOnePhoto.path, images.getJSONArray("imagePathList").getString(0));
        // photoList holds the photo's bytes as Base64. Read back as an image, they must have the
        // width of 400 that the PNG had.
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(images.getJSONArray("photoList").getString(0))));
        assertEquals(400, sent.getWidth());
    }

    @Test
    public void withEditingOnTheAnswerNamesThePhotoBeforeEditing() throws Exception {
        // With editing on, the path returned must still be the original file's.
        JSONObject images = pick("{\"callback_tagname\":\"album_1\",\"maxFileCount\":1,\"isCanEditImage\":true}");
        assertEquals(MediaStoreWithOnePhoto.path, images.getJSONArray("imagePathList").getString(0));
    }

    /** The page opens the album with these options; the user ticks the photo and goes on; the page's answer. */
    JSONObject pick(String options) throws Exception {
        H5AlbumPlugin album = new H5AlbumPlugin();
        H5WebView webView = new H5WebView(page);
        album.setAttachedView(page, webView);
        // The options JSON goes to the plugin as the page would send it.
        album.selectImage(options);
        // Running the main looper lets the plugin start the album; the Intent is read after that.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull("no album opened", opened);
        assertEquals(PicSelectActivity.class.getName(), opened.getComponent().getClassName());

        PicSelectActivity picker = Robolectric.buildActivity(PicSelectActivity.class, opened).setup().get();
        // the grid fills from the media store off the main thread (the deadlines are for a busy machine)
        RecyclerView grid = null;
        long deadline = System.currentTimeMillis() + 60000;
        // Polls for up to 60 s, moving the main looper 50 ms each round, and stops once the
        // adapter holds more than one item.
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            grid = find(picker.getWindow().getDecorView(), RecyclerView.class);
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1) break;
            Thread.sleep(10);
        }
        // Two items: the camera tile at position 0 and the photo at position 1.
        assertEquals("the camera tile and the photo", 2, grid.getAdapter().getItemCount());
        // on a 480x960 screen the grid shows under the title bar; the user ticks the photo and goes on
        View screen = picker.getWindow().getDecorView();
        // The measure and layout let the RecyclerView create its view holders, which
        // findViewHolderForAdapterPosition needs.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 960);
        // Position 1 is the photo; clicking its panel ticks it.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(unnamed.ViewIdResources.pic_select_pic_panel).performClick();
        assertEquals("the photo ticked", 1, picker.getAlbumConfig().checkedImages.size());
        // The next button sends the ticked photo on.
        picker.findViewById(unnamed.ViewIdResources.pic_select_origin_image_next_widget).performClick();
        // the answer is made off the main thread (thumbnail, compression, the photo's bytes): the picker closes, the page gets it
        deadline = System.currentTimeMillis() + 60000;
        // Both conditions must hold: the picker is finishing, and the page has loaded the bridge
        // callback.
        while (!(picker.isFinishing() && String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("__bridge_callback"))
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(picker.isFinishing());
        // the page gets the photo's path and its bytes
        Matcher call = Pattern.compile("__bridge_callback\\(\"([^\"]+)\"\\)").matcher(String.valueOf(shadowOf(webView).getLastLoadedUrl()));
        assertTrue(String.valueOf(shadowOf(webView).getLastLoadedUrl()), call.find());
        JSONObject answer = new JSONObject(new String(Base64.getDecoder().decode(call.group(1)), StandardCharsets.UTF_8));
        // The tag the options named comes back in the answer's tagname.
        assertEquals("album_1", answer.getString("tagname"));
        return answer.getJSONObject("param").getJSONObject("images");
    }

    /**
     * A depth-first search that returns the first view of the given type, or null if there is
     * none.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
