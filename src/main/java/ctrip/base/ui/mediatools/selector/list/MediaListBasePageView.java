/*
 * Shows one paged grid of device media for a selector, loading pages of 50 through a
 * subclass-supplied query and showing an empty-state view when a first page comes back empty.
 * Building the view inflates the layout and wires the adapter, grid, scroll listener and
 * decoration, and unless the channel cancels default data it starts the first query right away.
 * Query results are posted to the UI thread, update paging state, then go through showMediaList
 * into the adapter. Every instance shares an all-media-empty flag through the event center:
 * sendEmptyStateEvent broadcasts it and the constructor's callback stores what others send.
 */
package ctrip.base.ui.mediatools.selector.list;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.base.ui.mediatools.selector.SelectedMediaInfoListManager;
import ctrip.base.ui.mediatools.selector.listener.OnLoadNexPageDataListener;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorAlbumInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorGroupType;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorListItemClickModel;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo;
import ctrip.base.ui.mediatools.selector.query.BaseQuery;
import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorPermissionsUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;
import unnamed.MediaListCallbacks;

abstract class MediaListBasePageView extends FrameLayout implements MediaListAdapter.OnEventListener,
        MediaListScrollListener.OnListScrollEventListener {
    /**
     * Used as the log tag when adding the empty-state view throws.
     */
    public static final String TAG = MediaListBasePageView.class.getName();
    protected final MediaListCallbacks mIMessageChannel;
    public final String instanceId;
    /**
     * Null until an empty-state event sets it; while null, empty-state data keeps its default and
     * an error is logged.
     */
    public Boolean allMediaEmpty = null;
    public RecyclerView recyclerView;
    public FrameLayout emptyStateContainer;
    public MediaListAdapter adapter;
    public BaseQuery query;
    public CTMediaSelectorAlbumInfo album;
    public String albumId;
    /**
     * True once a loaded page came back with an empty list; queryMedia then answers later requests
     * with an empty list instead of querying.
     */
    public boolean isAllLoaded;
    /**
     * Set while a query is in flight, so repeated scroll callbacks near the end start only one
     * next-page load.
     */
    public boolean isLoading;
    public boolean isPageSelected;
    /**
     * Last page number that returned page data; loadNextPage asks for this plus one.
     */
    public int pageNum;
    public MediaListItemDecoration itemDecoration;
    /**
     * Shared by the adapter, the grid layout manager and the item decoration, so all three agree
     * on columns.
     */
    public static final int SPAN_COUNT = 4;
    /**
     * Stays 0 until initViews reads the scaled slop; while 0, onInterceptTouchEvent never marks a
     * drag.
     */
    public int touchSlop = 0;
    public boolean isTouchStarted;
    public boolean isDragging;
    public float downY;

    public MediaListBasePageView(Context context, MediaListCallbacks IMessageChannel) {
        super(context);
        mIMessageChannel = IMessageChannel;
        // Random id used only as the registration key, so each page view can unregister its own
        // callback in onDestroyView.
        instanceId = UUID.randomUUID().toString();
        CtripEventCenter.getInstance().register(instanceId, "all_medialist_is_empty_event_tag_name", new CtripEventCenter.OnInvokeResponseCallback() {
            @Override
            public void invokeResponseCallback(String s, JSONObject object) {
                try {
                    // A message without the key makes getBoolean throw, which is caught, so the
                    // stored flag is left as it was.
                    allMediaEmpty = object.getBoolean("all_medialist_is_empty_msg_key");
                } catch (JSONException e) {
                }
            }
        });
        // Runs from the constructor, so the first query and the subclass's createQuery and
        // getGroupType can run before a subclass constructor body, and those overrides must not
        // rely on subclass fields.
        initViews();
    }

    private List<CTMediaSelectorMediaInfo> getCurrentDataList() {
        if (adapter == null) {
            // A fresh empty list, so callers can copy it without a null check.
            return new ArrayList<>();
        }
        return adapter.getDataList();
    }

    public int getCurrentMediaCount() {
        if (adapter == null || adapter.getDataList() == null) {
            return 0;
        }
        return adapter.getDataList().size();
    }

    public SelectedMediaInfoListManager getSelectedMediaManager() {
        if (mIMessageChannel == null) {
            return null;
        }
        return mIMessageChannel.getSelectedMediaManager();
    }

    public final void updateEmptyState(boolean isEmpty, boolean isDefaultAlbum) {
        boolean hasMediaPickerPermissions = CTMediaSelectorPermissionsUtil.hasMediaPickerPermissions();
        // Sent before the data is built so that allMediaEmpty already holds this result when
        // copied below.
        sendEmptyStateEvent(isEmpty, isDefaultAlbum, hasMediaPickerPermissions);
        if (isEmpty) {
            if (mIMessageChannel.getEmptyState() != null) {
                CTMediaListSelectorEmptyState.EmptyStateData emptyStateData = new CTMediaListSelectorEmptyState.EmptyStateData();
                emptyStateData.groupType = getGroupType();
                emptyStateData.isDefaultAlbum = isDefaultAlbum;
                emptyStateData.hasMediaPermissions = hasMediaPickerPermissions;
                if (allMediaEmpty != null) {
                    emptyStateData.isAllMediaEmpty = allMediaEmpty;
                } else {
                    LogUtil.e("displayEmptyState, mCurrentAllMediaListIsEmpty == null");
                }
                // The empty view comes from the channel's provider; a null view leaves the
                // container as it was.
                View emptyStateView = mIMessageChannel.getEmptyState().getEmptyStateView(emptyStateData);
                if (emptyStateView != null) {
                    try {
                        emptyStateContainer.removeAllViews();
                        emptyStateContainer.addView(emptyStateView);
                        emptyStateContainer.setVisibility(VISIBLE);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        } else if (emptyStateContainer != null) {
            emptyStateContainer.removeAllViews();
            emptyStateContainer.setVisibility(GONE);
        }
    }

    public final void initViews() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        View view = LayoutInflater.from(getContext()).inflate(
                LayoutIds.common_media_tools_selector_item_base_fragment, this, true);
        recyclerView = view.findViewById(ViewIdResources.media_base_recyclerview);
        emptyStateContainer = view.findViewById(ViewIdResources.media_base_empty_state_container);
        setupRecyclerView();
    }

    public final void loadFirstPageIfNeeded() {
        if (!mIMessageChannel.isCancelLoadDefaultData()) {
            reloadFirstPage();
        }
    }

    public final void setupRecyclerView() {
        // The selected-media manager is handed to the adapter once here; a null channel gives a
        // null manager.
        adapter = new MediaListAdapter(SPAN_COUNT, mIMessageChannel.isHideCheckBox(), getSelectedMediaManager(),
                this);
        recyclerView.setAdapter(adapter);

        // With no item animator, appends and full replacements redraw without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), SPAN_COUNT) {
            @Override
            public boolean canScrollVertically() {
                // This is checked on every scroll attempt, so toggling isScrollForbidden takes
                // effect without rebuilding the layout manager.
                return !mIMessageChannel.isScrollForbidden();
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new MediaListScrollListener(this));

        itemDecoration = new MediaListItemDecoration(SPAN_COUNT);
        recyclerView.addItemDecoration(itemDecoration);

        loadFirstPageIfNeeded();
    }

    public final boolean isAtTop() {
        // Being unable to scroll up (direction -1) means the first row is fully at the top.
        return !recyclerView.canScrollVertically(-1);
    }

    public abstract CTMediaSelectorGroupType getGroupType();

    public boolean isPageSelected() {
        return isPageSelected;
    }

    public void loadAlbumFirstPage(String albumId, CTMediaSelectorAlbumInfo album) {
        // Page 0 resets isAllLoaded in queryMedia and makes the result replace the list rather
        // than append.
        queryMedia(0, albumId, album, null);
    }

    public abstract @NonNull
    BaseQuery createQuery();

    private BaseQuery getQuery() {
        if (query == null) {
            // Created lazily on the first query and then reused for every page of this view.
            query = createQuery();
        }
        return query;
    }

    @Override
    public String getCurrentAlbum() {
        // Empty string when no album is set, such as after resetState.
        return album == null ? "" : album.getName();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            // Cached item data is dropped and the whole list rebound so cells are redrawn for the
            // new configuration.
            adapter.resetItemCache();
            refreshAdapter();
        }
    }

    public void onDestroyView() {
        if (instanceId != null) {
            // Must be called when the view is torn down, or the event center keeps the callback
            // registered under this id.
            CtripEventCenter.getInstance().unregister(instanceId, "all_medialist_is_empty_event_tag_name");
        }
    }

    public void onPageIDLE() {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 竖向拖动超过阈值时只通知一次,并拦截随后的抬起/取消事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isTouchStarted = true;
            isDragging = false;
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (touchSlop > 0 && Math.abs(downY - ev.getY()) > touchSlop) {
                isDragging = true;
                // isTouchStarted makes notifyScrollDirectionChanged fire only once per gesture.
                if (isTouchStarted) {
                    isTouchStarted = false;
                    // downY greater than the current y means the finger moved up; the channel also
                    // learns whether the list is at its top.
                    mIMessageChannel.notifyScrollDirectionChanged(isAtTop(), downY > ev.getY());
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (isDragging) {
                // Returning true steals the up or cancel from the children, so a drag does not end
                // as an item click.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onItemClick(int position, CTMediaSelectorMediaInfo mediaInfo) {
        if (mIMessageChannel != null) {
            CTMediaSelectorListItemClickModel model = new CTMediaSelectorListItemClickModel(position,
                    new ArrayList<>(getCurrentDataList()), getGroupType());
            model.setCurrentMediaInfo(mediaInfo);
            mIMessageChannel.onMediaListItemClick(model);
        }
    }

    public void onPageSelectedChange(boolean isSelected) {
        isPageSelected = isSelected;
    }

    @Override
    public void onScrollToLoadNexPage() {
        if (!isLoading) {
            // The null listener means the result only goes into the adapter.
            loadNextPage(null);
        }
    }

    public void resetWithList(List<CTMediaSelectorMediaInfo> mediaList) {
        resetState();
        // Marked fully loaded so that scrolling to the end never starts a query over the supplied
        // list.
        isAllLoaded = true;
        showMediaList(mediaList, true, true);
    }

    public final void queryMedia(final int pageNum, final String albumId, CTMediaSelectorAlbumInfo album, OnLoadNexPageDataListener listener) {
        this.albumId = albumId;
        this.album = album;
        if (pageNum == 0) {
            this.isAllLoaded = false;
        }
        // For example, after page 3 came back empty, asking for page 4 returns an empty list to
        // the listener and nothing reaches the adapter.
        if (this.isAllLoaded) {
            if (listener != null) {
                listener.onOnLoadNexPageDataComplete(new ArrayList<>());
            }
            return;
        }
        this.isLoading = true;
        final int PAGE_SIZE = 50;
        LogUtil.d("startQueryMedia GroupType=" + getGroupType() + ",albumId=" + albumId + ",pageNum=" + pageNum);
        getQuery().query(pageNum, PAGE_SIZE, albumId, null, new BaseQuery.OnMediaQueryResultCallback() {

            @Override
            public void onMediaQueryResult(final boolean hasPageData, final List<CTMediaSelectorMediaInfo> mediaList) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first so a scroll can start the next page even when the result
                        // turns out empty.
                        isLoading = false;

                        if (hasPageData) {
                            MediaListBasePageView.this.pageNum = pageNum;
                            // A null list leaves isAllLoaded false; without page data neither
                            // field changes, so the next request repeats the same page number.
                            isAllLoaded = mediaList != null && mediaList.size() == 0;
                        }
                        if (listener != null) {
                            // The listener gets its own copy, never null, so it cannot change the
                            // list handed to the adapter.
                            listener.onOnLoadNexPageDataComplete(mediaList == null ? new ArrayList<CTMediaSelectorMediaInfo>() : new ArrayList<>(mediaList));
                        }
                        // A null albumId means the default album, and only that case can mark all
                        // media empty.
                        boolean isDefaultAlbum = MediaListBasePageView.this.albumId == null? true : false;
                        showMediaList(mediaList,isDefaultAlbum, pageNum == 0);
                    }
                });
            }
        });
    }

    public void loadNextPage(OnLoadNexPageDataListener listener) {
        queryMedia(pageNum + 1, albumId, album, listener);
    }

    public final void showMediaList(final List<CTMediaSelectorMediaInfo> mediaList, boolean isDefaultAlbum,final boolean isRefresh) {
        // Only a refresh with an empty list counts as empty; an empty later page just ends paging.
        updateEmptyState((isRefresh&&mediaList != null && mediaList.size() == 0), isDefaultAlbum);
        if (isPageSelected()) {
            // isAllLoaded is the field, read when the list is applied; for an unselected page the
            // read happens after the 200 ms delay.
            applyMediaList(mediaList, isRefresh, isAllLoaded);
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyMediaList(mediaList, isRefresh, isAllLoaded);
                }
            }, 200);
        }
    }

    public void setListContentMarginBottom(int bottomMarginPx) {
        if (itemDecoration != null) {
            // The decoration uses this margin only on the last row and only once the adapter
            // reports scrolling forbidden.
            itemDecoration.updateLastRowMarginBottom(bottomMarginPx);
        }
        if (adapter != null) {
            // The last row is rebound so the new offset takes effect without a full refresh.
            adapter.refreshLastRow();
        }
    }

    public final void sendEmptyStateEvent(boolean isEmpty, boolean isDefaultAlbum, boolean hasMediaPickerPermissions) {
        if (isEmpty) {
            // All media counts as empty only for the default album of the ALL group with
            // permission granted; an empty result in any other case leaves the flag as it was.
            if (isDefaultAlbum && getGroupType() == CTMediaSelectorGroupType.ALL && hasMediaPickerPermissions) {
                allMediaEmpty = true;
            }
        } else {
            allMediaEmpty = false;
        }
        JSONObject eventMsgObj = new JSONObject();
        try {
            // With a null flag, put removes the key, so receivers find no key and keep their own
            // value.
            eventMsgObj.put("all_medialist_is_empty_msg_key", allMediaEmpty);
        } catch (JSONException e) {
        }
        CtripEventCenter.getInstance().sendMessage("all_medialist_is_empty_event_tag_name", eventMsgObj);
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void reloadFirstPage() {
        if (recyclerView == null || adapter == null) {
            return;
        }
        resetState();
        // album was just set to null by resetState, so this always reloads the first page of the
        // default album.
        loadAlbumFirstPage(null, album);
    }

    public final void applyMediaList(List<CTMediaSelectorMediaInfo> mediaList, boolean isRefresh, boolean isAllLoaded) {
        // A null list leaves the current items as they are; a null adapter means the views were
        // never set up.
        if (mediaList == null || adapter == null) {
            return;
        }
        // The adapter's flag is set to whether all pages are loaded; the decoration reads it to
        // add the bottom margin under the last row.
        adapter.setScrollForbidden(isAllLoaded);
        if (isRefresh){
            // Scrolling to the top first keeps the new first page from opening at the old scroll
            // position.
            recyclerView.scrollToPosition(0);
            adapter.setDataList(mediaList);
        }else{
            adapter.appendData(mediaList);
        }

    }

    /**
     * Does not touch the adapter's items; they stay until the next applied list replaces them.
     */
    public void resetState() {
        pageNum = 0;
        albumId = null;
        album = null;
        isLoading = false;
        isAllLoaded = false;
    }
}
