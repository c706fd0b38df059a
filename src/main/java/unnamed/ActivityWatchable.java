package unnamed;

/** An activity that tells the page watch its page type: "H5", "CRN", "Flutter" or "Native". */
public interface ActivityWatchable {
    /**
     * Return exactly one of the four strings listed above.
     */
    String uiWatchPageType();
}
