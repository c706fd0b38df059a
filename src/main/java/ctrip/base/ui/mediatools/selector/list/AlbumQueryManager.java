/*
 * Loads the device's album list off the main thread and caches it for reuse. loadAlbums checks
 * media permissions, runs AlbumQuery on a background thread, prepends the synthetic albums from
 * buildSpecialAlbums, then moves to the UI thread to store the result in albumList and notify the
 * listener. queryAlbumList chooses between serving that cache and starting a new load.
 */
package ctrip.base.ui.mediatools.selector.list;

import ctrip.base.ui.mediatools.selector.listener.OnAlbumQueryResultListener;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorAlbumInfo;
import ctrip.base.ui.mediatools.selector.query.AlbumQuery;
import ctrip.base.ui.mediatools.selector.query.CountQuery;
import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorPermissionsUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumQueryManager {

    /**
     * Written only on the UI thread and only with a non-empty list; null until the first
     * successful load.
     */
    public List<CTMediaSelectorAlbumInfo> albumList;

    public final void loadAlbums() {
        loadAlbums(null);
    }

    /**
     * Without permissions the listener gets a new empty list synchronously and the cache is left
     * as it was.
     */
    private void loadAlbums(final OnAlbumQueryResultListener listener) {
        if (!CTMediaSelectorPermissionsUtil.hasMediaPickerPermissions()) {
            if (listener != null) {
                listener.onAlbumQueryResult(new ArrayList<CTMediaSelectorAlbumInfo>());
            }
            return;
        }
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final List<CTMediaSelectorAlbumInfo> albums = AlbumQuery.query();
                // Special albums are added only when the query found albums, so a device with no
                // albums yields an empty list.
                if (albums != null && albums.size() > 0) {
                    albums.addAll(0, buildSpecialAlbums());
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result keeps the previous cache, so the listener then
                        // receives the older list, or a new empty list if nothing was ever cached.
                        if (albums != null && albums.size() > 0) {
                            AlbumQueryManager.this.albumList = albums;
                        }
                        if (listener != null) {
                            List<CTMediaSelectorAlbumInfo> result = AlbumQueryManager.this.albumList;
                            listener.onAlbumQueryResult(result != null ? result : new ArrayList<CTMediaSelectorAlbumInfo>());
                        }
                    }
                });
            }
        });
    }

    public void queryAlbumList(boolean force, OnAlbumQueryResultListener listener) {
        // When forced or nothing is cached, the albums are loaded and passed to the listener once
        // loading has finished.
        if (force || albumList == null || albumList.isEmpty()) {
            loadAlbums(listener);
            return;
        }
        // A cache hit answers synchronously with the cached list object itself.
        if (listener != null) {
            listener.onAlbumQueryResult(albumList);
        }
    }

    public static final String ALL_NAME = "全部";


    /**
     * Builds up to two synthetic albums from CountQuery totals: all media with a null id, then
     * videos with the id all_video_album_id. Either is left out when its count is zero, so totals
     * of 10 and 0 videos give one entry. Called from loadAlbums, it runs on the background thread.
     */
    public static List<CTMediaSelectorAlbumInfo> buildSpecialAlbums() {
        List<CTMediaSelectorAlbumInfo> list = new ArrayList<>();
        CountQuery.CountQueryResult countQueryResult = CountQuery.queryAllCount();
        if (countQueryResult.count > 0) {
            CTMediaSelectorAlbumInfo albumInfo = new CTMediaSelectorAlbumInfo();
            albumInfo.setId(null);
            albumInfo.setCount(countQueryResult.count);
            albumInfo.setCoverPath(countQueryResult.coverPath);
            albumInfo.setName(ALL_NAME);
            list.add(albumInfo);
        }

        CountQuery.CountQueryResult videoCountQueryResult = CountQuery.queryAllVideoCount();
        if (videoCountQueryResult.count > 0) {
            CTMediaSelectorAlbumInfo videoAlbumInfo = new CTMediaSelectorAlbumInfo();
            videoAlbumInfo.setId("all_video_album_id");
            videoAlbumInfo.setCount(videoCountQueryResult.count);
            videoAlbumInfo.setCoverPath(videoCountQueryResult.coverPath);
            videoAlbumInfo.setName("视频");
            list.add(videoAlbumInfo);
        }
        return list;
    }
}
