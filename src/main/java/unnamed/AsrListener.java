package unnamed;

/**
 * Listener the ASR manager keeps for its view (AsrManager.asrListener).
 */
public interface AsrListener {
}
