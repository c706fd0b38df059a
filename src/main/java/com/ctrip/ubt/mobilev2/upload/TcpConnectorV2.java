/*
 * Sends a byte payload over one reused TCP socket and returns the server's framed reply, or null
 * on any failure. Every public send path first swaps a closed or unconnected socket for a fresh
 * one via resetSocketIfNeed. connect then opens it to an address from the caller, from IPManager,
 * or from a debug override, and skips connecting when the socket is already live. sendTcpReq picks
 * one of two readers by a DispatcherContext flag; both write the payload, read an 8-byte header of
 * big-endian version and length, then the body. Failures are reported to IPManager or
 * HttpErrorHandler and usually close the socket so the next call reconnects; sendFailTimes and
 * lastSendDataTs are static, so every instance shares them.
 */
package com.ctrip.ubt.mobilev2.upload;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.util.Debug;
import com.ctrip.ubt.mobile.util.DebugUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.NumberUtil;
import com.ctrip.ubt.mobilev2.common.Error;
import com.ctrip.ubt.mobilev2.common.HttpErrorHandler;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * 使用Tcp Socket的HttpConnector
 *
 */
public class TcpConnectorV2 {
    private static final String LOG_TAG = "UBTMobileAgent-" + TcpConnectorV2.class.getSimpleName();
    /**
     * Both timeouts are in milliseconds: 15 s is passed to Socket.connect and 30 s is set as
     * SO_TIMEOUT, which bounds each blocking read.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    // 当前连接的Socket
    private Socket mSocket;

    // 当前正在连接的ip
    private String currentIP = "";

    // 发送失败次数。用于收集数据：服务器连续多少次都无回包
    private static int sendFailTimes = 0;

    // 上次发送时间戳
    private static long lastSendDataTs = 0;

    // 服务端返回内容格式是：前4个字节表示版本(version)，后4个字节为内容长度(length)
    private static final int RESPONSE_HEADER_LENGTH = 8;
    /**
     * Chunk size readData uses when the body is longer than this; shorter bodies are read without
     * chunking.
     */
    private static final int RESPONSE_DATA_BUFFER_SIZE = 1024;

    /**
     * Substrings matched against SocketException messages to choose a log tip.
     */
    private static final String SOCKET_SEND_ERROR_RESET_BY_PEER = "Connection reset by peer";
    private static final String SOCKET_SEND_ERROR_RESET = "Connection reset";
    private static final String SOCKET_SEND_ERROR_BROKEN_PIPE = "Broken pipe";

    /**
     * Body length cap: readHeader rejects any length of 10240 or more, and sendTcpReqV1 allocates
     * at most this many bytes.
     */
    private static final int RESPONSE_LENGTH_MAX = 10 * 1024;

    /**
     * A 30,000 ms window after the last send; finding a dead socket within it is reported as a
     * server-side close.
     */
    private static final int resetSocketLimitTimes = 30*1000;

    private byte[] sendTcpReq(Socket socket, byte[] postValue){
        // The flag is read on every call, so switching it takes effect on the next send without
        // rebuilding the connector.
        return DispatcherContext.getInstance().useTCPRefactoring() ? sendTcpReqV2(socket, postValue) : sendTcpReqV1(socket, postValue);
    }


