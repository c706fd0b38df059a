/*
 * Runs FeedbackActivity under Robolectric with an AppHostServer rule: its answer calls set the
 * reply for each path, and its answered list records the served requests in order. Sending is
 * asynchronous, so the tests poll that list while idling the main looper, which lets the callbacks
 * posted there run. Besides the normal send, the tests cover showing an attached picture as a
 * thumbnail and leaving out a picture deleted before sending.
 */
package com.norvavio.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norvavio.m.AppHostServer;
import com.norvavio.m.ConstantValue;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;
import com.norvavio.view.component.RemovableImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ConfigPreferences;

/**
 * Feedback is sent to the complaint service: the app first fetches the service's token, keeps it,
 * then creates the complaint with the text and contact e-mail, and closes once it is accepted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class FeedbackActivityTest {

    @Rule
    public final AppHostServer host = new AppHostServer();

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        // The token endpoint answers the complaint token key with token-1.
        host.answer("restapi/wotapi/backend-api/configs/redis", "complaint_system_auth_token",
                "{\"head\":{\"errcode\":0},\"data\":\"token-1\"}");
        host.answer("restapi/wotapi/complaint/rest/createComplaint", null,
                "{\"head\":{\"errcode\":0},\"data\":{\"complaintId\":12}}");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_feedback)).setText("The map does not open");
        ((EditText) a.findViewById(R.id.et_contact_email)).setText("user@example.com");
        // Sending requests the token first and then creates the complaint.
        a.submitFeedback();

        // Polls up to 2000 times at 30 ms, about 60 s, idling the main looper each time so that
        // replies handled there go on.
        for (int i = 0; i < 2000 && host.answered.size() < 2; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, host.answered.size());
        // The second request served is the complaint.
        RecordedRequest complaint = host.answered.get(1);
        assertTrue(complaint.getPath().endsWith("restapi/wotapi/complaint/rest/createComplaint"));
        String body = complaint.getBody().readUtf8();
        assertTrue(body.contains("The map does not open"));
        assertTrue(body.contains("user@example.com"));
        // The fetched token is kept under the complaint auth key.
        assertEquals("token-1", ConfigPreferences.getString(ConstantValue.getComplaintAuthKey()));

        // Two seconds of looper time let a delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.isFinishing());
    }

    @Test
    public void attachedScreenshotShowsAsAThumbnail() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 36×64 PNG in the cache directory serves as the picture.
            Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture's path is handed over through the imagePath extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("imagePath", shot.getPath());
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ViewGroup images = (ViewGroup) a.findViewById(R.id.ll_image_container);
        assertTrue(images.getChildAt(0) instanceof RemovableImageView);
        // The thumbnail comes first, with the add-picture view right after it.
        assertEquals(a.findViewById(R.id.iv_add_image), images.getChildAt(1));
    }

    /** A picture that can no longer be read when feedback is sent is left out; the others go up with the complaint. */
    @Test
    public void unreadablePictureIsLeftOutAndTheComplaintStillGoes() throws Exception {
        // The token is stored beforehand and the token endpoint gets no answer here, so the two
        // requests expected are the upload and the complaint.
        ConfigPreferences.putValue(ConstantValue.getComplaintAuthKey(), "token-1");
        host.answer("restapi/wotapi/complaint/rest/uploadImage", null,
                "{\"head\":{\"errcode\":0},\"data\":{\"fileList\":[{\"url\":\"https://img.example/2.png\"}]}}");
        host.answer("restapi/wotapi/complaint/rest/createComplaint", null,
                "{\"head\":{\"errcode\":0},\"data\":{\"complaintId\":12}}");
        File first = new File(RuntimeEnvironment.getApplication().getCacheDir(), "first.png");
        File second = new File(RuntimeEnvironment.getApplication().getCacheDir(), "second.png");
        for (File f : new File[] {first, second}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("imagePath", first.getPath());
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // The second picture is added beside the first.
        a.addImageThumbnail(second.getPath(), a.findViewById(R.id.ll_image_container));
        // Deleting the first picture makes it unreadable by the time feedback is sent.
        assertTrue(first.delete());
        ((EditText) a.findViewById(R.id.et_feedback)).setText("The map does not open");
        ((EditText) a.findViewById(R.id.et_contact_email)).setText("user@example.com");
        a.submitFeedback();

        // Polls up to 1000 times at 30 ms, about 30 s.
        for (int i = 0; i < 1000 && host.answered.size() < 2; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The stored token is removed before the assertions, so it is cleared even when one of
        // them fails.
        ConfigPreferences.remove(ConstantValue.getComplaintAuthKey());
        assertEquals(2, host.answered.size());
        RecordedRequest complaint = host.answered.get(1);
        assertTrue(complaint.getPath().endsWith("restapi/wotapi/complaint/rest/createComplaint"));
        // The complaint carries the URL that the upload answered with.
        assertTrue(complaint.getBody().readUtf8().contains("img.example"));
    }
}
