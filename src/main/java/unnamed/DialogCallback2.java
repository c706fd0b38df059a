package unnamed;

/**
 * A dialog event handler that takes nothing (confirm, cancel, detach, ...).
 */
public interface DialogCallback2 {
    void call();
}
