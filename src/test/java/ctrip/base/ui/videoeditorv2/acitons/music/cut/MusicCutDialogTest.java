/*
 * Drives the music cut sheet, built on an editor player controller around a real player view, and
 * logs its listener's callbacks. One test closes it with back at once. The other confirms it,
 * shows it again and checks that the sheet is back in the player's callback list, so it gets
 * playback progress, before closing it with back.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;
import ctrip.base.ui.videoeditorv2.player.tx.TXEditorPlayerView;
import ctrip.foundation.FoundationContextHolder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The music cut sheet tells its caller whether the chosen slice was confirmed or the sheet was closed. */
@RunWith(RobolectricTestRunner.class)
public class MusicCutDialogTest {

    @Test
    public void closingTheSheetWithBackReportsACancel() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        // The controller wraps a player view made on the same page; the dialog talks to the player
        // only through it.
        MusicCutDialog dialog = new MusicCutDialog(page, new EditorPlayerController(new TXEditorPlayerView(page)));
        // The listener is set after show, so only callbacks that happen after it was set are
        // logged.
        dialog.show();
        List<String> reported = new ArrayList<>();
        dialog.setMusicCutListener(new MusicCutDialog.MusicCutListener() {
            @Override
            public void onMusicCutCancel() {
                reported.add("cancel");
            }

            @Override
            public void onMusicCutConfirm(long startTime, long endTime) {
                reported.add("confirm");
            }
        });
        // Back on a shown sheet closes it; idling runs any posted work before the log is read.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one cancel and no confirm.
        assertEquals("[cancel]", reported.toString());
    }

    @Test
    public void theSheetShownAgainAfterAConfirmGetsProgressAndReportsItsCancel() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        // The player view is kept so its callback list can be inspected after the sheet is shown
        // again.
        TXEditorPlayerView player = new TXEditorPlayerView(page);
        MusicCutDialog dialog = new MusicCutDialog(page, new EditorPlayerController(player));
        dialog.show();
        List<String> reported = new ArrayList<>();
        dialog.setMusicCutListener(new MusicCutDialog.MusicCutListener() {
            @Override
            public void onMusicCutCancel() {
                reported.add("cancel");
            }

            @Override
            public void onMusicCutConfirm(long startTime, long endTime) {
                reported.add("confirm");
            }
        });
        // Confirming closes the sheet and reports onMusicCutConfirm.
        dialog.onBottomConfirmBtnClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the same instance again must register it with the player once more.
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Membership in editorPlayerCallbacks is what delivers progress to the sheet; without it
        // the shown sheet would stand still.
        assertTrue(player.editorPlayerCallbacks.contains(dialog));
        // Back after the re-show must still report the cancel.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Order matters: the confirm from the first showing, then the cancel from the second.
        assertEquals("[confirm, cancel]", reported.toString());
    }
}
