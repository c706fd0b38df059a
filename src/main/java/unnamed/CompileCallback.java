package unnamed;

/**
 * Receives the results of the Hermes compile service (see HermesClient): each finished compile
 * task, and the service's low-memory notice.
 */
public interface CompileCallback {
    /**
     * Called once per finished compile task, with its timings, result code and outcome.
     */
    void onHermesCompileDone(String productName, String targetPath, String packageId, long queueTime, long costTime, int ret, long startTime, int priority, boolean incremental, boolean compileResult, String errorCode, String version);

    void onLowMemory();
}
