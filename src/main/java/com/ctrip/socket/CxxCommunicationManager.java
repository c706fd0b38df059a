/*
 * Process-wide singleton through which native code does socket I/O in Java. Native code calls init
 * with its handle and a business type and gets back a token. The token maps to a ConnectSocket and
 * to its own single-thread callback executor. The private connect, read, write and shutdown
 * methods look up that socket and the BusinessManager registered by addBusiness under its business
 * type, then post the blocking work to one of the manager's handlers. Results return through the
 * callbackXxxWithCheck methods, which move onto the token's executor and call the native callback
 * only while the token is still registered. deinit unregisters the token, then queues the final
 * deinit callback behind any pending ones.
 */
package com.ctrip.socket;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.BusinessConfig;
import unnamed.BusinessManager;

@Keep
public class CxxCommunicationManager {
    /**
     * The CODE_ values are reported as the code argument of the read, write and shutdown
     * callbacks. Connect results use the literals chosen in handleConnectResult instead.
     */
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_NOT_CONNECT = -1;
    private static final int CODE_READ_ERROR = -200;
    private static final int CODE_WRITE_ERROR = -300;
    private static final int CODE_SHUTDOWN_ERROR = -400;
    /**
     * These go to native onError rather than to an operation callback. TOKEN_NOT_FOUND shares the
     * value -1 with CODE_NOT_CONNECT, but the two reach native code through different methods.
     */
    private static final int ERROR_CODE_TOKEN_NOT_FOUND = -1;
    private static final int ERROR_CODE_BIZTYPE_NOT_FOUND = -2;

    /**
     * Created eagerly when the class is initialised, so initJNI runs at that moment.
     */
    private static final CxxCommunicationManager instance = new CxxCommunicationManager();
    /**
     * incrementAndGet means the first token is 1, and each init gets a new value.
     */
    private final AtomicInteger mTokenProvider = new AtomicInteger(0);
    /**
     * Keyed by BusinessConfig id, which ConnectSocket.bizType must match.
     */
    private final Map<String, BusinessManager> mBusinessMap = new ConcurrentHashMap<>();
    /**
     * Whether a token's entry is here is the only thing isTokenValid checks. deinit removes the
     * entry.
     */
    private final Map<Integer, ConnectSocket> mSocketMap = new ConcurrentHashMap<>();
    /**
     * One single-thread executor per token, removed in callbackDeinitWithCheck.
     */
    private final Map<Integer, ExecutorService> mCallbackExecutorMap = new ConcurrentHashMap<>();

    private CxxCommunicationManager() {

        // initJNI needs the native library already loaded. ServerPush creates a ServerPushImpl,
        // which loads it, before its first getInstance.
        initJNI();
    }

    /**
     * methods like callbackXXXWithCheck run the native callbackXXX on the
     * token's callback executor.
     * <p>
     * the token is checked again before calling callbackXXX in case
     * of msg backlog in callbackExecutor.
     */

    private void callbackConnectWithCheck(
            final int token,
            final long handle,
            final int code,
            final String description
    ) {

        // A missing executor means deinit has already run for this token, so the result is
        // dropped.
        Executor callbackExecutor = getCallbackExecutorService(token);
        if (callbackExecutor == null) {
            return;
        }

        callbackExecutor.execute(() -> {
            // The token is checked again because deinit can run while this task waits in the
            // queue.
            if (isTokenValid(token)) {
                callbackConnect(token, handle, code, description);
            }
        });
    }

    private void callbackDeinitWithCheck(final int token, final long handle) {

        Log.d("Socket", "callbackDeinitWithCheck");
        Executor callbackExecutor = getCallbackExecutorService(token);
        if (callbackExecutor == null) {
            Log.e("Socket", "Fatal: callbackExecutor == null");
            return;
        }

        // The executor is removed first so no new callback can be queued for this token. Callbacks
        // already queued still run before callbackDeinit, so the native side sees deinit last.
        mCallbackExecutorMap.remove(token);

        callbackExecutor.execute(() -> {
            Log.d("Socket", "callbackDeinitWithCheck - callbackDeinitWithCheck.execute");
            // No token check here: deinit has already removed the socket entry, so the check would
            // always fail.
            callbackDeinit(token, handle);
        });
    }

