/*
 * Hosts one media list page per RecyclerView item. groupInfoList decides how many pages exist and,
 * through getItemViewType, whether each is an all, image or video page. onCreateViewHolder builds
 * the page for that type, wraps it in an inflated container and records it in pageViews. Since
 * onBindViewHolder does nothing, pages get content only from methods that walk pageViews: the
 * media list split, album loads, refresh, reload, selection and idle notices. A page the
 * RecyclerView has not created yet is missing from pageViews and misses these calls.
 */
package ctrip.base.ui.mediatools.selector.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.mediatools.selector.listener.OnLoadNexPageDataListener;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorAlbumInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorGroupType;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorImageInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorVideoInfo;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupTypeItem;
import unnamed.LayoutIds;
import unnamed.MediaListCallbacks;

public class MediaSelectorListAdapter extends RecyclerView.Adapter<MediaSelectorListAdapter.PageViewHolder> {

    public final Context context;
    /**
     * View type codes that getItemViewType produces and createPageView consumes; createPageView
     * treats any code other than 0 or 2 as an image page.
     */
    public final int TYPE_ALL = 0, TYPE_IMAGE = 1, TYPE_VIDEO = 2;
    /**
     * Adapter-owned copy of the caller's group list; its size is the item count and its order
     * fixes each page's adapter position.
     */
    public final List<GroupTypeItem> groupInfoList = new ArrayList<>();
    public final MediaListCallbacks mediaPageCallback;
    /**
     * Every page built by onCreateViewHolder, in creation order; nothing in this class removes
     * entries.
     */
    public final List<MediaListBasePageView> pageViews = new ArrayList<>();

    public MediaSelectorListAdapter(Context context, List<GroupTypeItem> groupInfoList, MediaListCallbacks mediaPageCallback) {
        this.context = context;
        this.mediaPageCallback = mediaPageCallback;

        pageViews.clear();
        this.groupInfoList.clear();
        this.groupInfoList.addAll(groupInfoList);
    }


    /**
     * Each page subclass gets this adapter's context and callbacks; for example code 2 gives a
     * video page and 1 an image page.
     */
    public final MediaListBasePageView createPageView(int pageType) {
        if (pageType == TYPE_ALL) {
            return new AllMediaListPageView(context, mediaPageCallback);
        } else if (pageType == TYPE_VIDEO) {
            return new VideoListPageView(context, mediaPageCallback);
        } else {
            return new ImageListPageView(context, mediaPageCallback);
        }
    }




    /**
     * An all page wins whenever one exists, selected or not. With pages [image (selected), all]
     * the all page's count is returned; with no pages, or none selected, the result is 0.
     */
    public int getDisplayedMediaCount() {

        for (MediaListBasePageView pageView : pageViews) {
            if (pageView instanceof AllMediaListPageView) {
                return pageView.getCurrentMediaCount();
            }
        }


        for (MediaListBasePageView pageView : pageViews) {
            if (pageView.isPageSelected()) {
                return pageView.getCurrentMediaCount();
            }
        }

        return 0;
    }

    /**
     * Returns null when no page of that type has been created yet, which callers such as
     * loadNextPage must tolerate.
     */
    public final MediaListBasePageView findPageView(CTMediaSelectorGroupType groupType) {

        for (MediaListBasePageView pageView : pageViews) {
            if (groupType == pageView.getGroupType()) {
                return pageView;
            }
        }

        return null;
    }

