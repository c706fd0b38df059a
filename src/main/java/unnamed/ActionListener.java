/*
 * Listener contract with paired onStart and onStop callbacks and no arguments.
 */
package unnamed;

public interface ActionListener {
    void onStart();

    void onStop();
}
