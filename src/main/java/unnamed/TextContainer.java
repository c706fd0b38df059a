package unnamed;

import java.util.List;

/** A view that draws texts itself (no TextView): the page watch reads its texts from it. */
public interface TextContainer {
    /**
     * Callers in UIWatchManager treat null and an empty list alike: no text.
     */
    List<String> getTexts();
}
