package com.ctrip.ubt.mobilev2.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void settingsAreKeptInTheTrackingDatabase() {
        // The UBT context must exist before DBManager is used.
        DispatcherContext.getInstance().initUBTContext(RuntimeEnvironment.getApplication());

        Map<String, String> settings = new HashMap<>();
        // This address is only stored and read back; nothing connects to it.
        settings.put("HTTP_SERVER", "http://127.0.0.1:9/ubt");
        settings.put("DB_CAPACITY", "5000");
        DBManager.saveConfig(settings);
        assertEquals("http://127.0.0.1:9/ubt", DBManager.getConfigString("HTTP_SERVER", null));
        // The default of 1 differs from the stored value, so a missed read fails the test.
        assertEquals(5000, DBManager.getConfigInt("DB_CAPACITY", 1));

        assertTrue(DBManager.updateConfig("DB_CAPACITY", "800"));
        assertEquals(800, DBManager.getConfigInt("DB_CAPACITY", 1));
        // The update is visible in getAllConfig as well, as a string.
        assertEquals("800", DBManager.getAllConfig().get("DB_CAPACITY"));
        // a setting never stored gives the default
        assertEquals(7, DBManager.getConfigInt("UNSET_KEY", 7));
    }
}
