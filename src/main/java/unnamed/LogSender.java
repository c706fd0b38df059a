package unnamed;

/**
 * A developer tool that receives log lines, by tag.
 */
public interface LogSender {

    /**
     * Registers a tag for the lines that follow.
     */
    void register(String tag);

    void send(String message);
}
