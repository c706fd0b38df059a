package ctrip.foundation.pagemeta;

/**
 * What a page is built with.
 */
public enum PageType {
    Native("Native"),
    H5("H5"),
    CRN("CRN"),
    Flutter("Flutter");

    /**
     * The text form of the kind; it is the same as the constant's name.
     */
    public final String type;

    PageType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
