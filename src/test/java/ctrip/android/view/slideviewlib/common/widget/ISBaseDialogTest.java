package ctrip.android.view.slideviewlib.common.widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The slide-verification dialogs: one opens over its page, and the back key does not close it. */
@RunWith(RobolectricTestRunner.class)
public class ISBaseDialogTest {

    @Test
    public void aVerifyDialogOpensOverItsPageAndStaysOnBack() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ISBaseDialog dialog = new ISBaseDialog(page) {
        };
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
