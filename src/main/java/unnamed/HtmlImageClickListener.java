package unnamed;

import java.util.List;

/**
 * Told when an image in rendered HTML text is clicked: all the text's image URLs and the index of
 * the clicked one.
 */
public interface HtmlImageClickListener {
    /**
     * position indexes imageUrls, running from 0 to imageUrls.size() - 1.
     */
    void imageClicked(List<String> imageUrls, int position);
}
