package com.norvavio.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.norvavio.activity.hotel.HotelIndexActivity;
import com.norvavio.business.response.ConstantKeys;
import com.norvavio.business.response.message.MessageInfo;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;
import com.norvavio.view.component.WTNavigationBarNew;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A pushed order message that links to the hotel index opens it, with the message's market ids; the
 * message list's Edit brings its choose-all / read / delete bar up from below the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class MessageDetailActivityTest {

    /**
     * An order message whose link is "hotel?bid=2&cid=7" opens HotelIndexActivity, and its market
     * ids string carries cid=7.
     */
    @Test
    public void hotelLinkOpensTheHotelIndex() {
        MessageInfo message = new MessageInfo();
        message.setId(42);
        message.setTitle("Hotel deal");
        message.setContent("Two nights for one");
        message.setType(ConstantKeys.Notification_Category.ORDER);
        message.setLink("hotel?bid=2&cid=7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class);
        intent.putExtra("K_Content", message);
        MessageDetailActivity a = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        View go = a.findViewById(R.id.msg_goto_btn);
        go.performClick();
        // the page fades out (a view animation, stepped as the screen is drawn: set long past its
        // start, so the next frame ends it) before the hotel index opens
        ((View) go.getParent()).getAnimation().setStartTime(-10_000L);
        // The draw steps the animation. The bitmap only needs to be large enough to take the draw.
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // Runs what the end of the fade posted, which starts the hotel index.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HotelIndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("K_MarketIdsString").contains("cid=7"));
    }

    /**
     * The bar starts at or below the bottom of its parent. After Edit it has a height, and its
     * translated bottom meets the parent's bottom.
     */
    @Test
    public void editBringsUpTheActionBar() {
        MessageListActivity a = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = a.findViewById(R.id.message_bottom_bar);
        // The parent's height serves as the screen's bottom edge.
        int screenBottom = ((View) bar.getParent()).getHeight();
        assertTrue(bar.getTop() >= screenBottom);
        ((WTNavigationBarNew) a.findViewById(R.id.message_list_navigation)).getRightView().performClick();
        // Gives the slide time to finish before the bar's place is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(bar.getHeight() > 0);
        // The bar is laid out below the screen and moved up by its translation. For example, with
        // bottom 900 and translationY −100 the bar ends at 800, the screen's bottom.
        assertEquals(screenBottom, bar.getBottom() + (int) bar.getTranslationY());
    }
}
