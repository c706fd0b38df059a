/*
 * Compresses a video file. One MediaExtractor feeds the source's video samples to a decoder, which
 * renders its frames onto the encoder's input surface. The encoded H.264 samples go into an MPEG-4
 * MediaMuxer, and a second extractor then copies the audio samples unchanged. convertVideo runs
 * the whole pass on the calling thread and checks the volatile cancelled flag on every loop pass
 * and every audio sample, so cancelVideoCompress can be called from another thread. Progress goes
 * to compressCallback, compressedFile is set only when the output was finished, and otherwise the
 * partial output is deleted.
 */
package ctrip.base.ui.videoeditor.videocompress;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Re-encodes a video to H.264 at the configured bitrate (long side at most 1280 px), copying its
 * audio track unchanged. The decoder renders straight into the encoder's input surface.
 */
public class VideoCompressController {

    /**
     * MIME type of H.264, used both to pick the encoder and to build its output format.
     */
    public static final String OUTPUT_MIME = "video/avc";
    /**
     * Cap on the output's longer side in pixels; smaller videos keep their size.
     */
    public static final int MAX_LONG_SIDE = 1280;
    /**
     * Each dequeue call waits up to this many microseconds (10 ms), so one loop pass can stall for
     * about 30 ms before the cancel flag is checked again.
     */
    public static final long TIMEOUT_US = 10000;

    public interface CompressCallback {
        /**
         * @param current the presentation time reached, in units of 10 µs, so that divided by the
         *                duration in ms it gives the percentage done
         */
        void onProgressUpdate(long current);
    }

    /**
     * Called on the converting thread for each written video sample; it may be null.
     */
    public CompressCallback compressCallback;
    /**
     * Volatile, so a write from another thread is seen by the conversion loop, which then stops
     * and returns false.
     */
    public volatile boolean cancelled;
    /**
     * Set only after a conversion that succeeded; a failed conversion leaves it at its last value.
     */
    public File compressedFile;

    public void setCompressCallback(CompressCallback callback) {
        this.compressCallback = callback;
    }

    public File getCompressedFile() {
        return compressedFile;
    }

    /**
     * Only raises the flag; the running conversion notices it at its next loop pass or audio
     * sample and deletes its partial output.
     */
    public void cancelVideoCompress() {
        cancelled = true;
    }

