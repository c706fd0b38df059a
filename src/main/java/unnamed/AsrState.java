package unnamed;

/**
 * The host app's ASR view component, handed to the call manager at init (CallManager.initFull) and
 * passed on to AsrManager.updateView.
 */
public interface AsrState {
}
