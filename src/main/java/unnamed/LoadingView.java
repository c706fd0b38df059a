/*
 * Two calls for an implementer to show or hide loading.
 */
package unnamed;

public interface LoadingView {
    void hideLoadingView();

    void showLoadingView();
}
