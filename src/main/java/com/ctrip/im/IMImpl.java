/*
 * Declares the native entry points behind IM. Every instance method except createIM takes the
 * handle that createIM returned. The static block loads the native library when the class is first
 * initialized, so any call here needs that library to load first.
 */
package com.ctrip.im;

public class IMImpl {

    public static native String version();

    public native long createIM(String id);
    public native void destroyIM(long cppObjectId);

    public native boolean opened(long cppObjectId);
    public native void connect(long cppObjectId, String url);
    public native void close(long cppObjectId);

    public native void send(long cppObjectId, String msg);

    public native void setConnectionOpenTimeout(long cppObjectId, int timeout);

    public native void setUserInfo(long cppObjectId, UserInfo userInfo);

    public native void setPingTimeout(long cppObjectId, int pingTimeout);
    public native void setPingInterval(long cppObjectId, int pingInterval);

    public native void setReconnectAttempts(long cppObjectId, int reconnectAttempts);
    public native void setReconnectDelay(long cppObjectId, int reconnectDelay);
    public native void setReconnectDelayMax(long cppObjectId, int reconnectDelayMax);

    public native void registerSupportedMessageType(long cppObjectId, String[] types);

    static {
        // Runs once at class initialization; if the library cannot be found, Java throws
        // UnsatisfiedLinkError.
        System.loadLibrary("ctrip_websocket");
    }

}
