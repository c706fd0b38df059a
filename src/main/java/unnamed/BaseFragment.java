/*
 * Base fragment that ties each screen into UBT page-view tracking, page watching and the exchange
 * models that pass data between screens. onCreate makes a page tag and a visit id and derives the
 * page code. It then restores view data and the extra bundle from the arguments, all before
 * calling super. onResume, onHiddenChanged, onPause and onDestroy then open and close page visits
 * as the page is shown, paused, hidden and destroyed. Both startActivity overrides hand the
 * launched intent to ActivityStack.overrideWindowAnim after the launch.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.basebusiness.BaseUIConfig;
import ctrip.android.basebusiness.activity.ActivityStack;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel;
import ctrip.android.basebusiness.pageid.UbtPage;
import ctrip.android.basebusiness.utils.Tick;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogFragment;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.foundation.ubt.UBTPageInfo;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * CTFragment基类。
 */

public class BaseFragment extends Fragment implements UIWatchCancelIgnorable, UbtPage {

    /**
     * Static, so every instance and subclass shares it; actionLogPage sends it as the Description
     * field of each page view.
     */
    public static String PageDescription = "";
    public static final String COMMON_BUSSINESS_ERROR_DIALOG = "error dialog";

    public static final String COMMON_BUSSINESS_ERROR_DIALOG_WITH_CALL = "error dialog with call";
    public static final String COMMON_NO_NETWORK_DIALOG = "error dialog no network";

    public static final String CTRIP_BASE_EXCHANGEMODEL = "CtripBaseExchangeModel";
    public static final String CTRIP_BUSSINESS_EXCHANGEMODEL = "CtripBussinessExchangeModel";

    protected Bundle mExtraData;

    /**
     * Set once saveUserRecordFromActivity has run, which makes repeat calls do nothing until
     * onResume clears it.
     */
    private boolean bIsUserRecordSaved = false;
    /**
     * False until the first onPause. After that, onResume opens a new visit instead of reusing the
     * one created in onCreate.
     */
    private boolean mNeedCreatePage = false;

    protected CtripBaseActivity mCtripBaseActivity;

    public static final int DIALOG_REQUEST_CODE = 0x00001001;
    public static final int LOGIN_REQUEST_CODE = 0x00001002;

    /**
     * 用来存储View的数据
     */
    protected CacheBean mViewData;

    public CtripPageExchangeModel mBaseExchangeModel;
    public CtripBussinessExchangeModel mCtripBussinessExchangeModel;

    /**
     * Visit id returned by createUbtPage; it is reissued when the page becomes visible again and
     * mirrored into ubtPageInfo.
     */
    protected int pageviewIdentify;
    protected UBTPageInfo ubtPageInfo;

    protected boolean disableAutoEndPage = false;
    /**
     * Random UUID made in onCreate and kept alongside the visit id in ubtPageInfo for the
     * fragment's whole life.
     */
    protected String pageLevelTag;

    public static BaseFragment getInstance(Bundle bundle) {
        BaseFragment b = new BaseFragment();
        b.setArguments(bundle);
        return b;
    }

    /**
     * Subclasses may return extra page-view fields. actionLogPage replaces null with an empty map
     * and adds Description either way.
     */
    public Map<String, Object> generatePageInfo() {
        return null;
    }

    public String getTagName() {
        return getClass().getName();
    }

    @Deprecated
    public void logTrace(String key, Object value) {
        logTrace(key, value, getUBTOptionsMap());
    }

    @Deprecated
    public void logTrace(String key, Object value, Map<String, String> options) {
        // A null options map falls back to the PVSpecify map of the current visit, which reads
        // ubtPageInfo and so needs onCreate to have run.
        BaseUIConfig.getBaseUILogConfig().logTrace(key, value, options != null ? options : getUBTOptionsMap());
    }

