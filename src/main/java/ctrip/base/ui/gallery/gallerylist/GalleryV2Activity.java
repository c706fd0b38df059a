/*
 * Shows the gallery list screen. On creation it reads the option object held by the
 * GalleryV2Manager singleton, copies what it needs into fields and a GalleryV2SetInfo, and clears
 * the singleton. It then builds the views, starts the data handler with a loading dialog shown,
 * and wires up the title bar. When the data handler completes, updateTabs fills at most two
 * GalleryV2SlideImagesAreaView panels from the section map, and the title bar's two buttons switch
 * which panel is visible. An optional custom view and an optional CRN view fill the top and bottom
 * containers, and only the custom view receives item clicks.
 */
package ctrip.base.ui.gallery.gallerylist;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.base.component.dialog.CtripCommonDialog;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogFragment;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2Option;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.base.ui.gallery.gallerylist.model.ImageFirstTagModel;
import ctrip.base.ui.gallery.gallerylist.model.ImageItemClickCallBackModel;
import ctrip.base.ui.gallery.gallerylist.model.ImageSuperTagModel;
import ctrip.base.ui.gallery.gallerylist.view.GalleryV2SlideImagesAreaView;
import ctrip.base.ui.gallery.gallerylist.view.slidetab.SlideTabItemModel;
import ctrip.base.ui.mediatools.base.CTMediaToolsBaseActivity;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.styleimpl.gallerytitlebar.GalleryV2BaseTitleBar;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DialogButtonListener;
import unnamed.KeepAnnotation;
import unnamed.LayoutIds;
import unnamed.ViewIdResources;

@KeepAnnotation
public class GalleryV2Activity extends CTMediaToolsBaseActivity {
    /**
     * These two panels back the title bar's two tabs; after setup, updateTabs shows the first and
     * hides the second.
     */
    public GalleryV2SlideImagesAreaView imageAreaFirst;
    public GalleryV2SlideImagesAreaView imageAreaSecond;
    public GalleryV2Option galleryOption;
    /**
     * Created only when the custom view is set up without error; otherwise setupSlideArea passes
     * null to the panels.
     */
    public ImageItemCallBack imageItemCallBack;
    /**
     * Kept so that a later showLoading or onDestroy can dismiss the dialog this screen created.
     */
    public CtripDialogFragment loadingDialog;
    public GalleryV2SetInfo setInfo;
    public String galleryTitle;
    public String buChannel;
    public String pageId;
    public GalleryV2CustomBaseView customView;
    public String crnBottomViewUrl;
    public List<GalleryV2ImageItem> items;
    /**
     * Decided once in onCreate before initView, which uses it to size the status bar placeholder.
     */
    public boolean statusBarTransparent;
    public GalleryV2DataHandleManager dataHandleManager;
    public GalleryV2BaseTitleBar titleBar;

    public interface ImageItemCallBack {
        void onImageItemClick(ImageItemClickCallBackModel imageItemClickCallBackModel);
    }

    @Override
    public Boolean isLightBars() {
        // Light bars are requested whenever dark mode is off.
        return Boolean.valueOf(!CTMediaToolsExternalApiProvider.isDarkMode());
    }

    @Override
    public boolean needDefaultKeyDown() {
        return true;
    }

    @Override
    public String getPageCode() {
        return GalleryV2LogUtil.getPageCode(this.setInfo);
    }

    @Override
    public Map<String, Object> getPageCodeData() {
        return getLogBaseMap();
    }

