/*
 * Base activity that sends back presses to its fragments first and keeps a stack of progress
 * dialogs. Back presses from onKeyDown, onBackPressed or backEvents all go through
 * triggeredFragmentOnBackKeyPressed. There, visible fragments that implement
 * OnBackFragmentListener can consume the press before normal handling. Each showProcessView call
 * builds a PROGRESS CtripCommonDialog, commits it and pushes it onto mProcessDialogFragments, and
 * removeProcessView dismisses and pops only the newest, so shows and removes must be paired.
 * GSBaseFragment reaches these services by casting its host to this class.
 */
package ctrip.business.pic.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.component.dialog.CtripCommonDialog;
import ctrip.business.util.CheckDoubleClick;
import ctrip.foundation.FoundationContextHolder;

import java.util.List;
import java.util.Stack;

import unnamed.ContentDialogFragment;
import unnamed.ResultListener;
import unnamed.ViewIds11;
import unnamed.DialogButtonListener;
import unnamed.AnimIds;

public class GSBaseActivity extends CtripBaseActivity {
	
	/**
	 * Progress dialogs in the order they were shown; the top is always the most recent and is the
	 * only one removeProcessView closes.
	 */
	private Stack<CtripCommonDialog> mProcessDialogFragments = new Stack<CtripCommonDialog>();
	
	public boolean isImageLoaderStop() {
		// Always returns true; subclasses may override it.
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the normal dispatch, the same result is also passed to
		// ActivityStarter.onActivityResult.
		ActivityStarter.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// If a fragment consumed the press, the base activity's default back handling is skipped.
		if (triggeredFragmentOnBackKeyPressed()) {
			return;
		}

		super.onBackPressed();
	}
	
