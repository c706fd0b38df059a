/*
 * Checks the translation lookups after UserInfoHolder.initSharkAndPermission has run under
 * Robolectric. The tests cover translations saved directly, translations downloaded from a
 * MockWebServer set as the Shark host, the choice of plural forms, and the button texts of a
 * permission dialog. Each test that starts Shark first puts the Robolectric application into
 * FoundationContextHolder. The download test polls readiness flags with sleeps, since the
 * downloads finish after the start returns.
 */
package com.ctrip.ibu.localization.shark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import com.ctrip.ibu.localization.shark.component.entity.Translation;
import com.ctrip.ibu.localization.shark.datasource.IncrementDbDataSource;
import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.component.SharkDBDownloadComponent;
import com.ctrip.ibu.localization.site.model.IBULocale;
import com.google.gson.Gson;
import ctrip.android.basebusiness.BaseBusinessConfig;
import ctrip.android.basebusiness.MultiLanguageModel;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.permission.PermissionConfig;
import ctrip.business.shark.SharkHelper;
import ctrip.foundation.FoundationContextHolder;
import java.util.Arrays;
import ctrip.foundation.sp.SharedPreferenceUtil;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.LocaleManager;
import unnamed.UserInfoHolder;

/** The app's texts come from Shark as the start sets it up: an increment update it saves is what the lookups show. */
@RunWith(RobolectricTestRunner.class)
public class SharkTest {

    /**
     * Saves one translation as an increment update, then checks lookups of saved and unsaved keys
     * through both SharkHelper and BaseBusinessConfig.
     */
    @Test
    public void afterTheStartLookupsReadSavedTranslationsAndFallBackToTheCallersDefault() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setApplication(app);
        FoundationContextHolder.setContext(app);
        UserInfoHolder.initSharkAndPermission();

        // One Translation for app id 5188, holding a single key in the zh-CN locale.
        Translation[] update = new Gson().fromJson("[{\"appid\":\"5188\",\"contentList\":["
                + "{\"key\":\"key.native.shark.settings\",\"locale\":\"zh-CN\",\"value\":\"设置\"}]}]", Translation[].class);
        // The synchronous save reports true once the update is stored.
        assertTrue(IncrementDbDataSource.INSTANCE.addMultiLanguageSync(Arrays.asList(update)));

        // The saved key returns the saved text instead of the caller's default.
        assertEquals("设置", SharkHelper.getNativeString("key.native.shark.settings", "Settings"));
        // A key with no saved text returns the default passed in.
        assertEquals("Cancel", SharkHelper.getNativeString("key.native.shark.cancel", "Cancel"));
        // the base components' texts are looked up under their model's app id
        assertEquals("设置", BaseBusinessConfig.instance().getMultiLanguageText(
                new MultiLanguageModel(SharkHelper.AppSharkID, "key.native.shark.settings", "Settings")));
        // An unknown key falls back to the model's default, formatted with its arguments: "%1$s
        // seats left" with 5 gives "5 seats left".
        assertEquals("5 seats left", BaseBusinessConfig.instance().getMultiLanguageText(
                new MultiLanguageModel(SharkHelper.AppSharkID, "key.native.shark.none", "%1$s seats left", new Object[]{5})));
    }

    /** With the shark_base_url setting on a host, the start downloads the current locale's translations and a later start
     *  their changes (GetDBAllIncrementData): a key answers with its text, then a changed key with its new one and a new key too. */
    @Test
    public void theStartDownloadsTheTranslationsFromTheSetHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setApplication(app);
        FoundationContextHolder.setContext(app);
        MockWebServer host = new MockWebServer();
        // Answers by path. The full download returns version 2 with two keys, the increment path
        // returns a changed text for the ok key plus a new back key, and any other path gets 404.
        host.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                return path.equals("/shark/DBTranslateForYUMService/GetDBTranslatesInfo")
                        ? new MockResponse().setBody("{\"ResponseStatus\":{\"Ack\":\"Success\"},\"ResultData\":{\"Content\":{\"AppVersion\":\"2\","
                                + "\"zipList\":[{\"appid\":\"5188\",\"contentList\":[{\"key\":\"key.native.shark.settings\",\"locale\":\"zh-CN\",\"value\":\"设置\"},"
                                + "{\"key\":\"key.native.shark.ok\",\"locale\":\"zh-CN\",\"value\":\"好\"}]}]}}}")
                        : path.equals("/shark/DBTranslateForYUMService/GetDBAllIncrementData")
                        ? new MockResponse().setBody("{\"ResponseStatus\":{\"Ack\":\"Success\"},\"ResultData\":{\"Content\":{\"zipList\":[{\"appid\":\"5188\",\"contentList\":["
                                + "{\"key\":\"key.native.shark.ok\",\"locale\":\"zh-CN\",\"value\":\"确定\"},"
                                + "{\"key\":\"key.native.shark.back\",\"locale\":\"zh-CN\",\"value\":\"返回\"}]}]}}}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        host.start();
        // The base URL is stored before the start, so the start sends its requests to this server.
        SharedPreferenceUtil.putString("shark_base_url", host.url("/shark/").toString());

        UserInfoHolder.initSharkAndPermission();
        // (a key looked up before its translation arrives stays a miss: Shark keeps its misses)
        IBULocale locale = LocaleManager.getInstance().getCurrentLocale();
        // Polls at most 1200 times at 50 ms, about 60 s, until the current locale's base
        // translations are ready.
        for (int i = 0; i < 1200 && !SharkDBDownloadComponent.isBaseTranslationReady(locale); i++) {
            Thread.sleep(50);
        }
        assertEquals("设置", SharkHelper.getNativeString("key.native.shark.settings", "Settings"));
        // Both keys of the full download answer with their texts.
        assertEquals("好", SharkHelper.getNativeString("key.native.shark.ok", "OK"));

        // a later start asks for the changes; their version is kept once they are saved
        UserInfoHolder.initSharkAndPermission();
        // The same 60 s limit, now waiting for the increment's version to be installed.
        for (int i = 0; i < 1200 && !SharkDBDownloadComponent.isVersionIncrementDBResourceInstalled(locale); i++) {
            Thread.sleep(50);
        }
        // The server is shut down before the lookups, which read only saved data.
        host.shutdown();
        // The ok key now gives the increment's text instead of the one from the first download.
        assertEquals("确定", SharkHelper.getNativeString("key.native.shark.ok", "OK"));
        // A key that exists only in the increment is found too.
        assertEquals("返回", SharkHelper.getNativeString("key.native.shark.back", "Back"));
    }

    /** A plural form is picked for a number whose fraction has many digits or prints with an exponent. */
    @Test
    public void pluralFormsReadLongAndExponentFractions() {
        // The es rule with a twelve-digit fraction gives Other; the da rule with 1.5E-5, which
        // Double.toString prints in exponent form, gives One.
        assertEquals(SharkPluralType.Other, SharkPluralLogic.es.suffix(1.123456789012));
        assertEquals(SharkPluralType.One, SharkPluralLogic.da.suffix(1.5E-5));
    }

    /**
     * After the start, the dialog's two buttons are labelled from the translations.
     */
    @Test
    public void thePermissionSettingsDialogNamesItsButtons() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setApplication(app);
        FoundationContextHolder.setContext(app);
        UserInfoHolder.initSharkAndPermission();
        // A set-up activity gives the dialog a window to show in.
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        // Both button listeners do nothing, since only the labels are checked.
        PermissionConfig.instance().showPermissionDialog("请前往系统设置页面开启", page, (d, w) -> { }, (d, w) -> { });
        // ShadowDialog returns the dialog that was shown most recently.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
