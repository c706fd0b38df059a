/*
 * Declares two callbacks: onTaskEnqueued, which takes a task's file sizes, priority, flags and
 * caller, and onLowMemory.
 */
package unnamed;

import ctrip.android.hermesv2.TaskPriority;

public interface TaskListener {
    void onTaskEnqueued(String fileID, String fileName, long ftpFileSize, long localFileSize, int promity,
                        long timestamp, TaskPriority priority, boolean isReentrant, boolean canBenceled, String callerID, String bizName);

    void onLowMemory();
}
