/*
 * Wraps one native push connection so Java callers can configure it, connect, send and close. The
 * constructor makes a ServerPushImpl and a random id. initialize() asks the native side for an
 * instance under that id and keeps the returned handle in self, and every later call passes self
 * through impl. jNIStatus blocks every setter, connect, close and opened until initialize has run,
 * and cleanup resets it. netStatus is the Java view of the connection: connect, close and cleanup
 * change it, and so do the private callbacks onOpened, onClosed and onReconnect, which only native
 * code can call. setSSLContext and cleanup add and remove this object's entry in
 * CxxCommunicationManager under the same id.
 */
package com.ctrip.serverpush;

import android.util.Log;

import androidx.annotation.Keep;

import com.ctrip.socket.CxxCommunicationManager;

import java.util.HashMap;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import unnamed.BusinessConfig;
import unnamed.EventHandler;

@Keep
public class ServerPush {

	/**
	 * Within this class, connect sets CONNECTING, onOpened sets CONNECTED, and close, onClosed,
	 * onReconnect and cleanup set DISCONNECTED.
	 */
	public enum NetStatus {
		DISCONNECTED,
		CONNECTING,
		CONNECTED,
		DISCONNECTING
	}

	/**
	 * One key for two things: the native instance made by createServerPush and the BusinessConfig
	 * that setSSLContext registers, so cleanup's removeBusiness finds the same entry.
	 */
	private final String id;

	private EventHandler handler;
	/**
	 * Native handle returned by createServerPush. It is passed to every impl call and reset to 0
	 * in cleanup.
	 */
	private long self;
	NetStatus netStatus = NetStatus.DISCONNECTED;

	public enum JNIStatus {
		NOT_INITIALIZED,
		INITIALIZED
	}
	/**
	 * Gate for every native-backed call. cleanup sets it back to NOT_INITIALIZED, so initialize
	 * can run again afterwards.
	 */
	JNIStatus jNIStatus = JNIStatus.NOT_INITIALIZED;

	/**
	 * Set to null by cleanup and created again by initialize, so the same ServerPush can be reused
	 * after cleanup.
	 */
	private ServerPushImpl impl;

	/**
	 * 创建ServerPush对象
	 */
	public ServerPush() {
		Log.d("ServerPush", "[Wrap] ServerPush: 创建ServerPush对象");
		// Creating the first ServerPushImpl runs its static block, which loads the native library.
		// This has to happen before getInstance, whose constructor calls a native method.
		impl = new ServerPushImpl();

		// The result is discarded. The call only makes sure the singleton exists, and with it its
		// initJNI, before this object does any native work.
		CxxCommunicationManager.getInstance();
		id = "ServerPush-" + UUID.randomUUID().toString();
		Log.d("ServerPush", String.format("[Wrap] ServerPush: id = %s", id));
	}

	/**
	 * Called after createServerPush in initialize. clean is called after destroyServerPush in
	 * cleanup, and both receive the same handle.
	 */
	private native boolean init(long self);
	private native boolean clean(long self);

	/**
	 * native回调方法，连接已关闭
	 */
	private void onClosed() {
		System.out.println("[Wrap] 连接已关闭");
		Log.d("ServerPush", String.format("[Wrap] onClosed: %s --> NetStatus.DISCONNECTED", netStatus.toString()));
		// The connection has closed, so connect will be accepted again.
		this.netStatus = NetStatus.DISCONNECTED;
	}

	/**
	 * native回调方法，出现异常
	 *
	 * @param error 异常消息
	 */
	private void onError(String error) {
		Log.d("ServerPush", String.format("[Wrap] 收到异常消息: error:%s", error));
	}

	/**
	 * native回调方法，收到埋点数据
	 *
	 * @param event 事件名
	 * @param data  事件数据
	 */
	private void onEvent(String event, HashMap<String, String> data) {
		Log.d("ServerPush", String.format("[Wrap] 收到埋点数据: name:%s", event));
	}

	/**
	 * native回调方法，收到消息
	 *
	 * @param bizCode 业务码
	 * @param data    消息内容
	 */
	private void onMessage(String bizCode, String data) {
		Log.d("ServerPush", String.format("[Wrap] 收到消息: bizCode:%s, data:%s", bizCode, data));
	}

	/**
	 * native回调方法，连接已连接成功
	 */
	private void onOpened() {
		System.out.println("[Wrap] 打开连接成功");
		Log.d("ServerPush", String.format("[Wrap] onOpened: %s --> NetStatus.CONNECTED", netStatus.toString()));
		// CONNECTED is the only state in which send forwards data.
		this.netStatus = NetStatus.CONNECTED;
	}

