/*
 * Callback pair for a touch going down and coming back up.
 */
package unnamed;

public interface TouchActionListener {
    void onActionDown();
    void onActionUp();
}
