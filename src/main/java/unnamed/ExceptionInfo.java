package unnamed;

/**
 * An error reported to the shark trace logger: its message, the metric it belongs to and the
 * exception itself.
 */
public class ExceptionInfo {
    private final String message;
    private final String metric;
    private final Throwable throwable;

    /**
     * No argument is checked: any of the three may be null, and the getters return it as given.
     */
    public ExceptionInfo(String message, String metric, Throwable throwable) {
        this.message = message;
        this.metric = metric;
        this.throwable = throwable;
    }

    public String getMessage() {
        return message;
    }

    public String getMetric() {
        return metric;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
