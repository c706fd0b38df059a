/*
 * Runs on the caller's thread, which is marked as a worker thread, and makes one MediaStore query.
 * Each row is folded in a single pass into both the all-media album and its bucket album. With no
 * context the callback gets an empty list. Otherwise it gets at least the all album, even when the
 * query fails or finds nothing.
 */
package ctrip.business.pic.album.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumExecutor;
import ctrip.business.pic.album.model.AlbumInfo;
import ctrip.business.pic.album.model.ImageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Builds the album list of the image or video table: first the album of all media (id 0), then
 * one album per MediaStore bucket in the order of its newest item. Each album holds its newest
 * item as cover (images.get(0)) and its item count. The list reaches the IAlbumTaskCallback
 * through the UI runner.
 */
@WorkerThread
public class AlbumTask extends MediaBaseTask {

    public void start(AlbumConfig config, Context context, boolean isVideo, @NonNull IAlbumTaskCallback callback) {
        LinkedList<AlbumInfo> albums = new LinkedList<>();
        if (context == null) {
            post(callback, albums);
            return;
        }
        // isVideo chooses the table that is queried and that each item's content uri is built on.
        Uri tableUri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        String selection = null;
        String[] selectionArgs = null;
        // GIFs are excluded only from images, and only when there is no config or the config does
        // not show them; videos are never filtered by type.
        if (!isVideo && (config == null || !config.isShowGif())) {
            selection = MediaStore.MediaColumns.MIME_TYPE + "!=?";
            selectionArgs = new String[]{"image/gif"};
        }

        AlbumInfo allAlbum = AlbumInfo.createDefaultAlbum();
        Map<String, AlbumInfo> buckets = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            // The order comes from getSortTypeSQL, newest first, so the first row of each album
            // becomes its cover.
            cursor = context.getContentResolver().query(tableUri, projection, selection, selectionArgs, getSortTypeSQL(config));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageInfo cover = new ImageInfo();
                    cover.id = cursor.getInt(0);
                    cover.allPath = cursor.getString(1);
                    // The folder path is kept: "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM". The
                    // check for > 0 leaves the path unset when the only slash is at index 0.
                    if (cover.allPath != null && cover.allPath.lastIndexOf('/') > 0) {
                        cover.path = cover.allPath.substring(0, cover.allPath.lastIndexOf('/'));
                    }
                    cover.uri = Uri.withAppendedPath(tableUri, String.valueOf(cover.id)).toString();
                    cover.imageType = cursor.getString(2);
                    String bucketId = cursor.getString(3);
                    String bucketName = cursor.getString(4);
                    cover.albumId = bucketId;
                    cover.album = bucketName;

                    // The first row, read while the count is still 0, supplies the all album's
                    // single cover image and its path.
                    if (allAlbum.mCount == 0) {
                        allAlbum.images.add(cover);
                        allAlbum.path = cover.path;
                    }
                    allAlbum.mCount++;

                    // A row without a bucket id is counted in the all album only.
                    if (bucketId == null) {
                        continue;
                    }
                    AlbumInfo album = buckets.get(bucketId);
                    if (album == null) {
                        album = new AlbumInfo();
                        album.mBucketId = bucketId;
                        album.mBucketName = bucketName;
                        album.displayName = bucketName == null ? "" : bucketName;
                        // The album id must parse as an int. If it does not, the row is skipped
                        // before the album is stored, so it stays in the all album only, and the
                        // next row of that bucket tries again.
                        try {
                            album.id = Integer.parseInt(bucketId);
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        album.path = cover.path;
                        album.images.add(cover);
                        buckets.put(bucketId, album);
                    }
                    // This runs for every row of a stored bucket, including the one that created
                    // it.
                    album.mCount++;
                }
            }
        } catch (Exception e) {
            // On a failure the albums counted so far are still posted below.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        albums.add(allAlbum);
        // The bucket albums follow the all album, in the order of their newest items.
        albums.addAll(new ArrayList<>(buckets.values()));
        post(callback, albums);
    }

    /**
     * runUI calls the callback at once when already on the main thread, and posts it there
     * otherwise.
     */
    private void post(@NonNull final IAlbumTaskCallback callback, final LinkedList<AlbumInfo> albums) {
        AlbumExecutor.getInstance().runUI(new Runnable() {
            @Override
            public void run() {
                callback.postAlbumList(albums);
            }
        });
    }
}
