package ctrip.base.ui.videoeditorv2.acitons.music.readfile;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Decodes the first audio track to 16-bit PCM and reduces it to one peak per 1024-sample frame.
 */
public class ReadFileAudioUtil {

    // Export data members

    public int sampleRate;
    public int channelCount;

    public int totalSamples;  // total number of samples per channel in audio file
    public ByteBuffer pcmBuffer;  // decoded samples as bytes
    public ShortBuffer pcmShortBuffer;  // decoded samples as shorts
    public int   fileSize;  // size of the original file audio
    public int   frameCount;  // number of frames read from file
    public int   bitRate;  // actual bit rate of file (avg.)
    public int[] frameOffsets;  // bitstream offset for each frame
    public int[] frameDurations;  // size (in bytes) of a frame
    public int[] peaks;  // square root of the peak amplitude of each frame

    // Member variables for audio decoding
    public File  sourceFile = null;
    public String fileExtension;

    public ProgressListener progressListener = null;

    public static interface ProgressListener {

        /**
         * Called as input data is fed to the decoder.
         * @param fractionComplete Fraction of the file completed, ranging from 0 to 1.
         * @return Return false to cancel the file-reading operation.
         */
        boolean reportProgress(double fractionComplete);

    }

    /**
     * A non-static inner class, so creating one needs an enclosing ReadFileAudioUtil.
     */
    public class InvalidInputException extends Exception {

        private static final long serialVersionUID = -2505698991597837165L;

        public InvalidInputException(final String message) {
            super(message);
        }

    }

