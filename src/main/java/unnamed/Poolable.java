/*
 * offer returns nothing, so a pool's bookkeeping stays inside the implementation.
 */
package unnamed;

/**
 * A key a KeyPool keeps for reuse; offer() hands it back to its pool once it is no longer
 * needed (GroupedLinkedMap calls it for keys it already holds).
 */
public interface Poolable {
    void offer();
}
