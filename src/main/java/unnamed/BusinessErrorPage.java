package unnamed;

/**
 * A page (activity) that knows the business error code of its failed load; UIWatchManager reports it
 * with a failed watch result.
 */
public interface BusinessErrorPage {

    /**
     * Read when a failed watch result is reported for this page.
     */
    int getBusinessErrorCode();
}