    private void callbackReadWithCheck(
            final int token,
            final long handle,
            final int bytes,
            final byte[] data,
            final int code,
            final String description
    ) {

        Executor callbackExecutor = getCallbackExecutorService(token);
        if (callbackExecutor == null) {
            return;
        }

        callbackExecutor.execute(() -> {
            if (isTokenValid(token)) {
                callbackRead(token, handle, bytes, data, code, description);
            }
        });
    }

    private void callbackShutdownWithCheck(
            final int token,
            final long handle,
            final int code,
            final String description
    ) {

        Executor callbackExecutor = getCallbackExecutorService(token);
        if (callbackExecutor == null) {
            return;
        }

        callbackExecutor.execute(() -> {
            if (isTokenValid(token)) {
                callbackShutdown(token, handle, code, description);
            }
        });
    }

    private void callbackWriteWithCheck(
            final int token,
            final long handle,
            final int code,
            final String description
    ) {

        Executor callbackExecutor = getCallbackExecutorService(token);
        if (callbackExecutor == null) {
            return;
        }

        callbackExecutor.execute(() -> {
            if (isTokenValid(token)) {
                callbackWrite(token, handle, code, description);
            }
        });
    }

    private static void checkNotNull(Object obj, String msg) {

        if (obj == null) {
            throw new IllegalStateException(msg);
        }
    }

    private void connect(final int token, final String host, final int port, final boolean enableSSL) {

        // If the token or business is unknown, onError has already been reported and no connect
        // callback follows.
        BusinessManager businessManager = getBusinessManagerByToken(token);
        if (businessManager == null) {
            return;
        }

        // Blocking socket creation runs on the business's connect handler instead of in the native
        // caller's call.
        businessManager.getConnectHandler().post(() -> realConnect(token, host, port, enableSSL));
    }

    private int deinit(final int token) {

        Log.d("Socket", "------------------");
        Log.d("Socket", "- deinit");
        Log.d("Socket", "------------------");
        ConnectSocket connectSocket = getConnectSocket(token);

        if (connectSocket == null) {
            // Return codes: 3 means unknown token, 4 means the business is missing (the socket
            // entry is still removed), and 0 means the deinit callback is queued.
            return 3;
        }
        // The business must be looked up before the remove below, because the lookup finds the
        // socket by token.
        BusinessManager businessManager = getBusinessManagerByToken(token);
        mSocketMap.remove(token);

        if (businessManager == null) {
            return 4;
        }

        // Posted on the same control handler that shutdown uses.
        businessManager.getControlHandler().post(() -> callbackDeinitWithCheck(token, connectSocket.handle));

        return 0;
    }

    @Nullable
    private BusinessManager getBusinessManager(final String businessType) {

        BusinessManager businessManager = mBusinessMap.get(businessType);
        if (businessManager == null) {
            // Callers treat null as "stop". The native side learns of the failure only through
            // this onError, not through the operation's callback.
            onError(ERROR_CODE_BIZTYPE_NOT_FOUND, String.format("%s BusinessManager is null", businessType));
        }

        return businessManager;
    }

    @Nullable
    private BusinessManager getBusinessManagerByToken(final int token) {

        ConnectSocket connectSocket = getConnectSocket(token);
        if (connectSocket == null) {
            return null;
        }

        return getBusinessManager(connectSocket.bizType);
    }

    @Nullable
    private ExecutorService getCallbackExecutorService(final int token) {

        return mCallbackExecutorMap.get(token);
    }

    @Nullable
    private ConnectSocket getConnectSocket(final int token) {

        ConnectSocket connectSocket = mSocketMap.get(token);
        if (connectSocket == null) {
            // Reported for any token not in mSocketMap, including one that deinit has already
            // removed.
            onError(ERROR_CODE_TOKEN_NOT_FOUND, String.format("%d connectSocket is null", token));
        }

        return connectSocket;
    }

    /**
     * getInstance
     * 获取单例
     *
     * @return {@link CxxCommunicationManager}
     */
    public static CxxCommunicationManager getInstance() {

        return CxxCommunicationManager.instance;
    }

