package ctrip.android.dynamic;

import static org.junit.Assert.assertTrue;

import ctrip.business.videoupload.util.VideoUploadCommonUtil;
import ctrip.foundation.FoundationContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.UserInfoHolder;

/**
 * The video upload asks the dynamic loader, through the "ctdynamicload" bus host the start's router
 * names, whether the live-stream SDK is loaded; with no native SDK list configured there is nothing
 * to load and the loader answers yes.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicLoadBusTest {

    @Test
    public void videoUploadAsksTheDynamicLoaderThroughTheBus() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication()); // as the start does
        FoundationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        // The loader is only reached through the bus, so the bus is set up here the way the start
        // does it, before the question is asked.
        UserInfoHolder.initBusManager();

        assertTrue(VideoUploadCommonUtil.isTxSDKSupport());
    }
}
