/*
 * Drives the view-original-image button for the gallery item currently shown. It shows the file
 * size and starts or cancels the download on taps, with a spinning loader while the download runs.
 * On success it shows a done label and hides itself two seconds later. It owns an
 * OriginImageDownloadManager, receives that manager's callbacks and drops any whose originUrl
 * differs from currentItem's. setCurrentItem is called when the shown item changes.
 */
package ctrip.base.ui.gallery;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.android.basebusiness.iconfont.IconFontView;

import unnamed.ViewIdResources;
import unnamed.CropImageStrings;

/**
 * 原图查看入口及下载状态展示
 *
 */
public class OriginImageActionManager implements OriginImageDownloadManager.DownloadCallback2, View.OnClickListener {

    public View rootView;
    public FrameLayout originLayout;
    public IconFontView cancelIcon;
    public TextView sizeText;
    public LoadingView loadingView;

    public OriginImageDownloadManager downloadManager;
    public ImageItem currentItem;

    public OnOriginDownloadFinish downloadFinishCallback;

    /**
     * Message 0 hides the button. refreshOriginState removes any pending message 0 so a hide
     * scheduled for an earlier item cannot hide the next one.
     */
    public Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                originLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The root view must contain all four child views under these ids.
     */
    public OriginImageActionManager(View rootView) {
        this.rootView = rootView;
        originLayout = rootView.findViewById(ViewIdResources.fl_gallery_origin_layout);
        cancelIcon = rootView.findViewById(ViewIdResources.icon_gallery_origin_cancel);
        sizeText = rootView.findViewById(ViewIdResources.tv_gallery_origin_image_size);
        loadingView = rootView.findViewById(ViewIdResources.lv_gallery_origin_loading);
        downloadManager = new OriginImageDownloadManager(this.rootView.getContext(), this);
        fitOriginLayoutWidth();
        originLayout.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
    }

    public static FrameLayout getOriginLayout(OriginImageActionManager manager) {
        return manager.originLayout;
    }

    public final void cancelCurrentDownload() {
        downloadManager.cancel(currentItem.originUrl);
    }

    public final void cancelDownload(ImageItem item) {
        if (item == null) {
            return;
        }
        downloadManager.cancel(item.originUrl);
    }

    /**
     * Fills the localized size template with formatSize of currentItem's byte count; currentItem
     * must be non-null.
     */
    public final String getSizeText() {
        return String.format(rootView.getResources().getString(CropImageStrings.origin_image_file_size), formatSize(currentItem.originImageSize));
    }

    public final String getFinishText() {
        return rootView.getResources().getString(CropImageStrings.origin_image_download_finish);
    }

    /**
     * Turns bytes into KB, M or G, showing one decimal below 10 in the larger units and never less
     * than 1 in any unit. For example, 100 bytes rounds to 0 KB and is raised to 1KB, and
     * 2,000,000 bytes is about 1953 KB, which becomes 1.9M. 1,030,000 bytes is about 1006 KB,
     * which is past 1000 but under 1 M, so it is raised to 1.0M.
     */
    public final String formatSize(long sz) {
        float size = sz * 1.0F / 1024;
        if (size < 1000) {
            int result = Math.round(size);
            if (result < 1) {
                result = 1;
            }
            return result + "KB";
        }

        if (size < 1024 * 1000) {
            size = size / 1024;
            if (size < 1) {
                size = 1;
            }
            if (size < 10) {
                return String.format("%.1fM", size);
            }
            return Math.round(size) + "M";
        }

        size = size / 1024 / 1024;
        if (size < 1) {
            size = 1;
        }
        if (size < 10) {
            return String.format("%.1fG", size);
        }

        return Math.round(size) + "G";
    }

