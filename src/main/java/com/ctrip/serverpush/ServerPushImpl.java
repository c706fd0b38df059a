/*
 * JNI binding whose static block loads the native library the first time the class is used. Apart
 * from version and createServerPush, every method takes the handle that createServerPush returned,
 * and destroyServerPush is called last for that handle.
 */
package com.ctrip.serverpush;

public class ServerPushImpl {

	static {
		System.loadLibrary("ctrip_websocket");
	}

	public static native String version();

	public native long createServerPush(String id);

	public native void destroyServerPush(long self);

	public native void setConnectionOpenTimeout(long self, int msec);

	public native void setPingInterval(long self, int seconds);

	public native void setPingTimeout(long self, int seconds);

	public native void setReconnectDelay(long self, int seconds);

	public native void setReconnectDelayMax(long self, int seconds);

	public native void setReconnectAttempts(long self, int attempts);

	public native void setUserInfo(long self, UserInfo info);

	public native void connect(long self, String url);

	public native void send(long self, String data);

	public native void close(long self);

	public native boolean opened(long self);
}
