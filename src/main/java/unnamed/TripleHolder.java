/*
 * Plain holder of three mutable TripleItem slots with no behaviour.
 */
package unnamed;

public class TripleHolder {
    public TripleItem first;
    public TripleItem second;
    public TripleItem third;
}
