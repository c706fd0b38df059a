package ctrip.business.performance;

/** One monitor of CTMonitor: started and stopped with it. */
public interface CTMonitorModule {
    /**
     * Called when CTMonitor starts. stop is its counterpart when it stops.
     */
    void start();

    void stop();
}
