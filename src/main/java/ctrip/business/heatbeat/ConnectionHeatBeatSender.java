/*
 * Keeps heartbeats going on an AsyncConnection. refreshAndDelaySendHeatBeat posts one shared
 * runnable on TimerHandler to run after the interval. The runnable sends only while the app is in
 * the foreground. Each successful send calls refreshAndDelaySendHeatBeat again, which forms a
 * repeating chain.
 */
package ctrip.business.heatbeat;

import ctrip.business.comm.AsyncConnection;
import ctrip.business.comm.CommLogUtil;
import ctrip.business.util.TimerHandler;
import ctrip.foundation.util.AppInfoUtil;

public class ConnectionHeatBeatSender {

    /**
     * Delay given to postDelayed; the constructor always replaces this 15000 default.
     */
    public long heatBeatTimeInterval = 15000L;

    public Runnable sendHeatBeatRunnable;

    public AsyncConnection connection;

    public HeatBeatDataManager heatBeatDataManager;

    public ConnectionHeatBeatSender(AsyncConnection connection, long heatBeatTimeInterval) {
        this.heatBeatTimeInterval = heatBeatTimeInterval;
        this.connection = connection;
        sendHeatBeatRunnable = new Runnable() {
            @Override
            public void run() {
                // In the background nothing is sent or rescheduled, so the chain stops until
                // refreshAndDelaySendHeatBeat is called again.
                if (AppInfoUtil.isAppOnForeground()) {
                    sendHeatBeat();
                }
            }
        };
        heatBeatDataManager = new HeatBeatDataManager();
    }

    private void sendHeatBeat() {
        if (connection != null) {
            CommLogUtil.e("AsyncConnection-heatBeat", "发送心跳");
            connection.sendHeatBeatData(heatBeatDataManager.newHeatBeat(), new AsyncConnection.OriginDataCallback() {
                @Override
                public void onSendFinish(boolean success) {
                    // Only a successful send schedules the next heartbeat, so a failure also ends
                    // the chain.
                    if (success) {
                        CommLogUtil.e("AsyncConnection-heatBeat", "发送心跳成功再次延迟发送");
                        refreshAndDelaySendHeatBeat();
                    } else {
                        CommLogUtil.e("AsyncConnection-heatBeat", "发送心跳失败");
                    }
                }
            });
        }
    }

    public void refreshAndDelaySendHeatBeat() {
        CommLogUtil.e("AsyncConnection-heatBeat", "延迟发送心跳");
        // The pending runnable is removed before posting, so repeated calls move the next send
        // later instead of adding another.
        TimerHandler.getInstance().removeCallbacks(sendHeatBeatRunnable);
        TimerHandler.getInstance().postDelayed(sendHeatBeatRunnable, heatBeatTimeInterval);
    }


}