    private void handleConnectResult(final int token, final long handle, final IOException e) {

        // Maps the outcome to a connect code: null gives 0, an UnknownHostException gives -101,
        // and any other IOException gives -100. The exception message is the description.
        if (e == null) {
            callbackConnectWithCheck(token, handle, 0, "success");
        } else if (e instanceof UnknownHostException) {
            callbackConnectWithCheck(token, handle, -101, e.getMessage());
        } else {
            callbackConnectWithCheck(token, handle, -100, e.getMessage());
        }
    }

    private int init(final long handle, final String businessType) {

        Log.d("Socket", "------------------");
        Log.d("Socket", "- init");
        Log.d("Socket", "------------------");
        // For example, the first init returns 1 and the second returns 2. Each token gets its own
        // executor, so one token's callbacks stay in order and do not wait behind another token's.
        final int token = mTokenProvider.incrementAndGet();

        final ConnectSocket connectSocket = new ConnectSocket();
        connectSocket.bizType = businessType;
        connectSocket.handle = handle;
        connectSocket.token = token;

        mSocketMap.put(token, connectSocket);
        mCallbackExecutorMap.put(token, Executors.newSingleThreadExecutor());

        return token;
    }

    private boolean isTokenValid(final int token) {

        return mSocketMap.containsKey(token);
    }

    private void read(final int token, final int howMuchToRead, final int bufferSize) {

        ConnectSocket connectSocket = getConnectSocket(token);
        if (connectSocket == null) {
            return;
        }

        BusinessManager businessManager = getBusinessManager(connectSocket.bizType);
        if (businessManager == null) {
            return;
        }

        // The ConnectSocket found now is captured, so realRead uses this object even if the map
        // changes later.
        businessManager.getReadHandler().post(() -> realRead(token, connectSocket, howMuchToRead, bufferSize));
    }

    private void realConnect(final int token, final String address, final int port, final boolean enableSSL) {

        ConnectSocket connectSocket = getConnectSocket(token);
        if (connectSocket == null) {
            return;
        }

        BusinessManager businessManager = getBusinessManager(connectSocket.bizType);
        if (businessManager == null) {
            return;
        }

        try {
            // The socket stays null if connecting fails, and read and write then answer "no
            // connect".
            connectSocket.socket = businessManager.connect(address, port, enableSSL);
            handleConnectResult(token, connectSocket.handle, null);
        } catch (IOException e) {
            handleConnectResult(token, connectSocket.handle, e);
        }
    }

    private void realRead(final int token, final ConnectSocket connectSocket, final int howMuchToRead, final int bufferSize) {

        final long handle = connectSocket.handle;
        // Guards against a captured socket record that is not connected yet, or that belongs to
        // another token.
        if (connectSocket.token != token || connectSocket.socket == null) {
            callbackReadWithCheck(token, handle, 0, null, CODE_NOT_CONNECT, "no connect");
            return;
        }

        try {
            int bytesRead = 0;
            byte[] bytes = new byte[bufferSize];
            // Each read fills the buffer from offset bytesRead. For example, with howMuchToRead 10
            // and bufferSize 16, reads of 6 and then 10 give bytesRead 16, which passes as
            // success, so the callback can report more than requested.
            while (bytesRead < howMuchToRead) {
                int read = connectSocket.socket.getInputStream().read(bytes, bytesRead, bufferSize - bytesRead);
                // End of stream stops the loop early. The bytes gathered so far are sent with
                // CODE_READ_ERROR "not enough data".
                if (read == -1) {
                    break;
                }

                bytesRead += read;
            }

            if (bytesRead >= howMuchToRead) {
                callbackReadWithCheck(token, handle, bytesRead, bytes, CODE_SUCCESS, "success");
            } else {
                callbackReadWithCheck(token, handle, bytesRead, bytes, CODE_READ_ERROR, "not enough data");
            }
        } catch (IOException e) {
            // On an exception, no partial data is passed on: length is 0 and bytes is null.
            callbackReadWithCheck(token, handle, 0, null, CODE_READ_ERROR, e.getMessage());
        }
    }

    private void realShutdown(final int token, final ConnectSocket connectSocket) {

        final long handle = connectSocket.handle;
        if (connectSocket.token != token) {
            callbackShutdownWithCheck(token, handle, CODE_NOT_CONNECT, "no connect");
            return;
        }

        try {
            // A socket that never connected counts as a successful shutdown, unlike read and
            // write, which report "no connect".
            if (connectSocket.socket != null) {
                connectSocket.socket.close();
            }
            callbackShutdownWithCheck(token, handle, CODE_SUCCESS, "success");
        } catch (Exception e) {
            callbackShutdownWithCheck(token, handle, CODE_SHUTDOWN_ERROR, e.getMessage());
        }
    }

