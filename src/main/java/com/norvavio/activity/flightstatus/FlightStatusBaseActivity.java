/*
 * Base for the flight status screens. It wraps every content layout in a frame with a navigation
 * bar that holds a back button and a title, injects @ViewId fields once content is set, and
 * forwards page-state calls to a StatusViewDelegate. onCreate runs the onInitialize hook and then
 * creates the delegate, so subclasses can read intent extras before their own onCreate body runs.
 * Leaving a screen that is the task root starts MainActivity before finishing. It also provides
 * typed intent-extra getters.
 */
package com.norvavio.activity.flightstatus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.business.util.Helper;
import com.norvavio.business.util.SoftKeyboardUtil;
import com.norvavio.m.MainActivity;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.view.component.WTNavigationBar;

import java.io.Serializable;

import unnamed.DensityHelper;
import unnamed.PageStateView;
import unnamed.StatusViewDelegate;
import unnamed.ViewInjector;

/**
 *
 * Base activity for the flight status module: a navigation bar with a back button above the content.
 *
 */
public class FlightStatusBaseActivity extends FragmentActivity implements PageStateView, StatusViewDelegate.Host {

	/**
	 * Null until onCreate. Every forwarding method skips the call once the activity is finishing.
	 */
	private PageStateView contentDelegate;
	private TextView titleTextView;
	private WTNavigationBar navigationBar;

	/**
	 * Adds the back button, then either inflates a custom title layout or builds a white,
	 * centered, end-ellipsized TextView, which is kept so setTitle can update it.
	 */
	private void initNavigationBar(int titleCustomResId) {
		// add a back button
		WTNavigationBar.BarItem back = WTNavigationBar.BarItem.withIcon(R.drawable.selector_icon_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As task root there is nothing to go back to, so MainActivity is started first;
				// otherwise normal back handling applies.
				if (isTaskRoot()) {
					Intent intent = new Intent(WingonApplication.getAppContext(), MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					onBackPressed();
				}
			}
		});
		addNavigationItem(back);

		if (titleCustomResId != 0) {
			inflateCustomTitle(titleCustomResId);
		} else {
			TextView title = new TextView(this);
			title.setTextColor(Color.WHITE);
			// The integer resource is used as a size in sp, the default unit of setTextSize.
			title.setTextSize(getResources().getInteger(R.integer.title_font_size));
			title.setGravity(Gravity.CENTER);
			title.setEllipsize(TextUtils.TruncateAt.END);
			setCustomTitleView(title);
			this.titleTextView = title;
		}
	}

	public int getIntExtra2(String key, int def) {
		return getIntent().getIntExtra(key, def);
	}

	public int getResourceId(String name, String type) {
		return Helper.getIdentifier(this, name, type);
	}

	public View setCustomTitleView(View v) {
		// Does nothing before setupLayout has found the bar or when v is null, but still returns
		// v.
		if (navigationBar != null && v != null) {
			navigationBar.setTitleView(v);
		}
		return v;
	}

	/**
	 * A missing extra yields null; an extra of another type makes cast throw ClassCastException.
	 */
	public <T> T getSerializableExtra2(String key, Class<T> cls) {
		Serializable sr = getIntent().getSerializableExtra(key);
		if (sr != null) {
			return cls.cast(sr);
		}
		return null;
	}

	/**
	 * hook called at the start of onCreate, before the page state delegate is created.
	 */
	protected void onInitialize() {

	}

	public void setHeaderColor(int color) {
		if (navigationBar != null) {
			navigationBar.setHeaderBackgroundColor(color);
		}
	}

	/**
	 * setup the main content layout.
	 *
	 * @param resId
	 *            custom content res id for the main content layout.
	 * @param titleResId
	 *            custom title layout
	 */
	protected void setupLayout(int resId, int titleResId) {
		// Inflates the shared frame, places resId inside ll_content, and then builds the bar. For
		// example, setContentView(R.layout.activity_city) arrives here with titleResId 0 and gets
		// the default TextView title.
		View base = getLayoutInflater().inflate(R.layout.activity_base, null);
		if (base != null) {
			this.navigationBar = (WTNavigationBar) base.findViewById(R.id.nb_navigation);

			LinearLayout content = (LinearLayout) base.findViewById(R.id.ll_content);

			if (resId != 0) {
				getLayoutInflater().inflate(resId, content);
			}
			initNavigationBar(titleResId);
		}
		// Goes through the View overload, which injects the fields, so @ViewId fields are only
		// usable after setContentView.
		setContentView(base);
	}

	public void addNavigationItem(WTNavigationBar.BarItem nBarItem) {
		if (navigationBar != null) {
			navigationBar.addItem(nBarItem);
		}
	}

	public boolean getBooleanExtra2(String key, boolean def) {
		return getIntent().getBooleanExtra(key, def);
	}

	public View inflateCustomTitle(int resId) {
		View v = getLayoutInflater().inflate(resId, null);
		return setCustomTitleView(v);
	}

	@Override
	public void showMessage(String msg) {
		if (!isFinishing()) {
			contentDelegate.showMessage(msg);
		}
	}

	public void applyNavigationStyle() {
		if (navigationBar != null) {
			DensityHelper.applyStyle(navigationBar, true);
		}
	}

	protected void finishOrGoHome() {
		if (isTaskRoot()) {
			startActivity(new Intent(WingonApplication.getAppContext(), MainActivity.class));
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		// Hides the soft keyboard on every finish path, including finishOrGoHome.
		SoftKeyboardUtil.hiddenInputMethod(this);
		super.finish();
	}

	@Override
	public void showLoading() {
		if (!isFinishing()) {
			contentDelegate.showLoading();
		}
	}

	@Override
	public void showContent() {
		if (!isFinishing()) {
			contentDelegate.showContent();
		}
	}

	@Override
	public void hideLoading() {
		if (!isFinishing()) {
			contentDelegate.hideLoading();
		}
	}

	@Override
	public void showEmpty() {
		if (!isFinishing()) {
			contentDelegate.showEmpty();
		}
	}

	@Override
	public void showError() {
		if (!isFinishing()) {
			contentDelegate.showError();
		}
	}

	@Override
	public void hideEmpty() {
		if (!isFinishing()) {
			contentDelegate.hideEmpty();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the delegate exists and before any subclass onCreate body, so state calls
		// must not be made here.
		onInitialize();
		contentDelegate = new StatusViewDelegate(this, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRetry() {

	}

	@Override
	public void setContentView(int layoutResID) {
		// Routes every layout id through the frame with the default title.
		setupLayout(layoutResID, 0);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Injection needs the views in place, so it runs right after the content is attached.
		ViewInjector.inject(this, this);
	}

	@Override
	public void setEmptyView(View emptyView) {
		if (!isFinishing()) {
			contentDelegate.setEmptyView(emptyView);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// titleTextView is null when a custom title layout was used; then only the activity title
		// changes.
		if (this.titleTextView != null) {
			titleTextView.setText(title);
		}
	}

}
