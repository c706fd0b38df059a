package unnamed;

/**
 * Metric names that Shark reports through its trace logger.
 */
public final class SharkMetrics {
    /**
     * The value is sent as it is. Changing it changes the metric name the reports carry.
     */
    public static final String SHARK_DB_ERROR = "i18n.shark.db.error";

    private SharkMetrics() {
    }
}
