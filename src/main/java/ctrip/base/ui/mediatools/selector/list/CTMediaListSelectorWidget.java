/*
 * Builds a paged media selector: a ViewPager2 with one list page per group type, an album cache,
 * and a shared manager of selected media. setParams applies the config once and starts
 * requestPermissions, whose result triggers refreshAlbumList and setupPager; until setupPager
 * creates the adapter, most operations return without effect. Pages reach back through
 * mediaCallbacks, and page selection and selection changes go to the event listener from the
 * params.
 */
package ctrip.base.ui.mediatools.selector.list;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import ctrip.base.ui.mediatools.selector.SelectedMediaInfoListManager;
import ctrip.base.ui.mediatools.selector.listener.OnAlbumQueryResultListener;
import ctrip.base.ui.mediatools.selector.listener.OnLoadNexPageDataListener;
import ctrip.base.ui.mediatools.selector.listener.OnMediaSelectorEventListener;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorAlbumInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorConfig;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorGroupType;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorListItemClickModel;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorParams;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorRefreshParams;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorScrollDirection;
import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorLogUtil;
import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorPermissionsUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsPermissionsUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.GroupTypeItem;
import unnamed.LayoutIds;
import unnamed.MediaListCallbacks;
import unnamed.ViewIdResources;

public class CTMediaListSelectorWidget extends FrameLayout implements SelectedMediaInfoListManager.OnMediasSelectedDataChangedListener, IMediaSelectorOperation {


    /**
     * Group type of the selected page, set in onPageChanged; loadAlbum targets this type, and it
     * is null until a page has been selected.
     */
    public CTMediaSelectorGroupType groupType;
    public String[] permissions;
    public ViewPager2 viewPager;
    public MediaSelectorListAdapter adapter;
    /**
     * Replaced in setParams when the params supply their own manager, so getSelectedMediaManager
     * may return a different instance afterwards.
     */
    public SelectedMediaInfoListManager selectedMediaManager = new SelectedMediaInfoListManager();
    public final AlbumQueryManager albumQueryManager = new AlbumQueryManager();

    /**
     * Fragment used to ask for permissions; when null, requestPermissions loads without asking.
     */
    public Fragment permissionsFragment;
    public CTMediaSelectorConfig config;
    public OnMediaSelectorEventListener eventListener;
    public CTMediaListSelectorEmptyState emptyState;

    public boolean scrollForbidden = false;
    /**
     * Each method reads the widget's current fields, so later changes to scrollForbidden, config,
     * emptyState or eventListener reach existing pages. Without config, isHideCheckBox and
     * isCancelLoadDefaultData answer false.
     */
    public final MediaListCallbacks mediaCallbacks = new MediaListCallbacks() {
        @Override
        public boolean isScrollForbidden() {
            return scrollForbidden;
        }

        @Override
        public SelectedMediaInfoListManager getSelectedMediaManager() {
            return selectedMediaManager;
        }

        @Override
        public boolean isHideCheckBox() {
            return config != null && config.isHideCheckBox();
        }

        @Override
        public CTMediaListSelectorEmptyState getEmptyState() {
            return emptyState;
        }

        @Override
        public boolean isCancelLoadDefaultData() {
            return config != null && config.isCancelLoadDefaultData();
        }

        @Override
        public void notifyScrollDirectionChanged(boolean isScrollToTop, boolean scrollState) {
            if (eventListener != null) {
                // A true scrollState is reported as "up", false as "down".
                eventListener.onScrollDirectionChanged(new CTMediaSelectorScrollDirection(isScrollToTop, scrollState ? "up" : "down"));
            }
        }

        @Override
        public void onMediaListItemClick(CTMediaSelectorListItemClickModel itemInfo) {
            if (eventListener != null) {
                eventListener.onMediaListItemClick(itemInfo);
            }
        }
    };

    public CTMediaListSelectorWidget(@NonNull Context context) {
        this(context, null);
    }

