package unnamed;

/**
 * Identifies a remote controller of a media session (the package, pid and uid it runs as);
 * implementations compare by those.
 */
public interface KeyHandle {
}
