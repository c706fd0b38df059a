package ctrip.business.heatbeat;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.sotp.SOTPConnection;
import ctrip.foundation.util.AppInfoUtil;

/**
 * Sends the heartbeats of one SOTP connection and tracks their replies. The callback is told when
 * too many heartbeats in a row go unanswered, when one is not answered within the interval, and
 * when the app has stayed in the background past the limit.
 */
public class SOTPConnectionHeatBeatSender {

    public interface HeatBeatCallBack {
        void onExceedMaxCount();

        void onBackGroundLongTime();

        void onTimeOut();
    }

    /** Unanswered heartbeats in a row before onExceedMaxCount. */
    public static final int MAX_UNANSWERED = 3;
    /** Background time after which heartbeats stop and onBackGroundLongTime is called. */
    public static final long MAX_BACKGROUND_TIME = 5 * 60 * 1000;

    private final SOTPConnection connection;
    private final HeatBeatCallBack callBack;
    private final HeatBeatDataManager heatBeatDataManager = new HeatBeatDataManager();
    /**
     * -1 matches no id the manager makes, so nothing counts as answered before the first send.
     */
    private volatile int latestHeatBeatId = -1;
    private volatile long latestSendTime;
    private volatile boolean latestAnswered = true;
    private int unansweredCount;
    /**
     * -1 means the app is not being timed in the background.
     */
    private long backgroundSince = -1;

    public SOTPConnectionHeatBeatSender(SOTPConnection connection, HeatBeatCallBack callBack) {
        this.connection = connection;
        this.callBack = callBack;
    }

    /**
     * Each call checks the background time first, then whether the previous heartbeat was
     * answered, and only then sends a new one.
     */
    public synchronized void sendHeatBeat() {
        if (connection == null) {
            return;
        }
        if (!AppInfoUtil.isAppOnForeground()) {
            long now = System.currentTimeMillis();
            // The first background call only starts the clock; a heartbeat is still sent.
            if (backgroundSince < 0) {
                backgroundSince = now;
            } else if (now - backgroundSince >= MAX_BACKGROUND_TIME) {
                if (callBack != null) {
                    callBack.onBackGroundLongTime();
                }
                // No heartbeat is sent past the limit, and every later background call repeats the
                // callback.
                return;
            }
        } else {
            backgroundSince = -1;
        }
        // Each call that finds the previous heartbeat unanswered counts one more miss.
        if (!latestAnswered) {
            unansweredCount++;
            if (System.currentTimeMillis() - latestSendTime >= HeatBeatDataManager.heatBeatInteval() && callBack != null) {
                callBack.onTimeOut();
            }
            if (unansweredCount >= MAX_UNANSWERED) {
                if (callBack != null) {
                    callBack.onExceedMaxCount();
                }
                // From the third miss on nothing is sent, and each call repeats the callback until
                // the last sent id is answered.
                return;
            }
        }
        HeatBeatData heatBeatData = heatBeatDataManager.newHeatBeat();
        latestHeatBeatId = heatBeatData.heatBeatId;
        latestSendTime = System.currentTimeMillis();
        // From here on, only a reply to this id counts.
        latestAnswered = false;
        connection.sendHeatBeatData(heatBeatData, new SOTPConnection.OriginDataCallback() {
            @Override
            public void onSendFinish(boolean isSuccess) {
                CommLogUtil.d("SOTPConnection-heatBeat", "heartbeat sent: " + isSuccess);
            }
        });
    }

    /** True when heatBeatId answers the latest heartbeat sent; resets the unanswered count. */
    public synchronized boolean latestHeatBeatSuccess(int heatBeatId) {
        // A late reply to an earlier heartbeat is ignored.
        if (heatBeatId != latestHeatBeatId) {
            return false;
        }
        latestAnswered = true;
        unansweredCount = 0;
        return true;
    }
}
