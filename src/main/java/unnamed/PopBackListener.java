/*
 * Single-method callback reporting, as a boolean, whether to skip UI watching.
 */
package unnamed;

public interface PopBackListener {
    boolean needToSkipUIWatch();
}
