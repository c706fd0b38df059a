package unnamed;

/**
 * A page that can reload its content in place (a CRN container after an error, say).
 */
public interface PageRefresher {
    /** Reloads the page; false when it could not. */
    boolean refreshPage();
}