    protected String PageCode = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // If the host is not a CtripBaseActivity, the cast throws, the error is logged and
            // mCtripBaseActivity stays null.
            mCtripBaseActivity = (CtripBaseActivity) getActivity();
        } catch (Exception e) {
            LogUtil.e("not instance of CtripBaseActivity*****" + e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dispatcher gets the first chance at every result; only results it does not handle
        // reach the Fragment default.
        if (!ActivityResultDispatcher.getInstance().dispatchResult(getActivity(), requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getPageCode() {
        return PageCode;
    }

    /**
     * Subclasses override this to supply a page code. An empty return keeps the PageCode field,
     * which starts empty, and an empty page code stops actionLogPage from logging.
     */
    public String generatePageCode() {
        return "";
    }

    /**
     * 统一日志相关参数信息
     */
    private Map<String, String> getUBTOptionsMap() {
        Map<String, String> extendInfo = new HashMap<>();
        // The current visit id goes in as a string; visit id 12 becomes "12".
        extendInfo.put("PVSpecify", ubtPageInfo.getPageVisitID() + "");
        return extendInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag and visit id are created first so that ubtPageInfo exists for the later
        // lifecycle callbacks and logging. The third argument is false here and true on the later
        // re-creations in onResume and onHiddenChanged.
        pageLevelTag = UUID.randomUUID().toString();

        pageviewIdentify = createUbtPage(this, pageviewIdentify, false);
        ubtPageInfo = new UBTPageInfo(pageviewIdentify, pageLevelTag);
        String pageCode = generatePageCode();
        if (!TextUtils.isEmpty(pageCode)) {
            PageCode = pageCode;
        }

        if (getArguments() != null) {
            if (getArguments().getParcelable(CTRIP_BASE_EXCHANGEMODEL) != null) {
                mBaseExchangeModel = getArguments().getParcelable(CTRIP_BASE_EXCHANGEMODEL);
                if (null != mBaseExchangeModel) {
                    LogUtil.e("CtripBaseFragment onCreate" + mBaseExchangeModel.key + mBaseExchangeModel.getViewData());
                    if (mBaseExchangeModel.getViewData() != null) {
                        mViewData = mBaseExchangeModel.getViewData();
                    } else {
                        // With no view data attached, the key is read as carrying a class name
                        // after '#'. For key "page#pkg.ListCache", pkg.ListCache is loaded and
                        // instantiated if it is a CacheBean; a key without '#' leaves mViewData
                        // null.
                        String key = mBaseExchangeModel.key;
                        if (!StringUtil.emptyOrNull(key)) {
                            int i = key.indexOf("#");
                            if (i >= 0) {
                                key = key.substring(i + 1);
                                Class<?> cls;
                                // Reflection failures are printed and leave mViewData as it was.
                                try {
                                    cls = Class.forName(key);
                                    if (CacheBean.class.isAssignableFrom(cls)) {
                                        mViewData = (CacheBean) cls.newInstance();
                                    }
                                    // This runs even when the class is not a CacheBean, and then
                                    // stores whatever mViewData already holds back on the model.
                                    mBaseExchangeModel.setViewData(mViewData);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                } catch (java.lang.InstantiationException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            if (getArguments().getParcelable(CTRIP_BUSSINESS_EXCHANGEMODEL) != null) {
                // The argument holds a builder, not the model: create() builds the business model,
                // and that model's extra bundle becomes mExtraData.
                CtripBussinessExchangeModel.BussinessSendModelBuilder builder = getArguments().getParcelable(CTRIP_BUSSINESS_EXCHANGEMODEL);
                if (builder != null) {
                    mCtripBussinessExchangeModel = builder.create();
                    if (mCtripBussinessExchangeModel != null) {
                        mExtraData = mCtripBussinessExchangeModel.getExtraBundle();
                    }
                }
            }

        }

        super.onCreate(savedInstanceState);

        // The watch is keyed by the host activity and this class's name; onStop and onDestroy
        // report leave and destroy under the same name.
        PageWatchManager.getInstance().startWatch(getActivity(), this, this.getClass().getName(), true, true);
    }

    public UBTPageInfo getUbtPageInfo() {
        return ubtPageInfo;
    }

    @Override
    public UbtPage.UbtPageType getUbtPageType() {
        return UbtPage.UbtPageType.PAGE;
    }

    @Deprecated
    public int getPageviewIdentify() {
        return pageviewIdentify;
    }

    @Override
    public boolean enableAutoUIWatch() {
        return true;
    }

    @Override
    public void onResume() {
        Tick.start("BaseFragment_onResume");
        // A hidden fragment neither opens a visit nor logs a page view here; onHiddenChanged does
        // both once it is shown.
        if (!isHidden()) {
            if (mNeedCreatePage) {
                pageviewIdentify = createUbtPage(this, pageviewIdentify, true);
                ubtPageInfo.setPageVisitID(pageviewIdentify);
            }
            actionLogPage();
        }

        // Cleared on each resume so that saveUserRecordFromActivity can save again after this
        // resume.
        bIsUserRecordSaved = false;
        // Two ticks are started and two are ended; the inner pair encloses only super.onResume.
        Tick.start("Fragment_onResume");
        super.onResume();
        Tick.end();
        Tick.end();

        // After the resume, the watch entry takes the page id the UBT agent reports as current,
        // when that id is non-empty.
        WatchEntry watchEntry = PageWatchManager.getInstance().getPageInfo(getActivity());
        Map<String, String> pageInfo = UBTMobileAgent.getInstance().getCurrentPage();
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo.get("page"))) {
            watchEntry.setPageId(pageInfo.get("page"));
        }
    }

    private void overrideWindowAnim(Intent intent) {
        ActivityStack.overrideWindowAnim(intent, getActivity());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The save runs on every pause, whatever bIsUserRecordSaved holds; exceptions are printed
        // so the pause still completes.
        try {
            onSaveUserRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Subclasses set disableAutoEndPage to end the visit themselves. A hidden fragment's visit
        // was already ended in onHiddenChanged.
        if (!disableAutoEndPage && !isHidden()) {
            endUbtPage(this, ubtPageInfo.getPageVisitID(), false);
        }
        // Tells the next onResume to open a fresh visit.
        mNeedCreatePage = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing opens and logs a new visit, and hiding ends the current one; both pass false,
        // while onDestroy passes true.
        if (!hidden) {
            pageviewIdentify = createUbtPage(this, pageviewIdentify, true);
            ubtPageInfo.setPageVisitID(pageviewIdentify);
            actionLogPage();
        }
        if (hidden) {
            endUbtPage(this, ubtPageInfo.getPageVisitID(), false);
        }
    }

    public boolean onSaveUserRecord() {
        return bIsUserRecordSaved;
    }

    public void saveUserRecordFromActivity() {
        // The flag is set even when the save throws, so later calls skip until onResume resets it.
        if (bIsUserRecordSaved) return;

        try {
            onSaveUserRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bIsUserRecordSaved = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the view data is saved, under the same key that onCreate reads from the arguments.
        if (outState != null) {
            CtripPageExchangeModel exchangeModel = new CtripPageExchangeModel();
            exchangeModel.setViewData(mViewData);
            outState.putParcelable(CTRIP_BASE_EXCHANGEMODEL, exchangeModel);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 销毁页面的时候，退出页面类似
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

         PageWatchManager.getInstance().onActivityDestroyed(getActivity(), this, this.getClass().getName());

        // The final end of the visit passes true, unlike the pause and hide paths.
        endUbtPage(this, ubtPageInfo.getPageVisitID(), true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports leaving the page on every stop, paired with the startWatch call from onCreate.
        PageWatchManager.getInstance().onPageLeave(getActivity(), this, this.getClass().getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public CtripDialogFragment showDialogFragment(CtripDialogExchangeModel exchangeModel) {
        return CtripDialogManager.show(getFragmentManager(), exchangeModel, this, getActivity());
    }

    public void dismissSelf() {
        // Removes this fragment through the exchange controller, whereas goBack pops the back
        // stack.
        CtripFragmentExchangeController.removeFragment(getFragmentManager(), this);
    }

    public void goBack() {
        // popBackStack can throw, for example when getFragmentManager returns null after
        // detaching; the error is printed and ignored.
        try {
            getFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goHome(int keyDown) {
        // Acts only when the host is a CtripBaseActivity: it saves the user record first, then
        // goes home with 0.
        if (getActivity() != null && getActivity() instanceof CtripBaseActivity) {
            ((CtripBaseActivity) getActivity()).saveUserRecord();
            ((CtripBaseActivity) getActivity()).goHome(0);
        }
    }

    private void actionLogPage() {
        // With page code "hotel_list" and no extra info, this logs a view of hotel_list carrying
        // {Description: PageDescription}. An empty page code logs nothing.
        String pageCode = getPageCode();
        Map<String, Object> map = generatePageInfo();
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        map.put("Description", PageDescription);
        if (!StringUtil.isEmpty(pageCode)) {
            UBTLogUtil.logPageView(pageCode, map,ubtPageInfo);
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // The window animation is applied after the launch call returns, based on the launched
        // intent.
        super.startActivity(intent, options);
        overrideWindowAnim(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overrideWindowAnim(intent);
    }
}
