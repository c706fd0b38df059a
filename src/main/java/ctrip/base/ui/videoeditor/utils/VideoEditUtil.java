/*
 * Static helpers that pull frames and the duration from a video file with MediaMetadataRetriever,
 * shrink, crop or save those frames as bitmaps, and copy files. Each frame method opens its own
 * retriever, sets the data source, reads from it and releases it. The exception is
 * getFirstFrameBitmap, which works on a retriever the caller owns and has already pointed at a
 * file. asynFetchVideoFirstFrameFilePath chains frame extraction and bitmap2File on a background
 * thread and hands the path back on the UI thread, while getFrameBitmapsWithWidth runs on the
 * calling thread and reports a growing list of thumbnails in stages. Most failures are printed and
 * turned into null or empty results instead of being thrown.
 */
package ctrip.base.ui.videoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;

import ctrip.base.ui.videoeditor.model.VideoEditVideoInfo;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * @Title: VideoEditUtil
 * @Package: ctrip.base.ui.videoeditor.utils
 */
public class VideoEditUtil {

    public interface BitmapCallback {
        void callback(ArrayList<Bitmap> bitmapFiles);
    }

    public interface OnFetchVideoFirstFrameFileCallback {
        void onComplected(String path);
    }

    /**
     * Time 0 takes the first-frame branch of getFrameBitmapByTimeMs. fileCallback is checked only
     * on the UI thread, so the frame is still extracted and written when it is null, and it
     * receives null when no frame could be read.
     */
    public static void asynFetchVideoFirstFrameFilePath(final String videoPath, final OnFetchVideoFirstFrameFileCallback fileCallback) {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final Bitmap frameBitmap = VideoEditUtil.getFrameBitmapByTimeMs(videoPath, 0);
                final String fileImagePath = bitmap2File(frameBitmap);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fileCallback != null) {
                            fileCallback.onComplected(fileImagePath);
                        }
                    }
                });
            }
        });
    }

    /**
     * 保存bitmap到本地文件
     */
    public static String bitmap2File(Bitmap bitmap) {
        // A null bitmap gives null; otherwise the result is the path of the File built below, so
        // it is non-null once that File object exists and null only if an exception occurs before
        // then.
        if (bitmap == null) return null;

        String path = null;
        File file = null;
        FileOutputStream fos = null;
        try {
            File folder = new File(VideoEditConst.VIDEO_COVER_IMAGE_FOLDER);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The folder constant is joined to the file name with no separator, so it must end in
            // one; the millisecond timestamp gives distinct names to calls made in different
            // milliseconds.
            file = new File(VideoEditConst.VIDEO_COVER_IMAGE_FOLDER
                    + "appcover_" + System.currentTimeMillis() + ".png");
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file != null ? file.getAbsolutePath() : path;
    }

    /**
     * Shared by every resizeAndCropCenter call; bitmap filtering smooths the scaled draw and
     * dithering reduces banding.
     */
    public static Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    public static Bitmap.Config getBitmapConfig(Bitmap bm) {
        // getConfig can return null for bitmaps whose pixel format has no public Config, so
        // ARGB_8888 is used as the fallback when allocating a target bitmap.
        Bitmap.Config config = bm.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        return config;
    }

    public static Bitmap compBitmap(Bitmap bitImage, int maxWidth, int maxHeight) {
        if (bitImage == null || maxWidth == 0 || maxHeight == 0) {
            return null;
        }

        int ratio = 1;
        int bitmapWidth = bitImage.getWidth();
        int bitmapHeight = bitImage.getHeight();

        // ratio is the integer part of the longer side divided by its limit, and it becomes the
        // decode sample size. For example, a 3000x2000 image with maxWidth 1080 gives 3000/1080 =
        // 2.77, truncated to 2, so it decodes at about 1500x1000; an image already within its
        // limit keeps ratio 1.
        if (bitmapWidth >= bitmapHeight && bitmapWidth > maxWidth) {
            ratio = (int) (bitmapWidth / ((float) maxWidth));
        } else if (bitmapWidth < bitmapHeight && bitmapHeight > maxHeight) {
            ratio = (int) (bitmapHeight / ((float) maxHeight));
        }
        // Keeps the sample size at least 1.
        ratio = ratio > 0 ? ratio : 1;

        Bitmap bitmap = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The image is always re-encoded as JPEG, which drops any alpha channel; if the first pass
        // at quality 100 exceeds 1024 KB, it is redone at quality 80 before decoding.
        bitImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (out.toByteArray().length / 1024 > 1024) {  //判断如果图片大于1M,进行压缩
            out.reset();
            bitImage.compress(Bitmap.CompressFormat.JPEG, 80, out);//这里以80%质量压缩，把压缩后的数据存放到out中
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(out.toByteArray());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = ratio;
        bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
        return bitmap;
    }

    /**
     * Does not release the retriever, which must already have a data source; any exception from
     * the frame read yields null.
     */
    public static Bitmap getFirstFrameBitmap(MediaMetadataRetriever retriever) {
        Bitmap firstFrameBitmap = null;
        try {
            firstFrameBitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstFrameBitmap;
    }

    public static Bitmap getFrameBitmapByTimeMs(String videoPath, int time) {
        Bitmap frameAtTimeBitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // time is in milliseconds. Values up to 1 take the first-frame path; larger ones are
            // converted to microseconds and snapped to the closest sync frame, so 2500 ms becomes
            // 2,500,000 µs.
            if (time <= 1) {
                frameAtTimeBitmap = getFirstFrameBitmap(retriever);
            } else {
                frameAtTimeBitmap = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally, so the retriever's native resources are freed after both
                // success and failure.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return frameAtTimeBitmap;
    }

    /**
     * Runs synchronously on the calling thread and spreads frames evenly over the duration. With a
     * 10000 ms video and maxCount 6, perFrame is 10000/5*1000 = 2,000,000 µs, giving the first
     * frame, frames near 2, 4, 6 and 8 s, and a last frame forced to 10,000,000 µs. A metadata or
     * data-source failure reports one empty list and returns.
     */
    public static void getFrameBitmapsWithWidth(int width, String videoPath, int maxCount, BitmapCallback callback) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        long duration;
        double perFrame;
        Bitmap frameAtTimeBitmap;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            perFrame = (duration / (double) (maxCount - 1)) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.callback(new ArrayList<Bitmap>());
            }
            return;
        }

        for (int i = 0; i < maxCount; i++) {
            frameAtTimeBitmap = null;
            if (i == 0) {
                frameAtTimeBitmap = getFirstFrameBitmap(retriever);
            } else {
                long time = (long) (i * perFrame);
                if (i == maxCount - 1) {
                    // The last index uses the exact duration instead of the truncated product
                    // i*perFrame, so the final thumbnail targets the end of the video.
                    time = duration * 1000;
                }
                try {
                    frameAtTimeBitmap = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (frameAtTimeBitmap != null) {
                Bitmap scaledBitmap = null;
                try {
                    int w = width;
                    int h;
                    // Scales so the shorter side is about width. A 1920x1080 frame with width 100
                    // gives w = 177 and h = 1080*177/1920 = 99, while a 1080x1920 frame keeps w =
                    // 100 and gets h = 177.
                    if (frameAtTimeBitmap.getWidth() > frameAtTimeBitmap.getHeight()) {
                        w = (int) (width * ((float) frameAtTimeBitmap.getWidth() / frameAtTimeBitmap.getHeight()));
                    }
                    h = frameAtTimeBitmap.getHeight() * w / frameAtTimeBitmap.getWidth();
                    scaledBitmap = Bitmap.createScaledBitmap(frameAtTimeBitmap, w, h, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If scaling throws, the unscaled frame is kept; frames that could not be read are
                // skipped, so the list may hold fewer than maxCount bitmaps.
                if (scaledBitmap != null) {
                    bitmaps.add(scaledBitmap);
                } else {
                    bitmaps.add(frameAtTimeBitmap);
                }
            }
            // The same list object is passed each time and keeps growing, at indexes 1, 3 and the
            // last. When the last index is 1 or 3 the callback runs twice for it, and a maxCount
            // of 0 or less never calls it.
            if (callback != null) {
                if (i == 1) {
                    callback.callback(bitmaps);
                }
                if (i == 3) {
                    callback.callback(bitmaps);
                }
                if (i == maxCount - 1) {
                    callback.callback(bitmaps);
                }
            }
        }
        try {
            retriever.release();
        } catch (Exception e) {
        }
    }

    /**
     * Always returns a non-null info object, and fields left unset on failure keep their defaults.
     * The first frame is stored before the duration is parsed, so a missing or non-numeric
     * duration still keeps the bitmap.
     */
    public static VideoEditVideoInfo getVideoEditVideoInfo(String videoPath) {
        MediaMetadataRetriever retriever = null;
        VideoEditVideoInfo videoEditVideoInfo = new VideoEditVideoInfo();
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            Bitmap firstFrameBitmap = getFirstFrameBitmap(retriever);
            videoEditVideoInfo.firstFrameBitmap = firstFrameBitmap;
            videoEditVideoInfo.videoLength = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return videoEditVideoInfo;
    }

    public static Bitmap resizeAndCropCenter(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Returns the same instance when it is already size x size; otherwise a new bitmap is
        // drawn and the source is left untouched.
        if (w == size && h == size) {
            return bitmap;
        }

        // scale maps the shorter side to size, and the centred translate lets the longer side
        // overflow the target, cropping it evenly. For example, a 200x100 bitmap with size 50
        // scales by 0.5 to 100x50 and shifts by -25 horizontally.
        float scale = (float) size / Math.min(w, h);
        Bitmap target = Bitmap.createBitmap(size, size, getBitmapConfig(bitmap));
        int width = Math.round(scale * bitmap.getWidth());
        int height = Math.round(scale * bitmap.getHeight());
        Canvas canvas = new Canvas(target);
        canvas.translate((size - width) / 2f, (size - height) / 2f);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return target;
    }

    /**
     * Returns true on success and throws, instead of returning false, when the source is missing
     * or the destination cannot be created. An existing destination is deleted first so that
     * createNewFile can succeed.
     */
    public static boolean videoEditCopyFile(String in, String out) throws Exception {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            File srcFile = new File(in);
            if (!srcFile.exists()) {
                throw new Exception("src file not exists");
            }

            File outFile = new File(out);
            if (outFile.exists()) {
                outFile.delete();
            }
            if (!outFile.createNewFile()) {
                throw new Exception("createNewFile dest fail");
            }

            fis = new FileInputStream(srcFile);
            inChannel = fis.getChannel();
            fos = new FileOutputStream(outFile);
            outChannel = fos.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            return true;
        } finally {
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
