/*
 * Checks that after the app's start, which runs in the onCreate of the Config's application, the
 * player's error tips take their text from a Shark translation stored in the increment database.
 * The test creates the database tables and saves one translation for the app's current locale
 * through IncrementDbDataSource. It then builds the player with an empty URL, so that it shows its
 * error, and compares the tips' text with the saved value.
 */
package ctrip.base.ui.videoplayer.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.SurfaceTexture;
import android.widget.TextView;
import com.ctrip.ibu.localization.shark.component.entity.Translation;
import com.ctrip.ibu.localization.shark.dao.shark.SharkDaoMaster;
import com.ctrip.ibu.localization.shark.datasource.IncrementDbDataSource;
import com.google.gson.Gson;
import com.norvavio.m.SplashTest;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.business.plugin.model.CTVideoPlayerPagerParams;
import java.util.Arrays;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.DbPathUtils;
import unnamed.LocaleManager;
import unnamed.ViewIds3;

/** After the app's start the video player reads its texts through the host settings the start sets: the app's Shark translation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class CTVideoPlayerHostTextsTest {

    @Test
    public void afterTheStartThePlayersErrorTipsShowTheAppsTranslation() {
        Application app = RuntimeEnvironment.getApplication(); // its onCreate ran the start
        // a translation of the player's error text in the app's current locale, as an increment update saves it
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DbPathUtils.getEnglishDirName()), null);
        // With true, greenDAO creates each table only if it does not exist yet. The connection is
        // closed again right after.
        SharkDaoMaster.createAllTables(new StandardDatabase(db), true);
        db.close();
        // The translation is saved under the locale the app currently uses, so a lookup in that
        // locale finds it.
        String locale = LocaleManager.getInstance().getCurrentLocale().getServerLocale();
        Translation[] update = new Gson().fromJson("[{\"appid\":\"37998\",\"contentList\":[{\"key\":\"key.platform.video.player.txt.play.error\","
                + "\"locale\":\"" + locale + "\",\"value\":\"The video could not be loaded\"}]}]", Translation[].class);
        // The data source returns true when the update was saved.
        assertTrue(IncrementDbDataSource.INSTANCE.addMultiLanguageSync(Arrays.asList(update)));

        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        CTVideoPlayerPagerParams params = new CTVideoPlayerPagerParams();
        // An empty URL puts the player straight into its error state, so the tips show without any
        // waiting.
        params.videoUrl = "";
        Intent intent = new Intent(page, CTVideoPlayerActivity.class).putExtra(CTVideoPlayerPagerManager.KEY_PAGER_PARAMS, params);
        CTVideoPlayerActivity player = Robolectric.buildActivity(CTVideoPlayerActivity.class, intent).setup().get();
        player.videoPlayer.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        TextView tips = player.findViewById(ViewIds3.videoplayer_error_reload_tips_tv);
        assertTrue("no error shown", tips.isShown());
        // The tips show the saved value, not the player's own built-in text.
        assertEquals("The video could not be loaded", tips.getText().toString());
    }
}
