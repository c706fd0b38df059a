/*
 * Collects bitrate, network speed and resolution samples from a player and logs their averages as
 * one trace event per interval. A private HandlerThread does the work: each public entry point
 * posts a task to its handler, so the sample lists, start time and media URL change on that
 * thread. startTrace begins a timed cycle that reports and reschedules itself. Switching URL or
 * stopping flushes the current samples, and onDestroy flushes once more before quitting the
 * thread.
 */
package ctrip.base.ui.liveplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.live2.V2TXLiveDef;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.util.UBTLogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.TypeInfoMap;

public class VideoStreamRateTraceManager {
    public static final String VIDEO_PURPOSE_LIVE_ROOM = "0";
    public static final String VIDEO_PURPOSE_FLOAT_WINDOW = "1";
    public static final String VIDEO_PURPOSE_FLOW_CARD = "2";
    public static final String VIDEO_PURPOSE_FLOW_LIVE_CHANNEL_CARD = "3";
    public final String liveId;
    public final int liveState;
    public String playerType;
    /**
     * Used by reportTrace, which every caller here runs on the handler thread.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Static cache in milliseconds, shared by every instance; 0 means not yet loaded.
     */
    public static int traceInterval = 0;
    public final List<Integer> videoRates = new ArrayList<>();
    public final List<Integer> audioRates = new ArrayList<>();
    public final List<Integer> netSpeeds = new ArrayList<>();
    public String cloudSource;
    public String mediaUrl;
    public int videoWidth;
    public int videoHeight;
    public HandlerThread handlerThread;
    public Handler handler;
    /**
     * Start of the current sampling window in epoch milliseconds; null means no window is open, so
     * reportTrace discards the samples.
     */
    public Long startTime;

    public VideoStreamRateTraceManager(String liveId, int liveState, String playerType, String cloudSource) {
        this.liveId = liveId;
        this.liveState = liveState;
        this.playerType = playerType;
        this.cloudSource = cloudSource;
        handlerThread = new HandlerThread("VideoStreamRateTraceManager") {
            @Override
            public void onLooperPrepared() {
                try {
                    // Creating the handler here binds it to this thread's looper. notifyAll then
                    // wakes a setPlayUrl call that is waiting for it.
                    synchronized (VideoStreamRateTraceManager.this) {
                        handler = new Handler();
                        VideoStreamRateTraceManager.this.notifyAll();
                    }
                } catch (Exception e) {
                }
            }
        };
        handlerThread.start();
    }

    public static int getTraceInterval() {
        // A streamRateTraceInterval of "2.5" gives 2500 ms. A missing or unparsable value makes
        // parseFloat throw. A missing config, or a value that comes to 0, falls back to 10000 ms,
        // so the stored result is never 0 and the lookup is not repeated.
        if (traceInterval == 0) {
            CtripMobileConfigManager.CtripMobileConfigModel config = CtripMobileConfigManager.getMobileConfigModelByCategory("LivestreamConfig");
            if (config != null && !TextUtils.isEmpty(config.configContent)) {
                try {
                    JSONObject jsonObject = new JSONObject(config.configContent);
                    traceInterval = (int) (Float.parseFloat(jsonObject.optString("streamRateTraceInterval")) * 1000);
                } catch (Exception e) {
                    traceInterval = 0;
                }
            }
            if (traceInterval == 0) {
                traceInterval = 10000;
            }
        }
        return traceInterval;
    }

