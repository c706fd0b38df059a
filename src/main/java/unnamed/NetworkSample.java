package unnamed;

/**
 * The running totals of successful and failed HTTP and SOTP requests at one minute; samples of
 * the same minute share a key and are merged.
 */
public class NetworkSample {

    private final long key;
    public long httpSuccessTotal;
    public long httpFailureTotal;
    public long sotpSuccessTotal;
    public long sotpFailureTotal;
    public long timestamp;

    public NetworkSample(long httpSuccessTotal, long httpFailureTotal, long sotpSuccessTotal, long sotpFailureTotal) {
        this.httpSuccessTotal = httpSuccessTotal;
        this.httpFailureTotal = httpFailureTotal;
        this.sotpSuccessTotal = sotpSuccessTotal;
        this.sotpFailureTotal = sotpFailureTotal;
        this.timestamp = System.currentTimeMillis();
        // The whole minute since the epoch: a timestamp of 125000 ms gives key 2.
        this.key = timestamp / 60000L;
    }

    /** The minute of the sample. */
    public long getKey() {
        return key;
    }

    /** Takes the later totals of a sample of the same minute. */
    public void merge(NetworkSample other) {
        if (other == null) {
            return;
        }
        // The totals are running counts, so the later sample's values replace these rather than
        // add to them. key stays unchanged.
        httpSuccessTotal = other.httpSuccessTotal;
        httpFailureTotal = other.httpFailureTotal;
        sotpSuccessTotal = other.sotpSuccessTotal;
        sotpFailureTotal = other.sotpFailureTotal;
        timestamp = other.timestamp;
    }
}
