/*
 * Mutable holder for a page count, a list of RightsItem entries and a title. It has plain getters
 * and setters, and its public fields can also be written directly.
 */
package unnamed;

import java.util.List;

public class PageInfo {
    public int pages;
    public List<RightsItem> items;
    public String title;

    public int getPages() {
        return pages;
    }

    public List<RightsItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getItems.
     */
    public void setItems(List<RightsItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