	/**
	 * native回调方法，准备重连
	 *
	 * @param made   已经重连次数
	 * @param delay  延迟时间
	 * @param reason 重连原因
	 */
	private void onReconnect(int made, int delay, String reason) {
		Log.d("ServerPush", String.format("[Wrap] 准备重连: made:%d, delay:%d, reason:%s", made, delay, reason));
		Log.d("ServerPush", String.format("[Wrap] onReconnect: %s --> NetStatus.DISCONNECTED", netStatus.toString()));
		// Moving to DISCONNECTED means a connect() call is accepted while the native side waits to
		// reconnect.
		this.netStatus = NetStatus.DISCONNECTED;
	}

	/**
	 * on Reconnecting
	 * 重连中
	 */
	private void onReconnecting() {

		Log.d("ServerPush", "[Wrap] 正在重连");
	}

	/**
	 * 获取版本号
	 */
	public static String version() {
		return ServerPushImpl.version();
	}

	/**
	 * 清除JNI组件
	 */
	public void cleanup() {
		Log.d("ServerPush", "[Wrap] cleanup: 清除JNI组件");
		// Order matters: destroy the native instance, call clean with the same handle, and only
		// then zero self and drop impl. The business entry and status are reset last so initialize
		// starts from a blank state.
		if (jNIStatus != JNIStatus.INITIALIZED) {
			Log.e("ServerPush", "[Wrap] cleanup: jNIStatus != JNIStatus.INITIALIZED");
			return;
		}

		if (impl == null) {
			Log.e("ServerPush", "[Wrap] cleanup: impl == null");
			return;
		}

		impl.destroyServerPush(self);

		clean(self);
		self = 0;

		impl = null;
		netStatus = NetStatus.DISCONNECTED;

		// Undoes setSSLContext's addBusiness for this id. A missing entry is simply not found in
		// the map.
		CxxCommunicationManager.getInstance().removeBusiness(id);

		jNIStatus = JNIStatus.NOT_INITIALIZED;
	}

	/**
	 * 设置事件回调（当前不生效）
	 */
	public void setEventHandler(EventHandler handler) {
	}

	/**
	 * 设置打开连接超时时间
	 */
	public void setConnectionOpenTimeout(int msec) {
		// Each setter does the same thing before initialize: it logs an error and returns, so the
		// value is lost rather than saved for later.
		if (jNIStatus != JNIStatus.INITIALIZED) {
			Log.e("ServerPush", "[Wrap] setConnectionOpenTimeout: jNIStatus != JNIStatus.INITIALIZED");
			return;
		}
		impl.setConnectionOpenTimeout(self, msec);
	}

	/**
	 * 设置心跳间隔时间
	 */
	public void setPingInterval(int seconds) {
		if (jNIStatus != JNIStatus.INITIALIZED) {
			Log.e("ServerPush", "[Wrap] setPingInterval: jNIStatus != JNIStatus.INITIALIZED");
			return;
		}
		impl.setPingInterval(self, seconds);
	}

	/**
	 * 设置心跳响应超时时间
	 */
	public void setPingTimeout(int seconds) {
		if (jNIStatus != JNIStatus.INITIALIZED) {
			Log.e("ServerPush", "[Wrap] setPingTimeout: jNIStatus != JNIStatus.INITIALIZED");
			return;
		}
		impl.setPingTimeout(self, seconds);
	}

	/**
	 * 设置SSLContext
	 *
	 * @param sslContext {@link SSLContext}
	 */
	public void setSSLContext(SSLContext sslContext) {
		// This method does not check jNIStatus, so it can be called before initialize. A second
		// call replaces the manager registered under the same id.
		BusinessConfig business = new BusinessConfig.Builder()
				.setId(id)
				.setSslContext(sslContext)
				.build();

		CxxCommunicationManager.getInstance().addBusiness(business);
	}

	/**
	 * 设置用户信息
	 *
	 * @param userInfo {@link UserInfo}
	 */
	public void setUserInfo(UserInfo userInfo) {
		if (jNIStatus != JNIStatus.INITIALIZED) {
			Log.e("ServerPush", "[Wrap] setUserInfo: jNIStatus != JNIStatus.INITIALIZED");
			return;
		}
		impl.setUserInfo(self, userInfo);
	}

	/**
	 * 设置重连延迟时间
	 */
	public void setReconnectDelay(int seconds) {
		if (jNIStatus != JNIStatus.INITIALIZED) {
			Log.e("ServerPush", "[Wrap] setReconnectDelay: jNIStatus != JNIStatus.INITIALIZED");
			return;
		}
		impl.setReconnectDelay(self, seconds);
	}