    public CTMediaListSelectorWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTMediaListSelectorWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewPager();
    }

    private void initViewPager() {
        View rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.common_media_tools_selector_widget, this, true);
        viewPager = rootView.findViewById(ViewIdResources.media_list_viewpager);
        setBGColor(Color.WHITE);
    }

    private void setBGColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void forbiddenScroll(boolean forbidden) {
        scrollForbidden = forbidden;
    }

    @Override
    public SelectedMediaInfoListManager getSelectedMediaManager() {
        return selectedMediaManager;
    }

    /**
     * Forced reload with no listener; it only updates albumList, and without permissions nothing
     * happens.
     */
    public final void refreshAlbumList() {
        albumQueryManager.queryAlbumList(true, null);
    }


    /**
     * Does nothing before config is set. A missing or empty group list falls back to a single
     * IMAGE page. A height requested earlier is applied here, and the offscreen limit equals the
     * page count, so three group types give a limit of 3 and every page stays alive.
     */
    public final void setupPager() {
        if (config == null) {
            return;
        }
        final List<CTMediaSelectorGroupType> originalGroupTypeList = config.getGroupTypeList();
        List<CTMediaSelectorGroupType> groupList = new ArrayList<>();
        if (originalGroupTypeList == null || originalGroupTypeList.isEmpty()) {
            groupList.add(CTMediaSelectorGroupType.IMAGE);
        } else {
            groupList.addAll(originalGroupTypeList);
        }

        List<GroupTypeItem> groupTypeItems = new ArrayList<>();
        for (CTMediaSelectorGroupType groupType : groupList) {
            groupTypeItems.add(new GroupTypeItem(groupType));
        }
        setSelectorContentHeight(contentHeight);
        viewPager.setOffscreenPageLimit(groupTypeItems.size());
        this.adapter = new MediaSelectorListAdapter(getContext(), groupTypeItems, mediaCallbacks);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                adapter.notifyPageIdle(state);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                onPageChanged(position);
            }
        });
    }

    @Override
    public void loadAlbum(CTMediaSelectorAlbumInfo albumInfo) {
        // Ignored before the pager exists or when albumInfo is null.
        if (adapter != null && albumInfo != null) {
            adapter.updateAlbumInfo(groupType, albumInfo.getId(), albumInfo);
        }
    }

    @Override
    public void loadNexPage(CTMediaSelectorGroupType groupType, OnLoadNexPageDataListener listener) {
        if (viewPager == null || adapter == null) {
            return;
        }
        adapter.loadNextPage(groupType, listener);
    }


    public void logResultPermissionDataInfo() {
        CTMediaSelectorLogUtil.logResultPermissionDataInfo(getBaseLogMap(), adapter != null ? adapter.getDisplayedMediaCount() : 0, permissions);
    }

    /**
     * mode is "all" when the group list holds both IMAGE and VIDEO, "picture" when it is exactly
     * [IMAGE], "video" when exactly [VIDEO], else null; [VIDEO, IMAGE] gives "all". Without config
     * only imagePickerVersion is set; a null group list leaves mode out.
     */
    private Map<String, Object> getBaseLogMap() {
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("imagePickerVersion", "v3");
        if (config != null) {
            logMap.put("biztype", config.getBuChanel());
            logMap.put("maxSelectCount", config.getMaxSelectCount());
            if (config.getGroupTypeList() != null) {
                String mode = config.getGroupTypeList().contains(CTMediaSelectorGroupType.IMAGE) && config.getGroupTypeList().contains(CTMediaSelectorGroupType.VIDEO) ? "all" : null;
                 mode = config.getGroupTypeList().size() == 1 && config.getGroupTypeList().get(0) == CTMediaSelectorGroupType.IMAGE ? "picture" : mode;
                 mode = config.getGroupTypeList().size() == 1 && config.getGroupTypeList().get(0) == CTMediaSelectorGroupType.VIDEO ? "video" : mode;
                logMap.put("mode", mode);
            }
        }
        return logMap;
    }

    /**
     * The adapter hears of every selection, but groupType and the listener change only when the
     * page's type differs, so reselecting the same type sends no event.
     */
    public final void onPageChanged(final int position) {
        if (adapter == null) {
            return;
        }
        adapter.notifyPageSelected(position);
        CTMediaSelectorGroupType groupType = adapter.getGroupTypeAt(position);
        if (groupType != null && this.groupType != groupType) {
            this.groupType = groupType;
            if (eventListener != null) {
                eventListener.onPageSelected(groupType);
            }
        }

    }

    /**
     * 配置参数被应用，包含视频最大 数量，大小，时长 等限制信息的应用，
     */
    public boolean paramsApplied;

    /**
     * Applied at most once, since paramsApplied stays true. The config from params is dereferenced
     * directly, so it must not be null. A bgColorType of 1 swaps the white background for a dark
     * one.
     */
    public void setParams(CTMediaSelectorParams params) {
        if (paramsApplied || params == null) {
            return;
        }
        paramsApplied = true;
        config = params.getConfig();
        if (config.getBgColorType() == 1) {
            setBGColor(Color.parseColor("#2a2a2a"));
        }
        emptyState = params.getEmptyState();
        eventListener = params.getEventListener();
        if (params.getSelectedMediaInfoListManager() != null) {
            selectedMediaManager = params.getSelectedMediaInfoListManager();
        }
        // Registered on whichever manager is now in use, so selection changes reach
        // onMediasSelectedDataChanged.
        selectedMediaManager.setOnMediasSelectedDataChangedListener(this);
        selectedMediaManager.setLimitConfigs(config.getMaxSelectCount(), config.getVideoLimitSize(), config.getLessTimeLimit(), config.getLongTimeLimit());
        selectedMediaManager.setBaseLogMap(getBaseLogMap());
        CTMediaSelectorLogUtil.logCall(getBaseLogMap());
        requestPermissions();
    }

    public void setNeedPermissionsFragment(Fragment fragment) {
        this.permissionsFragment = fragment;
    }

    public void requestPermissions() {
        permissions = CTMediaToolsPermissionsUtil.getOpenMediaPickerPermissions();
        CTMediaSelectorLogUtil.logInitPermissionInfo(getBaseLogMap(), permissions);
        if (permissionsFragment != null) {
            // This branch reads config.isNeedMediaLocation, so config must already be set.
            CTMediaSelectorPermissionsUtil.requestMediaPickerPermissions(permissionsFragment, config.isNeedMediaLocation(), new CTMediaSelectorPermissionsUtil.MediaSelectorPermissionsResultListener() {
                @Override
                public void onPermissionsResult(boolean result) {
                    // The pager is built whether or not access was granted; albums load only on a
                    // grant.
                    if (result) {
                        refreshAlbumList();
                    }
                    setupPager();
                }
            });
        } else {
            // Nothing is asked here; loadAlbums checks the permission itself and does nothing when
            // it is missing.
            refreshAlbumList();
            setupPager();
        }
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.destroyPageViews();
        }
    }

    @Override
    public void onMediaSelectComplete() {
        CTMediaSelectorLogUtil.allSelectedCallBackLog(selectedMediaManager.getSelectedMediaInfoList(), getBaseLogMap());
    }

    /**
     * The event listener runs on the caller's thread, while page refreshing is posted to the UI
     * thread whatever thread reported the change.
     */
    @Override
    public void onMediasSelectedDataChanged(List<CTMediaSelectorMediaInfo> newSelectedList) {
        if (eventListener != null) {
            eventListener.onMediasSelectedDataChanged(newSelectedList);
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.refreshAllPages();
                }
            }
        });
    }

    @Override
    public void queryAlbumList(OnAlbumQueryResultListener listener) {
        // Before setParams there is no config and the listener is never called.
        if (config == null) {
            return;
        }
        // Not forced, so this returns the cached list, or loads the albums and returns them when done.
        albumQueryManager.queryAlbumList(false, listener);
    }

    @Override
    public void refreshCollections(CTMediaSelectorRefreshParams params) {
        if (adapter != null) {
            if(params != null){
                adapter.dispatchMediaInfoList(params.getMediaInfoList());
            }
        }
    }

    @Override
    public void reload() {
        if (adapter == null) {
            return;
        }
        // Forces a fresh album query, then reloads every page; nothing happens before setupPager.
        refreshAlbumList();
        adapter.reloadAllPages();
    }

    @Override
    public void setCurrentItem(CTMediaSelectorGroupType groupType) {
        if (viewPager == null || adapter == null) {
            return;
        }
        viewPager.setCurrentItem(adapter.indexOfGroupType(groupType));
    }

    @Override
    public void setListContentMarginBottom(int px) {
        if (viewPager == null || adapter == null) {
            return;
        }
        adapter.setContentMarginBottom(px);
    }

    /**
     * Height waiting for setupPager; -1 means none is pending.
     */
    public int contentHeight = -1;

    @Override
    public void setSelectorContentHeight(int height) {
        // Negative heights are ignored. With a pager the height goes to its layout params at once
        // and any pending value is cleared; otherwise it waits in contentHeight.
        if (height >= 0) {
            if (viewPager != null) {
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                layoutParams.height = height;
                viewPager.setLayoutParams(layoutParams);
                contentHeight = -1;
            } else {
                contentHeight = height;
            }
        }
    }
}
