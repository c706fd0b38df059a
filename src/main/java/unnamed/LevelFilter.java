package unnamed;

/**
 * Decides whether a message of one level passes a logger's level mask (see LogLevel).
 */
public final class LevelFilter {

    public static final LevelFilter INSTANCE = new LevelFilter();

    /**
     * True when the message level's bit is set in the logger's mask.
     */
    public boolean isLoggable(int loggerLevel, int messageLevel) {
        // Every bit of messageLevel must be in the mask. A mask of 12 passes 8 but not 16, and a
        // level of 0 always passes.
        return (loggerLevel & messageLevel) == messageLevel;
    }
}