    /**
     * Uses a single read for the header and a single read for the body, so the reply counts only
     * if each read returns it whole. For example, a header length of 20000 allocates 10240 bytes,
     * the read returns at most 10240, which differs from 20000, so the result is null.
     */
    private byte[] sendTcpReqV1(Socket socket, byte[] postValue) {
        byte[] responseData = null;
        try {
            OutputStream outputstream = socket.getOutputStream();
            outputstream.write(postValue);
            outputstream.flush();
            InputStream inputstream = socket.getInputStream();

            byte[] responseHeader = new byte[RESPONSE_HEADER_LENGTH];
            byte[] lengthValue = new byte[4];
            byte[] versionValue = new byte[4];
            int readDataLength = inputstream.read(responseHeader);

            // Any non-negative count is decoded as a header; -1 means the stream ended, so the
            // socket is closed and the next call builds a new one in resetSocketIfNeed.
            if (0 <= readDataLength) {
                // 解析TCP返回结果
                System.arraycopy(responseHeader, 0, versionValue, 0, 4);
                System.arraycopy(responseHeader, 4, lengthValue, 0, 4);
                int bigEndianlength = NumberUtil.decodeIntBigEndian(lengthValue, 0);
                int version = NumberUtil.decodeIntBigEndian(versionValue, 0);
                LogCatUtil.d(LOG_TAG, "Response the data version is: " + version + " ,length is: " + bigEndianlength);

                // A zero or negative length leaves responseData null, which the counter below
                // treats as a failed send.
                if (bigEndianlength > 0) {
                    responseData = new byte[(bigEndianlength < RESPONSE_LENGTH_MAX) ? bigEndianlength : RESPONSE_LENGTH_MAX];
                    readDataLength = inputstream.read(responseData);
                    if(readDataLength != bigEndianlength) {
                        responseData = null;
                        LogCatUtil.e(LOG_TAG, "error... readDataLength != bigEndianlength readDataLength:" + readDataLength + ";bigEndianlength:" + bigEndianlength);
                    }
                    LogCatUtil.d(LOG_TAG, "Response the data readDataLength is: " + readDataLength);
                }
            } else {
                // 服务器返回-1表示服务器端已经断开连接
                LogCatUtil.i(LOG_TAG, "sendTcpReq inputstream.read length is:" + readDataLength + ";socket hash is:" + socket.hashCode());
                // 在服务端返回-1时客户端应该主动关闭这根连接
                close(socket);
            }

            // 收集数据发送失败的错误信息
            if (null == responseData) {
                // The streak spans calls and instances; ten nulls in a row produce one report,
                // then counting starts again from zero.
                sendFailTimes++;
                if (sendFailTimes >= 10) {
                    catchError(socket, "responseData == null, continuously send fail times > 10", null, null);
                    sendFailTimes = 0;// 重置
                }
            } else {
                // Any non-null reply ends the streak.
                sendFailTimes = 0;// 重置
            }

        } catch (SocketTimeoutException e) {
            // Each catch reports through catchError, which also closes the socket, so a broken
            // connection is never reused.
            responseData = null;
            catchError(socket, "Socket sendData Read timeout " + READ_TIMEOUT/1000 + "s", e, null);
        } catch (SocketException e) {
            responseData = null;
            String message = e.getMessage();
            String tip = "Socket Exception Error. Error occurred during socket send data";
            if (!TextUtils.isEmpty(message)) {
                // "Connection reset by peer" must be tested before "Connection reset", because the
                // longer message also contains the shorter one.
                if (message.contains(SOCKET_SEND_ERROR_RESET_BY_PEER)) {
                    tip = "Socket Write error. Connection reset by peer";
                } else if (message.contains(SOCKET_SEND_ERROR_RESET)) {
                    tip = "Socket Read error. Connection reset";
                } else if (message.contains(SOCKET_SEND_ERROR_BROKEN_PIPE)) {
                    tip = "Socket Write error. Broken pipe";
                }
            }
            catchError(socket, tip, e, null);
        } catch (IOException e) {
            responseData = null;
            catchError(socket, "Socke IO Error. Error occurred during socket send data", e, null);
        } catch (Throwable e) {
            responseData = null;
            catchError(socket, "Socket send data error. Error occurred during socket send data", e, null);
        } finally {
            // Stamped even on failure; resetSocketIfNeed compares against this time to decide
            // whether a dead socket counts as a server close.
            lastSendDataTs = System.currentTimeMillis();
        }

        return responseData;
    }

