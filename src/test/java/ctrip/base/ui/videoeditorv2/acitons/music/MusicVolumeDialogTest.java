/*
 * Shows the music volume sheet twice on one listener: first it is confirmed, then it is closed
 * with back. The listener logs each callback in order, so the test checks that the earlier confirm
 * does not hide the later cancel.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.foundation.FoundationContextHolder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The volume sheet tells its caller whether the volumes were confirmed or the sheet was closed. */
@RunWith(RobolectricTestRunner.class)
public class MusicVolumeDialogTest {

    @Test
    public void closingTheSheetAfterAnEarlierConfirmReportsACancel() {
        // The foundation context and application are set before the dialog is built on a real
        // activity.
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        MusicVolumeDialog dialog = new MusicVolumeDialog(page);
        // Callbacks are logged as words, so order and count can be checked with one string
        // comparison.
        List<String> reported = new ArrayList<>();
        dialog.setMusicVolumeListener(new MusicVolumeDialog.MusicVolumeListener() {
            // The volume change callbacks are not part of this check and log nothing.
            @Override public void onPlayMusicVolumeChange(float volume) { }
            @Override public void onPlayVideoVolumeChange(float volume) { }
            @Override public void onCancel() { reported.add("cancel"); }
            @Override public void onConfirm(float videoVolume, float musicVolume) { reported.add("confirm"); }
        });
        dialog.show();
        // The confirm button reports onConfirm; idling then runs any work the dismissal posted.
        dialog.onBottomConfirmBtnClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same dialog instance is shown again, so any state kept from the confirm is still in
        // it.
        dialog.show();
        // Back must report onCancel even though the previous close was a confirm.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one confirm, then one cancel: a second confirm or a missing cancel changes the
        // string.
        assertEquals("[confirm, cancel]", reported.toString());
    }
}
