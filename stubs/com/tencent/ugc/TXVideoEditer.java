// Stand-in for com.tencent.ugc.TXVideoEditer (Tencent UGC video SDK; no registry here serves it).
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.List;

/**
 * No video engine is present: settings are kept, the preview draws nothing and only reports the
 * position it was moved to, thumbnails are read with the platform's MediaMetadataRetriever, and
 * generating a video reports failure to the listener at once.
 */
public class TXVideoEditer {

    /** Told of the progress and the end of generateVideo. */
    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    /** Given each requested thumbnail (index in the request, time, bitmap or null). */
    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    /** Told of the preview's position and end. */
    public interface TXVideoPreviewListener {
        void onPreviewProgress(int time);

        void onPreviewFinished();
    }

    /** A preview listener that is also told of errors. */
    public interface TXVideoPreviewListenerEx extends TXVideoPreviewListener {
        void onPreviewError(TXVideoEditConstants.TXPreviewError error);
    }

    private TXVideoGenerateListener generateListener;
    private TXVideoPreviewListener previewListener;
    private String videoPath;
    private String bgmPath;
    private long cutStartTime;
    private long cutEndTime;
    private boolean playing;
    private List<TXVideoEditConstants.TXPaster> pasterList = new ArrayList<>();

    public TXVideoEditer(Context context) {
    }

    public int setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return 0;
    }

    /**
     * Ignored here, as are the BGM, volume, filter and ratio setters; the SDK applies them.
     */
    public void setVideoBitrate(int bitrate) {
    }

    public void setCutFromTime(long startTime, long endTime) {
        this.cutStartTime = startTime;
        this.cutEndTime = endTime;
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        this.previewListener = listener;
    }

    /**
     * Sends one progress call at startTime and never onPreviewFinished; the SDK plays the span and
     * reports its end.
     */
    public void startPlayFromTime(long startTime, long endTime) {
        playing = true;
        if (previewListener != null) {
            previewListener.onPreviewProgress((int) startTime);
        }
    }

    public void previewAtTime(long timeMs) {
        if (previewListener != null) {
            previewListener.onPreviewProgress((int) timeMs);
        }
    }

    public void pausePlay() {
        playing = false;
    }

    public void resumePlay() {
        playing = true;
    }

    public void stopPlay() {
        playing = false;
    }

    public void refreshOneFrame() {
    }

    public int setBGM(String path) {
        this.bgmPath = path;
        return 0;
    }

    public void setBGMAtVideoTime(long videoStartTime) {
    }

    public void setBGMLoop(boolean looping) {
    }

    public void setBGMStartTime(long startTime, long endTime) {
    }

    public void setBGMVolume(float volume) {
    }

    public void setVideoVolume(float volume) {
    }

    public void setFilter(Bitmap filterImage) {
    }

    public void setSpecialRatio(float ratio) {
    }

    public void setPasterList(List<TXVideoEditConstants.TXPaster> pasterList) {
        this.pasterList = pasterList == null ? new ArrayList<TXVideoEditConstants.TXPaster>() : pasterList;
    }

    /**
     * Reads the frames at the given times off the calling thread and hands each one, scaled to
     * width x height (when both are set), to the listener; null where a frame cannot be read.
     */
    public void getThumbnail(final List<Long> times, final int width, final int height, boolean fast,
                             final TXThumbnailListener listener) {
        if (times == null || listener == null) {
            return;
        }
        final String path = videoPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                boolean opened = false;
                try {
                    retriever.setDataSource(path);
                    opened = true;
                } catch (Exception ignored) {
                }
                for (int i = 0; i < times.size(); i++) {
                    Bitmap bitmap = null;
                    if (opened) {
                        try {
                            bitmap = retriever.getFrameAtTime(times.get(i) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            if (bitmap != null && width > 0 && height > 0) {
                                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                            }
                        } catch (Exception ignored) {
                            bitmap = null;
                        }
                    }
                    listener.onThumbnail(i, times.get(i), bitmap);
                }
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }, "TXVideoEditer-thumbnail").start();
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        this.generateListener = listener;
    }

    /**
     * Reports failure at once and writes nothing; the SDK encodes to videoOutputPath, calling
     * onGenerateProgress first.
     */
    public void generateVideo(int videoCompressed, String videoOutputPath) {
        if (generateListener != null) {
            TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
            result.retCode = TXVideoEditConstants.GENERATE_RESULT_FAILED;
            result.descMsg = "no video engine";
            generateListener.onGenerateComplete(result);
        }
    }

    public void cancel() {
    }

    public void release() {
        playing = false;
        previewListener = null;
        generateListener = null;
    }
}
