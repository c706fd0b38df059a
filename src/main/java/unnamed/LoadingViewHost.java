package unnamed;

/** A page host (the H5 fragment) that shows the web view's loading and load-failed views. */
public interface LoadingViewHost {

    void showLoadingView();

    /**
     * errorCode is passed through from the caller to the fail view.
     */
    void showLoadFailViewWithCode(int errorCode);

    void hideLoadingView();
}