	/**
	 * 触发Fragment的回退事件
	 * 
	 * @return
	 */
	public boolean triggeredFragmentOnBackKeyPressed() {
		// The fragment list comes from CtripFragmentExchangeController; a null or empty list means
		// nothing consumes the press.
		List<Fragment> fragments = CtripFragmentExchangeController.getAllFragments(this);
		if (fragments != null && !fragments.isEmpty()) {
			// Walks the list from its last entry toward the first. An invisible fragment ends the
			// walk with false, so entries before it are never asked, and a visible
			// OnBackFragmentListener whose onBack returns true ends it with true. E.g. with [A,
			// B], where B is visible and returns false, A is asked next.
			for (int index = fragments.size() - 1; index >= 0; index--) {
				Fragment fragment = fragments.get(index);
				if (!fragment.isVisible()) {
					return false;
				}
				if (fragment instanceof OnBackFragmentListener && ((OnBackFragmentListener) fragment).onBack()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs after super.onCreate, so subclasses build their views once the base
		// activity is set up.
		initView();
	}
	
	public void initView(){
		
	}

	/**
	 * The page's own back action; by default the same as the back key.
	 */
	public void backEvents() {
		// Delegating to onBackPressed gives the page's own back action the same fragment-first
		// routing.
		onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A fast repeat press of any key is reported as handled and dropped before any other
		// processing.
		if(CheckDoubleClick.isFastDoubleClick()){
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For the back key, fragments get the first chance; otherwise the key falls through to
			// the base activity.
			if (triggeredFragmentOnBackKeyPressed()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 初始化Fragment，主要顶级父节点是动态的（不适用于有底部到整个屏幕的Fragment）视扩展能力而定
	 * 
	 * @param fragment
	 */
	public void initFragment(GSBaseFragment fragment) {
		// The content view is replaced with a new full-screen FrameLayout. Then the fragment goes
		// to CtripFragmentExchangeController.initFragment, tagged with its class name.
		FragmentUtil.setContentView(this);
		CtripFragmentExchangeController.initFragment(getSupportFragmentManager(),
				fragment, (fragment).getClass().getName());
	}
	
	/**
	 * 显示dialog处理响应
	 * 
	 * @param enableSysDlg
	 *            响应系统返回键
	 * @param bussinessKey
	 *            业务键
	 * @param canceable
	 *            是否可取消
	 * @param bussinessCancleable
	 *            业务是否可取消
	 * @param outside
	 *            对话框外是否可点击
	 * @param resText
	 *            显示文字
	 * @param cancelListener
	 *            取消按钮事件
	 */
	public void showProcessView(boolean enableSysDlg, String bussinessKey, boolean canceable, boolean bussinessCancleable, boolean outside, String resText,
                                android.view.View.OnClickListener cancelListener) {
		// Delegates to the eight-argument variant with a null button listener.
		showProcessView(enableSysDlg, bussinessKey, canceable, bussinessCancleable, outside, resText, null, cancelListener);
	}
	
	/**
	 * 显示dialog处理响应
	 * 
	 * @param enableSysDlg
	 *            响应系统返回键
	 * @param bussinessKey
	 *            业务键
	 * @param canceable
	 *            是否可取消
	 * @param bussinessCancleable
	 *            业务是否可取消
	 * @param outside
	 *            对话框外是否可点击
	 * @param resText
	 *            显示文字
	 * @param cancelListener
	 *            取消按钮事件
	 */
	public void showProcessView(boolean enableSysDlg, String bussinessKey, boolean canceable, boolean bussinessCancleable, boolean outside, String resText,
			android.view.View.OnClickListener buttonListener, android.view.View.OnClickListener cancelListener) {
		Bundle bundle = new Bundle();
		
		CtripDialogExchangeModel.CtripDialogExchangeModelBuilder dialogExchangeModel = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, "");
		// The builder takes enableSysDlg as backable, outside as spaceable, and
		// bussinessCancleable, plus the text and cancel listener. The model reaches the dialog
		// serialized in the bundle under the key CtripHDBaseDialogFragment.
		dialogExchangeModel.setBackable(enableSysDlg).setSpaceable(outside).setBussinessCancleable(bussinessCancleable).setDialogContext(resText)
				.setCompatibilityCancelListener(cancelListener);
		bundle.putSerializable("CtripHDBaseDialogFragment", dialogExchangeModel);
		CtripCommonDialog fragment = CtripCommonDialog.newInstance(bundle);
		// canceable sets the dialog fragment's own cancelability, apart from the flags in the
		// model.
		fragment.setCancelable(canceable);
		// threadTag carries the business key onto the dialog.
		fragment.threadTag = bussinessKey;
		if (cancelListener != null) {
			// A single-button click is forwarded to cancelListener with a null view, so that
			// listener must not rely on its argument.
			fragment.setListener(new DialogButtonListener() {
				
				@Override
				public void onSingleBtnClick(String btnTag) {
					cancelListener.onClick(null);
				}
			});
		}
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Added with no container, as a dialog fragment, under the tag CtripProcessDialog; several
		// dialogs can share this tag.
		fragmentTransaction.add(fragment, "CtripProcessDialog");
		fragmentTransaction.commit();
		// Pushed right after commit, so the stack holds the dialog even before the transaction has
		// run.
		mProcessDialogFragments.push(fragment);
	}
	
	/**
	 * 显示dialog处理响应
	 * 
	 * @param enableSysDlg
	 *            响应系统返回键
	 * @param bussinessKey
	 *            业务键
	 * @param canceable
	 *            是否可取消
	 * @param outside
	 *            对话框外是否可点击
	 * @param resText
	 *            显示文字
	 * @param cancelListener
	 *            取消按钮事件
	 */
	public void showProcessView(boolean enableSysDlg, String bussinessKey, boolean canceable, boolean outside, String resText, android.view.View.OnClickListener cancelListener) {
		// Delegates with a null button listener to the variant that sets no business-cancel flag.
		showProcessView(enableSysDlg, bussinessKey, canceable, outside, resText, null, cancelListener);
	}
	
	/**
	 * 显示dialog处理响应
	 * 
	 * @param enableSysDlg
	 *            响应系统返回键
	 * @param bussinessKey
	 *            业务键
	 * @param canceable
	 *            是否可取消
	 * @param outside
	 *            对话框外是否可点击
	 * @param resText
	 *            显示文字
	 * @param cancelListener
	 *            取消按钮事件
	 */
	public void showProcessView(boolean enableSysDlg, String bussinessKey, boolean canceable, boolean outside,
			String resText, android.view.View.OnClickListener buttonListener, android.view.View.OnClickListener cancelListener) {
		Bundle bundle = new Bundle();
		
		CtripDialogExchangeModel.CtripDialogExchangeModelBuilder dialogExchangeModel = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, "");
		// Same as the eight-argument variant except that no business-cancel flag is set on the
		// model.
		dialogExchangeModel.setBackable(enableSysDlg).setSpaceable(outside).setDialogContext(resText)
				.setCompatibilityCancelListener(cancelListener);
		bundle.putSerializable("CtripHDBaseDialogFragment", dialogExchangeModel);
		CtripCommonDialog fragment = CtripCommonDialog.newInstance(bundle);
		fragment.setCancelable(canceable);
		fragment.threadTag = bussinessKey;
		if (cancelListener != null) {
			fragment.setListener(new DialogButtonListener() {
				
				@Override
				public void onSingleBtnClick(String btnTag) {
					cancelListener.onClick(null);
				}
			});
		}
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(fragment, "CtripProcessDialog");
		fragmentTransaction.commit();
		mProcessDialogFragments.push(fragment);
	}
	
	/**
	 * 结束当前Fragment的堆栈（返回到上一级）
	 */
	public void removeTopFragment() {
		// Pops the fragment back stack only when it has entries.
		FragmentUtil.removeTopFragment(this);
	}
	
	public void removeTopChild() {
	}
	
	/**
	 * 隐藏输入框的键盘
	 * 
	 * @param editViews
	 */
	public void hideInputMethodWindows(Object... editViews) {
		// Uses the input method service from the application context. Each non-null argument must
		// be a View, since it is cast before its window token is read.
		InputMethodManager imm = (InputMethodManager) FoundationContextHolder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		for (Object editView : editViews) {
			if (editView != null) {
				imm.hideSoftInputFromWindow(((View) editView).getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * 以对话框形式添加子视图
	 * 
	 * @param childDialogView
	 * @param canceledOnTouchOutside
	 * @param flag
	 * @param layoutParams
	 */
	public void addChildDialogView(View childDialogView, boolean canceledOnTouchOutside, boolean flag, ViewGroup.LayoutParams layoutParams) {
		ContentDialogFragment fragment = new ContentDialogFragment();
		// The first flag goes to setCancelableFlag and the second to setDismissOnTouchOutside.
		fragment.setCancelableFlag(canceledOnTouchOutside);
		fragment.setDismissOnTouchOutside(flag);
		fragment.setContent(childDialogView, ViewIds11.load_layout_dail_btn);
		// The caller's layout params are set on the view itself before the fragment is shown.
		childDialogView.setLayoutParams(layoutParams);
		// A view that implements ResultListener receives its hosting fragment through onResult
		// before the transaction is committed.
		if (childDialogView instanceof ResultListener) {
			((ResultListener) childDialogView).onResult(fragment);
		}
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.setCustomAnimations(AnimIds.common_fade_in,
                AnimIds.common_fade_out,
                AnimIds.common_fade_in,
                AnimIds.common_fade_out);
		// Added with no container and no tag, so findFragmentByTag cannot find it; fade animations
		// play on show and removal.
		transaction.add(fragment, null);
		transaction.commit();
	}
	
	/**
	 * 取消进度框
	 */
	public void removeProcessView() {
		// With no dialog on the stack this does nothing. The newest dialog is dismissed before it
		// is popped, so if dismiss throws, the entry stays on the stack.
		if (mProcessDialogFragments != null && !mProcessDialogFragments.isEmpty()) {
			CtripCommonDialog dialog = mProcessDialogFragments.peek();
			dialog.dismiss();
			mProcessDialogFragments.pop();
		}
	}
	
}
