/*
 * Puts a high-priority config entry that turns off the new write logic, builds a request body over
 * the five bytes "block", writes it twice to separate buffers and checks that the second buffer
 * holds the whole block. The @After removes the entry, because the config map is static and would
 * carry the setting into other tests.
 */
package ctrip.business.videoupload.http.request;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import java.io.IOException;
import okhttp3.MediaType;
import okio.Buffer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A video block's body is written to each request that sends it, as on a retry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoProgressRequestBodyV3Test {

    @After
    public void tearDown() {
        CtripMobileConfigManager.getHighPriorityConfigMap().remove("ctVideoUploadBaseConfig");
    }

    @Test
    public void aRetriedWriteWithTheOldLogicSendsTheBlockAgain() throws IOException {
        // the app's config turns the new write logic off
        CtripMobileConfigManager.CtripMobileConfigModel config = new CtripMobileConfigManager.CtripMobileConfigModel();
        config.configCategory = "ctVideoUploadBaseConfig";
        // Content is JSON under the category the body reads, and false selects the old write path.
        config.configContent = "{\"isUseNewWriteToLogic\":false}";
        CtripMobileConfigManager.getHighPriorityConfigMap().put("ctVideoUploadBaseConfig", config);
        // The third constructor argument is null.
        VideoProgressRequestBodyV3 body = new VideoProgressRequestBodyV3(MediaType.parse("application/json"), "block".getBytes(), null);

        // The first buffer is thrown away; it stands for the attempt that failed before the retry.
        body.writeTo(new Buffer());
        Buffer retry = new Buffer();
        body.writeTo(retry);
        assertEquals("block", retry.readUtf8());
    }
}
