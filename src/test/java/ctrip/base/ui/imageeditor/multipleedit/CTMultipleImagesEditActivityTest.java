/*
 * Follows a React Native photo edit request from the bridge module to the multi-image editor and
 * back. A 400 by 300 PNG in the app's files is the only image. The test checks that the started
 * intent's serialized config carries its path, builds the editor from that intent, presses next,
 * and then waits on looper and real time for the callback to store its arguments.
 */
package ctrip.base.ui.imageeditor.multipleedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.business.plugin.crn.module.NativePhotoModule;
import ctrip.foundation.FoundationContextHolder;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A React Native page asks Photo.imageMultiEdit to edit its photos; the editor opens on them and, when done, answers the page. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.facebook.react.bridge", "com.facebook.soloader", "com.facebook.jni"}) // the answer's maps without React Native's native library
public class CTMultipleImagesEditActivityTest {

    // The callback writes this field, possibly off the test thread, and the wait loop reads it;
    // volatile makes the write visible to that loop.
    volatile Object[] answer;

    @Test
    public void thePagesPhotosOpenInTheEditorAndTheEditGoesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        unnamed.MediaToolsConfigurer.registerMediaToolsApi(); // as the app's start does
        File photo = new File(app.getFilesDir(), "beach.png");
        // ImageIO writes a real PNG on the JVM, so the path holds a decodable file.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Resuming the context with page makes it the module's current activity, and page's shadow
        // records the editor's start.
        context.onHostResume(page);

        JavaOnlyArray images = JavaOnlyArray.of(JavaOnlyMap.of("imagePath", photo.getAbsolutePath()));
        new NativePhotoModule(context).imageMultiEdit(JavaOnlyMap.of("images", images, "biztype", "test"), args -> answer = args);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(CTMultipleImagesEditActivity.class.getName(), opened.getComponent().getClassName());
        // The config travels as a Serializable extra under the manager's key, and its first image
        // must be the file from the request.
        CTMultipleImagesEditConfig config = (CTMultipleImagesEditConfig) opened.getSerializableExtra(CTMultipleImagesEditManager.MULTIPLE_EDIT_CONFIG_KEY);
        assertEquals(photo.getAbsolutePath(), config.getImages().get(0).getImagePath());

        CTMultipleImagesEditActivity editor = Robolectric.buildActivity(CTMultipleImagesEditActivity.class, opened).setup().get();
        // One second of looper time lets the editor's posted setup run before next is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(unnamed.ViewIdResources.edit_images_next_btn).performClick();
        // At most 60 s of real time, stepping the looper 50 ms at a time and sleeping 10 ms so
        // that background work can post its result.
        long deadline = System.currentTimeMillis() + 60000;
        while (answer == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNotNull("the page got no answer", answer);
        // The one click on next both answers the page and finishes the editor.
        assertTrue(editor.isFinishing());
    }
}
