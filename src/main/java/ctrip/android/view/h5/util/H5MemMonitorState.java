/*
 * Process-wide memory-monitor state held in one static field, starting at NONEED until setState
 * changes it.
 */
package ctrip.android.view.h5.util;

public enum H5MemMonitorState {
    NONEED,NEED,RUNNING,STOPED;

    private static H5MemMonitorState memMonitorState = NONEED;
    public static H5MemMonitorState getState() {
        return memMonitorState;
    }
    public static void setState(H5MemMonitorState state) {
        memMonitorState =  state;
    }
}
