/*
 * Callback that takes a clicked URL string and returns a boolean result.
 */
package unnamed;

public interface UrlClickListener {
    boolean urlClicked(String url);
}
