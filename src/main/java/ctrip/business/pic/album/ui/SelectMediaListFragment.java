/*
 * Abstract base for media-list pages. It chooses the grid's column count and declares the hooks
 * each subclass supplies: permissions, bottom margin, permission tip, permission result,
 * empty-state check, add-more button and logging parameters.
 */
package ctrip.business.pic.album.ui;

import ctrip.base.ui.mediatools.util.CTMediaToolsPermissionsUtilV2;
import ctrip.base.ui.mediatools.util.CTMediaToolsScreenUtil;
import ctrip.base.ui.mediatools.widget.CTMediaPermissionTip;
import ctrip.business.pic.album.ui.base.AlbumBaseFragment;
import ctrip.business.pic.album.widget.PicSelectAddMoreButtonWidget;

import java.util.Map;

/**
 * 图片选择基类
 *
 */

public abstract class SelectMediaListFragment extends AlbumBaseFragment {

    private static final int SPAN_COUNT_NORMAL = 4;
    private static final int SPAN_COUNT_WIDESCREEN = 5; //媒体选择器宽屏尺寸, 一行几个

    /**
     * Returns 5 only when both the config flag and the widescreen check are true, and 4 otherwise.
     * The config is re-read on every call.
     */
    public int getGridListSpanCount() {
        if (PicSelectMCDConfig.needAdapterWidescreen() && CTMediaToolsScreenUtil.isWidescreen(getContext())) {
            return SPAN_COUNT_WIDESCREEN;
        }
        return SPAN_COUNT_NORMAL;
    }

    /**
     * 获取列表对应的权限
     */
    public abstract String[] getPickerPermission();

    /**
     * 设置列表内容页的bottomMargin
     */
    public abstract void setListContentMarginBottom(int bottomMargin);

    /**
     * 获取权限提示view
     */
    public abstract CTMediaPermissionTip getMediaPermissionTip();

    /**
     * 权限获取结果
     */
    public abstract void onMediaPermissionResult(CTMediaToolsPermissionsUtilV2.PermissionStatus status);

    /**
     * EmptyStateWidget 是否在显示
     *
     * @return
     */
    public abstract boolean isShowingEmptyStateWidget();

    public abstract PicSelectAddMoreButtonWidget getPicSelectAddMoreButtonWidget();

    /**
     * 图片选择页面埋点公参
     *
     * @return
     */
    public abstract Map<String, Object> getLogBaseMap();
}
