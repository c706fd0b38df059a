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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ShareHelper;

/** A page's share call (bridge plugin Share_a) shows the share chooser; its copy channel puts the page's link on the clipboard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class ShareScreenChooserTest {

    @Test
    public void copyChannelCopiesThePageLink() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new ShareHelper(page).share("{\"callback_tagname\":\"cb1\",\"name\":\"Tokyo\",\"webappUrl\":\"https://m.app-host.example/hotel/58\","
                + "\"waysDisplay\":[\"" + ConstantValue.ShareType.Copy.getValue() + "\"]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShareScreenChooser.chooserDialog.isShowing());
        RecyclerView channels = ShareScreenChooser.chooserDialog.findViewById(R.id.rv_share_channels);
        assertEquals(1, channels.getAdapter().getItemCount());
        channels.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("https://m.app-host.example/hotel/58"));
        assertFalse(ShareScreenChooser.chooserDialog.isShowing());
    }
}
