/*
 * Contract the preview screen uses to talk to the picker list: it reports item clicks, showing,
 * dismissing and load-more requests, and asks for the album name, current index, image count and
 * list, the selection view, per-position reloads and creation-template support.
 */
package ctrip.business.pic.album.ui;

import android.view.View;

import ctrip.business.pic.album.model.ImageInfo;

import java.util.ArrayList;

public interface PicPreViewListener {
    /**
     * 点击事件
     *
     * @param pos 点击的item下标
     */
    void itemClick(int pos);

    /**
     * 预览界面show
     */
    void onShowing();

    /**
     * 预览界面dismiss
     */
    void onDismiss();

    /**
     * 预览时,加载更多
     */
    void onLoadMore();

    /**
     * 相册名称
     */
    String getAlbumName();

    /**
     * 当前图片下标
     */
    int getImagePosition();

    int getImageCount();

    ArrayList<ImageInfo> getImages();

    View getSelectView();

    void reloadListItemImage(int position);

    /**
     * 是否支持创作模版
     */
    boolean isSupportCreationTemplate();

}
