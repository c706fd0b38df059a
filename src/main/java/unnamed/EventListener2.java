/*
 * Single-method callback that receives an event wrapped in a ReferenceHolder.
 */
package unnamed;

public interface EventListener2 {

    void onEvent(ReferenceHolder e);
}
