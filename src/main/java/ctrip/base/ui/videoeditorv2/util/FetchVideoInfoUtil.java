/*
 * Reads a video file's duration, display width and height, bitrate and frame rate through
 * MediaMetadataRetriever into an EditorPlayerVideoMetaInfo. getVideoMetaInfo sets the data source,
 * parses each metadata string in turn, and passes the same retriever to calculateFps before
 * releasing it in finally, so calculateFps must be called while the data source is still set.
 */
package ctrip.base.ui.videoeditorv2.util;

import android.media.MediaMetadataRetriever;

import ctrip.base.ui.videoeditorv2.player.EditorPlayerVideoMetaInfo;

public class FetchVideoInfoUtil {

    public static final long FRAME_INTERVAL = 1000L;

    /**
     * Returns 0 when the frame-count key is missing, empty, non-positive or unparsable, or when
     * durationMs is 0 or less.
     */
    public static int calculateFps(MediaMetadataRetriever retriever, long durationMs) {
        int fps = 0;
        try {
            String frameCountStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            if (frameCountStr != null && !frameCountStr.isEmpty() && durationMs > 0) {
                long frameCount = Long.parseLong(frameCountStr);
                if (frameCount > 0) {
                    // Frames per second is frame count times 1000 over the duration in ms,
                    // rounded; for example, 300 frames over 10000 ms gives 30.
                    fps = Math.round(frameCount * 1000.0F / durationMs);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return fps;
    }


    /**
     * The id a frame records for the video it was taken from: the video's absolute path, or null
     * for an empty path.
     */
    public static String getAssetId(String videoPath) {
        if (videoPath == null || videoPath.isEmpty()) {
            return null;
        }
        return new java.io.File(videoPath).getAbsolutePath();
    }

    //提取视频信息
    public static EditorPlayerVideoMetaInfo getVideoMetaInfo(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        EditorPlayerVideoMetaInfo videoMetaInfo = new EditorPlayerVideoMetaInfo();
        videoMetaInfo.videoPath = videoPath;
        try {
            // A failed setDataSource or a missing key makes a parse throw on null; control then
            // jumps to catch, and the fields not yet assigned keep their defaults.
            retriever.setDataSource(videoPath);
            // 提取视频时长
            String videoDurationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoMetaInfo.videoDuration = Long.parseLong(videoDurationStr);
            // 提取视频宽度
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            int width = Integer.parseInt(widthStr);

            // 提取视频高度
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int height = Integer.parseInt(heightStr);


            String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int rotation = Integer.parseInt(rotationStr);

            //获取视频的码率
            int birate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));

            // Width and height are written only after all four parses succeed; a rotation of 90 or
            // 270 swaps them, so a 1920x1080 stream with rotation 90 is stored as 1080x1920.
            if (rotation == 90 || rotation == 270) {
                videoMetaInfo.width = height;
                videoMetaInfo.height = width;
            } else {
                videoMetaInfo.width = width;
                videoMetaInfo.height = height;
            }
            videoMetaInfo.bitrate = birate;

            videoMetaInfo.fps = calculateFps(retriever, videoMetaInfo.videoDuration);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The object is returned even after a failure, with at least videoPath set.
        return videoMetaInfo;
    }


}
