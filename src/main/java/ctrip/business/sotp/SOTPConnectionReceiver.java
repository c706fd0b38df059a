/*
 * Reads length-prefixed responses from a socket on a background thread and passes each frame, then
 * the final error, to one ReadResponseCallback. startReceiveIfNeed starts a ReceiverRunnable only
 * when given a socket other than the last one; the runnable reads a length and then that many
 * bytes, with no read timeout, until the socket closes or a read throws. When the loop ends it
 * always reports an error, which invokeError maps to a TaskFailEnum using the SOTPException code.
 * Callback exceptions are caught and printed, so a failing onResponse does not end the read loop.
 */
package ctrip.business.sotp;

import android.os.Process;

import androidx.annotation.NonNull;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.comm.CommUtil;
import ctrip.business.comm.TaskFailEnum;

import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 接受服务器返回的数据
 *
 */
public class SOTPConnectionReceiver {

    /**
     * Reader threads are named after this receiver and end after five idle seconds.
     */
    private ExecutorService readResponseQueue = new ThreadPoolExecutor(0, 5, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "SOTPConnectionReceiver:" + SOTPConnectionReceiver.this);
        }
    });
    /**
     * Chunk size handed to CommUtil.readData.
     */
    private static final int READ_BUFFER_LENGTH = 1024;
    private ReadResponseCallback readResponseCallback;
    /**
     * Last socket a reader was started for; startReceiveIfNeed uses it to avoid starting a second
     * reader on the same socket.
     */
    private Socket readSocket;
    private ReceiverRunnable currentReceiveRunnable;

    /**
     * Static entry the runnable uses to report the final error.
     */
    public static void dispatchError(SOTPConnectionReceiver receiver, Socket socket, Exception exception) {
        receiver.invokeError(socket, exception);
    }

    /**
     * Static entry the runnable uses to pass one received frame on.
     */
    public static void dispatchResponse(SOTPConnectionReceiver receiver, byte[] data, Socket socket, int readLength, long readTime) {
        receiver.invokeResponse(data, socket, readLength, readTime);
    }

    private void invokeError(Socket socket, Exception exception) {
        try {
            if (readResponseCallback != null) {
                // Default for a null exception, such as a loop that ended because the socket
                // closed, and for any exception that is not an SOTPException.
                TaskFailEnum taskFailEnum =
                        TaskFailEnum.RECEIVE_BODY_FAIL;
                if (exception != null && exception instanceof ctrip.business.comm.SOTPException) {
                    // Codes 10001, 10002 and 10003 map to disconnect, length-read and
                    // exceptional-disconnect failures; other codes keep RECEIVE_BODY_FAIL.
                    switch (((ctrip.business.comm.SOTPException) exception).code) {
                        case 10001:
                            taskFailEnum = TaskFailEnum.DISCONNECT_FAIL;
                            break;
                        case 10002:
                            taskFailEnum = TaskFailEnum.RECEIVE_LENGTH_FAIL;
                            break;
                        case 10003:
                            taskFailEnum = TaskFailEnum.EXCEPTION_DISCONNECT;
                            break;
                        default:
                            taskFailEnum = TaskFailEnum.RECEIVE_BODY_FAIL;
                            break;
                    }
                }
                readResponseCallback.onError(socket, taskFailEnum, exception);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void invokeResponse(byte[] data, Socket socket, int readLength, long readTime) {
        try {
            if (readResponseCallback != null) {
                readResponseCallback.onResponse(data, socket, readLength, readTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setReadResponseCallback(ReadResponseCallback readResponseCallback) {
        this.readResponseCallback = readResponseCallback;
    }

    public void startReceiveIfNeed(Socket socket) {
        // Compared by reference. The same socket again does nothing; a new socket replaces
        // readSocket, and an earlier reader keeps running until its own socket ends.
        if (this.readSocket != socket) {
            CommLogUtil.e(SOTPExecutor.TAG, "startReceive newRunnable");
            this.readSocket = socket;
            currentReceiveRunnable = new ReceiverRunnable(socket);
            readResponseQueue.submit(currentReceiveRunnable);
        }
    }

    public interface ReadResponseCallback {
        void onResponse(byte[] data, Socket socket, int length, long readTime);

        void onError(Socket socket, TaskFailEnum failEnum, Exception ex);
    }


    public class ReceiverRunnable implements Runnable {
        final Socket socket;
        Exception exception;

        public ReceiverRunnable(Socket socket) {
            super();
            this.socket = socket;
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            //读数据
            while (socket != null && !socket.isClosed() && socket.isConnected()) {
                try {
                    int readLength = 0;
                    byte[] data = null;
                    // Timeout Integer.MAX_VALUE, so each read blocks until data arrives or the
                    // socket fails.
                    socket.setSoTimeout(Integer.MAX_VALUE);
                    long startTime = System.currentTimeMillis();
                    InputStream socketInputStream = socket.getInputStream();
                    // readTime spans from before the length read, so it includes the wait for the
                    // frame to start.
                    readLength = CommUtil.readLength(socketInputStream);
                    data = CommUtil.readData(socketInputStream, readLength, READ_BUFFER_LENGTH);
                    dispatchResponse(SOTPConnectionReceiver.this, data, socket, readLength, System.currentTimeMillis() - startTime);
                    CommLogUtil.e(SOTPExecutor.TAG, "receiveData finish:" + readLength);
                } catch (Exception exception) {
                    // Stored and the loop left; the error is reported once, after the loop.
                    this.exception = exception;
                    CommLogUtil.e(SOTPExecutor.TAG, "receiveData exception:" + exception.getMessage());
                    exception.printStackTrace();
                    break;
                }
            }

            // Runs on every exit, including a plain close where exception stays null.
            dispatchError(SOTPConnectionReceiver.this, socket, exception);
        }
    }


}