    /**
     * Unlike sendTcpReqV1, the header and body are read by looping helpers that keep reading until
     * the expected byte count arrives. Any non-positive length from readHeader (end of stream,
     * timeout, a length over the cap, or a real zero) closes the socket.
     */
    private byte[] sendTcpReqV2(Socket socket, byte[] postValue) {
        byte[] responseData = null;
        try {
            OutputStream outputstream = socket.getOutputStream();
            outputstream.write(postValue);
            outputstream.flush();

            InputStream inputstream = socket.getInputStream();

            int bodyLength = readHeader(inputstream);

            // For example, a header that announces length 0 is treated like a closed connection:
            // the socket is closed and the call counts as a failure.
            if (0 < bodyLength) {
                // readData returns null when the body comes up short, and that null is counted as
                // a failure below.
                responseData = readData(inputstream, bodyLength, RESPONSE_DATA_BUFFER_SIZE);
            } else {
                // 服务器返回-1表示服务器端已经断开连接
                LogCatUtil.i(LOG_TAG, "sendTcpReq readHeader length is:" + bodyLength + "; socket hash is:"
                        + socket.hashCode());
                close(socket);
            }

            // 收集数据发送失败的错误信息
            if (null == responseData) {
                sendFailTimes++;
                if (sendFailTimes >= 10) {
                    catchError(socket, "responseData == null, continuously send fail times > 10", null, null);
                    sendFailTimes = 0;// 重置
                }
            } else {
                sendFailTimes = 0;// 重置
            }

        } catch (SocketTimeoutException e) {
            responseData = null;
            catchError(socket, "Socket sendData Read timeout " + READ_TIMEOUT/1000 + "s", e, null);
        } catch (SocketException e) {
            responseData = null;
            String message = e.getMessage();
            String tip = "Socket Exception Error. Error occurred during socket send data";
            if (!TextUtils.isEmpty(message)) {
                if (message.contains(SOCKET_SEND_ERROR_RESET_BY_PEER)) {
                    tip = "Socket Write error. Connection reset by peer";
                } else if (message.contains(SOCKET_SEND_ERROR_RESET)) {
                    tip = "Socket Read error. Connection reset";
                } else if (message.contains(SOCKET_SEND_ERROR_BROKEN_PIPE)) {
                    tip = "Socket Write error. Broken pipe";
                }
            }
            catchError(socket, tip, e, null);
        } catch (IOException e) {
            responseData = null;
            catchError(socket, "Socke IO Error. Error occurred during socket send data", e, null);
        } catch (Throwable e) {
            responseData = null;
            catchError(socket, "Socket send data error. Error occurred during socket send data", e, null);
        } finally {
            lastSendDataTs = System.currentTimeMillis();
        }

        return responseData;
    }

    // 连接指定地址，支持 host、host:port 和 [ipv6]:port 格式
    private boolean socketConnect(Socket socket, String ip) {
        // Examples: "[v6addr]:8080" splits on "]:" into "[v6addr" and "8080", and substring(1)
        // drops the bracket. "host:443" gives host and 443, and a bare "host" uses port 80. Input
        // with more than one plain colon does not split into two parts, so the address stays empty
        // and the port stays 80.
        try {
            if (ip == null || ip.length() < 1) {
                LogCatUtil.i(LOG_TAG, "socketConnect server ip is null, so break.");
                return false;
            }

            // Recorded before connecting so catchError and destoryAllSocket see the address even
            // when the connect fails.
            currentIP = ip;
            Debug.getInstance().addLog("send tcp connect server:" + ip);

            // Disables Nagle's algorithm so small payloads are sent at once instead of being
            // buffered.
            socket.setTcpNoDelay(true);

            // 设置收Timeout 30s
            socket.setSoTimeout(READ_TIMEOUT);

            String dstServerIpAddr = "";
            int dstPort = 80;
            if(ip.contains(":")) {
                if(ip.contains("]:")){
                    //IPV6
                    String[] ipPort = ip.split("]:");
                    if(ipPort != null && ipPort.length == 2) {
                        if(!TextUtils.isEmpty(ipPort[0])) {
                            dstServerIpAddr = ipPort[0].substring(1);
                        }
                        if(!TextUtils.isEmpty(ipPort[1])) {
                            dstPort = ipPortParseInt(ipPort[1]);
                        }
                    }
                } else {
                    String[] ipPort = ip.split(":");
                    if(ipPort != null && ipPort.length == 2) {
                        dstServerIpAddr = ipPort[0];
                        dstPort = ipPortParseInt(ipPort[1]);
                    }
                }
            } else {
                dstServerIpAddr = ip;
            }
            // For a hostname, InetSocketAddress resolves it here, which is where a
            // SecurityException from name resolution can arise.
            SocketAddress dstServerEndpoint = new InetSocketAddress(dstServerIpAddr, dstPort);

            socket.connect(dstServerEndpoint, CONNECT_TIMEOUT);
            return true;
        } catch (SecurityException e) {
            catchError(socket, "Security issue in resolve hostname. Error occurred during socket connect", e, ip);
        } catch (SocketTimeoutException e) {
            // 连接耗时超过15s
            catchError(socket, "socket connect timeout " + CONNECT_TIMEOUT/1000 + "s",e, ip);
        } catch (ConnectException e) {
            catchError(socket, "Connection refused. Error occurred during socket connect", e, ip);
        } catch (Throwable e) {
            // Any other failure, including unresolved hosts or an already-closed socket, is
            // reported under this generic message.
            catchError(socket, "Network is unreachable. Error occurred during socket connect", e, ip);
        }
        return false;
    }

