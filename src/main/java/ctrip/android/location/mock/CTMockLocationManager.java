/*
 * Holds debug settings for simulating location failures: a mock on/off flag and the name of the
 * fail type to simulate. The chooser list and the parser share the "NoFail" entry and the enum
 * constant names, so a name picked from the list maps back to its constant.
 */
package ctrip.android.location.mock;

import android.text.TextUtils;

import ctrip.android.location.CTLocation.CTLocationFailType;

import java.util.ArrayList;
import java.util.List;

public class CTMockLocationManager {
    public static class CTMockLocationManagerHolder {
        private final static CTMockLocationManager INSTANCE = new CTMockLocationManager();

        private CTMockLocationManagerHolder() {
        }

        public static CTMockLocationManager getInstance() {
            return INSTANCE;
        }
    }
    private static final String tag = "CTMockLocationManager";

    public static CTMockLocationManager getInstance() {
        return CTMockLocationManagerHolder.getInstance();
    }

    private boolean enableMock = false;
    /**
     * Empty or "NoFail" means no simulated failure.
     */
    private String currentFailType = "";


    public boolean isEnableMock() {
        return enableMock;
    }

    public void setEnableMock(boolean enableMock) {
        this.enableMock = enableMock;
    }

    public String getCurrentFailType() {
        return currentFailType;
    }

    public void setCurrentFailType(String currentFailType) {
        this.currentFailType = currentFailType;
    }

    /**
     * "NoFail" comes first, then every enum name in declaration order.
     */
    public List<String> getLocationFailTypeList() {
        List<String> infoList = new ArrayList<String>();
        infoList.add("NoFail");
        CTLocationFailType[] failTypes = CTLocationFailType.values();
        for (CTLocationFailType failType : failTypes) {
            infoList.add(failType.name());
        }
        return infoList;
    }

    /**
     * A name matching no constant, e.g. a stale or misspelled one, also gives null, the same as no
     * failure.
     */
    public CTLocationFailType getCurrentLocationFailType() {
        if (TextUtils.isEmpty(currentFailType) || "NoFail".equals(currentFailType)) {
            return null;
        }
        CTLocationFailType[] failTypes = CTLocationFailType.values();
        for (CTLocationFailType failType : failTypes) {
            if (failType.name().equals(currentFailType)) {
                return failType;
            }
        }

        return null;
    }
}
