/*
 * ExoPlayer drives this meter as a TransferListener, and only network transfers count. Each
 * transfer end closes one sample: the time since the last sample boundary and the bytes every open
 * stream moved in it. Samples feed a sliding percentile, weighted by the square root of their
 * size. Its median becomes the estimate once enough total time or data has been seen; until then
 * the initial 1,000,000 bits per second is reported. The transfer callbacks and getBitrateEstimate
 * are synchronized on the meter.
 */
package ctrip.base.ui.videoplayer.player.core.exo;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.SlidingPercentile;

/**
 * A bandwidth meter for the privacy-restricted mode: it estimates from the bytes this player
 * transfers only, and never reads the device's network type or country as DefaultBandwidthMeter
 * does.
 */
public class MyDefaultBandwidthMeter implements BandwidthMeter, TransferListener {

    /**
     * In bits per second, reported until either total threshold below is reached.
     */
    public static final long DEFAULT_INITIAL_BITRATE_ESTIMATE = 1_000_000;
    public static final int DEFAULT_SLIDING_WINDOW_MAX_WEIGHT = 2000;
    public static final int ELAPSED_MILLIS_FOR_ESTIMATE = 2000;
    /**
     * The estimate switches to the measured median after 2000 ms of total sample time or 524288
     * total bytes, whichever comes first.
     */
    public static final int BYTES_TRANSFERRED_FOR_ESTIMATE = 512 * 1024;

    public static final class Builder {
        public final Context context;
        public long initialBitrateEstimate = DEFAULT_INITIAL_BITRATE_ESTIMATE;
        public int slidingWindowMaxWeight = DEFAULT_SLIDING_WINDOW_MAX_WEIGHT;

        public Builder(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        public Builder setInitialBitrateEstimate(long initialBitrateEstimate) {
            this.initialBitrateEstimate = initialBitrateEstimate;
            return this;
        }

        public Builder setSlidingWindowMaxWeight(int slidingWindowMaxWeight) {
            this.slidingWindowMaxWeight = slidingWindowMaxWeight;
            return this;
        }

        public MyDefaultBandwidthMeter build() {
            return new MyDefaultBandwidthMeter(initialBitrateEstimate, slidingWindowMaxWeight);
        }
    }

    /**
     * Delivers bandwidthSample to each listener on the handler it registered with.
     */
    public final EventListener.EventDispatcher eventDispatcher = new EventListener.EventDispatcher();
    public final SlidingPercentile slidingPercentile;
    /**
     * Network transfers started and not yet ended.
     */
    public int streamCount;
    public long sampleStartTimeMs;
    public long sampleBytesTransferred;
    public long totalElapsedTimeMs;
    public long totalBytesTransferred;
    public long bitrateEstimate;

    public MyDefaultBandwidthMeter(long initialBitrateEstimate, int slidingWindowMaxWeight) {
        this.bitrateEstimate = initialBitrateEstimate;
        this.slidingPercentile = new SlidingPercentile(slidingWindowMaxWeight);
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    @Override
    public TransferListener getTransferListener() {
        return this;
    }

    @Override
    public void addEventListener(Handler eventHandler, EventListener eventListener) {
        eventDispatcher.addListener(eventHandler, eventListener);
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        eventDispatcher.removeListener(eventListener);
    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        // Non-network transfers never touch the counters or the estimate.
        if (!isNetwork) {
            return;
        }
        // The sample clock starts only when the first of several overlapping streams opens.
        if (streamCount == 0) {
            sampleStartTimeMs = SystemClock.elapsedRealtime();
        }
        streamCount++;
    }

    @Override
    public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        if (isNetwork) {
            sampleBytesTransferred += bytesTransferred;
        }
    }

    @Override
    public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        // An end with no matching network start is ignored, so streamCount never goes negative.
        if (!isNetwork || streamCount <= 0) {
            return;
        }
        long nowMs = SystemClock.elapsedRealtime();
        // elapsedRealtime is monotonic, so the sample duration is never negative.
        int sampleElapsedTimeMs = (int) (nowMs - sampleStartTimeMs);
        totalElapsedTimeMs += sampleElapsedTimeMs;
        totalBytesTransferred += sampleBytesTransferred;
        if (sampleElapsedTimeMs > 0) {
            // Bytes times 8000 over milliseconds gives bits per second, e.g. 250000 bytes in 1000
            // ms is 2,000,000 bits/s.
            float bitsPerSecond = (sampleBytesTransferred * 8000f) / sampleElapsedTimeMs;
            // The weight is the square root of the bytes, e.g. 250000 bytes weighs 500, so large
            // samples count more but not in proportion; the oldest samples drop out once total
            // weight passes slidingWindowMaxWeight.
            slidingPercentile.addSample((int) Math.sqrt(sampleBytesTransferred), bitsPerSecond);
            // Until either total threshold is reached the initial estimate stays, though samples
            // keep filling the window.
            if (totalElapsedTimeMs >= ELAPSED_MILLIS_FOR_ESTIMATE
                    || totalBytesTransferred >= BYTES_TRANSFERRED_FOR_ESTIMATE) {
                bitrateEstimate = (long) slidingPercentile.getPercentile(0.5f);
            }
            // Listeners get every sample with a positive duration, together with the estimate as
            // it stands after that sample.
            eventDispatcher.bandwidthSample(sampleElapsedTimeMs, sampleBytesTransferred, bitrateEstimate);
        }
        // If other streams are still open, a new sample starts now; otherwise the next
        // onTransferStart sets the start time.
        if (--streamCount > 0) {
            sampleStartTimeMs = nowMs;
        }
        // A zero-length sample still adds to totalBytesTransferred but gives no percentile sample,
        // and its bytes are cleared here as well.
        sampleBytesTransferred = 0;
    }
}
