package unnamed;

/**
 * The host app's event delegate for the call kit, handed in at init (CallManager.initFull) and kept
 * by CacheUtil.handleEvent.
 */
public interface CacheEvent {
}
