/*
 * Starts album, image and video loading; each method wraps a task call in a Runnable handed to
 * AlbumExecutor.runWorker. Every load method returns void, so results reach the caller only
 * through the given callback. getInstance returns the static INSTANCE when it is set and otherwise
 * a new AlbumManager; clear resets that reference to null.
 */
package ctrip.business.pic.album.core;

import android.content.Context;

import androidx.annotation.NonNull;

import ctrip.business.pic.album.task.AlbumTask;
import ctrip.business.pic.album.task.IAlbumTaskCallback;
import ctrip.business.pic.album.task.IImageTaskCallback;
import ctrip.business.pic.album.task.IVideoTaskCallback;
import ctrip.business.pic.album.task.ImageTask;
import ctrip.business.pic.album.task.VideoTask;

/**
 * 相册媒体加载管理类
 */
public class AlbumManager {

    private AlbumManager () {

    }

    private static AlbumManager INSTANCE = null;

    public static void clear () {
        INSTANCE = null;
    }

    public static AlbumManager getInstance () {
        return INSTANCE == null ? new AlbumManager() : INSTANCE;
    }

    public void loadAlbum (final AlbumConfig albumConfig,
                           @NonNull final Context mContext,
                           final boolean isVideo,
                           @NonNull final IAlbumTaskCallback callback) {

        // A new AlbumTask is created inside the Runnable, so each call gets its own task.
        AlbumExecutor.getInstance().runWorker(new Runnable() {

            @Override
            public void run () {
                new AlbumTask().start(albumConfig, mContext, isVideo, callback);
            }
        });
    }

    public void loadMedia (final AlbumConfig albumConfig,
                           @NonNull final Context mContext,
                           final int currPage,
                           final int bucketId,
                           @NonNull final IImageTaskCallback callback) {
        // Unlike the other two loads, this ImageTask is built on the calling thread before
        // runWorker is called, and the Runnable captures it.
        final ImageTask task = new ImageTask();

        AlbumExecutor.getInstance().runWorker(new Runnable() {

            @Override
            public void run () {
                // currPage and bucketId are passed unchanged to ImageTask.load.
                task.load(albumConfig, mContext, currPage, bucketId,
                        callback);
            }
        });
    }

    public void loadVideo (final AlbumConfig albumConfig,
                           @NonNull final Context mContext,
                           final int currPage,
                           final int bucketId,
                           @NonNull final IVideoTaskCallback callback) {
        AlbumExecutor.getInstance().runWorker(new Runnable() {

            @Override
            public void run () {
                new VideoTask().loadVideos(albumConfig, mContext, currPage,
                        bucketId, callback);
            }
        });


    }

}
