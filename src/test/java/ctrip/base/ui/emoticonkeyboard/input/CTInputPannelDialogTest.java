/*
 * Opens the emoticon input panel from a base activity, as a page would, and checks what the send
 * listener receives. Each test first sets the foundation context and application and initialises
 * CTEmoticon before building the panel. The emoji tests also set up native graphics and the image
 * loader so emoticon pictures decode into real bitmaps. They find an emoticon by walking the
 * panel's views and tap it with touch events at its on-screen centre. The last test calls the
 * emoticon click directly on a selection made from right to left.
 */
package ctrip.base.ui.emoticonkeyboard.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.base.ui.emoticonkeyboard.emoticon.CTEmoticon;
import ctrip.base.ui.emoticonkeyboard.emoticon.EmoticonManager;
import ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui.EmojiImageView;
import ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui.EmojiSpan;
import ctrip.foundation.FoundationContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.ResourceIds;

/** A page opens the input panel (as the CRN InputPannel module does); the user types and sends: the page gets the text. */
@RunWith(RobolectricTestRunner.class)
public class CTInputPannelDialogTest {

    /**
     * Set by the send listener and read by the assertions; JUnit makes a new instance for each
     * test, so it starts out null every time.
     */
    InputPannelResult sent;

    @Test
    public void theTypedTextIsSent() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        CTEmoticon.init(app); // as the app's start does
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        CTInputPannelDialog panel = CTInputPannelDialog.newConfig(page).bizType("test").pageId("p1").build();
        panel.setOnSendClickListener(result -> {
            sent = result;
            return false;
        });
        panel.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel.isShowing());
        EditText input = panel.findViewById(ResourceIds.et_input);
        input.setText("Gate B12");
        // The click runs the send path without idling the looper, so sent is already set when it
        // is read.
        panel.findViewById(ResourceIds.tv_send).performClick();
        assertEquals("Gate B12", sent.text);
        // After a send, the panel clears its input.
        assertEquals("", input.getText().toString());
    }

    @Test // the emoji keyboard as InputPannel's keyboard_emoji opens it; its pictures are decoded as a device does
    @Config(qualifiers = "w480dp-h960dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedEmoticonIsSentInTheText() throws Exception {
        com.norvavio.m.NativeGraphicsRuntime.setUpOnThisThread();
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        CTEmoticon.init(app);
        unnamed.CtripImageLoaderInitializer.initImageLoader(app); // as the app's start does
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        CTInputPannelDialog panel = CTInputPannelDialog.newConfig(page).bizType("test").pageId("p1").build();
        panel.setOnSendClickListener(result -> {
            sent = result;
            return false;
        });
        // Show type 1 opens the panel with its emoji keyboard, so emoticons are on screen after
        // show.
        panel.setShowType(1);
        panel.show();
        shadowOf(Looper.getMainLooper()).idle();

        // the user taps the first emoticon of the panel where it shows on the screen, then sends
        View decor = panel.getWindow().getDecorView();
        EmojiImageView first = firstEmoticon(decor);
        assertNotNull("no emoticon on the panel", first);
        int[] at = new int[2];
        first.getLocationInWindow(at);
        assertTrue("emoticon of no size", first.getWidth() > 0);
        // The tap lands at the emoticon's centre in window coordinates, the point from which the
        // decor view's touch dispatch routes it to that view.
        float x = at[0] + first.getWidth() / 2f, y = at[1] + first.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap; both go through the decor
        // view, as a real touch would.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = panel.findViewById(ResourceIds.et_input);
        // The input holds the emoticon's bracketed code as plain text.
        assertEquals("[微笑]", input.getText().toString());
        EmojiSpan[] shown = input.getText().getSpans(0, input.length(), EmojiSpan.class);
        assertEquals(1, shown.length); // the code shows as its picture
        // The span's drawable wraps a bitmap, which the native graphics mode lets the panel
        // decode.
        assertNotNull(((BitmapDrawable) shown[0].getDrawable()).getBitmap());
        panel.findViewById(ResourceIds.tv_send).performClick();
        assertEquals("[微笑]", sent.text);
    }

    @Test // the user selects "B12" by dragging leftwards, so the selection starts after its end, then taps an emoticon
    @Config(qualifiers = "w480dp-h960dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedEmoticonReplacesALeftwardSelection() throws Exception {
        com.norvavio.m.NativeGraphicsRuntime.setUpOnThisThread();
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        CTEmoticon.init(app);
        unnamed.CtripImageLoaderInitializer.initImageLoader(app); // as the app's start does
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        CTInputPannelDialog panel = CTInputPannelDialog.newConfig(page).bizType("test").pageId("p1").build();
        panel.setShowType(1);
        panel.show();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = panel.findViewById(ResourceIds.et_input);
        input.setText("Gate B12");
        // Anchor 8, focus 5: in Gate B12, which is 8 characters long, this selects B12 with the
        // start after the end.
        input.setSelection(8, 5);
        // The click goes straight to the emoticon widget, skipping touch; the expected text shows
        // characters 5 to 8 replaced, not an insertion at 8.
        panel.inputPannelWidget.emoticonPackageWidget.onEmoticonClick(EmoticonManager.getInstance().getEmoticon("[微笑]"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gate [微笑]", input.getText().toString());
    }

    /**
     * Searches depth-first in child order and returns the first EmojiImageView that is shown,
     * meaning it and all its ancestors are visible and attached. Returns null when none is found,
     * including for a single view that is neither a group nor an emoticon.
     */
    static EmojiImageView firstEmoticon(View view) {
        if (view instanceof EmojiImageView && view.isShown()) {
            return (EmojiImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EmojiImageView found = firstEmoticon(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
