package ctrip.business.pic.album.task;

import androidx.annotation.Nullable;

import ctrip.business.pic.album.model.VideoInfo;

import java.util.LinkedList;

/**
 * Gets one page of videos, with the total count of the album, on the UI thread.
 */
public interface IVideoTaskCallback {

    /**
     * The list may be null, so implementations have to check it before use.
     */
    void postVideoList(@Nullable LinkedList<VideoInfo> list, int count);
}
