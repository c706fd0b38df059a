/*
 * Sink for messages at four severities, which callers supply to route logging where they choose.
 */
package unnamed;

/**
 * Four severity levels; only error and fatal carry a throwable.
 */
public interface LogDelegate {
    void info(String message);

    void warning(String message);

    void error(String message, Throwable throwable);

    void fatal(String message, Throwable throwable);

}
