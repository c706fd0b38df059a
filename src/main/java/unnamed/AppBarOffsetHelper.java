/*
 * Hooks a CoordinatorLayout's AppBarLayout children so that each offset change reaches the
 * callback as two flags, expanded and collapsed. Nested scrolling on the container's refresh
 * layout is turned off first. Any Throwable is printed and swallowed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarOffsetHelper {

	public static void attachOffsetListener(View view, ScrollContainer scrollView, ScrollStateCallback callback) {
		try {

			if (view instanceof CoordinatorLayout) {
				scrollView.getRefreshLayout().setEnableNestedScroll(false);
				ViewGroup viewGroup = (ViewGroup) view;

				for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
					View viewEle = viewGroup.getChildAt(i);
					if (viewEle instanceof AppBarLayout) {
						((AppBarLayout) viewEle).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
							@Override
							public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
								// The offset runs from 0 when fully expanded down to minus the
								// total scroll range; with a range of 300, offset 0 gives (true,
								// false) and -300 gives (false, true).
								callback.onStateChanged(verticalOffset >= 0, appBarLayout.getTotalScrollRange() + verticalOffset <= 0);
							}
						});
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
