/*
 * Base activity for album screens: it runs the subclass's view setup after creation, offers the
 * back key to visible fragments before the activity acts on it, and keeps one loading indicator at
 * a time. onKeyDown and onBackPressed both call triggeredFragmentOnBackKeyPressed, which walks the
 * fragment list from the end and lets each visible OnBackFragmentListener consume the press.
 * Fragments reach showProcessView and removeProcessView through AlbumBaseFragment.
 */
package ctrip.business.pic.album.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.base.ui.imageeditor.styleimpl.loading.ILoading;
import ctrip.base.ui.imageeditor.styleimpl.loading.LoadingConfig;
import ctrip.base.ui.imageeditor.styleimpl.loading.LoadingInstance;
import ctrip.base.ui.mediatools.base.CTMediaToolsBaseActivity;
import ctrip.business.pic.album.utils.CheckDoubleClick;

import java.util.List;

public class AlbumBaseActivity extends CTMediaToolsBaseActivity {
    /**
     * The loading indicator currently shown. It is null until showProcessView first runs and is
     * replaced on each later call.
     */
    private ILoading mLoading;


    /**
     * 初始化view，在onCreate中调用，由子类实现
     */
    public void initView() {

    }

    @Override
    public boolean needDefaultKeyDown() {
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A fragment consumed the press, so the activity's default back handling is skipped.
        if (triggeredFragmentOnBackKeyPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses can rely on the base setup being done.
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Rapid repeated key events are reported as handled and go no further, back key included.
        if (CheckDoubleClick.isFastDoubleClick()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back key handled, so super.onKeyDown never sees it.
            if (triggeredFragmentOnBackKeyPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void removeProcessView() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }


    public void showProcessView(boolean isGifProcess, String message, boolean showBackView, boolean cancelable, boolean showClose, String text, final View.OnClickListener listener) {
        // The previous indicator is dismissed first, so only the newest one stays on screen. The
        // config receives text as its title.
        if (mLoading != null) {
            mLoading.dismiss();
        }
        mLoading = LoadingInstance.create();
        LoadingConfig loadingConfig = new LoadingConfig();
        loadingConfig.title = text;
        mLoading.show(this, loadingConfig);
    }


    public boolean triggeredFragmentOnBackKeyPressed() {
        // Returns true only when some visible fragment's onBack consumed the press.
        List<Fragment> fragmentList = CtripFragmentExchangeController.getAllFragments(this);
        // With no fragments, the activity handles back itself.
        if (null == fragmentList || fragmentList.isEmpty())
            return false;
        //反转遍历
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            Fragment fragment = fragmentList.get(i);
            // The walk stops at the first hidden fragment. With [A visible, B hidden, C visible],
            // C is asked first. If C returns false, B ends the walk and A is never asked.
            if (fragment.isVisible()) {
                if (fragment instanceof OnBackFragmentListener) {
                    //如果Fragment处理了back事件，就不再通知后续的Fragment
                    if (((OnBackFragmentListener) fragment).onBack()) {
                        return true;
                    }
                    //如果Fragment没有处理back事件，继续通知下面的Fragment
                }
            } else {
                //遇到不可见的Fragment时停止
                return false;
            }
        }
        return false;
    }
}
