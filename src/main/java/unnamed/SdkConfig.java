package unnamed;

/**
 * What the host app gives the call SDK for its texts: process turns a text (with extra data) into
 * the text shown, processWithIndex the text at a position of a list.
 */
public interface SdkConfig {
    String process(String text, String extra);

    /**
     * index is the text's position in its list.
     */
    String processWithIndex(String text, int index);
}
