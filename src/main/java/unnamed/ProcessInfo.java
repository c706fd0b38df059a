package unnamed;

import android.os.Process;

/**
 * The running process, as Shark's traces report it.
 */
public final class ProcessInfo {

    private ProcessInfo() {
    }

    /**
     * The pid of this process. Each process of the app reports its own.
     */
    public static int getProcessId() {
        return Process.myPid();
    }
}
