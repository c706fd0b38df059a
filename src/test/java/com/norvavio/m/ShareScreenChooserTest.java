/*
 * The first test shares through ShareHelper with only the copy channel, clicks that channel and
 * checks the clipboard and that the chooser closed. The second runs in native graphics mode. It
 * sets the graphics runtime up on the test thread first, puts a proxy in place of the WeChat API
 * and checks that the request sent carries thumbnail bytes.
 */
package com.norvavio.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ShareHelper;

/** A page's share call (bridge plugin Share_a) shows the share chooser; its copy channel puts the page's link on the clipboard, its WeChat card carries a thumbnail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class ShareScreenChooserTest {

    @Test
    public void copyChannelCopiesThePageLink() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // waysDisplay lists only the copy channel, so the chooser should offer one entry.
        new ShareHelper(page).share("{\"callback_tagname\":\"cb1\",\"name\":\"Tokyo\",\"webappUrl\":\"https://m.app-host.example/hotel/58\","
                + "\"waysDisplay\":[\"" + ConstantValue.ShareType.Copy.getValue() + "\"]}");
        // The chooser is shown through the main looper, so it must be idled first.
        shadowOf(Looper.getMainLooper()).idle();
        // chooserDialog is a static field and holds the dialog from the latest share.
        assertTrue(ShareScreenChooser.chooserDialog.isShowing());
        RecyclerView channels = ShareScreenChooser.chooserDialog.findViewById(R.id.rv_share_channels);
        assertEquals(1, channels.getAdapter().getItemCount());
        channels.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // contains rather than equals: the copied text may hold more than the link.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("https://m.app-host.example/hotel/58"));
        // Picking a channel must also close the chooser.
        assertFalse(ShareScreenChooser.chooserDialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weChatCardCarriesAThumbnail() throws Exception {
        // Must run before the activity is built, so the JNI set-up is done on this thread alone.
        NativeGraphicsRuntime.setUpOnThisThread();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the proxy's lambda store the request. The proxy returns true for
        // sendReq and any other boolean method, and null for the rest.
        SendMessageToWX.Req[] sent = new SendMessageToWX.Req[1];
        // WeChat installed: the SDK's api takes the request
        WingonApplication.getInstance().wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (api, method, args) -> method.getName().equals("sendReq") ? (sent[0] = (SendMessageToWX.Req) args[0]) != null : method.getReturnType() == boolean.class ? true : null);
        ShareScreenChooser.shareToWeChat(page, false, "Tokyo", "https://m.app-host.example/hotel/58", "");
        // Fails with a NullPointerException if sendReq was never called.
        assertTrue(sent[0].message.thumbData.length > 0);
    }
}
