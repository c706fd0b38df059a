/*
 * No-argument callback; DialogCallbackSet keeps one for each dialog event.
 */
package unnamed;

/**
 * A dialog event handler that takes nothing (confirm, cancel, detach, ...).
 */
public interface DialogActionCallback {
    void call();
}
