package ctrip.base.ui.gallery.uk.co.senab.photoview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A zoomable picture animates its zoom to the asked scale. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ctrip.base.ui.gallery.uk.co.senab.photoview") // its clock is the device clock, which stands while the step runs
public class PhotoViewAttacherTest {

    @Test
    public void anInstantZoomReachesTheAskedScale() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView picture = new ImageView(page);
        page.setContentView(picture);
        PhotoViewAttacher attacher = new PhotoViewAttacher(picture);
        attacher.setZoomTransitionDuration(0);
        attacher.setScale(2f, 50f, 50f, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2f, attacher.getScale(), 0.001f);
    }
}
