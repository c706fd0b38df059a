/*
 * Reads length-prefixed messages from a socket on a background pool thread and hands each one to a
 * ReadResponseCallback. startReceiveIfNeed submits a new ReceiverRunnable only when it is given a
 * socket other than the last one. The runnable loops: it reads a length, then that many bytes,
 * then reports them with the elapsed milliseconds. When the socket is closed or disconnected, or a
 * read throws, the loop ends and exactly one onError is sent. invokeError turns SOTPException
 * codes into TaskFailEnum values, and both invoke methods catch exceptions from the callback, so a
 * failing onResponse does not stop the read loop.
 */
package ctrip.business.comm;

import android.os.Process;

import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 从 socket 中持续读取响应数据并回调
 */
public class ResponseDataReceiver {
    private static final int READ_BUFFER_LENGTH = 1024;
    private ReadResponseCallback readResponseCallback;
    private ReceiverRunnable currentReceiveRunnable;
    /**
     * A cached pool gives each newly submitted reader a thread, reusing threads whose runnables
     * have finished.
     */
    private ExecutorService readResponseQueue = Executors.newCachedThreadPool();
    private Socket readSocket;

    public ResponseDataReceiver(ReadResponseCallback callback) {
        readResponseCallback = callback;
    }

    public void startReceiveIfNeed(Socket socket) {
        // Sockets are compared by reference, so passing the same socket again does nothing; a
        // previous runnable is not stopped here and ends only when its own socket fails or closes.
        if (readSocket != socket) {
            CommLogUtil.e("AsyncConnetion", "startReceive newRunnable");
            readSocket = socket;
            currentReceiveRunnable = new ReceiverRunnable(socket);
            readResponseQueue.submit(currentReceiveRunnable);
        }
    }


    public interface ReadResponseCallback {
        void onError(Socket socket, TaskFailEnum taskFailEnum, Exception exception);
        void onResponse(byte[] bytes, Socket socket, int length, long timespan);
    }

    public class ReceiverRunnable implements Runnable {
        final Socket socket;
        /**
         * Stays null when the loop ends because the socket was found closed or disconnected;
         * invokeError then reports RECEIVE_BODY_FAIL with a null exception.
         */
        Exception exception;

        public ReceiverRunnable(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (socket != null && socket.isConnected() && !socket.isClosed()) {
                try {
                    // Integer.MAX_VALUE ms is about 24.8 days, so reads wait almost without limit
                    // for the next message; the timeout is set again on every pass.
                    socket.setSoTimeout(Integer.MAX_VALUE);
                    // Timing starts before the length is read, so timespan includes idle waiting:
                    // a message sent 5000 ms after the last, read in 20 ms, reports about 5020.
                    long startTime = System.currentTimeMillis();
                    InputStream inputStream = this.socket.getInputStream();

                    int length = CommUtil.readLength(inputStream);
                    byte[] allData = CommUtil.readData(inputStream, length, READ_BUFFER_LENGTH);

                    ResponseDataReceiver.dispatchResponse(ResponseDataReceiver.this, allData, socket, length, System.currentTimeMillis() - startTime);

                    CommLogUtil.e("AsyncConnetion", "receiveData finish:" + length);
                } catch (Exception e) {
                    exception = e;
                    CommLogUtil.e("AsyncConnetion", "receiveData exception:" + e.getMessage());
                    e.printStackTrace();
                    // The loop stops at the first failure without closing the socket, and control
                    // goes to the single dispatchError below.
                    break;
                }
                continue;
            }

            ResponseDataReceiver.dispatchError(ResponseDataReceiver.this, socket, exception);
        }
    }

    private void invokeResponse(byte[] allData, Socket socket, int length, long timespan) {
        try {
            if (readResponseCallback != null) {
                readResponseCallback.onResponse(allData, socket, length, timespan);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private void invokeError(Socket socket, Exception exp) {
        try {
            if (readResponseCallback != null) {
                // This is the default when the exception is null, is not a SOTPException, or has a
                // code not matched below.
                TaskFailEnum taskFailEnum = TaskFailEnum.RECEIVE_BODY_FAIL;

                if (exp != null && exp instanceof SOTPException) {
                    int code = ((SOTPException)exp).code;
                    switch (code) {
                        case 10002:
                            taskFailEnum = TaskFailEnum.RECEIVE_LENGTH_FAIL;
                            break;

                        case 10001:
                            taskFailEnum = TaskFailEnum.DISCONNECT_FAIL;
                            break;

                        case 10003:
                            taskFailEnum = TaskFailEnum.EXCEPTION_DISCONNECT;
                            break;

                        default:
                            break;
                    }
                }

                readResponseCallback.onError(socket, taskFailEnum, exp);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public static void dispatchError(ResponseDataReceiver dataReceiver, Socket socket, Exception exception) {
        // This static helper only forwards to the instance method.
        dataReceiver.invokeError(socket, exception);
    }

    public static void dispatchResponse(ResponseDataReceiver dataReceiver, byte[] allData, Socket socket, int length, long timespan) {
        dataReceiver.invokeResponse(allData, socket, length, timespan);
    }
}