    /**
     * Reads groupInfoList rather than pageViews, so it works before pages exist; for groups [ALL,
     * IMAGE, VIDEO], VIDEO gives 2 and an absent type gives -1.
     */
    public int indexOfGroupType(CTMediaSelectorGroupType groupType) {
        for (int i = 0; i < groupInfoList.size(); i++) {
            if (groupType == groupInfoList.get(i).getGroupType()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A negative or too large position returns null instead of throwing.
     */
    public CTMediaSelectorGroupType getGroupTypeAt(int position) {

        for (int i = 0; i < groupInfoList.size(); i++) {
            if (i == position) {
                return groupInfoList.get(i).getGroupType();
            }
        }
        return null;
    }


    @Override
    public int getItemCount() {
        return groupInfoList.size();
    }

    /**
     * ALL maps to 0, VIDEO to 2, and every other type, IMAGE included, to 1.
     */
    @Override
    public int getItemViewType(int position) {
        GroupTypeItem item = groupInfoList.get(position);
        if (item.getGroupType() == CTMediaSelectorGroupType.ALL) {
            return TYPE_ALL;
        } else if (item.getGroupType() == CTMediaSelectorGroupType.VIDEO) {
            return TYPE_VIDEO;
        } else {
            return TYPE_IMAGE;
        }
    }

    /**
     * Every created page loads the album's first page; the groupType argument is not consulted
     * here.
     */
    public void updateAlbumInfo(CTMediaSelectorGroupType groupType, String albumId, CTMediaSelectorAlbumInfo albumInfo) {
        for (MediaListBasePageView pageView : pageViews) {
            pageView.loadAlbumFirstPage(albumId, albumInfo);
        }
    }

    /**
     * If no page of that type exists yet, nothing happens and the listener is never called from
     * here.
     */
    public void loadNextPage(CTMediaSelectorGroupType groupType, OnLoadNexPageDataListener listener) {
        MediaListBasePageView pageView = findPageView(groupType);
        if (pageView != null) {
            pageView.loadNextPage(listener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Cast to ViewGroup so the page can be added as its child; attachToRoot is false because
        // the RecyclerView attaches the item itself.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.common_media_tools_selector_item_page_view, parent, false);
        MediaListBasePageView pageView = createPageView(viewType);
        pageViews.add(pageView);
        itemView.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageViewHolder(itemView);
    }


    public void destroyPageViews() {
        for (MediaListBasePageView pageView : pageViews) {
            pageView.onDestroyView();
        }
    }

    /**
     * Only scroll state 0 is forwarded; every other state reaches no page.
     */
    public void notifyPageIdle(int scrollState) {

        for (int i = 0; i < pageViews.size(); i++) {
            if (scrollState == 0) { //静止
                pageViews.get(i).onPageIDLE();
            }
        }
    }

    /**
     * pageIndex is matched against a page's place in pageViews, which is creation order; with
     * three pages and index 1 they get false, true, false.
     */
    public void notifyPageSelected(int pageIndex) {

        for (int i = 0; i < pageViews.size(); i++) {
            pageViews.get(i).onPageSelectedChange(pageIndex == i);
        }
    }


    /**
     * A null list leaves pages untouched. The all page gets the caller's list itself, image and
     * video pages get new filtered lists in the same order, and items of neither subclass show
     * only on the all page.
     */
    public void dispatchMediaInfoList(List<CTMediaSelectorMediaInfo> mediaInfoList) {
        if (mediaInfoList == null) return;
        List<CTMediaSelectorMediaInfo> imageMediaInfoList = new ArrayList<>();
        List<CTMediaSelectorMediaInfo> videoMediaInfoList = new ArrayList<>();
        for (CTMediaSelectorMediaInfo info : mediaInfoList) {
            if (info instanceof CTMediaSelectorImageInfo) {
                imageMediaInfoList.add(info);
            } else if (info instanceof CTMediaSelectorVideoInfo) {
                videoMediaInfoList.add(info);
            }
        }

        for (MediaListBasePageView pageView : pageViews) {
            if (pageView instanceof AllMediaListPageView) {
                pageView.resetWithList(mediaInfoList);
            } else if (pageView instanceof ImageListPageView) {
                pageView.resetWithList(imageMediaInfoList);
            } else if (pageView instanceof VideoListPageView) {
                pageView.resetWithList(videoMediaInfoList);
            }
        }

    }

    /**
     * The selected page refreshes at once; the others are scheduled through ThreadUtils with a
     * delay argument of 100, so the visible page updates first.
     */
    public void refreshAllPages() {


        for (MediaListBasePageView pageView : pageViews) {
            if (pageView.isPageSelected()) {
                pageView.refreshAdapter();
            } else {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pageView.refreshAdapter();
                    }
                }, 100);
            }
        }
    }

    /**
     * Same split as refreshAllPages, but each page reloads its first page.
     */
    public void reloadAllPages() {

        for (MediaListBasePageView pageView : pageViews) {
            if (pageView.isPageSelected()) {
                pageView.reloadFirstPage();
            } else {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pageView.reloadFirstPage();
                    }
                }, 100);
            }
        }
    }

    /**
     * Reaches only pages created so far; a page built later does not get this margin from here.
     */
    public void setContentMarginBottom(int bottomMargin) {
        for (MediaListBasePageView pageView : pageViews) {
            pageView.setListContentMarginBottom(bottomMargin);
        }
    }

    public static class PageViewHolder extends RecyclerView.ViewHolder {



        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }
}