    /**
     * @return true when the compressed file was written completely
     */
    public boolean convertVideo(String sourcePath, VideoCompressConfig config) {
        File source = new File(sourcePath);
        // The output goes next to the source and is named by the current time in milliseconds, so
        // repeated calls write new files.
        File output = new File(source.getParentFile(), "VID_COMPRESS_" + System.currentTimeMillis() + ".mp4");
        MediaExtractor extractor = new MediaExtractor();
        MediaExtractor audioExtractor = null;
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        Surface inputSurface = null;
        boolean muxerStarted = false;
        boolean success = false;
        try {
            extractor.setDataSource(sourcePath);
            int videoTrack = findTrack(extractor, "video/");
            if (videoTrack < 0) {
                return false;
            }
            extractor.selectTrack(videoTrack);
            MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
            int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
            // The rotation is not applied to the pixels but passed to the muxer as an orientation
            // hint; it is 0 when the format lacks the key.
            int rotation = inputFormat.containsKey("rotation-degrees") ? inputFormat.getInteger("rotation-degrees") : 0;
            // Scaling only ever shrinks: for 1920x1080, 1280/1920 gives 0.667 and an output of
            // 1280x720; for 640x360 the min keeps the scale at 1.
            float scale = Math.min(1f, MAX_LONG_SIDE / (float) Math.max(width, height));
            // Clearing the low bit rounds each side down to an even number, for example 721
            // becomes 720.
            int outWidth = ((int) (width * scale)) & ~1;
            int outHeight = ((int) (height * scale)) & ~1;

            MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, outWidth, outHeight);
            // The surface color format makes the encoder take its frames from an input surface
            // instead of from buffers, which createInputSurface needs.
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.video_bitrate);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, config.key_frame_rate);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.key_frame_interval);
            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface has to be created after configure and before start.
            inputSurface = encoder.createInputSurface();
            encoder.start();

            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // The decoder renders onto the encoder's surface, so no pixel data passes through this
            // code; the encoder is set up first so that the surface exists here.
            decoder.configure(inputFormat, inputSurface, null, 0);
            decoder.start();

            muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The orientation hint has to be set before the muxer starts.
            muxer.setOrientationHint(rotation);

            // A separate extractor reads the audio, so its read position is independent of the
            // video extractor's.
            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(sourcePath);
            int audioTrack = findTrack(audioExtractor, "audio/");
            MediaFormat audioFormat = null;
            if (audioTrack >= 0) {
                audioExtractor.selectTrack(audioTrack);
                audioFormat = audioExtractor.getTrackFormat(audioTrack);
            }

            // One BufferInfo is shared by the decoder and the encoder; the decoder's flags are
            // read before the encoder dequeue overwrites it.
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            int muxerVideoTrack = -1;
            int muxerAudioTrack = -1;
            // Each pass feeds at most one input buffer, drains at most one decoder output and one
            // encoder output, and repeats until the encoder reports end of stream.
            while (!encoderDone) {
                // Returning here still runs the finally block, which deletes the partial output.
                if (cancelled) {
                    return false;
                }
                if (!inputDone) {
                    int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(buffer, 0);
                        // A negative size means the extractor has no samples left, so an empty
                        // buffer flagged end-of-stream is queued once instead.
                        if (size < 0) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // The sample's presentation time is passed along so that the rendered
                            // frame, and with it the encoded one, keeps its timestamp.
                            decoder.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decoderDone) {
                    int outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (outIndex >= 0) {
                        // Only buffers with data are rendered to the surface; empty ones are just
                        // released.
                        boolean render = info.size > 0;
                        decoder.releaseOutputBuffer(outIndex, render);
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // Surface input has no buffer to queue end-of-stream on, so the
                            // encoder is told through signalEndOfInputStream.
                            encoder.signalEndOfInputStream();
                            decoderDone = true;
                        }
                    }
                }
                int encIndex = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                // The encoder reports its output format once, before its first data. Tracks can
                // only be added before the muxer starts, so the audio track is added here too.
                if (encIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                    if (audioFormat != null) {
                        muxerAudioTrack = muxer.addTrack(audioFormat);
                    }
                    muxer.start();
                    muxerStarted = true;
                } else if (encIndex >= 0) {
                    ByteBuffer encoded = encoder.getOutputBuffer(encIndex);
                    // Codec-config data is zeroed so that it is not written as a sample; the muxer
                    // takes it from the format given to addTrack.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        info.size = 0;
                    }
                    // Any output that arrives before the muxer has started is dropped.
                    if (info.size > 0 && muxerStarted) {
                        // Position and limit narrow the buffer to this sample's bytes, which
                        // writeSampleData reads between.
                        encoded.position(info.offset);
                        encoded.limit(info.offset + info.size);
                        muxer.writeSampleData(muxerVideoTrack, encoded, info);
                        if (compressCallback != null) {
                            // For example, a sample at 5,000,000 µs reports 500,000, and divided
                            // by a 10,000 ms duration that gives 50 percent.
                            compressCallback.onProgressUpdate(info.presentationTimeUs / 10);
                        }
                    }
                    // Encoder output is released without rendering, since the encoder has no
                    // output surface.
                    encoder.releaseOutputBuffer(encIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        encoderDone = true;
                    }
                }
            }
            // Without an output format nothing was written, so the conversion fails and the file
            // is deleted.
            if (!muxerStarted) {
                return false;
            }
            if (muxerAudioTrack >= 0) {
                // The audio is copied in one run, only after all of the video.
                copyAudio(audioExtractor, muxer, muxerAudioTrack);
            }
            // A cancel during the audio copy leaves success false.
            success = !cancelled;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends with false, and the finally block still releases everything and
            // deletes the output.
            return false;
        } finally {
            // Codecs and extractors are released before the muxer, whose stop may still fail.
            release(extractor, audioExtractor, decoder, encoder, inputSurface);
            if (muxer != null) {
                try {
                    // Stopping a muxer that never started throws, so in that case stop is skipped
                    // and only release runs.
                    if (muxerStarted) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (Exception e) {
                    // A failed stop leaves an unfinished file, so it counts as a failure and the
                    // file is deleted below.
                    success = false;
                }
            }
            if (success) {
                compressedFile = output;
            } else {
                VideoCompressUtil.deleteFile(output);
            }
        }
        // Returned after the finally block, which clears success when stopping the muxer fails.
        return success;
    }

    /**
     * Copies the selected audio track sample by sample into the muxer track, from the extractor's
     * current position to its end or until cancelled.
     */
    public final void copyAudio(MediaExtractor audioExtractor, MediaMuxer muxer, int muxerTrack) {
        // Each sample is read into this 256 KiB heap buffer at offset 0, so every sample must fit
        // into it.
        ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (!cancelled) {
            int size = audioExtractor.readSampleData(buffer, 0);
            if (size < 0) {
                break;
            }
            // The extractor's time and flags go with each sample unchanged; the audio is not
            // re-encoded.
            info.set(0, size, audioExtractor.getSampleTime(), audioExtractor.getSampleFlags());
            muxer.writeSampleData(muxerTrack, buffer, info);
            audioExtractor.advance();
        }
    }

    /**
     * Returns the index of the first track whose MIME type starts with the prefix, for example
     * "audio/" matches "audio/mp4a-latm", or -1 when none does; tracks without a MIME type are
     * skipped.
     */
    public static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Releases the extractors, then stops and releases the codecs, then the surface, skipping null
     * ones. Exceptions are printed rather than thrown, so the caller's finally block goes on to
     * the muxer.
     */
    public final void release(MediaExtractor extractor, MediaExtractor audioExtractor, MediaCodec decoder, MediaCodec encoder, Surface surface) {
        try {
            extractor.release();
            if (audioExtractor != null) {
                audioExtractor.release();
            }
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            if (encoder != null) {
                encoder.stop();
                encoder.release();
            }
            if (surface != null) {
                surface.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
