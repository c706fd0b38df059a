/*
 * Base fragment for album screens that forwards finish and loading-indicator calls to its host,
 * which the casts require to be an AlbumBaseActivity. onCreateView records the inflater and the
 * simple class name, then asks initView for the root view. onStart calls initData. onBack returns
 * false unless overridden, so the activity keeps offering the press to other fragments.
 */
package ctrip.business.pic.album.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.foundation.util.DeviceUtil;

import unnamed.BusinessFragment;

public abstract class AlbumBaseFragment extends BusinessFragment implements OnBackFragmentListener {
    protected View _rootView = null;
    protected String CLASS_NAME = "";
    private LayoutInflater layoutInflater;

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    public void finishCurrentActivity() {
        if (getActivity() != null)
            ((AlbumBaseActivity) getActivity()).finishCurrentActivity();
    }

    /**
     * onStart时调用
     *
     * @deprecated
     */
    @Deprecated
    public void initData() {

    }

    /**
     * 初始化View，在onCreateView中调用
     *
     * @deprecated
     */
    @Deprecated
    public View initView(View view, ViewGroup container, Bundle savedInstanceState) {
        // The default returns no view, so a subclass that doesn't override initView shows no UI.
        return null;
    }

    public LayoutInflater layoutInflater() {
        // Null until onCreateView has run.
        return layoutInflater;
    }

    @Override
    public boolean onBack() {
        // False means "not handled", so AlbumBaseActivity moves on to the next visible fragment.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        CLASS_NAME = getClass().getSimpleName();
        layoutInflater = inflater;
        // _rootView is null on the first call. On later calls it still holds the previous root,
        // because the fragment instance is kept.
        return _rootView = initView(_rootView, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not just the first one.
        initData();
    }

    public void removeProcessView() {
        if (getActivity() != null)
            ((AlbumBaseActivity) getActivity()).removeProcessView();
    }

    public void setStatusBarHeight(View statusBarView, int color) {
        // Sizes the bar only when a transparent status bar is supported. The view must already
        // have layout params, because their height is set to the device status bar height.
        if (statusBarView != null && getActivity() != null && CtripStatusBarUtil.isTransparentStatusBarSupported()) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = DeviceUtil.getStatusBarHeight(getActivity());
            statusBarView.setLayoutParams(layoutParams);
            statusBarView.setBackgroundColor(color);
        }
    }

    public void showProcessView(boolean isGifProcess, String message, boolean showBackView, boolean cancelable, boolean showClose, String text, final View.OnClickListener listener) {
        // Skipped when detached or when the host is finishing, so no indicator is shown on a
        // closing screen.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ((AlbumBaseActivity) getActivity()).showProcessView(isGifProcess, message, showBackView, cancelable, showClose, text, listener);
    }
}
