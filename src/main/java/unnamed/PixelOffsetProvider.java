package unnamed;

import java.util.Map;

/** A page that adds its own properties to its watch entry once the page watch found content. */
public interface PixelOffsetProvider {
    /**
     * Added to the watch entry only when content was found.
     */
    Map<String, String> getProperties();
}