    /**
     * An empty or unparseable port falls back to 80; for example "abc" gives 80 and "8080" gives
     * 8080.
     */
    private int ipPortParseInt(String ipPortStr) {
        int ipPort = 80;
        try {
            if(!TextUtils.isEmpty(ipPortStr))
                ipPort = Integer.parseInt(ipPortStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipPort;
    }

    /**
     * A blank ip falls back to currentIP only when a socket is given. The error is filed against
     * that address with IPManager, and the socket is closed. Anything thrown while reporting is
     * logged and swallowed, so a caller's catch block never throws.
     */
    private void catchError(Socket socket, String message, Throwable errorInfo, String ip) {
        try {
            if (TextUtils.isEmpty(ip) && null != socket) {
                ip = currentIP;
            }
            IPManager.getInstance().reportError(ip, new Error("$.error.socket",message,errorInfo, ip));
            close(socket);
            LogCatUtil.e(LOG_TAG, "catch socket Error, message:" + message + "; socketConnect server:" + ip, errorInfo);
        } catch (Throwable e1) {
            LogCatUtil.e(LOG_TAG, "catchError Exception, msg:" + message + "; socketConnect server:" + ip, e1);
        }
    }

    /**
     * 重设失效socket
     */
    private Socket resetSocketIfNeed(Socket socket) {
        // A fresh Socket is unconnected, so connect will open it. lastSendDataTs starts at 0, so
        // the first call never reports. Later, a dead socket found 5 s after the last send is
        // reported, but one found 40 s after is not.
        if (socket == null || socket.isClosed() || !socket.isConnected()) {
            socket = new Socket();
            if(System.currentTimeMillis() - lastSendDataTs < resetSocketLimitTimes){
                httpErrorCollect("-212","server close connect" , "readByteSize == -1");
            }
        }
        return socket;
    }

    private boolean connect(Socket socket, String ip) {
        boolean flag;
        // A live socket is reused as is, so the ip argument matters only when a new connection is
        // needed.
        if (socket == null || socket.isClosed() || !socket.isConnected()) {
            String connectIP = ip;
            // An empty ip takes the address from IPManager, but a non-empty TCP debug IP overrides
            // it.
            if (TextUtils.isEmpty(connectIP)) {
                connectIP = IPManager.getInstance().getIP();
                String tcpDebugIP = DebugUtil.getTCPDebugIP();
                if (!TextUtils.isEmpty(tcpDebugIP)) {
                    connectIP = tcpDebugIP;
                }
            }
            flag = socketConnect(socket, connectIP);
            LogCatUtil.i(LOG_TAG, "socket is not alive, so will connect. connectIP is:" + connectIP);
        } else {
            flag = true;
            LogCatUtil.i(LOG_TAG, "socket is alive, so use it. socket hash is:" + socket.hashCode());
        }

        return flag;
    }

    /**
     * A failure while closing is only logged; the caller goes on as if the socket were closed.
     */
    private void close(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                LogCatUtil.e(LOG_TAG, e.getClass().getSimpleName() + "关闭失败：" + e.getMessage(), e);
            }
        }
    }

