package ctrip.android.pkg;

/**
 * A product folder in the shared work directory that may be cleaned, with the time (ms) it was
 * last used. The natural order puts the most recently used first, so the head of a sorted list
 * holds the folders to keep.
 */
public class DeleteShareWorkFileInfo implements Comparable<DeleteShareWorkFileInfo> {
    private final String productName;
    private final long lastUseTime;

    public DeleteShareWorkFileInfo(String productName, long lastUseTime) {
        this.productName = productName;
        this.lastUseTime = lastUseTime;
    }

    public String getProductName() {
        return productName;
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    @Override
    public int compareTo(DeleteShareWorkFileInfo other) {
        // The arguments are swapped to sort by descending time: 200 comes before 100. Long.compare
        // avoids the overflow a subtraction could cause.
        return Long.compare(other.lastUseTime, lastUseTime);
    }
}
