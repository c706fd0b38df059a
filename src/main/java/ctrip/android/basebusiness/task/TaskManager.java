/*
 * Holds a static flag, false unless set, that killProcess() reports.
 */
package ctrip.android.basebusiness.task;

public class TaskManager {
    private static boolean killProcess;

    public static void init() {
    }

    public static boolean killProcess() {
        return killProcess;
    }
}
