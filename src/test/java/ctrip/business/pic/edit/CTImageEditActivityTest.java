/*
 * Drives the image editor activity from the caller's side. Each test writes a black 400 by 300
 * photo, opens the editor through the media tools, and builds the started activity from the
 * recorded intent. The user's input is simulated by real touch events and key presses. Because
 * decoding and saving run off the main thread, helpers advance the main looper in a polling loop
 * with a one minute deadline. Results reach the test only through the callback fields, which
 * record the returned images or a cancel.
 */
package ctrip.business.pic.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.base.ui.mediatools.styleimpl.editor.CImageEditor;
import ctrip.base.ui.mediatools.styleimpl.editor.IImageEditor;
import ctrip.business.pic.edit.data.CTImageEditImageModel;
import ctrip.business.plugin.model.ImageEditParams;
import ctrip.foundation.FoundationContextHolder;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The media tools open the image editor on a photo; the user edits it and the edited copy comes back. */
@RunWith(RobolectricTestRunner.class)
public class CTImageEditActivityTest {

    /**
     * Activity that opens the editor; its shadow records the intent the editor would start.
     */
    CtripBaseActivity caller;
    File photo;
    /**
     * Filled by the callback's onResult; null until the editor delivers its images, which
     * finishEditing polls for.
     */
    ArrayList<CTImageEditImageModel> result;
    /**
     * Set by the callback's onCancel.
     */
    boolean cancelled;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        // The editor loads the photo through the image loader, so it must be initialized before
        // any editor starts.
        unnamed.CtripImageLoaderInitializer.initImageLoader(app); // as the app's start does
        caller = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        photo = new File(app.getFilesDir(), "photo.png");
        // A new RGB image is all zero pixels, so the photo is black, which the red pixel check
        // relies on.
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", photo);
    }

    /**
     * Opens the editor on the test photo with a callback that fills result or cancelled, and
     * returns the intent it started after checking that it targets the editor activity.
     */
    private Intent openEditor() {
        ImageEditParams params = new ImageEditParams();
        params.originImagePath = photo.getAbsolutePath();
        params.biztype = "test";
        SystemClock.sleep(1000); // the editor ignores an open within 500 ms of the last one
        new CImageEditor().openImageEditor(caller, params, false, new IImageEditor.OpenImageEditCallback() {
            @Override
            public void onCancel() {
                cancelled = true;
            }

            @Override
            public void onResult(ArrayList<CTImageEditImageModel> images) {
                result = images;
            }
        });
        // Nothing is launched under Robolectric; the intent is only recorded, and each test builds
        // the activity from it.
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(CTImageEditActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void aDoodledPhotoComesBackAsAnEditedCopy() throws Exception {
        CTImageEditActivity editor = Robolectric.buildActivity(CTImageEditActivity.class, openEditor()).setup().get();
        CTImageEditView canvas = drawStroke(editor);
        assertFalse("the stroke was not drawn", canvas.isDoodleEmpty());
        finishEditing(editor);
        assertNotNull("no result", result);
        assertEquals(1, result.size());
        assertEquals(photo.getAbsolutePath(), result.get(0).getOrgImagePath());
        String edited = result.get(0).getEditImagePath();
        // The edited copy is a new file, so the original photo is left as it was.
        assertNotEquals(photo.getAbsolutePath(), edited);
        BufferedImage saved = ImageIO.read(new File(edited));
        // The copy keeps the photo's 400 by 300 size, so the stroke did not rescale it.
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the edited copy's real pixels
    public void theDoodleIsInTheEditedCopy() throws Exception {
        CTImageEditActivity editor = Robolectric.buildActivity(CTImageEditActivity.class, openEditor()).setup().get();
        drawStroke(editor);
        finishEditing(editor);
        assertNotNull("no result", result);
        BufferedImage saved = ImageIO.read(new File(result.get(0).getEditImagePath()));
        boolean red = false; // the photo is black; the doodle is red
        for (int x = 0; x < saved.getWidth() && !red; x++) {
            for (int y = 0; y < saved.getHeight() && !red; y++) {
                // Shifting by 16 and masking with 0xff keeps the red byte. A red stroke pixel
                // 0xFFFF0000 gives 255, above 128, while the black photo's 0xFF000000 gives 0.
                red = ((saved.getRGB(x, y) >> 16) & 0xff) > 128;
            }
        }
        assertTrue("the doodle is missing from the edited copy", red);
    }

    @Test
    public void backWithoutEditsCancelsAtOnce() {
        CTImageEditActivity editor = Robolectric.buildActivity(CTImageEditActivity.class, openEditor()).setup().get();
        // Back with no stroke drawn must close right away with a cancel, without any confirmation
        // step.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(cancelled);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    @Test
    public void aClosedEditorNoLongerHoldsItsCallersCallback() {
        Intent opened = openEditor();
        ActivityController<CTImageEditActivity> editor = Robolectric.buildActivity(CTImageEditActivity.class, opened).setup();
        editor.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Running the remaining lifecycle through destroy is what should release the callback
        // registered for this open.
        editor.pause().stop().destroy();
        // The intent carries the id under which the manager stored the callback, so a lookup by
        // that id tests the release.
        assertNull(CTImageEditManger.getCallbackByIntentId(opened.getStringExtra("intent_id_key")));
    }

    @Test
    public void deletingTheFirstOfTwoPhotosLeavesOnePage() {
        ArrayList<CTImageEditImageModel> images = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            CTImageEditImageModel image = new CTImageEditImageModel();
            image.setOrgImagePath(photo.getAbsolutePath());
            images.add(image);
        }
        SystemClock.sleep(1000); // the editor ignores an open within 500 ms of the last one
        // Two entries share the same photo path; doodling is enabled and up to nine images are
        // allowed; no callback is passed.
        CTImageEditManger.openImageEdit(caller, new CTImageEditConfig.Builder().setImages(images)
                .enableDoodle().setMaxCount(9).build(), null);
        CTImageEditActivity editor = Robolectric.buildActivity(CTImageEditActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Runs the posted UI work so the thumbnail strip is laid out before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // the first photo is selected, so only its thumb shows a delete button
        for (android.view.View v : findAll(editor.getWindow().getDecorView(), android.view.View.class)) {
            // The first visible delete button found is clicked, and the loop stops so the second
            // photo stays.
            if (v.getId() == unnamed.ViewIdResources.thumbnail_delete && v.getVisibility() == android.view.View.VISIBLE) {
                v.performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> texts = new ArrayList<>();
        for (android.widget.TextView text : findAll(editor.getWindow().getDecorView(), android.widget.TextView.class)) {
            texts.add(String.valueOf(text.getText()));
        }
        // With one photo left, a text such as a label ending in "(1)" must show the new count.
        assertTrue("the next step still counts two photos: " + texts, texts.stream().anyMatch(t -> t.endsWith("(1)")));
    }

    @Test
    public void aSecondOpenWithinHalfASecondIsDropped() {
        openEditor();
        ImageEditParams params = new ImageEditParams();
        params.originImagePath = photo.getAbsolutePath();
        // At 100 ms after the first open, this is inside the 500 ms window, so no second intent
        // may be recorded.
        SystemClock.sleep(100); // a double tap
        new CImageEditor().openImageEditor(caller, params, false, null);
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    /** Switches the editor to doodling and draws one stroke on the photo; gives the canvas. */
    static CTImageEditView drawStroke(CTImageEditActivity editor) throws InterruptedException {
        // Runs pending main thread work, such as setup posted by the activity, before the mode
        // switch.
        shadowOf(Looper.getMainLooper()).idle();
        editor.onModeClick(CTImageEditMode.DOODLE);
        CTImageEditView canvas = find(editor.getWindow().getDecorView(), CTImageEditView.class);
        // the photo is decoded off the main thread: the canvas takes strokes once it shows it
        long deadline = System.currentTimeMillis() + 60000;
        // A down event that the canvas does not consume means the photo is not shown yet. Each
        // retry advances the looper by 50 ms of simulated time and sleeps 10 ms of real time for
        // the decode thread, giving up after 60 s.
        while (!touch(canvas, MotionEvent.ACTION_DOWN, 100, 100) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Moving from (100, 100) to (200, 150) then lifting completes a stroke of about 112
        // pixels.
        touch(canvas, MotionEvent.ACTION_MOVE, 200, 150);
        touch(canvas, MotionEvent.ACTION_UP, 200, 150);
        return canvas;
    }

    /** Taps Done and waits for the edited copy to come back. */
    void finishEditing(CTImageEditActivity editor) throws InterruptedException {
        // Done saves the edited copy in the background, and the result arrives through the
        // callback only after later looper work runs.
        editor.onDoneClick();
        long deadline = System.currentTimeMillis() + 60000;
        // Returns either when result is set or when the deadline passes; a timeout leaves result
        // null, which the callers' assertions report.
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static boolean touch(android.view.View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0. The return value tells whether
        // the view consumed the event, which drawStroke polls on.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Depth-first search of the view tree collecting every view of the given type, parents before
     * children.
     */
    static <T> ArrayList<T> findAll(android.view.View v, Class<T> type) {
        ArrayList<T> found = new ArrayList<>();
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) found.addAll(findAll(g.getChildAt(i), type));
        }
        return found;
    }

    /**
     * Depth-first search that returns the first view of the type, or null when the tree has none.
     */
    static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
