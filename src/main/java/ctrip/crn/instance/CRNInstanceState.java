package ctrip.crn.instance;

/**
 * The life of a React instance: loading, ready for a page, in use by a page, dirty (used and not
 * to be reused), or failed.
 */
public enum CRNInstanceState {
    None("None"),
    Loading("Loading"),
    Ready("Ready"),
    Using("Using"),
    Dirty("Dirty"),
    Error("Error");

    /**
     * Each name equals its constant's own identifier, e.g. Ready is "Ready".
     */
    public final String name;

    CRNInstanceState(String name) {
        this.name = name;
    }
}
