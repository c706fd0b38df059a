/*
 * Tracks one shared monitoring phase, read with getState and replaced with setState.
 */
package ctrip.android.view.h5v2.performance;

public enum H5MemMonitorState {
    // 无需监测
    NONEED,
    // 需要监测
    NEED,
    // 正在监测当中
    RUNNING,
    // 监测已经停止
    STOPED;

    /**
     * Static, so every caller shares one value; it starts at NONEED until setState is called.
     */
    private static H5MemMonitorState memMonitorState = H5MemMonitorState.NONEED;

    public static H5MemMonitorState getState() {
        return memMonitorState;
    }

    public static void setState(H5MemMonitorState memMonitorState) {
        H5MemMonitorState.memMonitorState = memMonitorState;
    }
}
