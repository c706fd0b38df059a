package unnamed;

/**
 * Told by VoipCallEngine how the ASR (voice assistant) view of the current call loads and ends.
 * Events arrive on the main thread.
 */
public interface AsrEventListener {
    /**
     * Every event comes on the main thread, so views may be touched.
     */
    void onAsrLoaded();

    void onAsrLoadFailed();

    void onAsrFinished();
}
