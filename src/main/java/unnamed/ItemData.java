package unnamed;

/**
 * One name/value pair of a console record (a header of a request or a response).
 */
public class ItemData {
    /**
     * Public fields with no defaults, so either one may be null.
     */
    public String name;

    public String value;
}