    private void realWrite(final int token, final ConnectSocket connectSocket, final byte[] bytes, final int length) {

        final long handle = connectSocket.handle;
        if (connectSocket.token != token || connectSocket.socket == null) {
            callbackWriteWithCheck(token, handle, CODE_NOT_CONNECT, "no connect");
            return;
        }

        try {
            // Writes exactly length bytes from offset 0 of the array passed in.
            connectSocket.socket.getOutputStream().write(bytes, 0, length);
            callbackWriteWithCheck(token, handle, CODE_SUCCESS, "success");
        } catch (IOException e) {
            callbackWriteWithCheck(token, handle, CODE_WRITE_ERROR, e.getMessage());
        }
    }

    private void shutdown(final int token) {

        ConnectSocket connectSocket = getConnectSocket(token);
        if (connectSocket == null) {
            return;
        }

        BusinessManager businessManager = getBusinessManager(connectSocket.bizType);
        if (businessManager == null) {
            return;
        }

        // Closing runs on the control handler, the same queue deinit posts to.
        businessManager.getControlHandler().post(() -> realShutdown(token, connectSocket));
    }

    private void write(final int token, final byte[] bytes, final int length) {

        ConnectSocket connectSocket = getConnectSocket(token);
        if (connectSocket == null) {
            return;
        }

        BusinessManager businessManager = getBusinessManager(connectSocket.bizType);
        if (businessManager == null) {
            return;
        }

        // Writes go through the business's write handler, separate from the read and control
        // handlers.
        businessManager.getWriteHandler().post(() -> realWrite(token, connectSocket, bytes, length));
    }

    /**
     * addBusiness
     * 添加需要连接SocketServer的业务
     *
     * @param config {@link BusinessConfig}
     */
    public void addBusiness(final BusinessConfig config) {

        // Replaces any manager already registered under this id. Live tokens look the manager up
        // by name on each call, so they use the new one from then on.
        mBusinessMap.put(config.getId(), new BusinessManager(config));
    }

    /**
     * removeBusiness
     * 删除需要连接SocketServer的业务
     *
     * @param businessType 要删除的业务标记
     */
    public void removeBusiness(final String businessType) {

        // Sockets whose bizType is removed stay registered, but their later connect, read, write
        // and shutdown calls end in BIZTYPE_NOT_FOUND.
        mBusinessMap.remove(businessType);
    }

    /**
     * callbackConnect
     * 连接回调
     *
     * @param token       token
     * @param handle      handle
     * @param code        状态码
     * @param description 结果描述
     */
    public native void callbackConnect(int token, long handle, int code, String description);

    /**
     * callbackDeinit
     * deinit回调
     *
     * @param token  token
     * @param handle handle
     */
    public native void callbackDeinit(int token, long handle);

    /**
     * callbackRead
     * 读取数据回调
     *
     * @param token       token
     * @param handle      handle
     * @param length      已读取长度
     * @param bytes       数据
     * @param code        状态码
     * @param description 结果描述
     */
    public native void callbackRead(int token, long handle, int length, byte[] bytes, int code, String description
    );

    /**
     * callbackShutdown
     * 关闭连接回调
     *
     * @param token       token
     * @param handle      handle
     * @param code        状态码
     * @param description 结果描述
     */
    public native void callbackShutdown(int token, long handle, int code, String description);

    /**
     * callbackWrite
     * 发送数据回调
     *
     * @param token       token
     * @param handle      handle
     * @param code        状态码
     * @param description 结果描述
     */
    public native void callbackWrite(int token, long handle, int code, String description);

    public native void initJNI();

    /**
     * onError
     * 异常回调
     *
     * @param code        状态码
     * @param description 结果描述
     */
    public native void onError(int code, String description);

    /**
     * Per-token record. socket stays null until realConnect succeeds, and handle is the native
     * value echoed back in every callback.
     */
    public static class ConnectSocket {
        public Socket socket;
        public int token;
        public long handle;
        public String bizType;
    }
}
