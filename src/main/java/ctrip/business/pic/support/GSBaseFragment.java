/*
 * Abstract base fragment whose helpers forward to the hosting GSBaseActivity, so it must be hosted
 * by that class for them to work. onCreateView records the class name and inflater, then asks
 * initView for the root view, passing back any earlier root; onStart then calls initData. onBack
 * returns false by default, which lets the activity's back routing move on to the next fragment.
 * The other members cover progress dialogs, hiding the keyboard, a foreground check and a
 * simulated back press.
 */
package ctrip.business.pic.support;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.foundation.FoundationContextHolder;

import java.util.List;

import unnamed.BusinessFragment;

public abstract class GSBaseFragment extends BusinessFragment implements OnBackFragmentListener {

	/**
	 * Holds the simple class name once onCreateView has run; empty before then.
	 */
	protected String CLASS_NAME = "";

	/**
	 * Null until onCreateView has run; layoutInflater() returns it.
	 */
	private LayoutInflater layoutInflater;


	/**
	 * Kept across view recreation and passed to initView as convertView, so a subclass can reuse
	 * it instead of rebuilding.
	 */
	protected View _rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CLASS_NAME = getClass().getSimpleName();
		layoutInflater = inflater;

		// The default initView returns null, which leaves the fragment without a view.
		_rootView = initView(_rootView, container, savedInstanceState);
		return _rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every onStart, not just the first, so initData can run several times in one
		// fragment's life.
		initData();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	/**
	 * 初始化页面，具体获取什么样布局，由子类实现
	 * 
	 * @param convertView
	 * @param parent
	 * @param savedInstanceState
	 * @return
	 */
	@Deprecated
	public View initView(View convertView, ViewGroup parent,
			Bundle savedInstanceState) {
		return null;
	}

	/**
	 * 初始化页面，包括变量初始化等，由子类实现
	 */
	@Deprecated
	public void initData() {

	}

	@Override
	public boolean onBack() {
		// Returning false leaves the back press unconsumed.
		return false;
	}
	
	/**
	 * 
	 * @return
	 */
	public LayoutInflater layoutInflater() {
		return layoutInflater;
	}
	
	/**
	 * 显示dialog处理响应
	 * 
	 * @param enableBackDialog
	 *            响应系统返回
	 * @param dialogKey
	 *            dialog键
	 * @param backCanceable
	 *            是否可取消
	 * @param canceable
	 *            对话框外是否可点击
	 * @param resText
	 *            显示文字
	 * @param cancelListener
	 *            取消按钮
	 */
	public void showProcessView(boolean enableBackDialog, String dialogKey,
			boolean backCanceable, boolean canceable, String resText,
			android.view.View.OnClickListener cancelListener) {
		((GSBaseActivity) getActivity()).showProcessView(enableBackDialog,
				dialogKey, backCanceable, canceable, resText, cancelListener);
	}
	
	/**
	 * 显示dialog处理响应
	 * 
	 * @param enableBackDialog
	 *            响应系统返回
	 * @param dialogKey
	 *            dialog键
	 * @param backCanceable
	 *            是否可取消
	 * @param canceable
	 *            业务是否可取消
	 * @param backBtn
	 *            对话框外是否可点击
	 * @param resText
	 *            显示文字
	 * @param cancelListener
	 *            取消按钮
	 */
	public void showProcessView(boolean enableBackDialog, String dialogKey,
			boolean backCanceable, boolean canceable, boolean backBtn,
			String resText, android.view.View.OnClickListener cancelListener) {
		((GSBaseActivity) getActivity()).showProcessView(enableBackDialog,
				dialogKey, backCanceable, canceable, backBtn, resText,
				cancelListener);
	}

	public void cancleOtherSender(String dialogKey, String fromWhere) {
		// Passes both values straight to cancelOtherSession.
		cancelOtherSession(dialogKey, fromWhere);
	}

	public void excuteActivity(Class<?> cls) {
		Intent intent = new Intent(getActivity().getApplicationContext(), cls);
		// A negative request code means no result comes back through onActivityResult.
		startActivityForResult(intent, -1);
	}

	/**
	 * Forwards to the host's finishCurrentActivity, so the fragment must be attached to a
	 * GSBaseActivity.
	 */
	public void finishCurrentActivity() {
		((GSBaseActivity) getActivity()).finishCurrentActivity();
	}

	public void removeProcessView() {
		// Does nothing when detached or when the activity is finishing; otherwise the activity
		// dismisses its newest progress dialog.
		if (((GSBaseActivity) getActivity()) == null) {
			return;
		}
		if (((GSBaseActivity) getActivity()).isFinishing()) {
			// Activity 已在结束时不再取消弹出框
			return;
		}
		((GSBaseActivity) getActivity()).removeProcessView();
	}

	public void removeTopFragment() {
		// The fragment must be attached; pops the host's back stack when it has entries.
		FragmentUtil.removeTopFragment(getActivity());
	}

	/**
	 * 以对话框形式添加子视图
	 * 
	 * @param view
	 * @param canceledOnTouchOutside
	 * @param flag
	 * @param layoutParams
	 */
	public void addChildDialogView(View view, boolean canceledOnTouchOutside,
			boolean flag, ViewGroup.LayoutParams layoutParams) {
		((GSBaseActivity) getActivity()).addChildDialogView(view,
				canceledOnTouchOutside, flag, layoutParams);
	}

	/**
	 * 取得context上下文
	 */
	public Application getAppContext() {
		// Returns the application object, not the hosting activity.
		return FoundationContextHolder.getApplication();
	}

	/**
	 * 隐藏输入框的键盘
	 */
	public void hideInputMethodWindows(Object... editViews) {
		((GSBaseActivity) getActivity()).hideInputMethodWindows(editViews);
	}

	/**
	 * 判断当前是否处于前台
	 * 
	 * @return
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		
		ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list counts as not in the foreground.
		if (appProcesses == null)
			return false;

		String packageName = getActivity().getPackageName();
		// Only a process whose name equals the package name exactly counts, and it must have
		// IMPORTANCE_FOREGROUND; a process whose name adds a suffix after the package does not
		// match.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 模拟后退键
	 */
	public void sendKeyBackEvent() {
		Activity activity = getActivity();
		// A CtripBaseActivity gets onBackPressed, which for GSBaseActivity asks fragments first.
		// Any other activity gets a synthetic back key-down, and a detached fragment does nothing.
		if (activity instanceof CtripBaseActivity) {
			((CtripBaseActivity) activity).onBackPressed();
		} else if (activity != null) {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
	}
}
