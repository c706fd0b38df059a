/*
 * Pairs a video URL with a cache download callback as two public fields with no logic.
 */
package ctrip.business.crnviews.videoplayer;

import ctrip.base.ui.videoplayer.preload.download.CTVideoCacheDownloadManager;

public class OnVideoCacheDownloadCallbackModel {
    public String videoUrl;
    public CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback callback;
}
