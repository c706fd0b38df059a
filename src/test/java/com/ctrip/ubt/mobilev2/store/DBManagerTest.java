/*
 * Runs the tracking store under Robolectric. One test stores, updates and reads settings. The
 * other fills the database exactly to its capacity and checks that the boot trim keeps most
 * normal-priority rows. Each test first sets up the dispatcher context with the test application
 * before any DBManager call.
 */
package com.ctrip.ubt.mobilev2.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ctrip.ubt.mobile.common.Constant;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.UBTDataType;
import com.ctrip.ubt.mobile.common.UBTPriorityType;
import com.ctrip.ubt.protobuf.Payload;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void settingsAreKeptInTheTrackingDatabase() {
        DispatcherContext.getInstance().initUBTContext(RuntimeEnvironment.getApplication());

        Map<String, String> settings = new HashMap<>();
        settings.put("HTTP_SERVER", "http://127.0.0.1:9/ubt");
        settings.put("DB_CAPACITY", "5000");
        DBManager.saveConfig(settings);
        assertEquals("http://127.0.0.1:9/ubt", DBManager.getConfigString("HTTP_SERVER", null));
        // Settings are stored as text, so getConfigInt parses "5000" back to 5000; its second
        // argument is only the fallback.
        assertEquals(5000, DBManager.getConfigInt("DB_CAPACITY", 1));

        // The update must report success, and getAllConfig must then return the new text rather
        // than the old value.
        assertTrue(DBManager.updateConfig("DB_CAPACITY", "800"));
        assertEquals(800, DBManager.getConfigInt("DB_CAPACITY", 1));
        assertEquals("800", DBManager.getAllConfig().get("DB_CAPACITY"));
        // a setting never stored gives the default
        assertEquals(7, DBManager.getConfigInt("UNSET_KEY", 7));
    }

    /** Fault: the boot trim of a full database never re-read the counts, so its rounds deleted every message. */
    @Test
    public void bootTrimOfAFullDatabaseKeepsTheNewerMessages() {
        DispatcherContext.getInstance().initUBTContext(RuntimeEnvironment.getApplication());
        // the app's earlier events may share the database: the capacity is what it holds with the 8 added
        long held = DBManager.getRowCount(UBTPriorityType.REALTIME) + DBManager.getRowCount(UBTPriorityType.NORMAL);
        Map<String, String> settings = new HashMap<>();
        settings.put(Constant.DB_MAX_FILE_SIZE, "1024");
        // The limit is the rows already held plus the 8 about to be added, so the database is
        // exactly full after saving; for example, 12 rows held gives a limit of 20.
        settings.put(Constant.DB_STORAGE_MAX_SIZE, String.valueOf(held + 8));
        DispatcherContext.getInstance().updateConfig(settings);
        List<Message> messages = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Eight action messages that differ only in the index i.
            messages.add(new Message(UBTDataType.m_action.name(), UBTDataType.m_action.ordinal(), "3",
                    (short) 3, i, new Payload.Builder().build(), ""));
        }
        DBManager.saveMessages(messages);
        // Read after saving, so the count includes the 8 new rows and any earlier ones.
        long normal = DBManager.getRowCount(UBTPriorityType.NORMAL);

        // The assertion lets at most a quarter of the normal rows go: 20 rows may drop to 15 (20 -
        // 20/4) but no lower.
        DBManager.checkLocalDBForAppBoot();
        // one round takes a quarter, and then the database is under its capacity (the app's own events may still arrive)
        assertTrue(DBManager.getRowCount(UBTPriorityType.NORMAL) >= normal - normal / 4);
    }
}
