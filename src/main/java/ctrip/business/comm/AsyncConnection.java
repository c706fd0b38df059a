/*
 * Adds a heartbeat sender to the shared connection state, plus the status and type enums that
 * connection code uses. Heartbeats go onto a single-thread executor that the connection creates on
 * first use and owns. Frames are therefore written one at a time in submission order, and the
 * caller returns at once. The result of each send reaches the caller through OriginDataCallback,
 * on the executor thread.
 */
package ctrip.business.comm;

import ctrip.business.handle.SerializeWriter;
import ctrip.business.heatbeat.HeatBeatData;
import ctrip.business.ipstrategyv2.IPStrategyDispatcher;

import java.io.OutputStream;
import java.util.concurrent.ExecutorService;

public class AsyncConnection
        extends AbstractConnection
{
    public AsyncConnection(ConnectionType paramConnectionType, IPStrategyDispatcher.ServerIPStrategy paramServerIPStrategy)
    {
    }

    @Override
    public void resetConnection()
    {
        CommLogUtil.e("AsyncConnectionV2", this + "链接被重置");
    }

    private ExecutorService heatBeatQueue;

    /**
     * Writes one heartbeat frame (length 6 as an 8-digit int, then the 6 data bytes) on the socket,
     * off the caller's thread, and reports to the callback whether it went out.
     */
    public synchronized void sendHeatBeatData(final HeatBeatData heatBeatData, final OriginDataCallback originDataCallback) {
        // The method is synchronized so that two first calls at the same time cannot each create
        // their own executor.
        if (heatBeatQueue == null) {
            heatBeatQueue = java.util.concurrent.Executors.newSingleThreadExecutor();
        }
        heatBeatQueue.submit(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                try {
                    // If the socket is null, closed or not connected, nothing is written and the
                    // callback receives false.
                    if (socket != null && !socket.isClosed() && socket.isConnected()) {
                        // The capacity of 14 is the 8-digit length field plus the 6 data bytes.
                        SerializeWriter serializeWriter = new SerializeWriter(14);
                        serializeWriter.writeInt(6, 8);
                        serializeWriter.writeByteArr(heatBeatData.data, 6);
                        OutputStream outputStream = socket.getOutputStream();
                        outputStream.write(serializeWriter.toByteArr());
                        outputStream.flush();
                        // Only a heartbeat that was actually written refreshes lastUseTime.
                        updateLastUseTime("sendHeatBeatData");
                        isSuccess = true;
                    }
                } catch (Exception e) {
                    CommLogUtil.e("AsyncConnection-heatBeat", "send heartbeat failed: " + e);
                } finally {
                    // The finally block runs after a write, a skip or an exception. A non-null
                    // callback is therefore told exactly once for each submit.
                    if (originDataCallback != null) {
                        originDataCallback.onSendFinish(isSuccess);
                    }
                }
            }
        });
    }

    /**
     * onSendFinish is invoked on the heartbeat executor thread, not on the thread that called
     * sendHeatBeatData.
     */
    public interface OriginDataCallback {
        void onSendFinish(boolean isSuccess);
    }

    public static enum ConnectionStatus
    {
        ALIVE, BROKEN;

        private ConnectionStatus() {}
    }

    public static enum ConnectionType
    {
        NORMAL, AKAMAIM;

        private ConnectionType() {}
    }
}
