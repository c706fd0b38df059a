package unnamed;

/** A resource that can do its first-use preparation ahead of time, e.g. upload its bitmap. */
public interface Initializable {
    /**
     * Does ahead of time the work the resource would otherwise do on its first use.
     */
    void initialize();
}
