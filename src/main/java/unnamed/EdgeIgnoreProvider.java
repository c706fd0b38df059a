package unnamed;

/**
 * A page that gives its own top and bottom ignore lines (fractions of the screen height) for the
 * blank-screen check; PageWatchManager.startWatch copies them to the page's WatchEntry.
 */
public interface EdgeIgnoreProvider {

    float getEdgeIgnoreTop();

    float getEdgeIgnoreBottom();
}