    public final void fitOriginLayoutWidth() {
        // Sizes the button from a fixed sample label rather than the current text, so the width
        // does not change as the label switches. This is skipped when the layout has no params
        // yet.
        float maxLenWidth = sizeText.getPaint().measureText("查看原图 (55.0MM)");
        int paddingWidth = originLayout.getPaddingLeft() + originLayout.getPaddingRight();
        ViewGroup.LayoutParams params = originLayout.getLayoutParams();
        if (params != null) {
            params.width = (int) (maxLenWidth + paddingWidth);
            originLayout.setLayoutParams(params);
        }
    }

    /**
     * Returns the button to its idle look with the given label: the loader and cancel icon are
     * hidden, and taps are enabled only when clickable is true.
     */
    public final void updateOriginState(String description, boolean clickable) {
        originLayout.setClickable(clickable);
        sizeText.setText(description);
        sizeText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        cancelIcon.setVisibility(View.GONE);
    }

    public String getOriginImageLocalPath(String url) {
        return downloadManager.getLocalPath(url);
    }

    public void hideOriginLayout() {
        if(originLayout != null) {
            originLayout.setVisibility(View.GONE);
        }
    }

    public void setOnDownloadFinishCallback(OnOriginDownloadFinish callback) {
        this.downloadFinishCallback = callback;
    }

    public final void refreshOriginState() {
        hideHandler.removeMessages(0);
        // No item, no URL or a size under 1 byte leaves nothing to offer, so the button is hidden.
        if (currentItem == null || TextUtils.isEmpty(currentItem.originUrl) || currentItem.originImageSize < 1) {
            originLayout.setVisibility(View.GONE);
            return;
        }
        String originImageUrl = currentItem.originUrl;
        originLayout.setVisibility(View.VISIBLE);

        String localPath = getOriginImageLocalPath(originImageUrl);
        if (TextUtils.isEmpty(localPath)) {
            updateOriginState(getSizeText(), true);
        } else {
            updateOriginState(getFinishText(), false);
            originLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {

        // Tapping the button swaps the label for the loader and cancel icon, resets progress to 0
        // and starts the download for currentItem.
        if (view.getId() == ViewIdResources.fl_gallery_origin_layout) {
            sizeText.setVisibility(View.GONE);
            cancelIcon.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setProgress(0);
            downloadManager.download(currentItem);
        } else if (view.getId() == ViewIdResources.icon_gallery_origin_cancel) {
            cancelCurrentDownload();
            updateOriginState(getSizeText(), true);
        }

    }

    @Override
    public void onDownloadSize(ImageItem item, int currentSize, int totalSize) {
        if (item == null || !TextUtils.equals(item.originUrl, currentItem.originUrl)) {
            return;
        }
        // Guards against a zero or unknown total; for example, 512 of 2048 bytes gives 0.25.
        if (totalSize > 0) {
            float progress = (currentSize * 1.0f) / totalSize;
            loadingView.setProgress(progress);
        }
    }

    @Override
    public void onDownloadFinish(ImageItem item, String localPath) {
        if (item == null || !TextUtils.equals(item.originUrl, currentItem.originUrl)) {
            return;
        }
        updateOriginState(getFinishText(), false);
        // Hides the button 2000 ms later, unless refreshOriginState removes the message first.
        hideHandler.sendEmptyMessageDelayed(0, 2000);
        if (this.downloadFinishCallback != null) {
            this.downloadFinishCallback.onOriginDownloadFinish(item);
        }
    }

    @Override
    public void onDownLoadFail(ImageItem item) {
        if (item == null || !TextUtils.equals(item.originUrl, currentItem.originUrl)) {
            return;
        }
        updateOriginState(getSizeText(), true);
    }

    public void setCurrentItem(ImageItem currentItem) {
        // Cancels the previous item's download first; cancelDownload ignores null, so on the first
        // call this step does nothing.
        this.cancelDownload(this.currentItem);
        this.currentItem = currentItem;
        refreshOriginState();
    }

    public interface OnOriginDownloadFinish {
        void onOriginDownloadFinish(ImageItem item);
    }
}
