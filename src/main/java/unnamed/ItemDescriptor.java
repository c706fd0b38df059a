package unnamed;

/**
 * The last device information notices received: the first item's label and count, and the
 * other items' detail, index and how many there were.
 */
public class ItemDescriptor {

    /** Filled from requests of the first kind. */
    public static final ItemDescriptor DEFAULT_INSTANCE = new ItemDescriptor();
    /** Filled from requests of the other kind. */
    public static final ItemDescriptor EMPTY_INSTANCE = new ItemDescriptor();

    /**
     * Volatile so a write on one thread is seen on others, but each field is read on its own: a
     * reader may see a new label with an old count. Strings start empty, never null.
     */
    public volatile String label = "";
    public volatile int count;
    public volatile String detail = "";
    public volatile int index;
    public volatile int level;
}
