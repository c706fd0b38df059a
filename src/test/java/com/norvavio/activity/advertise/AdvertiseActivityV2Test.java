package com.norvavio.activity.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.m.SplashTest;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The advertisement screen shows its picture and, tapped, opens the advertised page in the web container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
// real PNG encoding and decoding, so Glide can read the picture
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdvertiseActivityV2Test {

    @Test
    public void tapOpensTheAdvertisedPage() throws Exception {
        // This runs before the first bitmap is created on this thread.
        com.norvavio.m.NativeGraphicsRuntime.setUpOnThisThread();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The picture is written as a real PNG to the cache, so imgUrl is a local file path.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertiseActivityV2.class);
        intent.putExtra("imgUrl", picture.getAbsolutePath());
        intent.putExtra("jumpUrl", "hotel?CityID=58");
        AdvertiseActivityV2 a = Robolectric.buildActivity(AdvertiseActivityV2.class, intent).setup().get();
        // the picture loads on a worker thread; once shown it takes taps
        for (int i = 0; i < 1200 && !a.advertiseImage.hasOnClickListeners(); i++) {
            Thread.sleep(50);
            // Idling the main looper delivers the loaded picture to the view and attaches its tap
            // listener.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, a.advertiseImage.getVisibility());
        a.advertiseImage.performClick();
        // the tap fades the picture out (a view animation, stepped as the screen is drawn: here it is
        // set long past its start, so the next frame ends it) and then opens the page
        a.advertiseImage.getAnimation().setStartTime(-10_000L);
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // The page is started after the animation ends, from work posted to the main looper; 100
        // ms of looper time lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(H5Container.class.getName(), next.getComponent().getClassName());
    }
}
