/*
 * Drives the multiple-image editor end to end under Robolectric with native graphics. openEditor
 * writes a 400x300 orange PNG into the app's files directory, asks
 * NativePhotoModule.imageMultiEdit to edit it, and builds the editor activity from the intent the
 * host page started. Each test then opens one tool tab, works the dialog that tab shows, and
 * confirms it. finishAndGetImage taps the next button and waits until the bridge callback stores
 * its arguments in answer. The editor decodes and renders off the main thread, so waitFor
 * alternates running the main looper and sleeping until a check holds or 60 seconds pass.
 */
package ctrip.base.ui.imageeditor.multipleedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.business.pic.album.AlbumPreviewEditTest;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditImageModel;
import ctrip.business.plugin.crn.module.NativePhotoModule;
import ctrip.foundation.FoundationContextHolder;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A React Native page asks Photo.imageMultiEdit to edit a 400x300 photo with the crop and filter tools; the user crops it
 * square or picks a filter in the editor, taps 下一步, and the page gets the edited photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h960dp-mdpi", instrumentedPackages = {"com.facebook.react.bridge", "com.facebook.soloader", "com.facebook.jni"})
public class CTMultipleImagesEditToolsTest {

    // Written by the callback passed to imageMultiEdit and read by the polling check in
    // finishAndGetImage; volatile makes a write from whichever thread runs the callback visible to
    // that check. It stays null until the editor replies.
    volatile Object[] answer;
    // Set by openEditor, so openEditor must run first; the tabs, the current edit view, the next
    // button and the image models are all read from this activity.
    CTMultipleImagesEditActivity editor;

    @Test
    public void aSquareCropReachesThePage() throws Exception {
        openEditor();
        tapTab("裁剪");
        Dialog clip = ShadowDialog.getLatestDialog();
        View square = AlbumPreviewEditTest.find(clip.getWindow().getDecorView(), View.class, "1:1");
        // A view with zero width or height was never laid out and could not be tapped by a user,
        // so each click below is preceded by this kind of size check.
        assertTrue("the 1:1 ratio has no size", square.getWidth() > 0 && square.getHeight() > 0);
        square.performClick();
        // Advances the looper clock a full second so work the ratio change posts, including
        // delayed work, runs before confirm is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the clip frame settles
        View confirm = clip.findViewById(unnamed.ViewIds2.mult_images_clip_confirm);
        assertTrue("confirm has no size", confirm.getWidth() > 0 && confirm.getHeight() > 0);
        confirm.performClick();
        assertTrue(!clip.isShowing());

        CTMultipleImagesEditImageModel image = finishAndGetImage();
        // The model keeps the chosen ratio as this scale-type string, which is what reaches the
        // page.
        assertEquals("1_1", image.getClip().getScaleType());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds only the dimensions are decoded, which is all the squareness
        // check needs.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getImagePath(), size);
        // A square crop of a 400x300 source can be at most 300x300; the 2-pixel tolerance accepts
        // sides that differ slightly by rounding, while width 0 would mean the file did not
        // decode.
        assertTrue("not square: " + size.outWidth + "x" + size.outHeight, size.outWidth > 0 && Math.abs(size.outWidth - size.outHeight) <= 2);
    }

    @Test
    public void aChosenFilterReachesThePage() throws Exception {
        openEditor();
        tapTab("滤镜");
        Dialog filter = ShadowDialog.getLatestDialog();
        View japanese = findByText(filter.getWindow().getDecorView(), "日系");
        // The filter's label sits inside the cell, and the cell is the view that takes the click.
        View cell = (View) japanese.getParent();
        assertTrue("the filter cell has no size", cell.getWidth() > 0 && cell.getHeight() > 0);
        cell.performClick();
        // The filter is applied asynchronously, so the test waits for the current edit view to
        // report the filter name "izu" before confirming.
        waitFor(() -> "izu".equals(editor.getCurrentImageEditView().getFilterName()));
        View confirm = filter.findViewById(unnamed.ViewIds2.mult_images_filter_confirm);
        assertTrue("confirm has no size", confirm.getWidth() > 0 && confirm.getHeight() > 0);
        confirm.performClick();
        assertTrue(!filter.isShowing());

        CTMultipleImagesEditImageModel image = finishAndGetImage();
        assertEquals("izu", image.getFilter().getFilterName());
    }

    private void openEditor() throws Exception {
        com.norvavio.m.NativeGraphicsRuntime.setUpOnThisThread();
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        unnamed.MediaToolsConfigurer.registerMediaToolsApi(); // as the app's start does
        unnamed.CtripImageLoaderInitializer.initImageLoader(app);
        // The photo goes into the app's own files directory, so the editor reads it as a real file
        // path.
        File photo = new File(app.getFilesDir(), "beach.png");
        // The source is drawn with java.awt and written as PNG; because 400x300 is not square, a
        // 1:1 crop must change its shape.
        BufferedImage picture = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 400, 300);
        g.dispose();
        ImageIO.write(picture, "png", photo);
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Gives the React context the page as its current activity; the editor's intent is then
        // read from that page's started activities.
        context.onHostResume(page);
        JavaOnlyArray images = JavaOnlyArray.of(JavaOnlyMap.of("imagePath", photo.getAbsolutePath()));
        new NativePhotoModule(context).imageMultiEdit(JavaOnlyMap.of("images", images, "biztype", "test",
                "imageCutConfig", new JavaOnlyMap(), "imageFilterConfig", new JavaOnlyMap()), args -> answer = args);
        editor = Robolectric.buildActivity(CTMultipleImagesEditActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Waits until the edit view exists and no longer reports its default bitmap, meaning the
        // photo has been decoded into it.
        waitFor(() -> editor.getCurrentImageEditView() != null && !editor.getCurrentImageEditView().isDefaultBitmap());
    }

    private void tapTab(String title) {
        // The tab's label is three levels below the clickable tab view, so this climb depends on
        // that exact nesting in the tab layout.
        View tab = (View) findByText(editor.tabLayout, title).getParent().getParent().getParent();
        assertTrue(title + " has no size", tab.getWidth() > 0 && tab.getHeight() > 0);
        tab.performClick();
        // Half a second of looper time lets the tab show its dialog, so the caller's
        // getLatestDialog returns that dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The edited photo the page was answered with (the answer's map is the editor's image models, converted). */
    private CTMultipleImagesEditImageModel finishAndGetImage() throws Exception {
        TextView next = editor.findViewById(unnamed.ViewIds2.edit_images_next_btn);
        assertEquals("下一步", next.getText().toString());
        next.performClick();
        waitFor(() -> answer != null);
        assertNotNull("the page got no answer", answer);
        // Only one image was passed in, so the first model is the one that was edited.
        return editor.imageModels.get(0);
    }

    /** Runs the main looper until the check holds (the editor decodes and renders on its own threads). */
    private static void waitFor(BooleanSupplier check) throws InterruptedException {
        // The 60-second limit is wall-clock time; on timeout the method just returns, leaving
        // callers to assert the result afterwards.
        long deadline = System.currentTimeMillis() + 60000;
        while (!check.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep gives the editor's background threads time to run between
            // looper turns.
            Thread.sleep(10);
        }
    }

    // Searches depth-first and returns the first TextView whose text equals the given text, in
    // child order; it returns null when nothing matches.
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
