/*
 * Cuts a time range out of a video, trying TXVideoCutTask first and falling back to mp4parser when
 * that yields no existing file. start wires the TX task's listener; on failure it logs and moves
 * runCut onto a background thread. There, cutMovie crops audio and video tracks by sample index
 * and writes a new MP4. cancelled is read inside the sample loop and after writing, and cancel
 * also forwards to the TX task. The listener receives the output path on success, or null on any
 * mp4parser failure.
 */
package ctrip.base.ui.videoeditor.videocompress;

import android.text.TextUtils;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

public class VideoCutTask {

    public interface OnTaskEndListener {
        void onTaskEnd(String path);
    }

    private final String inputPath;
    private final String outputPath;
    private final long startMs;
    private final long endMs;
    private OnTaskEndListener listener;
    private volatile boolean cancelled;
    private TXVideoCutTask txTask;

    public VideoCutTask(String inputPath, String outputPath, long startMs, long endMs) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    /**
     * Only sets the flag for the mp4parser path, which checks it per sample and after writing; the
     * TX task is stopped directly.
     */
    public void cancel() {
        cancelled = true;
        if (txTask != null) {
            txTask.cancel();
        }
    }

    private void notifyTaskEnd(String path) {
        listener.onTaskEnd(path);
    }

    /**
     * Any throwable escaping cutMovie, including an IOException from creating or closing the file,
     * is logged and reported as null.
     */
    private void runCut() {
        try {
            String result = cutMovie(inputPath, new File(outputPath), startMs, endMs);
            notifyTaskEnd(result);
        } catch (Throwable e) {
            VideoCutThread.logCutError(e, inputPath, cancelled, startMs, endMs);
            notifyTaskEnd(null);
        }
    }

    private String cutMovie(String videoPath, File outputVideoFile, long startMs, long endMs) throws IOException {
        Movie movie;
        try {
            // A NullPointerException while parsing returns null without logging; other parse
            // errors are logged first.
            movie = MovieCreator.build(videoPath);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            VideoCutThread.logCutError(e, videoPath, cancelled, startMs, endMs);
            return null;
        }

        List<Track> tracks = movie.getTracks();
        // The original tracks stay in the local list and the movie is emptied, so only cropped
        // tracks are added back.
        movie.setTracks(new LinkedList<Track>());
        // remove all tracks we will create new tracks from the old
        double startTime = ((double) startMs / 1000);
        double endTime = ((double) endMs / 1000);
        //动态的精确剪切视频
        for (Track track : tracks) {
            // Only sound and video tracks are cropped; tracks with other handler types are left
            // out of the new movie.
            if (track.getHandler().equalsIgnoreCase("soun") || track.getHandler().equalsIgnoreCase("vide")) {
                double currentTime = 0;
                double lastTime = -1;
                long startSample = -1;
                long endSample = -1;
                // Walks sample start times in seconds. startSample ends as the last sample
                // starting at or before startTime, and endSample as the last starting at or before
                // endTime. With timescale 1000, every sample 500 long and a 1200–3000 ms range,
                // the starts are 0, 0.5, 1.0, 1.5 and so on, so startSample is 2 and endSample is
                // 6. The currentTime > lastTime test skips a sample whose start equals the
                // previous sample's start, as after a zero-duration sample.
                for (int i = 0; i < track.getSampleDurations().length; i++) {
                    if (cancelled) {
                        return null;
                    }
                    long delta = track.getSampleDurations()[i];
                    if (currentTime > lastTime && currentTime <= startTime) {
                        startSample = i;
                    }
                    if (currentTime > lastTime && currentTime <= endTime) {
                        endSample = i;
                    }
                    lastTime = currentTime;
                    currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
                }
                movie.addTrack(new CroppedTrack(track, startSample, endSample));
            }
        }
        //覆盖写入
        if (!outputVideoFile.getParentFile().exists()) {
            outputVideoFile.getParentFile().mkdirs();
        }
        if (!outputVideoFile.exists()) {
            outputVideoFile.createNewFile();
        }

        Container out;
        try {
            out = new DefaultMp4Builder().build(movie);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            VideoCutThread.logCutError(e, videoPath, cancelled, startMs, endMs);
            return null;
        }

        FileOutputStream fos = null;
        FileChannel fc = null;
        try {
            fos = new FileOutputStream(outputVideoFile);
            fc = fos.getChannel();
            out.writeContainer(fc);

            return outputVideoFile.getAbsolutePath();
        } catch (ClosedByInterruptException ce) {
            ce.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            VideoCutThread.logCutError(e, videoPath, cancelled, startMs, endMs);
        } finally {
            if (fc != null) {
                fc.close();
            }
            if (fos != null) {
                fos.close();
            }
            // When cancelled, the output file is deleted after both streams are closed.
            if (cancelled) {
                VideoCompressUtil.deleteFile(outputVideoFile);
            }
        }
        return null;
    }

    public void setOnTaskEndListener(OnTaskEndListener listener) {
        this.listener = listener;
    }

    public void start() {
        txTask = new TXVideoCutTask(inputPath, outputPath, startMs, endMs);
        txTask.setOnTXCutTaskEndListener(new TXVideoCutTask.OnTXCutTaskEndListener() {
            @Override
            public void onTaskEnd(String path, Throwable error) {
                // Success requires a non-empty path to an existing file; anything else, including
                // a TX error, triggers the mp4parser fallback.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    notifyTaskEnd(path);
                    VideoCutThread.logCutCall(true, "", inputPath, cancelled, startMs, endMs);
                } else {
                    VideoCutThread.logCutCall(false, error != null ? error.toString() : "", inputPath, cancelled, startMs, endMs);
                    VideoCutThread.logTXCutError(error, inputPath, cancelled, startMs, endMs);
                    // fall back to cutting with mp4parser
                    ThreadUtils.runOnBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            runCut();
                        }
                    });
                }
            }
        });
        txTask.start();
    }
}