    /**
     * 关闭socket等资源
     */
    private void close(Closeable... needCloseables) {
        // Null entries are skipped, and each item is closed in its own try, so one failure does
        // not stop the rest.
        if (needCloseables != null) {
            for (Closeable item : needCloseables) {
                if(item!=null) {
                    try {
                        item.close();
                    } catch (IOException e) {
                        LogCatUtil.e(LOG_TAG, e.getClass().getSimpleName() + "关闭失败：" + e.getMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * An empty mark always closes the socket. Otherwise the socket is closed only when mark does
     * not contain currentIP, and nothing is closed while currentIP is empty. For example, with
     * mark "a,b" and currentIP "b", the socket stays open.
     */
    public void destoryAllSocket(String mark) {
        if(TextUtils.isEmpty(mark)) {
            close(mSocket);
        } else {
            if(!TextUtils.isEmpty(currentIP)) {
                if (!mark.contains(currentIP)) {
                    close(mSocket);
                }
            }
        }
    }

    /**
     * 读取响应数据
     */
    public byte[] readData(InputStream inputStream, int length, int bufferSize) {
        // Bodies longer than bufferSize are read in calls of at most bufferSize bytes. For
        // example, a length of 2500 with a buffer of 1024 asks for 1024, 1024 and then 452. A
        // timeout, an exception or end of stream stops the loop, and the length check below then
        // decides the result.
        byte[] data = new byte[length];
        int readDataLen = 0;

        if(length > bufferSize) {
            int tcpRecTotal = 0;
            while(tcpRecTotal < length) {
                int recLen = 0;
                try {
                    int unreadLength = length - tcpRecTotal;
                    if (unreadLength > bufferSize) {
                        recLen = inputStream.read(data, tcpRecTotal, bufferSize);
                    } else {
                        recLen = inputStream.read(data, tcpRecTotal, unreadLength);
                    }
                } catch (SocketTimeoutException e) {
                    httpErrorCollect("-213", "read data buffer timeout", e.getMessage(), true);
                    break;
                } catch(Exception e){
                    httpErrorCollect("-211", "read data buffer Exception", e.getMessage(), true);
                    break;
                }
                if (recLen == -1) {
                    break;
                }
                readDataLen += recLen;
                tcpRecTotal += recLen;
            }
        } else {
            try {
                // The small-body path reads until the body is complete or the stream ends.
                int recLen;
                while (readDataLen < length && (recLen = inputStream.read(data, readDataLen, length - readDataLen)) != -1) {
                    readDataLen += recLen;
                }
            } catch (SocketTimeoutException e) {
                httpErrorCollect("-213", "read data buffer timeout", e.getMessage(), true);
            } catch(Exception e){
                httpErrorCollect("-211", "read data buffer Exception", e.getMessage(), true);
            }
        }

        // Any shortfall, whichever path caused it, discards the partial body and returns null.
        if (readDataLen != length) {
            data = null;
            httpErrorCollect("-211", "read data buffer Exception", "read response data is illegal, have read length:" + readDataLen + ";expected:" + length);
            LogCatUtil.e(LOG_TAG, "error... readDataLen != bigEndianlength readDataLen:" + readDataLen + ";bigEndianlength:" + length);
        }

        return data;
    }

    /**
     * 读取响应消息头
     */
    public int readHeader(InputStream inputStream) {
        // Returns the body length, or -1 on end of stream, a timeout, an exception, or a length
        // over the cap. If an exception stops the loop after a partial header, the byte count ends
        // between 0 and 7, so neither branch below runs and -1 is returned without the
        // server-close report.
        byte[] responseHeader = new byte[RESPONSE_HEADER_LENGTH];
        byte[] lengthValue = new byte[4];
        byte[] versionValue = new byte[4];
        int headerLength = -1;
        int version = -1;
        int readByteSize = 0;

        while(readByteSize < RESPONSE_HEADER_LENGTH) {
            try {
                int unreadLength = RESPONSE_HEADER_LENGTH - readByteSize;
                int read = inputStream.read(responseHeader, readByteSize, unreadLength);
                if(read != -1) {
                    readByteSize += read;
                } else {
                    // Set to -1, never a real byte count, so the check below can tell end of
                    // stream apart from a timeout or an exception.
                    readByteSize = -1;
                    break;
                }
            } catch (SocketTimeoutException e) {
                httpErrorCollect("-213", "read header timeout", e.getMessage(), true);
                break;
            } catch (Exception e) {
                httpErrorCollect("-211", "read header Exception", e.getMessage(), true);
                break;
            }
        }

        // read 返回-1，表示服务器端或者网络已经断开
        if(readByteSize == -1) {
            httpErrorCollect("-211","server close connect" , "readByteSize == -1");
        }else if(readByteSize == RESPONSE_HEADER_LENGTH){
            System.arraycopy(responseHeader, 0, versionValue, 0, 4);
            System.arraycopy(responseHeader, 4, lengthValue, 0, 4);
            // The length is big-endian; for example the bytes 00 00 01 00 decode to 256.
            headerLength = NumberUtil.decodeIntBigEndian(lengthValue, 0);
            version = NumberUtil.decodeIntBigEndian(versionValue, 0);

            // 校验下发数据是否合法
            if(headerLength >= RESPONSE_LENGTH_MAX) {
                String message = "response length is illegal, length is:" + headerLength + ";version is:" + version;
                httpErrorCollect("-205", "header parse error", message);
                headerLength = -1;
            }

        }

        LogCatUtil.d(LOG_TAG, "Response the data version is: " + version + " ,length is: " + headerLength);
        return headerLength;
    }

    /**
     * 初始化连接，并发送数据
     * @param postValue
     * @return 发送成功，返回内容byte[]；其它情况，返回null
     */
    public byte[] sendData(byte[] postValue) {
        // Connects the same way as sendTCPData; null means either the connect failed or the send
        // failed.
        return tcpConnect() ? sendTcpReq(mSocket, postValue) : null;
    }

    public byte[] sendTCPData(byte[] postValue) {

        mSocket = resetSocketIfNeed(mSocket);

        byte[] data = null;
        // An empty ip lets connect pick the address from IPManager or the debug override.
        if (connect(mSocket, "")) {
            data = sendTcpReq(mSocket, postValue);
        }
        return data;
    }

    public byte[] sendTCPDataByIpv6(byte[] postValue, String serverIp) {
        // A null or empty payload or a blank address returns null before any socket work, leaving
        // currentIP unchanged.
        if(null == postValue || postValue.length <= 0 || TextUtils.isEmpty(serverIp)) {
            return null;
        }
        // If mSocket is still connected, connect reuses it, so the payload goes over the existing
        // connection whatever serverIp is, while currentIP now holds serverIp.
        currentIP = serverIp;

        mSocket = resetSocketIfNeed(mSocket);

        byte[] data = null;
        if (connect(mSocket, serverIp)) {
            data = sendTcpReq(mSocket, postValue);
        }
        return data;
    }

    /**
     * Opens or reuses the shared socket without sending anything; sendData uses this as its first
     * step.
     */
    public boolean tcpConnect() {
        mSocket = resetSocketIfNeed(mSocket);
        return connect(mSocket, "");
    }

    private void httpErrorCollect(String errorId, String errorMsg, String errorInfo){
        // The short form reports with readError false.
        httpErrorCollect(errorId, errorMsg, errorInfo, false);
    }

    /**
     * HTTP报错信息收集
     */
    private void httpErrorCollect(String errcode, String errorMsg, String errorInfo, boolean readError){
        // Builds a "sender.http" Error that carries the code and detail text, hands it to
        // HttpErrorHandler, and logs it.
        Error error = new Error("sender.http", errorMsg);
        error.setCode(errcode);
        error.setCustomerMessage(errorInfo);
        HttpErrorHandler.getInstance().logTCPResponseError(error);
        LogCatUtil.d(LOG_TAG,"socket error, message:" + errorMsg + ",errorInfo:"  + errorInfo);
    }
}
