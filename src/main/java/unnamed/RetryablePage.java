package unnamed;

/** A page that can load itself again when the page watch finds it blank after its timeout. */
public interface RetryablePage {

    /** Loads the page again; false when it did not (then the watch is not restarted). */
    boolean refreshPage();
}
