/*
 * Drives an album flow across the real screens: H5AlbumPlugin.selectImage opens PicSelectActivity,
 * the test taps a photo to preview it, opens CTImageEditActivity, adds a yellow "Hello" text,
 * saves, returns and taps done. The media store is replaced by a provider serving one all-black
 * PNG, so any non-black pixel in the edited output shows the text was drawn. Each screen is built
 * by hand from the intent the previous one recorded. Background work is awaited by polling idle
 * with short sleeps under 60 s deadlines. The page's answer is read from scripts that the
 * PageScripts shadow records on the WebView. tap and find are shared with other tests.
 */
package ctrip.business.pic.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ctrip.business.pic.picupload.ImagePickerActivityTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.norvavio.m.PageScripts;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.view.h5.view.H5WebView;
import ctrip.business.pic.album.ui.PicSelectActivity;
import ctrip.business.pic.edit.CTImageEditActivity;
import ctrip.business.pic.edit.CTImageEditView;
import ctrip.business.pic.edit.widget.CTImageEditTabItemView;
import ctrip.business.plugin.h5.H5AlbumPlugin;
import ctrip.foundation.FoundationContextHolder;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import unnamed.ViewIdResources;

/** In the album a hybrid page opened, the user previews a photo, edits it (a text added and saved) and is done: the page gets the edited copy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h960dp-mdpi", shadows = PageScripts.class)
public class AlbumPreviewEditTest {

    /** The page's answer (the script that calls its bridge callback), or null while it has none. */
    static String bridgeCallback(WebView webView) {
        // Iterates over a copy, so a script recorded during the loop cannot disturb it. The first
        // matching script is returned.
        for (String url : new ArrayList<>(((PageScripts) Shadow.extract(webView)).loaded)) {
            if (url.contains("__bridge_callback")) return url;
        }
        return null;
    }

    @Test
    public void aTextAddedInTheEditorReachesThePageWithThePhoto() throws Exception {
        com.norvavio.m.NativeGraphicsRuntime.setUpOnThisThread();
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        unnamed.CtripImageLoaderInitializer.initImageLoader(app); // as the app's start does
        File photo = new File(app.getFilesDir(), "beach.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo); // all black
        // The provider's static path must be set before the provider is registered and queried.
        PicSelectActivityTest.MediaStoreWithOnePhoto.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(PicSelectActivityTest.MediaStoreWithOnePhoto.class, MediaStore.AUTHORITY);
        // Grants both the newer media permissions and the older storage one, so the picker has
        // access whichever set it checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        H5AlbumPlugin album = new H5AlbumPlugin();
        H5WebView webView = new H5WebView(page);
        album.setAttachedView(page, webView);
        // Allows at most one file and enables editing; callback_tagname is the tag the page's
        // answer goes back under.
        album.selectImage("{\"callback_tagname\":\"album_1\",\"maxFileCount\":1,\"isCanEditImage\":true}");
        // Flushes the main looper so the plugin's startActivity is recorded on the host's shadow.
        idle(0);
        Intent opened = shadowOf(page).getNextStartedActivity();
        PicSelectActivity picker = Robolectric.buildActivity(PicSelectActivity.class, opened).setup().get();
        // the grid fills from the media store off the main thread; the user taps the photo to preview it
        RecyclerView grid = picker.findViewById(ViewIdResources.pic_select_image_recycler);
        long deadline = System.currentTimeMillis() + 60000; // a failsafe for a busy machine
        // The test taps adapter position 1 for the photo, so it waits until at least two items are
        // present.
        while (grid.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < deadline) {
            idle(50);
            Thread.sleep(10);
        }
        idle(50);
        // Taps the image inside the cell, not the cell itself, as a finger would.
        tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIdResources.pic_select_pic_imgview));
        tap(picker.findViewById(ViewIdResources.preview_select_to_edit_btn_2)); // 编辑

        // The editor is built from the intent the picker recorded when edit was tapped.
        CTImageEditActivity editor = Robolectric.buildActivity(CTImageEditActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        CTImageEditView canvas = editor.findViewById(ViewIdResources.edit_img_image_canvas);
        // saveBitmap is used as a readiness probe: it stays null until the decoded photo is on the
        // canvas.
        for (deadline = System.currentTimeMillis() + 60000; canvas.saveBitmap() == null && System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            idle(50); // the photo is decoded off the main thread
        }
        // The text tab is found by its content description by walking the editor's whole view
        // tree.
        tap(find(editor.getWindow().getDecorView(), CTImageEditTabItemView.class, "文字"));
        // the text dialog opens over the editor: the user types, picks a colour and confirms
        Dialog textDialog = ShadowDialog.getLatestDialog();
        ((EditText) textDialog.findViewById(ViewIdResources.edit_img_text_dialog_edittext)).setText("Hello");
        RecyclerView colours = textDialog.findViewById(ViewIdResources.edit_image_text_color_selector_colors_rv);
        // The colour matters: the pixel check at the end looks for any non-black pixel.
        tap(colours.findViewHolderForAdapterPosition(4).itemView); // yellow
        tap(textDialog.findViewById(ViewIdResources.edit_img_text_dialog_finish));
        // Confirming the text must close the dialog before the editor's own buttons can be tapped.
        assertTrue(!textDialog.isShowing());
        tap(editor.findViewById(ViewIdResources.edit_img_bottom_edit_action_save_layout)); // ✓
        tap(editor.findViewById(ViewIdResources.image_edit_title_bar_next_step)); // 下一步
        // The editor finishes only after saving, which runs in the background.
        for (deadline = System.currentTimeMillis() + 60000; !editor.isFinishing() && System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            idle(50);
        }
        assertTrue("the editor did not finish", editor.isFinishing());

        // back in the preview, the edited photo is ticked; 完成 sends it to the page (made off the main thread) and the picker closes
        Thread.sleep(500); // a user's taps are further apart than the album's half-second double-tap guard
        tap(picker.findViewById(ViewIdResources.preview_select_image_next_widget));
        // Waits for both conditions, because the picker can finish before the answer reaches the
        // WebView.
        for (deadline = System.currentTimeMillis() + 60000; !(picker.isFinishing() && bridgeCallback(webView) != null)
                && System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            idle(50);
        }
        assertTrue("the picker did not finish", picker.isFinishing());
        // Group 1 captures the quoted argument of the callback, which is base64.
        Matcher call = Pattern.compile("__bridge_callback\\(\"([^\"]+)\"\\)").matcher(String.valueOf(bridgeCallback(webView)));
        // The failure message lists every recorded script to help diagnose a missing callback.
        assertTrue(((PageScripts) Shadow.extract(webView)).loaded.toString(), call.find());
        // The argument decodes as UTF-8 JSON, with the result under param.images.
        JSONObject images = new JSONObject(new String(Base64.getDecoder().decode(call.group(1)), StandardCharsets.UTF_8))
                .getJSONObject("param").getJSONObject("images");
        // The original photo's path stays in imagePathList; the edited copy is reported
        // separately.
        assertEquals(photo.getAbsolutePath(), images.getJSONArray("imagePathList").getString(0));
        String edited = images.getJSONArray("editedImagePathList").getString(0);
        assertNotEquals("", edited);
        // the yellow text is in the edited copy, on the black photo
        BufferedImage copy = ImageIO.read(new File(edited));
        assertNotNull(copy);
        boolean coloured = false;
        // The scan stops at the first non-black pixel. The mask drops alpha, so only colour
        // counts.
        for (int x = 0; x < copy.getWidth() && !coloured; x++) {
            for (int y = 0; y < copy.getHeight() && !coloured; y++) {
                coloured = (copy.getRGB(x, y) & 0xffffff) != 0;
            }
        }
        assertTrue("the text is not in the edited photo", coloured);
    }

    /** A finger's tap at the middle of the view, on its window, as the screen lays it out; the view must show there. */
    public static void tap(View view) {
        // A null view fails here with a clear assertion rather than later with a
        // NullPointerException.
        assertNotNull(view);
        idle(600); // the screens drop a second tap within 500 ms
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        // Location in the window plus half the size gives the centre in the coordinates the root
        // view dispatches in.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Dispatching from the root lets normal hit-testing pick the target, so a view covered by
        // another, or one that is not shown, does not receive the tap.
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP follows DOWN by only 50 ms, well under the usual long-press timeout, so the gesture
        // counts as a click.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(50);
    }

    /**
     * Depth-first, pre-order search returning the first view of the given type whose content
     * description equals description; returns null when none matches. A view with no description
     * is compared as the string "null".
     */
    public static <T extends View> T find(View v, Class<T> type, String description) {
        if (type.isInstance(v) && description.contentEquals(String.valueOf(v.getContentDescription()))) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type, description);
                if (t != null) return t;
            }
        }
        return null;
    }
}
