/*
 * Mutable holder for an index, a title and a total, exposed as public fields with setters.
 */
package unnamed;

public class SettingsHolder {
    public int index;

    public String title;

    public int total;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
