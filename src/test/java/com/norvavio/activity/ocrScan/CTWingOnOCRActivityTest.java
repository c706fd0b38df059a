/*
 * Runs the OCR screen against an AppHostServer rule, which answers the paths registered with
 * answer and records the requests it served in answered. Each test opens the screen for one
 * recognize type, passport, and where it calls startOcrRequest it then sleeps real time and idles
 * the main looper until a result shows, since the answers come back on that looper. On success the
 * auth answer's token, scan-7, is part of the scan path the test also registers, and the screen
 * must finish with the recognized fields. A refused auth must bring up failDialog, and the upload
 * dialog and the picker are checked through their buttons.
 */
package com.norvavio.activity.ocrScan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvavio.m.AppHostServer;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The OCR screen sends the photo taken to the member service's OCR (its token first, then the
 * scan) and hands the recognized fields back to the screen that opened it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class CTWingOnOCRActivityTest {

    /**
     * A JUnit rule, so each test gets a fresh host and its own answered record.
     */
    @Rule
    public final AppHostServer host = new AppHostServer();

    @Test
    public void recognizedPassportIsHandedBack() throws Exception {
        host.answer("restapi/wotapi/member-basic/ocr/auth", null, "{\"head\":{\"errcode\":0},\"data\":{\"token\":\"scan-7\"}}");
        // The token from the auth answer, scan-7, sits in this path, with recognizeType passport,
        // channel APP and systemCode 09 taken from the intent below.
        host.answer("restapi/wotapi/member-basic/ocr/scan/scan-7?recognizeType=passport&channel=APP&systemCode=09", null,
                "{\"head\":{\"errcode\":0},\"data\":{\"success\":true,\"surname\":\"CHAN\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CTWingOnOCRActivity.class);
        intent.putExtra("recognizeTypes", new String[] {"passport"});
        intent.putExtra("recognizeTypeNames", new String[] {"護照"});
        intent.putExtra("systemCode", "09");
        // With the caller flag set, the result comes back under EXTRA_OCR_RESULT_PAYLOAD, checked
        // below.
        intent.putExtra(CTWingOnOCRActivity.EXTRA_CRN_OCR_CALLER, true);
        CTWingOnOCRActivity a = Robolectric.buildActivity(CTWingOnOCRActivity.class, intent).setup().get();
        File photo = new File(a.getCacheDir(), "passport.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[512]);
        }
        a.startOcrRequest(photo.getAbsolutePath());
        // At most 2000 rounds of 30 ms, one minute of real time, until the screen finishes.
        for (int i = 0; i < 2000 && !a.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly two requests served: the auth and then the scan.
        assertEquals(2, host.answered.size());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject payload = new JSONObject(shadowOf(a).getResultIntent().getStringExtra(CTWingOnOCRActivity.EXTRA_OCR_RESULT_PAYLOAD));
        assertEquals("callback", payload.getString("type"));
        // The service's data object sits under data within the payload's own data.
        assertEquals("CHAN", payload.getJSONObject("data").getJSONObject("data").getString("surname"));
    }

    @Test
    public void pickOpensThePhotoPicker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CTWingOnOCRActivity.class);
        intent.putExtra("recognizeTypes", new String[] {"passport"});
        intent.putExtra("recognizeTypeNames", new String[] {"護照"});
        CTWingOnOCRActivity a = Robolectric.buildActivity(CTWingOnOCRActivity.class, intent).setup().get();
        // A width above zero shows setup laid the pick button out before it is tapped.
        assertTrue(a.findViewById(R.id.pick).getWidth() > 0);
        a.findViewById(R.id.pick).performClick();
        // The picker is started for a result, so it is taken from the for-result queue.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void refusedPhotoOffersReshoot() throws Exception {
        // errcode 1 on the auth answer is the refusal this test expects.
        host.answer("restapi/wotapi/member-basic/ocr/auth", null, "{\"head\":{\"errcode\":1},\"data\":{}}");
        CTWingOnOCRActivity a = passportScreen();
        a.startOcrRequest(new File(a.getCacheDir(), "passport.jpg").getAbsolutePath());
        // Waits as above, here until failDialog shows.
        for (int i = 0; i < 2000 && !a.failDialog.isShowing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView reshoot = a.failDialog.findViewById(R.id.reshot);
        assertEquals("重拍", reshoot.getText().toString());
        // Both the reshoot and manual buttons must have been laid out with a size.
        assertTrue(reshoot.getHeight() > 0 && a.failDialog.findViewById(R.id.manual).getHeight() > 0);
        reshoot.performClick();
        assertFalse(a.failDialog.isShowing());
    }

    @Test
    public void uploadDialogClosesFromItsCloseButton() {
        CTWingOnOCRActivity a = passportScreen();
        a.startOcrRequest(new File(a.getCacheDir(), "passport.jpg").getAbsolutePath());
        // laid out at its window's size before the main looper runs the request (this host answers on it)
        View window = a.uploadDialog.getWindow().getDecorView();
        // The dialog's window is measured within 480 by 960 and laid out at its measured size, so
        // the close button has a real size before the tap.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        View close = a.uploadDialog.findViewById(R.id.upload_close);
        assertTrue(close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        assertFalse(a.uploadDialog.isShowing());
    }

    /**
     * The same passport screen as the first test's, without the caller flag.
     */
    private static CTWingOnOCRActivity passportScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CTWingOnOCRActivity.class);
        intent.putExtra("recognizeTypes", new String[] {"passport"});
        intent.putExtra("recognizeTypeNames", new String[] {"護照"});
        intent.putExtra("systemCode", "09");
        return Robolectric.buildActivity(CTWingOnOCRActivity.class, intent).setup().get();
    }
}
