/*
 * Read-only contract exposing a count, an enabled flag and a label.
 */
package unnamed;

public interface ConfigSource {
    int getCount();

    boolean isEnabled();

    String getLabel();
}
