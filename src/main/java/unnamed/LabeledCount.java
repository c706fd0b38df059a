/*
 * Mutable holder pairing a text label with an integer count; label starts null and count starts at
 * 0.
 */
package unnamed;

public class LabeledCount {
    public String label;
    public int count;

    public int getCount() {
        return this.count;
    }

    public String getLabel() {
        return this.label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
