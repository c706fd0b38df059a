package unnamed;

import android.view.View;

/**
 * A page that shows its content, a loading indicator, an empty view, an error view or a short message.
 */
public interface PageStateView {

	void showLoading();

	void hideLoading();

	void showContent();

	void showEmpty();

	void hideEmpty();

	void showError();

	void showMessage(String msg);

	/**
	 * Sets the view that showEmpty displays.
	 */
	void setEmptyView(View emptyView);
}
