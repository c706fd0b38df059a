package com.ctrip.ibu.localization.shark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import com.ctrip.ibu.localization.shark.component.entity.Translation;
import com.ctrip.ibu.localization.shark.dao.shark.SharkDaoMaster;
import com.ctrip.ibu.localization.shark.datasource.IncrementDbDataSource;
import com.google.gson.Gson;
import ctrip.android.basebusiness.BaseBusinessConfig;
import ctrip.android.basebusiness.MultiLanguageModel;
import ctrip.business.shark.SharkHelper;
import ctrip.foundation.FoundationContextHolder;
import java.util.Arrays;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.DbPathUtils;
import unnamed.UserInfoHolder;

/** The app's texts come from Shark as the start sets it up: an increment update it saves is what the lookups show. */
@RunWith(RobolectricTestRunner.class)
public class SharkTest {

    @Test
    public void afterTheStartLookupsReadSavedTranslationsAndFallBackToTheCallersDefault() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setApplication(app);
        FoundationContextHolder.setContext(app);
        UserInfoHolder.initSharkAndPermission();

        // the increment database as the transfer of the bundled asset leaves it (the asset is not in the tree)
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DbPathUtils.getEnglishDirName()), null);
        SharkDaoMaster.createAllTables(new StandardDatabase(db), true);
        db.close();
        Translation[] update = new Gson().fromJson("[{\"appid\":\"5188\",\"contentList\":["
                + "{\"key\":\"key.native.shark.settings\",\"locale\":\"zh-CN\",\"value\":\"设置\"}]}]", Translation[].class);
        assertTrue(IncrementDbDataSource.INSTANCE.addMultiLanguageSync(Arrays.asList(update)));

        assertEquals("设置", SharkHelper.getNativeString("key.native.shark.settings", "Settings"));
        assertEquals("Cancel", SharkHelper.getNativeString("key.native.shark.cancel", "Cancel"));
        // the base components' texts are looked up under their model's app id
        assertEquals("设置", BaseBusinessConfig.instance().getMultiLanguageText(
                new MultiLanguageModel(SharkHelper.AppSharkID, "key.native.shark.settings", "Settings")));
        assertEquals("5 seats left", BaseBusinessConfig.instance().getMultiLanguageText(
                new MultiLanguageModel(SharkHelper.AppSharkID, "key.native.shark.none", "%1$s seats left", new Object[]{5})));
    }
}
