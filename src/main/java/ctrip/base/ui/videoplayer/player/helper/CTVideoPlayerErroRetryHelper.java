/*
 * Schedules automatic replays of a video that failed to play. needContinueRetryWhenErro cancels
 * the URL's preload and deletes its cached files. It then either gives up, once retryCount has
 * reached maxRetryCount, or posts a delayed message. retryHandler handles that message by counting
 * the retry, calling player.play() and stamping lastRetryTime, which the next delay is measured
 * from. Failure reports go through reportRetryError, which errorLogged limits to one until
 * resetLogErro clears it.
 */
package ctrip.base.ui.videoplayer.player.helper;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import ctrip.base.ui.videoplayer.player.CTVideoCacheManager;
import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerLogUtil;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
import ctrip.base.ui.videoplayer.preload.CTVideoPreloadManager;
import ctrip.foundation.util.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CTVideoPlayerErroRetryHelper {
    public static final int DEFAULT_MAX_RETRY_COUNT = 4;
    /**
     * Set by the first successful report and left set by resetErroCount, so only resetLogErro
     * allows another report.
     */
    public boolean errorLogged;
    /**
     * Wall-clock milliseconds when retryHandler last started a replay; the delays in
     * needContinueRetryWhenErro are counted from it.
     */
    public long lastRetryTime;
    public CTVideoPlayer player;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the helper. A queued retry is dropped without being counted if the player is null, unusable
     * or force-paused when the message arrives.
     */
    public Handler retryHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(@NonNull Message msg) {
            String url;
            super.handleMessage(msg);
            if (CTVideoPlayerErroRetryHelper.this.player != null && CTVideoPlayerErroRetryHelper.this.player.isPlayerUseable() && !CTVideoPlayerErroRetryHelper.this.player.isForcePauseStatus()) {
                // message.obj carries the error text given to needContinueRetryWhenErro, so that
                // text is what retryCountAdd passes on to any report.
                if (msg.obj instanceof String) {
                    url = (String) msg.obj;
                } else {
                    url = null;
                }
                // The count rises only when a retry actually runs, so while a message is pending
                // retryCount is one behind the number of failures.
                CTVideoPlayerErroRetryHelper.this.retryCountAdd(url);
                CTVideoPlayerErroRetryHelper.this.player.play();
                CTVideoPlayerErroRetryHelper.this.lastRetryTime = System.currentTimeMillis();
                LogUtil.d("RetryHelper onErroRetry: currRetryCount = " + CTVideoPlayerErroRetryHelper.this.retryCount + " retryTime=" + formatTime(CTVideoPlayerErroRetryHelper.this.lastRetryTime));
            }
        }
    };
    public int retryCount = 0;
    /**
     * The cap checked by isRetryCountEnough; the report threshold in retryCountAdd stays at 4
     * whatever this is set to.
     */
    public int maxRetryCount = 4;

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public CTVideoPlayerErroRetryHelper(CTVideoPlayer ctVideoPlayer) {
        this.player = ctVideoPlayer;
    }

    /**
     * Removes any pending retry so that play() is not called after release.
     */
    public void onPlayerRelease() {
        this.retryHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Leaves errorLogged as it is, so a later series of failures will not report again until
     * resetLogErro runs.
     */
    public void resetErroCount() {
        this.retryCount = 0;
    }

    public void resetLogErro() {
        this.retryCount = 0;
        this.errorLogged = false;
    }

    public final void reportRetryError(String msg) {
        // Reports only for a usable player that is the focus player, and at most once while
        // errorLogged is set.
        if (this.player != null && !this.errorLogged && this.player.isPlayerUseable() && this.player.isFocusPlayer()) {
            this.errorLogged = true;
            CTVideoPlayerLogUtil.relErroLog(msg, this.player.getLogBaseMap());
        }
    }

    public void retryCountAdd(String originUrl) {
        int i = this.retryCount + 1;
        this.retryCount = i;
        // Matches only the step to exactly 4, so a series of retries reports once, on its fourth
        // replay.
        if (i == 4) {
            reportRetryError(originUrl);
        }
    }

    /**
     * Local files are left untouched. For other URLs the pending preload is cancelled and both the
     * complete and temp cache files are deleted, so the replay does not reuse cached data. The
     * method returns true on every path.
     */
    public boolean handleErro(String msg, String originUrl) {
        if (CTVideoPlayerUtil.isLocalFile(originUrl)) {
            return true;
        }
        CTVideoPreloadManager.getInstance().cancelOneTask(originUrl);
        File file = CTVideoCacheManager.getInstance().getCompleteFile(originUrl);
        if (file != null && file.exists()) {
            file.delete();
        }
        File tempFile = CTVideoCacheManager.getInstance().getTempCacheFile(originUrl);
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        return true;
    }

    public boolean isRetryCountEnough() {
        return this.retryCount >= this.maxRetryCount;
    }

    /**
     * With the default cap of 4, failures one to four each schedule a retry and the fifth returns
     * false and resets the count. Delay example: retryCount 1, lastRetryTime 10,000 and now 11,200
     * give an earliest time of 12,000, so the delay is 800 ms; at now 13,000 the delay stays 0.
     */
    public boolean needContinueRetryWhenErro(String msg, String originUrl) {
        LogUtil.d("RetryHelper onErro: currRetryCount = " + this.retryCount + " retryTime=" + formatTime(System.currentTimeMillis()));
        handleErro(msg, originUrl);
        boolean willRetry = true;
        if (isRetryCountEnough()) {
            willRetry = false;
            resetErroCount();
        } else {
            Message message = Message.obtain();
            message.obj = msg;
            int currentRetryCount = this.retryCount;
            // Stays 0 while retryCount is 0, so the first retry after a failure is sent at once.
            long delay = 0;
            // wait until 2s (first retry) or 4s (later retries) have passed since the last retry
            if (currentRetryCount == 1) {
                long earliestRetryTime = this.lastRetryTime + 2000;
                long now = System.currentTimeMillis();
                if (earliestRetryTime > now) {
                    delay = earliestRetryTime - now;
                }
            } else if (currentRetryCount >= 2) {
                long earliestRetryTime = this.lastRetryTime + 4000;
                long now = System.currentTimeMillis();
                if (earliestRetryTime > now) {
                    delay = earliestRetryTime - now;
                }
            }
            this.retryHandler.sendMessageDelayed(message, delay);
        }
        return willRetry;
    }

    /**
     * Used only for debug log text; it formats with the default locale and time zone and returns
     * null if formatting throws.
     */
    public static String formatTime(long timeStamp) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeStamp));
        } catch (Exception e) {
            return null;
        }
    }
}
