/*
 * Mutable holder for a request's time, position, count, label and dimensions, read and written
 * through plain getters and setters that do no validation.
 */
package unnamed;

public class RequestStats {
    /**
     * Numeric fields start at -1 and the label at null to mark a value never set; a reader cannot
     * tell these from a real -1.
     */
    public long timeMillis = -1;
    public int position = -1;
    public int count = -1;
    public String label = null;
    public int width = -1;
    public int height = -1;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPosition() {
        return position;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
