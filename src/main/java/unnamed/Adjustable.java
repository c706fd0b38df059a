/*
 * Declares a float value that callers read, change by a scroll distance and reset.
 */
package unnamed;

public interface Adjustable {

    float getValue();

    boolean onScroll(float distance);

    void reset();
}
