package ctrip.business.pic.album.task;

import androidx.annotation.Nullable;

import ctrip.business.pic.album.model.AlbumInfo;

import java.util.LinkedList;

/**
 * Gets the list of albums on the UI thread.
 */
public interface IAlbumTaskCallback {

    /**
     * The list may be null, so implementations have to check it before use.
     */
    void postAlbumList(@Nullable LinkedList<AlbumInfo> list);
}
