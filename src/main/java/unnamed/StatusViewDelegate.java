package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the page states of an activity as overlays on its content frame: a loading indicator, an
 * empty view (set by the page) and an error view whose click asks the host to retry.
 */
public class StatusViewDelegate implements PageStateView {

	/** The page that owns the states; called back when the user taps the error view. */
	public interface Host {
		void onRetry();
	}

	private final Activity activity;
	private final Host host;
	private View loadingView;
	private View emptyView;
	private View errorView;

	public StatusViewDelegate(Activity activity, Host host) {
		this.activity = activity;
		this.host = host;
	}

	/**
	 * Returns null when the content view is missing or is not a FrameLayout. Overlays are then
	 * never attached, but their visibility still changes.
	 */
	private FrameLayout getContentFrame() {
		View content = activity.findViewById(android.R.id.content);
		return content instanceof FrameLayout ? (FrameLayout) content : null;
	}

	/** Adds the view over the content once, then shows it. */
	private void showOverlay(View view) {
		if (view == null) {
			return;
		}
		FrameLayout frame = getContentFrame();
		// The view is added only if it has no parent, because addView throws on a view that is
		// already attached. Showing the view again reuses the same view.
		if (frame != null && view.getParent() == null) {
			frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		view.setVisibility(View.VISIBLE);
		// Raises the view above the content and above any other overlay in the same frame.
		view.bringToFront();
	}

	private static void hide(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void showLoading() {
		if (loadingView == null) {
			FrameLayout layout = new FrameLayout(activity);
			// The loading frame is clickable so taps during loading stop here and do not reach the
			// content below.
			layout.setClickable(true);
			ProgressBar bar = new ProgressBar(activity);
			layout.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			loadingView = layout;
		}
		showOverlay(loadingView);
	}

	@Override
	public void hideLoading() {
		hide(loadingView);
	}

	@Override
	public void showContent() {
		hide(loadingView);
		hide(emptyView);
		hide(errorView);
	}

	@Override
	public void showEmpty() {
		hide(loadingView);
		hide(errorView);
		// emptyView stays null until setEmptyView is called. Until then this only hides the other
		// two states.
		showOverlay(emptyView);
	}

	@Override
	public void hideEmpty() {
		hide(emptyView);
	}

	@Override
	public void showError() {
		hide(loadingView);
		hide(emptyView);
		if (errorView == null) {
			TextView text = new TextView(activity);
			text.setGravity(Gravity.CENTER);
			text.setText("加載失敗，點擊重試");
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The error view hides itself before asking the host to retry. The host then
					// picks the next state, for example showLoading.
					hide(errorView);
					if (host != null) {
						host.onRetry();
					}
				}
			});
			errorView = text;
		}
		showOverlay(errorView);
	}

	@Override
	public void showMessage(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setEmptyView(View emptyView) {
		// Detaches the old empty view when it is replaced so it doesn't stay on screen. Passing
		// the same view again keeps it attached. The new view is attached on the next showEmpty.
		if (this.emptyView != null && this.emptyView != emptyView && this.emptyView.getParent() instanceof ViewGroup) {
			((ViewGroup) this.emptyView.getParent()).removeView(this.emptyView);
		}
		this.emptyView = emptyView;
	}
}
