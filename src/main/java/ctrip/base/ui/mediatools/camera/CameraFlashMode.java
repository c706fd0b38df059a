/*
 * Flash modes with fixed states 0, 1 and 2. A reverse lookup by state returns null for any other
 * value. A fixed cycle steps AUTO to TORCH to OFF and back to AUTO.
 */
package ctrip.base.ui.mediatools.camera;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪光灯模式：自动、开启、关闭
 */
public enum CameraFlashMode {
    AUTO(0),
    TORCH(1),
    OFF(2);

    CameraFlashMode(int state) {
        this.state = state;
    }

    private final int state;

    public int getState() {
        return state;
    }

    public static CameraFlashMode getCameraFlashModeByState(int state) {
        for (CameraFlashMode mode : CameraFlashMode.values()) {
            if (mode.state == state) {
                return mode;
            }
        }
        return null;
    }

    /**
     * Cycle order used by getNextFlashMode; a fresh list is built on each call.
     */
    private static List<CameraFlashMode> getFlashModeList() {
        List<CameraFlashMode> modes = new ArrayList<>();
        modes.add(AUTO);
        modes.add(TORCH);
        modes.add(OFF);
        return modes;
    }

    /**
     * A null mode starts the cycle at AUTO. For example, TORCH is index 1, so the next index is 2
     * and gives OFF; OFF at index 2 moves to 3, which is at least the size 3, so it wraps to AUTO.
     */
    public static CameraFlashMode getNextFlashMode(CameraFlashMode currentFlashMode) {
        List<CameraFlashMode> flashModeList = getFlashModeList();
        if (currentFlashMode == null) {
            return flashModeList.get(0);
        }
        int index = 0;
        for (int i = 0; i < flashModeList.size(); i++) {
            if (currentFlashMode == flashModeList.get(i)) {
                index = i;
                break;
            }
        }
        index = index + 1;
        if (index >= flashModeList.size()) {
            return flashModeList.get(0);
        }
        return flashModeList.get(index);
    }
}
