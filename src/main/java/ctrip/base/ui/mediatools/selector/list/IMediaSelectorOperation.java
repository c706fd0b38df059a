/*
 * Declares what a media selector list host can be asked to do: show a given media group, load the
 * next page of a group, adjust list margins and content height, load or query albums, refresh or
 * reload data, finish selection, block scrolling and release itself. It holds only signatures, so
 * how each call behaves depends on the implementing class.
 */
package ctrip.base.ui.mediatools.selector.list;

import ctrip.base.ui.mediatools.selector.SelectedMediaInfoListManager;
import ctrip.base.ui.mediatools.selector.listener.OnAlbumQueryResultListener;
import ctrip.base.ui.mediatools.selector.listener.OnLoadNexPageDataListener;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorAlbumInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorGroupType;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorRefreshParams;

public interface IMediaSelectorOperation {
    void setCurrentItem(CTMediaSelectorGroupType groupType);
    /**
     * The next page is not returned here; results are delivered to the supplied listener.
     */
    void loadNexPage(CTMediaSelectorGroupType groupType, OnLoadNexPageDataListener onLoadNexPageData);
    void setListContentMarginBottom(int marginBottom);
    void setSelectorContentHeight(int contentHeight);
    void onDestroy();
    /**
     * 获取选中的媒体item的管理器
     * @return 选中的媒体item的管理器
     */
    SelectedMediaInfoListManager getSelectedMediaManager();
    /**
     * 加载相册
     * @param albumInfo 相册信息
     */
    void loadAlbum(CTMediaSelectorAlbumInfo albumInfo);
    /**
     * 查询相册列表
     */
    void queryAlbumList(OnAlbumQueryResultListener listener);
    /**
     * 刷新collection数据
     */
    void refreshCollections(CTMediaSelectorRefreshParams params);
    /**
     * 重新加载所有数据
     */
    void reload();
    /**
     * 媒体选择完成
     */
    void onMediaSelectComplete();
    /**
     * 控制禁止滚动
     */
    void forbiddenScroll(boolean forbidden);
}