	/**
	 * 设置最大重连延迟时间
	 */
	public void setReconnectDelayMax(int milliseconds) {
		if (jNIStatus != JNIStatus.INITIALIZED) {
			Log.e("ServerPush", "[Wrap] setReconnectDelayMax: jNIStatus != JNIStatus.INITIALIZED");
			return;
		}
		impl.setReconnectDelayMax(self, milliseconds);
	}

	/**
	 * 设置重连次数
	 *
	 * @param attempts 次数
	 */
	public void setReconnectAttempts(int attempts) {
		if (jNIStatus != JNIStatus.INITIALIZED) {
			Log.e("ServerPush", "[Wrap] setReconnectAttempts: jNIStatus != JNIStatus.INITIALIZED");
			return;
		}
		impl.setReconnectAttempts(self, attempts);
	}

	/**
	 * 初始化JNI组件
	 */
	public void initialize() {
		Log.d("ServerPush", "[Wrap] initialize: 初始化JNI组件");

		// Refuses a second initialize. Otherwise createServerPush would run again and overwrite
		// self.
		if (jNIStatus != JNIStatus.NOT_INITIALIZED) {
			Log.e("ServerPush", "[Wrap] initialize: jNIStatus != JNIStatus.NOT_INITIALIZED");
			return;
		}

		// impl is null only after cleanup, so a fresh binding object is made here.
		if (impl == null) {
			impl = new ServerPushImpl();
		}
		// The id picks the native instance. The returned handle must be stored before init and
		// before any later impl call uses self.
		self = impl.createServerPush(id);

		init(self);

		jNIStatus = JNIStatus.INITIALIZED;
	}

	/**
	 * opened
	 * 连接是否已打开
	 *
	 * @return true：连接；false：未连接
	 */
	public boolean opened() {
		// The answer comes from the native side, not from netStatus, so the two can differ during
		// a reconnect. It returns false before initialize.
		if (jNIStatus != JNIStatus.INITIALIZED) {
			Log.e("ServerPush", "jNIStatus != JNIStatus.INITIALIZED");
			return false;
		}
		return impl.opened(self);
	}

	/**
	 * close
	 * 关闭连接
	 */
	public void close() {
		if (jNIStatus != JNIStatus.INITIALIZED) {
			Log.e("ServerPush", "[Wrap] close: jNIStatus != JNIStatus.INITIALIZED");
			return;
		}
		if (impl == null) {
			Log.e("ServerPush", "[Wrap] close: impl == null");
			return;
		}

		Log.d("ServerPush", "[Wrap] close");

		// netStatus becomes DISCONNECTED as soon as the native close returns, without waiting for
		// onClosed.
		impl.close(self);
		Log.d("ServerPush", String.format("[Wrap] close: %s --> NetStatus.DISCONNECTED", netStatus.toString()));
		netStatus = NetStatus.DISCONNECTED;
	}

	/**
	 * connect
	 * 打开连接
	 *
	 * @param url webSocket的url
	 */
	public void connect(String url) {
		Log.d("ServerPush", "[Wrap] connect");
		if (jNIStatus != JNIStatus.INITIALIZED) {
			Log.e("ServerPush", "[Wrap] connect: jNIStatus != JNIStatus.INITIALIZED");
			return;
		}

		// Only DISCONNECTED passes. A connect made during CONNECTING or CONNECTED is logged and
		// ignored.
		if (netStatus != NetStatus.DISCONNECTED) {
			Log.e("ServerPush", "[Wrap] connect: netStatus != NetStatus.DISCONNECTED");
			return;
		}

		Log.d("ServerPush", String.format("[Wrap] connect: %s --> NetStatus.CONNECTING", netStatus));
		// The state is set before impl.connect, so a second connect arriving before onOpened is
		// refused.
		netStatus = NetStatus.CONNECTING;
		impl.connect(self, url);
	}

	/**
	 * 向服务器推送消息
	 *
	 * @param msg 消息内容
	 */
	public void send(String msg) {
		Log.d("ServerPush", "[Wrap] send");
		// Only netStatus is checked. CONNECTED can be reached only through onOpened, and cleanup
		// resets it to DISCONNECTED, so after cleanup this returns before using the null impl.
		if (this.netStatus != NetStatus.CONNECTED) {
			Log.e("ServerPush", "[Wrap] send: netStatus != NetStatus.CONNECTED");
			return;
		}

		impl.send(self, msg);
	}
}