    public Map<String, Object> getLogBaseMap() {
        return GalleryV2LogUtil.getLogBase(this.setInfo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.common_activity_galleryv2);
        if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
            this.statusBarTransparent = true;
        }
        // initGalleryOption must run before initView and initData because both read the fields it
        // sets. If it calls finish, the later steps still run; initData then returns early because
        // setInfo is null.
        this.dataHandleManager = new GalleryV2DataHandleManager();
        initGalleryOption();
        initView();
        initData();
        initTitleBar();
        // Logged last so that the log base map is built from the filled setInfo.
        GalleryV2LogUtil.callLog(getLogBaseMap());
    }

    @Override
    public void onDestroy() {
        // The loading dialog can still be showing if the data handler has not completed; it is
        // dismissed, and the custom view is notified, before the base class is destroyed.
        dismissLoading();
        if (this.customView != null) {
            this.customView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is logged, and both branches then fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GalleryV2LogUtil.backClickLog(getLogBaseMap());
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void initGalleryOption() {
        GalleryV2Option option = GalleryV2Manager.getInstance().getGalleryOption();
        this.galleryOption = option;
        // A missing option or item list ends the screen at once; the singleton is cleared on this
        // path as well as on the normal path.
        if (option == null || option.getItems() == null) {
            finish();
            GalleryV2Manager.getInstance().clear();
            return;
        }
        this.galleryTitle = this.galleryOption.getGalleryTitle();
        this.buChannel = this.galleryOption.getBuChanel();
        this.pageId = this.galleryOption.getPageId();
        this.customView = this.galleryOption.getCustomViewClass();
        this.crnBottomViewUrl = this.galleryOption.getCrnBottomViewUrl();
        // The items go into a new list, so later changes to the option's list do not reach this
        // screen's list, although the item objects are shared.
        this.items = new ArrayList();
        this.items.addAll(this.galleryOption.getItems());
        this.setInfo = new GalleryV2SetInfo();
        this.setInfo.setBuChanel(this.buChannel);
        this.setInfo.setPageId(this.pageId);
        this.setInfo.setImageRatio(this.galleryOption.getShowImageRatioNum());
        this.setInfo.setShowFirstNum(this.galleryOption.isShowFirstNumber());
        this.setInfo.setShowSecondNum(this.galleryOption.isShowSecondNumber());
        this.setInfo.setShowSecondTag(this.galleryOption.isShowSecond());
        this.setInfo.setTipsText(this.galleryOption.getBottomInfo());
        this.setInfo.setTipsUrl(this.galleryOption.getBottomInfoUrl());
        this.setInfo.setOtherKey(this.galleryOption.getOtherKey());
        this.setInfo.setSpecialKey(this.galleryOption.getSpecialKey());
        this.setInfo.setCellsOfSection(this.galleryOption.getShowCellsOfSection());
        this.setInfo.setImageBrowserConfigs(this.galleryOption.getImageBrowserConfigs());
        // Cleared only after every value has been read; from here on, the screen uses its own
        // fields.
        GalleryV2Manager.getInstance().clear();
    }

    private void initView() {
        // The background color and the title bar both come from the shared resource manager, so
        // their style is decided outside this class.
        findViewById(ViewIdResources.gallery_main_contanier).setBackgroundColor(MediaToolsResourceManager.getInstance().getGalleryListBgColor(this));
        FrameLayout titleBarContainer = (FrameLayout) findViewById(ViewIdResources.common_galleryv2_titlebar_container);
        GalleryV2BaseTitleBar titleBar = MediaToolsResourceManager.getInstance().getGalleryV2TitleBar(this);
        this.titleBar = titleBar;
        titleBarContainer.addView(titleBar);
        this.imageAreaFirst = (GalleryV2SlideImagesAreaView) findViewById(ViewIdResources.gallery_image_area_1);
        this.imageAreaSecond = (GalleryV2SlideImagesAreaView) findViewById(ViewIdResources.gallery_image_area_2);
        if (this.statusBarTransparent) {
            View statusBarPlaceholder = findViewById(ViewIdResources.gallery_status_bar_height);
            ViewGroup.LayoutParams params = statusBarPlaceholder.getLayoutParams();
            // With a transparent status bar, the placeholder takes the status bar's height so that
            // the content starts below it.
            params.height = DeviceUtil.getStatusBarHeight(this);
            statusBarPlaceholder.setLayoutParams(params);
        }
        ViewGroup bottomContainer = (ViewGroup) findViewById(ViewIdResources.gallery_bottom_customview_contanier);
        ViewGroup topContainer = (ViewGroup) findViewById(ViewIdResources.gallery_top_customview_contanier);
        // Both containers are emptied before anything is added to them.
        bottomContainer.removeAllViews();
        topContainer.removeAllViews();
        if (this.customView != null) {
            try {
                this.customView.setContext(this);
                View contentView = this.customView.getContentView();
                View bottomView = this.customView.getBottomView();
                // The custom view's content view goes into the bottom container and its bottom
                // view into the top container; each container is made visible only when it
                // receives a view.
                if (contentView != null) {
                    bottomContainer.setVisibility(View.VISIBLE);
                    bottomContainer.addView(contentView);
                }
                if (bottomView != null) {
                    topContainer.setVisibility(View.VISIBLE);
                    topContainer.addView(bottomView);
                }
                // The callback reads customView at click time, so clicks are ignored once the
                // field is null.
                this.imageItemCallBack = new ImageItemCallBack() {
                    @Override
                    public void onImageItemClick(ImageItemClickCallBackModel model) {
                        if (GalleryV2Activity.this.customView != null) {
                            GalleryV2Activity.this.customView.bindItemClick(model);
                        }
                    }
                };
            } catch (Exception e) {
                // Any exception drops the custom view. Views already added to the containers stay,
                // and the callback stays null if the failure happened before it was set.
                e.printStackTrace();
                this.customView = null;
            }
        }
        if (!TextUtils.isEmpty(this.crnBottomViewUrl)) {
            // The CRN bottom view targets the same bottom container by id; a failure is printed
            // and logged under "addCrnBottomView", and the screen keeps running.
            bottomContainer.setVisibility(View.VISIBLE);
            GalleryV2CRNCustomViewManager customViewExternalApi = new GalleryV2CRNCustomViewManager();
            try {
                customViewExternalApi.addCrnBottomView(this, this.crnBottomViewUrl, ViewIdResources.gallery_bottom_customview_contanier);
            } catch (Exception e2) {
                e2.printStackTrace();
                GalleryV2LogUtil.logStartError(e2, "addCrnBottomView");
            }
        }
    }

    private void initData() {
        // These are null when initGalleryOption returned early, and in that case no loading dialog
        // is shown.
        if (this.setInfo == null || this.items == null) {
            return;
        }
        showLoading();
        this.dataHandleManager.initDataAsyn(this.setInfo, this.items, new GalleryV2DataHandleManager.DataCallback() {
            @Override
            public void onHandleComplete(Map<String, ImageSuperTagModel> sectionMap, List<String> tabNames) {
                // A result that arrives while the activity is finishing skips both the dialog
                // dismissal and the tab update.
                if (GalleryV2Activity.this.isFinishing()) {
                    return;
                }
                GalleryV2Activity.this.dismissLoading();
                GalleryV2Activity.this.updateTabs(sectionMap, tabNames);
            }
        });
    }

    public final void initTitleBar() {
        // updateTabs may replace this title later when there is a single named tab.
        this.titleBar.setTitle(this.galleryTitle);
        this.titleBar.setOnTitleButtonClick(new GalleryV2BaseTitleBar.OnTitleButtonClick() {
            @Override
            public void onButton1Click() {
                // Exactly one image area is shown at a time.
                GalleryV2Activity.this.imageAreaFirst.setVisibility(View.VISIBLE);
                GalleryV2Activity.this.imageAreaSecond.setVisibility(View.GONE);
            }

            @Override
            public void onButton2Click() {
                GalleryV2Activity.this.imageAreaFirst.setVisibility(View.GONE);
                GalleryV2Activity.this.imageAreaSecond.setVisibility(View.VISIBLE);
            }
        });
        this.titleBar.setOnTitleBarEvent(new GalleryV2BaseTitleBar.OnTitleBarEvent() {
            @Override
            public void onBackBtnClick() {
                // The back button logs the same event as the hardware back key, then closes the
                // screen.
                GalleryV2LogUtil.backClickLog(GalleryV2Activity.this.getLogBaseMap());
                GalleryV2Activity.this.finish();
            }
        });
    }

    private void showLoading() {
        // Any earlier dialog is dismissed first so that the field tracks only the newest one.
        dismissLoading();
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, "GalleryV2Loading");
        builder.setBackable(false).setBussinessCancleable(true).setSpaceable(false);
        // The returned fragment is cast to CtripCommonDialog to attach the listener; its single
        // button finishes the activity.
        this.loadingDialog = CtripDialogManager.show(getSupportFragmentManager(), builder.creat(), null, this);
        ((CtripCommonDialog) this.loadingDialog).setListener(new DialogButtonListener() {
            @Override
            public void onSingleBtnClick(String s) {
                GalleryV2Activity.this.finish();
            }
        });
    }

    private void dismissLoading() {
        // Does nothing when no dialog has been shown.
        CtripDialogFragment ctripDialogFragment = this.loadingDialog;
        if (ctripDialogFragment != null) {
            ctripDialogFragment.dismissSelf();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both panels are notified, including the hidden one.
        this.imageAreaFirst.onConfigurationChanged();
        this.imageAreaSecond.onConfigurationChanged();
    }

    public final void updateTabs(Map<String, ImageSuperTagModel> sectionMap, List<String> tabNames) {
        // With no tabs, the plain title is shown without radio buttons and neither panel gets
        // data.
        if (tabNames == null || tabNames.size() == 0) {
            this.titleBar.setTitleRadioShow(false);
            this.titleBar.setTitleShow(true);
        } else if (tabNames.size() == 1) {
            // A single tab whose name is not "default_class_s_name" becomes the title text; in
            // every single-tab case the radio row ends hidden.
            if (!"default_class_s_name".equals(tabNames.get(0))) {
                this.titleBar.setTitleRadioShow(true);
                this.titleBar.setTitle(tabNames.get(0));
            }
            this.titleBar.setTitleRadioShow(false);
            setupSlideArea(sectionMap, 0, tabNames.get(0));
            this.imageAreaFirst.setVisibility(View.VISIBLE);
            this.imageAreaSecond.setVisibility(View.GONE);
        } else {
            this.titleBar.setTitleRadioShow(true);
            this.titleBar.setTitleShow(false);
            // Labels are cut to four characters, so "Landmarks" becomes "Land" while "Food" stays
            // whole; only the first two names get panels, and any further tab is not shown.
            if (tabNames.get(0).length() > 4) {
                this.titleBar.setButton1Text(tabNames.get(0).substring(0, 4));
            } else {
                this.titleBar.setButton1Text(tabNames.get(0));
            }
            if (tabNames.get(1).length() > 4) {
                this.titleBar.setButton2Text(tabNames.get(1).substring(0, 4));
            } else {
                this.titleBar.setButton2Text(tabNames.get(1));
            }
            setupSlideArea(sectionMap, 0, tabNames.get(0));
            setupSlideArea(sectionMap, 1, tabNames.get(1));
            this.imageAreaFirst.setVisibility(View.VISIBLE);
            this.imageAreaSecond.setVisibility(View.GONE);
        }
    }

    public final void setupSlideArea(Map<String, ImageSuperTagModel> sectionDataMap, int index, String sectionName) {
        Map<String, ImageFirstTagModel> tagMap = null;
        try {
            // A missing section makes the lookup throw; the exception is printed, tagMap stays
            // null, and the panel is left without data.
            tagMap = sectionDataMap.get(sectionName).getAllKeysData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tagMap == null) {
            return;
        }
        List<SlideTabItemModel> tabList = new ArrayList<>();
        // Tab indexes follow the key set's iteration order, so the tab order depends on the map
        // that the data handler builds.
        int tabIndex = 0;
        for (String first2StageTabName : tagMap.keySet()) {
            SlideTabItemModel item = new SlideTabItemModel();
            item.firstTabName = first2StageTabName;
            item.index = tabIndex;
            if (this.setInfo.isShowFirstNum()) {
                // A count of -1 marks that no number is shown when first-level numbers are turned
                // off.
                item.count = tagMap.get(first2StageTabName).getCount();
            } else {
                item.count = -1;
            }
            tabList.add(item);
            tabIndex++;
        }
        // The index selects the panel; any other value builds the list but sets no data.
        if (index == 0) {
            this.imageAreaFirst.setData(tabList, tagMap, this.setInfo, this.imageItemCallBack);
        } else if (index == 1) {
            this.imageAreaSecond.setData(tabList, tagMap, this.setInfo, this.imageItemCallBack);
        }
    }
}