    public void setPlayUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Unlike the other entry points, this one blocks the caller until the handler exists, so
        // an early URL is not lost. If interrupted before that, the URL is dropped.
        synchronized (this) {
            try {
                if (handler == null) {
                    wait();
                }
            } catch (InterruptedException e) {
                //if we hit this, handler won't be initiated.
                if (handler == null) {
                    return;
                }
            }
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                switchMediaUrl(url);
            }
        });
    }

    public void onLiveStatisticsUpdate(@NonNull final V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
        // Samples that arrive before the handler exists are dropped, not queued.
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateResolution(statistics.width, statistics.height);
                videoRates.add(statistics.videoBitrate);
                audioRates.add(statistics.audioBitrate);
                // Network speed is taken as the sum of the two bitrates, e.g. 1500 video plus 64
                // audio gives 1564.
                netSpeeds.add(statistics.videoBitrate + statistics.audioBitrate);
            }
        });
    }

    public void onLiveStatisticsUpdate(final Bundle bundle) {
        if (handler == null || bundle == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                int videoRate = bundle.getInt("VIDEO_BITRATE");
                int audioRate = bundle.getInt("AUDIO_BITRATE");
                int netSpeed = bundle.getInt("NET_SPEED");
                int videoWidth = bundle.getInt("VIDEO_WIDTH");
                int videoHeight = bundle.getInt("VIDEO_HEIGHT");
                updateResolution(videoWidth, videoHeight);
                videoRates.add(videoRate);
                audioRates.add(audioRate);
                netSpeeds.add(netSpeed);
            }
        });
    }


    public void onVodStatisticsUpdate(final Bundle bundle) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                int videoWidth = bundle.getInt("VIDEO_WIDTH");
                int videoHeight = bundle.getInt("VIDEO_HEIGHT");
                updateResolution(videoWidth, videoHeight);
                int speed = bundle.getInt("NET_SPEED");
                // On-demand playback samples only network speed and skips zero readings, so this
                // path adds nothing to the video and audio lists.
                if (speed != 0) {
                    netSpeeds.add(speed);
                }
            }
        });
    }

    public void startTrace() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                restartTrace();
            }
        });
    }

    public void stopTrace() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                reportTrace();
                // Removes the pending traceRunnable and any tasks still queued, which ends the
                // periodic cycle.
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    public final void switchMediaUrl(String mediaUrl) {
        // The same URL is ignored. A new one first reports the samples collected under the old
        // URL.
        if (mediaUrl.equals(this.mediaUrl)) {
            return;
        }
        reportTrace();
        this.mediaUrl = mediaUrl;
    }

    public final void restartTrace() {
        reportTrace();
        // Clearing everything pending keeps a second startTrace call from starting a second
        // traceRunnable chain.
        handler.removeCallbacksAndMessages(null);
        startTime = System.currentTimeMillis();
        handler.postDelayed(traceRunnable, getTraceInterval());
    }

    public final Runnable traceRunnable = new Runnable() {
        @Override
        public void run() {
            reportTrace();
            startTime = System.currentTimeMillis();
            // Reschedules itself, so reports repeat each interval until the queue is cleared or
            // the thread quits.
            handler.postDelayed(traceRunnable, getTraceInterval());
        }
    };

    public final int average(List<Integer> source) {
        if (source.isEmpty()) {
            return 0;
        }
        int result = 0;
        for (int item : source) {
            result += item;
        }
        // Integer sum and integer division, so [3, 4] averages to 3; an empty list gives 0.
        return result / source.size();
    }

    public final void reportTrace() {
        // With no open window, no media URL or no speed sample, the samples are discarded without
        // logging. This leaves the same empty state as after a report.
        if (startTime == null || mediaUrl == null || netSpeeds.isEmpty()) {
            videoRates.clear();
            audioRates.clear();
            netSpeeds.clear();
            startTime = null;
            return;
        }
        long currentTime = System.currentTimeMillis();
        TypeInfoMap info = new TypeInfoMap();
        info.put("liveId", liveId);
        info.put("liveState", liveState);
        info.put("playerType", playerType);
        info.put("videoRate", average(videoRates));
        info.put("audioRate", average(audioRates));
        // Elapsed time is rounded to the nearest second, so 10400 ms gives (10400 + 500) / 1000 =
        // 10. DataUsage is the average speed times those seconds divided by 8, e.g. 800 * 10 / 8 =
        // 1000.
        int interval = (int) (currentTime - startTime + 500) / 1000;
        info.put("DataUsage", average(netSpeeds) * interval / 8);
        info.put("TimeGap", interval);
        info.put("cloudSource", cloudSource);
        info.put("mediaUrl", mediaUrl);
        info.put("PlayProgressive", resolution);
        info.put("StartEndTime", timeFormat.format(new Date(startTime)) + "-" + timeFormat.format(new Date(currentTime)));
        UBTLogUtil.logTrace("o_gs_tripshoot_lvpailive_mediaPlayer_streamRate", info);
        videoRates.clear();
        audioRates.clear();
        netSpeeds.clear();
        startTime = null;
    }

    public String resolution;

    public final void updateResolution(int videoWidth, int videoHeight) {
        // Rebuilds the "width*height" string only when the size changes, e.g. 1280 and 720 give
        // "1280*720". A first report of 0 by 0 leaves resolution null.
        if (this.videoWidth == videoWidth && this.videoHeight == videoHeight) {
            return;
        }
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        resolution = videoWidth + "*" + videoHeight;
    }

    public void onDestroy() {
        if (handlerThread != null) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportTrace();
                        // The final report runs first. Quitting then discards any tasks queued
                        // after this one.
                        handlerThread.quit();
                        handlerThread = null;
                    }
                });
            }
        }
    }
}