    public int[] ReadFile(final File inputFile) throws InvalidInputException, IOException {
        MediaExtractor extractor;
        int format_index;
        MediaFormat format = null;
        String mimeType = null;

        sourceFile = inputFile;
        // Text after the last dot; a path without a dot yields the whole path.
        final String[] components = sourceFile.getPath().split("\\.");
        fileExtension = components[components.length - 1];
        fileSize = (int)sourceFile.length();

        // Creating an extractor and associating it with the file.
        extractor = new MediaExtractor();
        extractor.setDataSource(sourceFile.getPath());
        int track_count = extractor.getTrackCount();

        // Extracting format information
        for(format_index = 0; format_index < track_count; format_index++) {
            format    = extractor.getTrackFormat(format_index);
            mimeType = format.getString(MediaFormat.KEY_MIME);
            if(mimeType.startsWith("audio/")) {
                extractor.selectTrack(format_index);
                break;
            }
        }
        // The index equals track_count only when no track had an audio MIME type.
        if(format_index == track_count) {
            throw new InvalidInputException("No audio track found in " + sourceFile);
        }

        channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        final long durationUs = format.getLong(MediaFormat.KEY_DURATION);

        // Rounded per-channel sample count used to stop decoding: 3 s at 44100 Hz gives 132300.
        int expected_total_samples = (int)((1f * durationUs / 1000000f) * sampleRate + 0.5f);

        // Creating the decoder and configuring it with the properties

        MediaCodec codec = MediaCodec.createDecoderByType(mimeType);
        codec.configure(format, null, null, 0);
        codec.start();
        ByteBuffer[]     codecInputBuffers  = codec.getInputBuffers();
        ByteBuffer[]     codecOutputBuffers = codec.getOutputBuffers();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();  // Will contain the properties of each decoded frame

        // At this point, format has been configured, the extractor has been
        // initialized, the codec has started, and all buffers have been
        // allocated.
        // Initial PCM buffer of 1 MB, grown when needed.
        pcmBuffer = ByteBuffer.allocate(1048576);

        // Marks the first sample read from the extractor
        Boolean firstSampleData = true;
        boolean nomoreinput = false;
        boolean nomoreoutput = false;
        int byteTotal = 0;
        byte[] outbyte = null;
        int outsize = 0;

        // Loops until the decoder signals end of stream or the expected sample count is reached. 2
        // bytes per sample assumes 16-bit PCM.
        do {
            // Input side
            int inputIndex = codec.dequeueInputBuffer(100);
            if(!nomoreinput && inputIndex >= 0) {
                ByteBuffer buffer = codecInputBuffers[inputIndex];

                int size = extractor.readSampleData(buffer, 0);
                // ## 有size = 2的脏数据
                if (firstSampleData && format.getString(MediaFormat.KEY_MIME).equals
                        (MediaFormat.MIMETYPE_AUDIO_AAC) && size == 2) {
                    // A first AAC sample of only 2 bytes is skipped.
                    extractor.advance();
                    // The skipped sample still counts toward byteTotal, so progress includes it.
                    byteTotal += size;
                } else {
                    if(size < 0) {
                        // End of stream -- send empty frame with EOS
                        // flag
                        // set.
                        codec.queueInputBuffer(inputIndex, 0, 0, -1L,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        nomoreinput = true;
                    } else {
                        // Send data to the decoder.
                        codec.queueInputBuffer(inputIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();

                        byteTotal += size;

                        // See if there's a reason to give the callback an update
                        if(progressListener != null) {
                            // Progress is compressed bytes fed to the decoder divided by the file
                            // size.
                            boolean cont = progressListener.reportProgress((float)byteTotal / fileSize);
                            if(!cont) {
                                // Cancelling releases the extractor and codec and returns null
                                // instead of peaks.
                                extractor.release(); // ## 资源回收
                                codec.stop();
                                codec.release();
                                return null;
                            }
                        }
                    }
                }
                firstSampleData = false;
            }

            // Output side
            if(!nomoreoutput) {
                int index = codec.dequeueOutputBuffer(bufferInfo, 100);
                if(index >= 0) {
                    // Empty output buffers are ignored.
                    if(bufferInfo.size > 0) {
                        // The copy array only grows and is reused for later output buffers.
                        if(outsize < bufferInfo.size) { // Grow the output array when needed
                            outsize = bufferInfo.size;
                            outbyte = new byte[outsize];
                        }

                        // Read all the output bytes into outbyte, up to bufferInfo.size
                        codecOutputBuffers[index].get(outbyte, 0, bufferInfo.size);
                        codecOutputBuffers[index].clear();

                        if(pcmBuffer.remaining() < bufferInfo.size) {
                            // Need to reallocate
                            final int position = pcmBuffer.position();
                            // Estimates the full decoded size from the decode ratio so far, plus
                            // 20%. 1 MB decoded from 100 KB of a 1 MB file gives 12 MB.
                            int newSize = (int)(position * (1.0 * fileSize / byteTotal) * 1.2);
                            // Grow by at least the incoming data plus 5 MB
                            if (newSize - position < bufferInfo.size + 5242880) {
                                newSize = bufferInfo.size + position + 5242880;
                            }
                            ByteBuffer newDecodedBytes = null;

                            // Try to allocate memory, retrying on OOM.
                            int retry = 10;
                            // Up to 10 allocation attempts. After that the break at the check
                            // below leaves the decode loop and keeps what was decoded so far.
                            while(retry > 0) {
                                try {
                                    newDecodedBytes = ByteBuffer.allocate(newSize);
                                    break;
                                } catch(OutOfMemoryError oome) {
                                    retry--;
                                }
                            }
                            if(retry == 0) {
                                // Failed to allocate memory... Stop reading more data and
                                // finalize the instance with the data decoded so far.
                                break;
                            }

                            // The limit is still the capacity, so the whole old buffer is copied
                            // and the write position is then restored.
                            pcmBuffer.rewind();
                            newDecodedBytes.put(pcmBuffer);

                            pcmBuffer = newDecodedBytes;
                            pcmBuffer.position(position);
                        }
                        pcmBuffer.put(outbyte, 0, bufferInfo.size);
                    }
                    codec.releaseOutputBuffer(index, false);
                } else if(index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    codecOutputBuffers = codec.getOutputBuffers();
                }
            }

            // bufferInfo keeps the flags of the last dequeued output, so this also runs on passes
            // where nothing was dequeued.
            if((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                nomoreoutput = true;
            }
        } while(!nomoreoutput &&
                (pcmBuffer.position() / (2 * channelCount)) < expected_total_samples);

        // Per-channel samples: 4,194,304 bytes of stereo 16-bit PCM gives 1,048,576.
        totalSamples = pcmBuffer.position() / (channelCount * 2);
        pcmBuffer.rewind();
        // The order must be set before asShortBuffer, because the view takes the byte order at
        // creation.
        pcmBuffer.order(ByteOrder.LITTLE_ENDIAN);
        pcmShortBuffer = pcmBuffer.asShortBuffer();
        // Average bit rate in kbps: file bits times sampleRate over totalSamples, divided by 1000.
        bitRate = (int)((fileSize * 8) * ((float)sampleRate / totalSamples) / 1000);

        extractor.release();
        codec.stop();
        codec.release();

        // Compute the frame gain
        frameCount = totalSamples /  getSamplesPerFrame();
        if((totalSamples % getSamplesPerFrame()) != 0) {
            frameCount++;
        }
        peaks = new int[frameCount];
        frameDurations = new int[frameCount];
        frameOffsets = new int[frameCount];

        // Average compressed bytes per frame: at 128 kbps and 44100 Hz, 16000 × 1024 / 44100 ≈
        // 371.
        int bytesPerFrame = (int)(bitRate * 1000 / 8 * ((float) getSamplesPerFrame() / sampleRate));
        int n_frame = 0;
        for (; n_frame < frameCount; n_frame++) {
            int frameGain = -1;
            for(int i = 0; i < getSamplesPerFrame(); i++) {
                int value = 0;
                for(int j = 0; j < channelCount; j++) {
                    // In the last partial frame, samples past the end of the data count as 0.
                    if(pcmShortBuffer.remaining() > 0) {
                        value += Math.abs(pcmShortBuffer.get());
                    }
                }

                // Averages absolute sample values across channels; the frame keeps the largest
                // average.
                value /= channelCount;
                if(frameGain < value) {
                    frameGain = value;
                }
            }
            // Compute a real value for Gain
            frameGain = (int)Math.sqrt(frameGain);
            peaks[n_frame] = frameGain;
            frameDurations[n_frame] = bytesPerFrame;
            frameOffsets[n_frame] = (int)(bitRate*1000/8*n_frame*((float)getSamplesPerFrame()/sampleRate));
        }
        // Rewound so callers can read pcmShortBuffer from the start.
        pcmShortBuffer.rewind();
        return peaks;
    }

    /**
     * Fixed frame length in per-channel samples; frame counts, durations and offsets all derive
     * from it.
     */
    public int getSamplesPerFrame() {
        return 1024;
    }

}
