package unnamed;

/**
 * Log levels as single bit values, so that a logger's level can be a mask of the levels it writes
 * (AndroidLogger maps 1..32 to verbose..error; LogFormatter names them V, D, I, W, E).
 */
public final class LogLevel {

    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 4;
    public static final int WARN = 8;
    public static final int ERROR = 16;
    public static final int ASSERT = 32;

    /**
     * Every level's bit set: a logger at ALL writes everything.
     */
    public static final int ALL = VERBOSE | DEBUG | INFO | WARN | ERROR | ASSERT;

    /**
     * No bits set. Through LevelFilter, a mask of 0 passes only a message level of 0 and none of
     * the named levels.
     */
    public static final int NONE = 0;

    private LogLevel() {
    }
}
