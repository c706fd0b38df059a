/*
 * Takes evenly spaced frames from a video in a background task, scales each to a shared thumbnail
 * width and hands them to the callback in batches of three. The frame count and the width come
 * from the video's duration compared with MAX_CUT_DURATION. Each batch also carries the frame
 * interval and the target width.
 */
package ctrip.base.ui.videoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import ctrip.base.ui.videoeditor.interfaces.ShootVideoCallback;

import java.util.ArrayList;

public class VideoCutUtils {

    public static void backgroundShootVideoThumb(final Context context, final Uri uri, final ShootVideoCallback<ArrayList<Bitmap>, Integer> shootVideoCallback, final int initSIZE, final int MAX_CUT_DURATION) {
        final ArrayList<Bitmap> thumbnailList = new ArrayList<>();
        // All decoding runs inside this executor task, so the callback is invoked on that
        // background thread rather than the caller's.
        VideoEditBackgroundExecutor.execute(new VideoEditBackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(context, uri);
                    // 检索视频的持续时间
                    String rotation = mediaMetadataRetriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // The duration metadata is in milliseconds; if it is missing, parsing throws
                    // and the outer catch ends the task with no callback.
                    double videoDuration = Long.parseLong(rotation);
                    int seconds = 10;
                    int mustGetFrameCount = 10;
                    double scaledWidth;
                    // Short videos always yield 10 frames, each initSIZE/10 wide; for example, an
                    // initSIZE of 1000 gives ten frames 100 pixels wide.
                    if (videoDuration <= MAX_CUT_DURATION) {
                        mustGetFrameCount = 10;
                        scaledWidth = Math.ceil(initSIZE / (10 * 1f));
                    } else {
                        // Longer videos take one frame per MAX_CUT_DURATION/10 ms. For example,
                        // with a MAX_CUT_DURATION of 15000 and a 30000 ms video, seconds is 1500
                        // and 20 frames are taken. For an initSIZE of 1000, scaledWidth is
                        // ceil(30000*1000/15000/20) = 100.
                        seconds = MAX_CUT_DURATION / mustGetFrameCount;
                        mustGetFrameCount = (int) Math
                                .ceil((float) videoDuration / seconds);
                        scaledWidth = Math.ceil((float) videoDuration
                                * initSIZE / (seconds * 10f) / mustGetFrameCount);
                    }
                    int scaledWidthInt = (int) scaledWidth;
                    // The interval is converted to microseconds for getFrameAtTime: 30000 ms over
                    // 20 frames gives 1500000.
                    float mustGetFrameSplitDuration = (long) (videoDuration / mustGetFrameCount) * 1000L;
                    for (long i = 0; i < mustGetFrameCount; i++) {
                        Bitmap bitmap = mediaMetadataRetriever
                                .getFrameAtTime((long) (i * mustGetFrameSplitDuration),
                                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        try {
                            int bitmapWidth;
                            // Landscape frames end up scaledWidthInt tall and proportionally
                            // wider, while portrait frames end up scaledWidthInt wide. If scaling
                            // throws, the unscaled frame is still added.
                            if (bitmap.getWidth() > bitmap.getHeight()) {
                                bitmapWidth = (int) (scaledWidthInt * ((float) bitmap.getWidth()
                                        / bitmap.getHeight()));
                            } else {
                                bitmapWidth = scaledWidthInt;
                            }
                            bitmap = Bitmap
                                    .createScaledBitmap(bitmap, bitmapWidth,
                                            bitmap.getHeight() * bitmapWidth / bitmap.getWidth(), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        thumbnailList.add(bitmap);
                        if (thumbnailList.size() == 3) {
                            // The callback gets a copy because the list is cleared right
                            // afterwards for the next batch.
                            shootVideoCallback.onSingleCallback((ArrayList<Bitmap>) thumbnailList.clone(), (int) mustGetFrameSplitDuration, scaledWidthInt);
                            thumbnailList.clear();
                        }
                    }
                    // Delivers the last one or two frames when the count is not a multiple of
                    // three.
                    if (thumbnailList.size() > 0) {
                        shootVideoCallback.onSingleCallback((ArrayList<Bitmap>) thumbnailList.clone(), (int) mustGetFrameSplitDuration, scaledWidthInt);
                        thumbnailList.clear();
                    }
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
