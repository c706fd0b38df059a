/*
 * Keeps one TCP push connection to the configured server and drives it through a synchronized
 * state machine: idle, connected, ready, then closing and back to idle. A background thread opens
 * the socket, and a read thread decodes framed packages and feeds them to handleState. A Looper
 * thread performs every socket write, and AlarmManager broadcasts handled by mReceiver inject the
 * login-timeout, heartbeat-timeout and reconnect events. Both the read and write threads must have
 * flagged themselves ready before a connect, close or reset proceeds. checkNetwork is the public
 * entry that starts, restarts or keeps alive the connection as the active network changes.
 */
package ctrip.android.pushsdk.connect;

import ctrip.android.pushsdk.PushLog;
import ctrip.android.pushsdk.PushConfig;
import ctrip.android.pushsdk.PushSDK;
import ctrip.android.pushsdk.PushMsgCenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import ctrip.android.pushsdk.utils.NetStatusUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

// 长连接：以状态机管理 socket 连接、注册、心跳与重连。
// 状态：空闲 -> 连接建立 -> 连接就绪(READY) -> 关闭连接 -> 空闲
public class LongConnection {
	/**
	 * Events fed to handleState; each state acts only on the events listed in its own switch and
	 * silently drops the rest.
	 */
	private static final int MSG_BUILD_CONNECTION = 0;// 初始化创造长连接消息。
	private static final int MSG_CONNECTION_SUCCESS = 1;// 连接已建立，消息。
	private static final int MSG_CLOSE_CONNECTION = 2;// 关闭连接，消息。
	private static final int MSG_LOGIN_REQUEST = 3;// 发送注册包，消息。
	private static final int MSG_LOGIN_RESPONSE = 4;// 收到注册响应，消息。
	private static final int MSG_LOGIN_TIMEOUT = 5;// 注册包超时，消息
	private static final int MSG_HEARTBEAT_REQUEST = 6;// 发送心跳包，消息。
	private static final int MSG_HEARTBEAT_RESPONSE = 7;// 收到心跳回包，消息。
	private static final int MSG_HEARTBEAT_CHECK = 8;// 检测心跳包有效性，消息。
	private static final int MSG_RECEIVE_PUSH = 9;// 收到本ACID的消息，消息。
	private static final int MSG_ACT_PUSH = 10;// 确认push包，消息。
	private static final int MSG_ERROR_OCCURED = 255;// 发生错误，消息。

	/**
	 * Broadcast Actions
	 */
	private static final int SEND_TO_SERVER = 0x1002;// 发往服务端
	/**
	 * These strings are only suffixes; the constructor prefixes them with the package name, so
	 * each app using the code listens for its own broadcast actions.
	 */
	public static final String LOGIN_TIMEOUT_ACTION = "pushsdk.action.login_timeout";// 注册包超时
																						// 广播action
	public static final String RESPONSE_TIMTOUT_ACTION = "pushsdk.action.response_timeout";// 心跳包超时
																							// 广播action
	public static final String RECONNECT_ACTION = "pushsdk.action.reconnect";// 重连接
																				// 广播action

	/*
	 * RequestCode For PendingIntent
	 */
	private static final int LOGIN_TIMEOUT_REQ_CODE = 1;// 请求超时闹铃“请求码”
	/**
	 * Each alarm is built from its own request code and action, so the set and cancel methods for
	 * one alarm always address the same PendingIntent and never touch the other two.
	 */
	private static final int RESPONSE_TIMEOUT_REQ_CODE = 2;//回包超时闹铃“请求码”
	private static final int RECONNECT_REQ_CODE = 3;// 重连闹铃“请求码”

	/*
	 * 用于计算时间的单位（毫秒）
	 */
	private static final int MINUTE = 60 * 1000;// （毫秒）

	private static final int SOCKET_TIMEOUT = 10000;// 连接超时时间为10s
	private static final int HEARTBEAT_RESPONSE_TIMEOUT = MINUTE * 6;// 心跳包回包超时时间为6分钟。
	/**
	 * Static, so the reconnect back-off is shared by every instance in the process; handleState
	 * grows it on each close and a successful login or resetMainLooper puts it back to
	 * INIT_RECONNECT_INTERVAL.
	 */
	private static int INIT_RECONNECT_INTERVAL = MINUTE * 0;// 重连间隔的初始时间为0分钟（立即连接）。
	private static int RECONNECT_INTERVAL = LongConnection.INIT_RECONNECT_INTERVAL;// 重连间隔的初始时间为0分钟（立即连接）。
	private static final int DEFAULT_HEARTBEAT_INTERVAL = MINUTE * 3;// 默认心跳间隔时间为3分钟
	/**
	 * Public state codes held in connState; only handleState and resetMainLooper change them.
	 */
	public static final int STATE_IDLE = 1;// 闲置
	public static final int STATE_CONNECTED = 2;// 连接建立
	public static final int STATE_READY = 3;// 连接就绪
	public static final int STATE_CLOSING = 4;// 收尾状态，立即关闭连接

	private Context context;// 上下文
	private int heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;// （注意！）数据类型为
																// int，时间单位为豪秒！
	private DataInputStream inputStream;// 读取用流
	private BufferedOutputStream outputStream;// 写入用流
	/**
	 * Zero until the first package is decoded, which keeps checkNetwork's staleness test from
	 * firing before any response has arrived.
	 */
	private long lastResponseTime;// socket（接收的）上次响应时间（毫秒）
	/**
	 * Changed inside synchronized handleState but read without the lock by checkNetwork, hence
	 * volatile.
	 */
	private volatile int connState = STATE_IDLE;// 连接状态机状态
	private volatile Socket socket;// 连接用socket
	private ServiceCallback connectCallback;// 连接完成时，回调。
	private Thread readThread;// 读取用主线程
	private Thread writeThread;// 写入用主线程
	Looper writeLooper;// 写入用Looper
	Handler writeHandler;// 写入用handler

	/**
	 * Set only after writeHandler exists, so a caller that has passed ensureInitReady can post to
	 * writeHandler without meeting null.
	 */
	volatile boolean writeLooperReady;// 写线程和Looper准备好了，在写入线程中控制。 boolean类型的写入和读取操作是“原子操作”
										// ，不用加锁。。。
	private volatile boolean readThreadReady;// 读线程准备好了，在读入线程中控制。boolean类型的写入和读取操作是“原子操作”
												// ，不用加锁。。。
	private volatile boolean isBuildConnecton;

	/**
	 * Alarm broadcasts are translated into state-machine events; this receiver runs on the thread
	 * the receiver was registered from, so handleState can be entered from there as well as from
	 * the read, write and connect threads.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			PushLog.d("Alarm", "开始执行——》" + intent.getAction());
			if (action_login_timeout.equals(intent.getAction())) {// 登录注册响应超时处理
				PushLog.d("Alarm", "%%%%%%socket 登录超时%%%%%%%");
				handleState(MSG_LOGIN_TIMEOUT, null);
			} else if (action_response_timeout.equals(intent.getAction())) {// 心跳包回包超时处理

				PushLog.d("Alarm", "%%%%%%socket 心跳超时%%%%%%%");
				handleState(MSG_HEARTBEAT_CHECK, null);
			} else if (action_reconnect.equals(intent.getAction())) {// 重连接
				PushLog.d("Alarm", "%%%%%%socket 重连闹钟响了%%%%%%%");
				handleState(MSG_BUILD_CONNECTION, null);
			}
		}
	};
	/**
	 * Filled in by the constructor before registration; they must match the actions used by the
	 * set and cancel methods for alarms to be received and cancelled.
	 */
	String action_login_timeout = "";
	String action_response_timeout = "";
	String action_reconnect = "";

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param connectCallback
	 *            回调接口
	 */
	public LongConnection(Context context, ServiceCallback connectCallback) {
		super();

		this.context = context;// 赋值上下文
		this.connectCallback = connectCallback;// 赋值回调

		// Construction only registers the alarm receiver and starts the read and write threads; no
		// socket is opened until startConnection runs through checkNetwork.
		IntentFilter intentFilter = new IntentFilter();
		// 注册：登录请求超时，广播
		// 注册：心跳包回包超时，广播
		// 注册：重新连接，广播
		action_login_timeout = context.getPackageName() + ":"
				+ LOGIN_TIMEOUT_ACTION;
		action_response_timeout = context.getPackageName() + ":"
				+ RESPONSE_TIMTOUT_ACTION;
		action_reconnect = context.getPackageName() + ":"
				+ RECONNECT_ACTION;
		intentFilter.addAction(action_login_timeout);
		intentFilter.addAction(action_response_timeout);
		intentFilter.addAction(action_reconnect);

		context.registerReceiver(mReceiver, intentFilter);

		// 接收到的包体的读取守护线程
		readThread = new Thread(new Runnable() {

			@Override
			public void run() {
				listen();
			}
		}, "read");
		readThread.start();// 开启接收主线程

		// 发送消息的写入守护线程
		writeThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The write thread owns its own Looper so that all socket writes are serialized in
				// the order they were queued, whichever thread requested them.
				Looper.prepare();

				writeLooper = Looper.myLooper();
				writeHandler = new Handler(writeLooper) {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == LongConnection.SEND_TO_SERVER) {
							send((byte[]) msg.obj);
						}
					}
				};

				// Raised after the handler is built but before loop() blocks; ensureInitReady
				// waits on this flag.
				writeLooperReady = true;// 在这里控制写入线程和Looper已经准备好

				Looper.loop();
			}
		}, "write");
		writeThread.start();// 开启写入守护线程

		PushLog.d("connection", "LongConnection构造完成");
	}

	/**
	 * 建立长连接
	 * 
	 */
	private void buildConnection() {// 唯一的调用是handleState(MSG_BUILD_CONNECTION, null);
		// Rejects a second build while an earlier doBuildConnection is still running; the flag is
		// set at the start of that method and cleared on every exit path.
		if (isBuildConnecton) {
			PushLog.d("connection", "连接正在构造中，本次不做连接");
			return;
		}
		// 创建新的连接线程
		Thread connThread = new Thread(new Runnable() {

			@Override
			public void run() {
				doBuildConnection();

			}
		}, "buildConnection");
		connThread.start();
	}

	/**
	 * 关闭连接
	 * 
	 */
	private void closeSocket() {
		PushLog.d("connection", "关闭连接");
		// Waits for both threads so the streams are never closed while the read thread has yet to
		// reach its loop.
		ensureInitReady(); // 确保读取线程和写入线程已经初始化完毕

		// The next login starts again from three minutes unless the server sends its own interval.
		heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;// 重置心跳间隔为默认。

		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
			inputStream = null;
		}

		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
			}
			outputStream = null;
		}

		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			socket = null;
		}
	}

	/**
	 * 实际的连接过程
	 * 
	 */
	final void doBuildConnection() {
		// Runs on its own thread so that DNS lookup and the connect wait of up to 10 s never
		// happen while the state-machine lock is held; each failure is reported as
		// MSG_ERROR_OCCURED while the state is still idle.
		isBuildConnecton = true;

		PushLog.d("connection", "开始建立连接");
		ensureInitReady(); // 确保读取线程和写入线程已经初始化完毕

		// 域名解析
		InetSocketAddress inetAddress = null;
		try {
			// Server address and port are read from PushConfig on every attempt, so a changed
			// configuration takes effect at the next reconnect.
			InetAddress address = InetAddress.getByName(PushConfig
					.getServerIP(PushSDK.getContext()));
			inetAddress = new InetSocketAddress(address,
					PushConfig.getServerPort(PushSDK.getContext()));
			PushLog.d("connection", "连接服务器：" + inetAddress.toString());
		} catch (UnknownHostException e) {
			PushLog.d("connection", "DNS解析异常。建立连接失败。");
			e.printStackTrace();
			handleState(MSG_ERROR_OCCURED, null);
			isBuildConnecton = false;
			return;
		}

		// 连接服务器
		try {
			socket = new Socket();
			socket.connect(inetAddress, SOCKET_TIMEOUT);// 超时时间，连接超时
			// A timeout of 0 makes reads block without limit; a dead link is detected only by the
			// heartbeat alarm, checkNetwork's staleness check or a read/write exception.
			socket.setSoTimeout(0);// 永久超时
		} catch (IOException e) {
			PushLog.d("connection", "连接服务器失败。");
			e.printStackTrace();
			handleState(MSG_ERROR_OCCURED, null);
			isBuildConnecton = false;
			return;
		}

		// 获取输出流
		try {
			outputStream = new BufferedOutputStream(socket.getOutputStream());
			inputStream = new DataInputStream(new BufferedInputStream(
					socket.getInputStream()));
		} catch (IOException e) {
			e.printStackTrace();
			PushLog.d("connection", "获取读取写入流失败");
			handleState(MSG_ERROR_OCCURED, null);
			isBuildConnecton = false;
			return;
		}

		PushLog.d("connection", "连接成功！");
		// The streams are assigned before this call, so isConnected is already true when the state
		// machine queues the login package.
		handleState(MSG_CONNECTION_SUCCESS, null);
		isBuildConnecton = false;
	}

	/**
	 * 确保读取线程和写入线程已经初始化完毕
	 * 
	 */
	private void ensureInitReady() {
		// Polls once per second without bound; interruptions are logged and the wait continues.
		while (readThreadReady == false || writeLooperReady == false) {
			PushLog.d("connection", "初始化还没完成." + "readThreadReady:"
					+ readThreadReady + ".writeLooperReady:" + writeLooperReady);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 对包体内容进行预处理，包括编码，添加包头等，并返回
	 * 
	 * @param body
	 *            发送的包体内容
	 * @return byte[] 编码之后的
	 */
	private static byte[] getPackageBytes(String body) {
		// 进行编码
		byte[] utf8Body = null;// 编码后的数据容器
		try {
			// UTF-8 is always available on Java, so the default-charset fallback is not normally
			// reached.
			utf8Body = body.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			utf8Body = body.getBytes();// 直接添加系统默认的
		}

		// 添加包头
		ByteArrayOutputStream boutStream = new ByteArrayOutputStream();// 数据包流，用于合并包头包尾等
		DataOutputStream dataOutputStream = new DataOutputStream(boutStream); // 包头添加流

		try {

			// Frame layout: two 0xFF bytes, a big-endian 16-bit body length, then the body; for a
			// 3-byte body the frame is FF FF 00 03 followed by the three bytes, 7 bytes in all.
			byte headbyte = (byte) 0xFF;// 包头（一个字节的0xFF）
			dataOutputStream.writeByte(headbyte);//填入包头
			dataOutputStream.writeByte(headbyte);//填入包头
			// The length is cast to 16 bits, and the reader reads it back as a signed short, so
			// bodies round-trip intact only up to 32767 bytes.
			dataOutputStream.writeShort((short) utf8Body.length);// 写入包体长度（两个字节）
			dataOutputStream.write(utf8Body);// 写入包体内容

			dataOutputStream.flush();// 刷流，完成写入
		} catch (IOException e) {
			e.printStackTrace();
		}

		return boutStream.toByteArray();
	}

	/**
	 * 处理登录成功包响应
	 * 
	 * @param loginResponse
	 *            登录成功包
	 */
	private void handleLoginResponse(LoginResponse loginResponse) {
		// keepAliveIntelval is in seconds; for example 240 becomes 240000 ms and is logged as 4
		// minutes, while zero or a negative value keeps the current interval.
		if (loginResponse.keepAliveIntelval > 0) {// 服务器返回了自定义的心跳间隔
			heartbeatInterval = loginResponse.keepAliveIntelval * 1000;// 保存自定义心跳间隔（时间单位为毫秒）
			PushLog.d("connection", "服务器下发心跳间隔为：" + heartbeatInterval / MINUTE
					+ "分钟");
		}
	}

	/**
	 * 处理响应消息，只分析类型
	 * 
	 * @param basePackage
	 *            收到的包
	 */
	private void handleResponse(BasePackage basePackage) {
		// A null decode result is ignored, and so are unknown service codes, without touching the
		// state machine.
		if (basePackage == null)
			return;

		switch (basePackage.service) {
		// The cast relies on the decoder returning a PushMessage for service 6; only a message
		// whose acid equals this device's ACID is delivered to the app.
		case 6:// Push 消息
			PushMessage pushMessage = (PushMessage) basePackage;
			if (PushConfig.getACID(PushSDK.getContext()) != null
					&& PushConfig.getACID(PushSDK.getContext()).equals(
							pushMessage.acid)) {// 如果是自身的ACID
				handleState(MSG_RECEIVE_PUSH, pushMessage);
			}
			// Every push is acknowledged, even one for another ACID, so the server sees the mid
			// confirmed either way.
			handleState(MSG_ACT_PUSH, pushMessage);
			break;

		case 4:// 心跳回包
			handleState(MSG_HEARTBEAT_RESPONSE, null);
			break;

		case 2:// 注册响应
			handleState(MSG_LOGIN_RESPONSE, basePackage);
			break;

		default:
			break;
		}
	}

	/**
	 * 状态机处理器
	 * 
	 * @param state
	 *            状态
	 * @param responseObj
	 *            响应包
	 */
	final synchronized void handleState(int state, Object responseObj) {

		// Synchronized and reentrant: the nested calls below run at once on the same thread under
		// the same lock, so one event can pass through several states before the lock is released.
		switch (connState) {
		case STATE_IDLE:// 空闲
			switch (state) {
			case MSG_BUILD_CONNECTION:// 建立连接
				// Cancelling the pending reconnect alarm here keeps an alarm that was already
				// armed from starting a second build later.
				resetMsgReconnect();// 重置 "重新连接"闹铃
				PushLog.d("connection", "状态：空闲。消息：建立连接");
				buildConnection();// 执行 建立连接 —— 连接线程
				break;

			case MSG_CONNECTION_SUCCESS:// 连接成功
				resetMsgReconnect();// 重置 "重新连接"闹铃
				PushLog.d("connection", "状态：空闲。消息：连接成功");
				connState = STATE_CONNECTED;// 改为：连接已建立
				handleState(MSG_LOGIN_REQUEST, null);// 递归（消息：发送注册包）
				break;

			// Errors seen while idle come from a failed doBuildConnection; routing them through
			// closing arms the reconnect alarm with the next back-off step.
			case MSG_ERROR_OCCURED:// 接收到错误消息
				PushLog.d("connection", "状态：空闲。消息：错误。建立连接失败，关闭连接。");
				resetMsgReconnect();// 重置 "重新连接"闹铃
				connState = STATE_CLOSING;// 改为：准备关闭连接
				handleState(MSG_CLOSE_CONNECTION, null); // 递归（消息：关闭连接）
				break;

			default:
				break;
			}

			break;

		case STATE_CONNECTED:// 连接已建立
			switch (state) {
			case MSG_LOGIN_REQUEST:// 发送注册包

				PushLog.d("connection", "状态：连接已建立。消息：发送注册包。");
				// The login package is only queued to the write thread; the one-minute alarm then
				// bounds how long the server may take to answer it.
				sendLoginRequest(PushConfig.getACID(PushSDK.getContext()));// 发送注册包
				setMsgLoginTimeout(); // 设定 “登陆注册超时”闹钟

				break;

			case MSG_LOGIN_RESPONSE:// 登录响应状态码

				PushLog.d("connection", "状态：连接已建立。消息：注册成功。");
				// A successful login restarts the back-off, so the next drop reconnects after 5 s
				// again.
				RECONNECT_INTERVAL = INIT_RECONNECT_INTERVAL;// 累计重新连接延迟时间：恢复初始值
				resetMsgLoginTimeout();// 取消“注册延时”闹钟
				handleLoginResponse((LoginResponse) responseObj);// 处理登录成功包
				connState = STATE_READY;// 改为：连接就绪
				// The state is already READY, so this nested call is handled by the ready branch
				// and sends the first heartbeat straight away.
				handleState(MSG_HEARTBEAT_REQUEST, null);// 递归（消息：发送心跳）
				if (connectCallback != null) {
					connectCallback.resetHeartBeatAlarm();
				}
				break;

			// Reached when the login alarm fires before a response; this closes the socket and
			// schedules a reconnect.
			case MSG_LOGIN_TIMEOUT:// 注册超时

				PushLog.d("connection", "状态：连接已建立。消息：注册超时。准备关闭连接。");
				connState = STATE_CLOSING;// 改为：准备关闭连接
				handleState(MSG_CLOSE_CONNECTION, null);// 递归（消息：关闭连接）
				break;

			case MSG_ERROR_OCCURED:// 接收到错误消息

				resetMsgLoginTimeout();// 取消“注册延时”闹钟
				PushLog.d("connection", "状态：连接已建立。消息：错误。关闭连接。");
				connState = STATE_CLOSING;// 改为：准备关闭连接
				handleState(MSG_CLOSE_CONNECTION, null); // 递归（消息：关闭连接）
				break;

			default:
				break;
			}
			break;

		case STATE_READY:// 连接就绪
			switch (state) {
			case MSG_HEARTBEAT_REQUEST:// 发送心跳包

				PushLog.d("connection", "状态：READY。消息：发送心跳包。");
				// Re-arming after each heartbeat means only the most recent heartbeat's one-minute
				// timer is live.
				resetMsgResponseTimeout();// 取消计划中的“心跳回包延时”闹钟
				sendHeartbeat(); // 执行发送心跳包
				setMsgResponseTimeout();// 检查回包闹钟
				break;


			case MSG_HEARTBEAT_RESPONSE:// 收到心跳包

				PushLog.d("connection", "状态：READY。消息：收到心跳回包。");
				resetMsgResponseTimeout();// 取消“心跳回包延时”闹钟
				break;

			// Fired by the response alarm when no heartbeat reply cancelled it within one minute.
			case MSG_HEARTBEAT_CHECK:// 心跳回包超时

				PushLog.d("connection", "状态：READY。消息：心跳包超时。连接不稳定，准备关闭。");
				resetMsgResponseTimeout();// 取消“心跳回包延时”闹钟
				connState = STATE_CLOSING;// 改为：连接关闭
				handleState(MSG_CLOSE_CONNECTION, null);// 递归（消息：关闭连接）
				break;

			// Pushes are handed to the app only in READY; one arriving before login completes is
			// still acknowledged but never delivered.
			case MSG_RECEIVE_PUSH:// 收到Push

				PushLog.d("connection", "状态：READY。消息：收到Push信息。");
				PushMessage pushMsg = (PushMessage) responseObj;
				deliverPushMessage(pushMsg);
				break;

			case MSG_ACT_PUSH:// 确认Push

				PushMessage actPushMsg = (PushMessage) responseObj;
				PushLog.d("connection", "状态：READY。消息：发送Push信息响应包。msgID="
						+ actPushMsg.mid);
				sendPushMsgAct(actPushMsg.acid, actPushMsg.mid);// 确认此条push包
				break;

			case MSG_ERROR_OCCURED:// 接收到错误消息

				PushLog.d("connection", "状态：READY。消息：错误。准备关闭连接。");
				connState = STATE_CLOSING;// 准备关闭长连接
				handleState(MSG_CLOSE_CONNECTION, null);// 递归（消息：关闭连接）
				break;

			default:
				break;
			}
			break;

		case STATE_CLOSING:// 连接关闭！

			switch (state) {
			case MSG_CLOSE_CONNECTION:// 关闭连接

				PushLog.d("connection", "状态：关闭连接。消息：关闭连接。"
						+ RECONNECT_INTERVAL / 1000 / 60 + "分钟后重新连接。");
				// closeSocket nulls socket, so the read thread's handleReadError ignores the
				// exception its blocked read now raises.
				closeSocket();
				try {
					// This pause happens while the handleState lock is still held, so every other
					// event waits for it.
					Thread.sleep(100);// 断连后100毫秒再执行连接
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				connState = STATE_IDLE;// 连接状态：改为 空闲
				resetMsgResponseTimeout();// 重置 "心跳回复延时"闹钟
				resetMsgLoginTimeout();// 重置 "登录注册延时"闹钟
				// setMsgReconnect reads RECONNECT_INTERVAL before the line below grows it, so the
				// delay used is the previous step.
				setMsgReconnect();// 设置重连接闹钟
				// Back-off trace from zero: the first close reconnects after 5 s and stores 60000;
				// later closes wait 60 s, 120 s, then 240 s, after which it stays at 240000
				// because min(480000, 240000) holds it.
				RECONNECT_INTERVAL = RECONNECT_INTERVAL == 0 ? 60000 : Math
						.min(RECONNECT_INTERVAL * 2, 240000);// 累计重新连接延迟时间：为0时设为1分钟；否则翻倍，最多4分钟
				break;

			default:
				break;
			}
			break;
		}
	}

	/**
	 * 判断当前连接是否可用。
	 * 
	 * @return 结果
	 */
	private boolean isConnected() {
		// Requires the socket to be open and both streams to be assigned; doBuildConnection sets
		// the streams last, and closeSocket clears them first.
		return socket != null && socket.isClosed() == false
				&& socket.isConnected() && null != inputStream
				&& null != outputStream;
	}

	/**
	 * 监听线程
	 * 
	 */ 
	final void listen() {
		byte[] body = null;
		while (true) {
			// Set on every pass, so ensureInitReady unblocks once the read loop has started.
			readThreadReady = true;

			try {
				// The 100 ms pause keeps the loop from spinning while disconnected; an interrupt,
				// as sent by destroyConnection, ends the thread.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
			if (!isConnected()) {// 连接状态不可用
				body = null;
				continue;// 待到下一次连接
			}
			// The socket is captured so an error raised by an old socket cannot close a newer
			// connection built meanwhile.
			Socket readSocket = socket;// 本轮读取所用的socket

			PushLog.d("connection", "listen() 开始新一轮监听");
			try {// 时刻保持读取状态
				if (body == null) {
					// The two header bytes read as one short; 0xFFFF read that way is -1, which is
					// what the cast on the right yields.
					short headbyte = inputStream.readShort();// 读出包头部分
					PushLog.d("connection", "readShort读到数据");
					if (headbyte != (short) 0xFFFF) {// 读取到的包头不为包头标志
						PushLog.d("connection", "读取到头部不为FFFF");
						handleState(MSG_ERROR_OCCURED, null);
						// The state machine has already closed the socket, so the handleReadError
						// reached by this exception finds socket null and does nothing more.
						throw new IOException("读取到头部不为FFFF");
					}

					// Signed read: a length above 32767 comes back negative, new byte[] then
					// throws, and the generic catch below treats it as a read error.
					short lenbyte = inputStream.readShort();// 读出包体长度部分
					PushLog.d("connection", "读取包头，长度：" + lenbyte);

					body = new byte[lenbyte];// 存储包体内容的缓存
				}
				
				if (body != null) {// 包体缓存已就绪
					// Blocks until the whole body has arrived; a stream that ends early throws and
					// is handled as a read error.
					inputStream.readFully(body);// 读取包头长度的包体内容，阻塞式的
					PushLog.d("connection", "readFully读到数据");

					PushLog.d("connection", "解析response包体");
					BasePackage basePackage = ProtocolHandler
							.decodePackage(body);// 解析包体
					handleResponse(basePackage);// 处理解析得到的包

					// Updated after every decoded package, not just heartbeat replies;
					// checkNetwork measures staleness from this time.
					lastResponseTime = System.currentTimeMillis();// 更新最近服务器响应的时间
					body = null;// 重置body值为null，进行下一次接收准备
				}
			} catch (IOException e) {
				PushLog.d("connection", "读取socket异常");
				e.printStackTrace();
				// All three catches reset the partial body so the next pass starts at a fresh
				// frame header.
				handleReadError(readSocket);// 处理错误情况，关闭连接并开启重连闹钟
				body = null;// 重置body值为null，进行下一次接收准备
			} catch (ProtocolException e) {
				PushLog.d("connection", "解析response异常");
				e.printStackTrace();
				handleReadError(readSocket);
				body = null;// 重置body值为null，进行下一次接收准备
			} catch (Exception e) {
				PushLog.d("connection", "读取socket异常");
				e.printStackTrace();
				handleReadError(readSocket);// 处理错误情况，关闭连接并开启重连闹钟
				body = null;// 重置body值为null，进行下一次接收准备
			}
		}
	}

	/**
	 * 仅当出错的socket仍是当前socket时，才交给状态机处理
	 */
	private synchronized void handleReadError(Socket readSocket) {
		// Synchronized with handleState on the same lock, so the comparison and the close happen
		// without another close slipping in between.
		if (readSocket == socket) {
			handleState(MSG_ERROR_OCCURED, null);
		}
	}

	/**
	 * 将网络类型转换为名称，用于日志输出
	 */
	private static String networkType2Name(int networkType) {
		// -1 is the value used for curNetworkType when no network has been chosen; unknown types
		// are printed as their number.
		String networkName = null;
		switch (networkType) {
		case ConnectivityManager.TYPE_BLUETOOTH:
			networkName = "BLUETOOTH";
			break;
		case ConnectivityManager.TYPE_DUMMY:
			networkName = "DUMMY";
			break;
		case ConnectivityManager.TYPE_ETHERNET:
			networkName = "ETHERNET";
			break;
		case ConnectivityManager.TYPE_MOBILE:
			networkName = "MOBILE";
			break;
		case ConnectivityManager.TYPE_MOBILE_DUN:
			networkName = "MOBILE_DUN";
			break;
		case ConnectivityManager.TYPE_MOBILE_HIPRI:
			networkName = "MOBILE_HIPRI";
			break;
		case ConnectivityManager.TYPE_MOBILE_MMS:
			networkName = "MOBILE_MMS";
			break;
		case ConnectivityManager.TYPE_MOBILE_SUPL:
			networkName = "MOBILE_SUPL";
			break;
		case ConnectivityManager.TYPE_WIFI:
			networkName = "WIFI";
			break;
		case ConnectivityManager.TYPE_WIMAX:
			networkName = "WIMAX";
			break;
		case -1:
			networkName = "NONE";
			break;
		default:
			networkName = Integer.toString(networkType);
			break;
		}

		return networkName;
	}

	/**
	 * Network type the current connection was started on, or -1; checkNetwork compares it with the
	 * live network to decide whether to reconnect.
	 */
	private int curNetworkType = -1;

	/**
	 * Cancels all three alarms so that no pending reconnect or timeout can act on the connection
	 * that is about to be rebuilt, and resets the back-off to its initial value.
	 */
	private void resetMainLooper() {// 重置状态机并取消所有闹钟

		ensureInitReady();
		resetMsgResponseTimeout();
		resetMsgLoginTimeout();
		resetMsgReconnect();
		connState = STATE_IDLE;
		RECONNECT_INTERVAL = LongConnection.INIT_RECONNECT_INTERVAL;
	}

	/**
	 * <p>
	 * 取消 "注册请求"时钟。
	 * </p>
	 * 
	 */
	private void resetMsgLoginTimeout() {
		PushLog.d("Alarm", "#取消#设置*登录超时*闹钟");
		Intent intent = new Intent();
		intent.setAction(this.action_login_timeout);
		// The cancel matches any alarm armed with the same action and request code, because a
		// fresh Intent with an equal action identifies the same PendingIntent.
		PendingIntent pi = PendingIntent.getBroadcast(this.context,
				LOGIN_TIMEOUT_REQ_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) this.context
				.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(pi);
		PushLog.d("Alarm", "*登录超时*闹钟已#取消#");
	}

	/**
	 * <p>
	 * 取消 "重连接"闹钟。
	 * </p>
	 * 
	 */
	private void resetMsgReconnect() {

		PushLog.d("Alarm", "#取消#设置*重连接*闹钟");

		Intent intent = new Intent();
		intent.setAction(this.action_reconnect);

		PendingIntent pi = PendingIntent.getBroadcast(this.context,
				RECONNECT_REQ_CODE, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) this.context
				.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(pi);
		PushLog.d("Alarm", "*重连接*闹钟已#取消#");
	}

	/**
	 * <p>
	 * 取消 "心跳回复"时钟。
	 * </p>
	 * 
	 */
	private void resetMsgResponseTimeout() {
		PushLog.d("Alarm", "#取消#设置*心跳超时*闹钟");

		Intent intent = new Intent();
		intent.setAction(this.action_response_timeout);
		PendingIntent pi = PendingIntent.getBroadcast(this.context,
				RESPONSE_TIMEOUT_REQ_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) this.context
				.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(pi);
		PushLog.d("Alarm", "*心跳超时*闹钟已#取消#");
	}

	/**
	 * 发送socket请求
	 * 
	 * @param data
	 *            发送的数据
	 */
	final void send(byte[] data) { // 在写入线程中被调用

		// Runs only on the write thread; a null payload is ignored.
		if (data == null)
			return;

		// If the connection dropped after the package was queued, the data is discarded without
		// any error event.
		if (isConnected()) {
			PushLog.d("connection", "写入线程发送数据，data length = " + data.length);
			try {
				outputStream.write(data);
				outputStream.flush();
			} catch (Exception e) {
				PushLog.d("connection", "写入socket异常");
				e.printStackTrace();
				// Called on the write thread; the nested close waits for the state-machine lock.
				handleState(MSG_ERROR_OCCURED, null);// 出现异常，关闭连接
			}
		}
	}

	/**
	 * 发送心跳
	 * 
	 */
	private void sendHeartbeat() {
		PushLog.d("connection", "发送心跳包");
		String request = ProtocolHandler.encodeHeartBeatRequest();// 心跳包体
		byte[] data = getPackageBytes(request);// 预处理，包括编码，添加包头等，并返回
		// Queued rather than written directly, because handleState usually runs on threads that
		// must not block on socket output.
		Message msg = writeHandler.obtainMessage(SEND_TO_SERVER, data);// 存到消息对象的obj成员中
		writeHandler.sendMessage(msg);// 交给写入线程发送
	}

	/**
	 * 发送登录请求
	 * 
	 * @param acid
	 *            acid
	 */
	private void sendLoginRequest(String acid) {
		PushLog.d("connection", "发送注册包");
		String request = ProtocolHandler.encodeLoginRequest(acid);// 注册包体
		byte[] data = getPackageBytes(request);// 预处理，包括编码，添加包头等，并返回
		Message msg = writeHandler.obtainMessage(SEND_TO_SERVER, data);// 存到消息对象的obj成员中
		writeHandler.sendMessage(msg);// 交给写入线程发送
	}

	/**
	 * 发送push确认
	 * 
	 * @param acid
	 *            acid
	 * @param mid
	 *            消息ID
	 */
	private void sendPushMsgAct(String acid, String mid) {
		PushLog.d("connection", "发送push确认");
		String request = ProtocolHandler.encodePushMsgAct(acid, mid);// 确认包体
		byte[] data = getPackageBytes(request);// 预处理，包括编码，添加包头等，并返回
		Message msg = writeHandler.obtainMessage(SEND_TO_SERVER, data);// 存到消息对象的obj成员中
		writeHandler.sendMessage(msg);// 交给写入线程发送
	}

	/**
	 * <p>
	 * 设置 "注册请求超时"闹钟，注册包发送完成后触发。 1分钟后，触发时钟动作。
	 * </p>
	 * 
	 */
	private void setMsgLoginTimeout() {// 唯一的调用是handleState(MSG_LOGIN_REQUEST, null);

		PushLog.d("Alarm", "开始设置*登录超时*闹钟");

		Intent intent = new Intent();
		intent.setAction(this.action_login_timeout);
		PendingIntent pi = PendingIntent.getBroadcast(this.context,
				LOGIN_TIMEOUT_REQ_CODE, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) this.context
				.getSystemService(Context.ALARM_SERVICE);

		/*
		 * 在AlarmManager 内部： 对于exectime < 当前的时间，将直接执行
		 */
		alarmManager.cancel(pi);// 取消上次未执行闹钟

		// ELAPSED_REALTIME alarms do not wake the device, so a timeout due while the device sleeps
		// fires once it wakes.
		long exectime = SystemClock.elapsedRealtime() + MINUTE;
		// From API 19, set() may be batched and delayed, so setExact is used there to keep the
		// one-minute deadline.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			alarmManager.setExact(AlarmManager.ELAPSED_REALTIME,
					exectime, pi);
		} else {
			alarmManager.set(AlarmManager.ELAPSED_REALTIME, exectime, pi);
		}
		PushLog.d("Alarm", "*登录超时*闹钟已设置：" + MINUTE / MINUTE + "分钟后检查！");
	}

	/**
	 * <p>
	 * 设置 "重连接"闹钟。 累计重连间隔为0时5秒后重连，否则按累计重连间隔。
	 * </p>
	 * 
	 */
	private void setMsgReconnect() {// 唯一的调用是handleState(MSG_CLOSE_CONNECTION, null);

		PushLog.d("Alarm", "开始设置*重连接*闹钟");

		// Zero means the first retry after a success; it is sent after 5 s rather than at once.
		long interval = RECONNECT_INTERVAL == 0 ? 5000L : RECONNECT_INTERVAL;// 首次重连5秒后执行

		Intent intent = new Intent();
		intent.setAction(this.action_reconnect);
		PendingIntent pi = PendingIntent.getBroadcast(this.context,
				RECONNECT_REQ_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) this.context
				.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(pi);// 取消上次未执行闹钟

		long exectime = SystemClock.elapsedRealtime()
				+ interval;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			alarmManager.setExact(AlarmManager.ELAPSED_REALTIME,
					exectime, pi);
		} else {
			alarmManager.set(AlarmManager.ELAPSED_REALTIME, exectime, pi);
		}
		PushLog.d("Alarm", "*重连接*闹钟已设置：" + interval / 1000L
				+ "秒后重连！");
	}

	/**
	 * <p>
	 * 设置 "心跳回复"时钟，心跳包发送后设置。 1分钟后，触发时钟动作。
	 * </p>
	 * 
	 */
	private void setMsgResponseTimeout() {
		PushLog.d("Alarm", "开始设置*心跳超时*闹钟");

		Intent intent = new Intent();
		intent.setAction(this.action_response_timeout);
		PendingIntent pi = PendingIntent.getBroadcast(this.context,
				RESPONSE_TIMEOUT_REQ_CODE, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) this.context
				.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(pi);// 取消上次未执行闹钟

		// The heartbeat reply timer is one minute, not HEARTBEAT_RESPONSE_TIMEOUT.
		long checktime = SystemClock.elapsedRealtime() + MINUTE;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			alarmManager.setExact(AlarmManager.ELAPSED_REALTIME,
					checktime, pi);
		} else {
			alarmManager
					.set(AlarmManager.ELAPSED_REALTIME, checktime, pi);
		}
		PushLog.d("Alarm", "*心跳超时*闹钟已设置：" + MINUTE / MINUTE + "分钟后检查！");
	}

	/**
	 * <p>
	 * 开启一条连接。
	 * </p>
	 * 
	 */
	private void startConnection() {

		PushLog.d("connection", "启动长连接");

		// In IDLE this starts a build thread; in any other state the event is dropped, which is
		// why callers stop the connection first.
		ensureInitReady();// 确保读取线程和写入线程已经初始化完毕
		handleState(MSG_BUILD_CONNECTION, null);// 递归（消息：启动连接）
	}

	/**
	 * <p>
	 * 关闭连接，并重置状态机和闹钟。
	 * </p>
	 * 
	 */
	private synchronized void stopConnection() {

		PushLog.d("connection", "关闭长连接，重置状态机。");
		ensureInitReady();// 确保读取线程和写入线程已经初始化完毕
		// The state machine is reset before the socket is closed, so the read error that follows
		// fails handleReadError's check and arms no reconnect alarm.
		resetMainLooper();// 重置状态机与闹钟

		closeSocket();// 关闭长连接
	}

	/**
	 * 检测正在使用的网络状态，并检测是否需要连接。（仅支持WIFI/大部分2G及以上的）
	 * 
	 * 
	 */
	/**
	 * Hands a received push to the message center (PushMsgCenter) of this app.
	 */
	private void deliverPushMessage(PushMessage pushMsg) {
		// Broadcast restricted to this package, so only the app's own receiver gets the push
		// fields.
		if (pushMsg == null || context == null) {
			return;
		}
		Intent intent = new Intent(PushMsgCenter.PUSH_INTENT_RECEIVE_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMsgCenter.PARAM_PUSH_MSG_ACID, pushMsg.acid);
		intent.putExtra(PushMsgCenter.PARAM_PUSH_MSG_MID, pushMsg.mid);
		intent.putExtra(PushMsgCenter.PARAM_PUSH_MSG_EXPIRED, pushMsg.expired);
		intent.putExtra(PushMsgCenter.PARAM_PUSH_MSG_TITLE, pushMsg.title);
		intent.putExtra(PushMsgCenter.PARAM_PUSH_MSG_BODY, pushMsg.body);
		intent.putExtra(PushMsgCenter.PARAM_PUSH_MSG_EXT, pushMsg.extension);
		context.sendBroadcast(intent);
	}

	public void checkNetwork() {
		PushLog.d("connection", "开始检测网络状态");

		ensureInitReady();

		// With the default 180000 ms interval, a READY connection is dropped and rebuilt once more
		// than 360000 ms have passed since the last package of any kind.
		if (lastResponseTime != 0
				&& System.currentTimeMillis() - lastResponseTime > heartbeatInterval * 2
				&& connState == STATE_READY) {// 超过两次心跳间隔时间未收到服务器回包，则主动关闭连接
			PushLog.d("connection", "上次回包已经是"
					+ (System.currentTimeMillis() - lastResponseTime) / MINUTE
					+ "分钟之前，主动断开。");
			stopConnection();
			if (NetStatusUtil.isNetworkAvailable(this.context)) {
				PushLog.d("connection", "找到可用网络，重续前缘。");
				startConnection();
			} else {
				PushLog.d("connection", "毫无可用网络，断就断了。");
			}
		} else {
			ConnectivityManager connManager = (ConnectivityManager) this.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Wi-Fi is preferred: when it is usable, the connection is moved onto it even if a
			// mobile connection is still working.
			if (NetStatusUtil.isWifiAvailable(this.context)) {// WIFI状况正常

				PushLog.d("connection", "wifi网络正常。");

				// Also true on the first call, when curNetworkType is still -1, so the first check
				// on Wi-Fi opens the connection.
				if (curNetworkType != ConnectivityManager.TYPE_WIFI) {// 当前网络非WIFI
					PushLog.d("connection",
							("当前使用网络" + networkType2Name(curNetworkType)
									+ "，发现wifi，切换至wifi网络。"));
					curNetworkType = ConnectivityManager.TYPE_WIFI;// 切换为WIFI

					stopConnection();
					startConnection();

				} else {// 当前网络是WIFI
					PushLog.d("connection", "当前已经是WIFI，不做重连。");

					// When nothing has changed and the state is READY, each call sends a heartbeat
					// and arms its reply timer.
					if (connState == STATE_READY) {// 时刻保持原有连接信号作为连接保活
						PushLog.d("connection", "尝试偷偷发个心跳包。");
						handleState(MSG_HEARTBEAT_REQUEST, null);
					}
				}
			} else {

				// The network the connection was built on is checked; a null, unavailable or
				// disconnected result counts as lost.
				NetworkInfo curNetworkInfo = connManager
						.getNetworkInfo(curNetworkType);

				PushLog.d("connection", "检查当前使用网络状态：" + curNetworkInfo);

				if (curNetworkInfo != null && curNetworkInfo.isAvailable()
						&& curNetworkInfo.isConnected()) {// 当前网络没变化

					PushLog.d(
							"connection",
							("当前网络(" + networkType2Name(curNetworkType) + ")状态未发生变化，不做重连。"));
					if (connState == STATE_READY) {// 时刻保持原有连接信号作为连接保活
						PushLog.d("connection", "尝试偷偷发个心跳包。");
						handleState(MSG_HEARTBEAT_REQUEST, null);
					}
				} else {// 当前网络出错

					PushLog.d("connection", "当前使用网络("
							+ networkType2Name(curNetworkType) + ")已失效，主动断开连接。");
					stopConnection();

					// Cleared before the search, so with no active network the next call lands
					// here again and retries the search.
					curNetworkType = -1;
					PushLog.d("connection", "当前没有使用网络，重新寻找可用网络");
					NetworkInfo info = connManager.getActiveNetworkInfo();
					if (info == null)
					{
						PushLog.d("connection", "无可用网络，连接暂停");
					} else {
						PushLog.d(
								"connection",
								"发现可用网络("
										+ networkType2Name(info.getType())
										+ ")，重新连接" + info);
						curNetworkType = info.getType();
						startConnection();
					}
				}
			}
		}
	}
	
	/**
	 * 销毁连接
	 * 
	 */
	public void destroyConnection() {
		PushLog.d("connection", "销毁连接");
		// Closing the socket first makes the read thread's blocked read fail, so it returns to its
		// sleep where the interrupt can end it.
		closeSocket();
		readThread.interrupt();
		writeThread.interrupt();
		readThreadReady = false;
		writeLooperReady = false;
		// Ends Looper.loop on the write thread; messages still queued there are not sent.
		writeLooper.quit();
		PushLog.d("connection", "销毁Looper");
		context.unregisterReceiver(mReceiver);
		PushLog.d("connection", "销毁receiver");
	}

	public int getHeartbeatInterval() {
		return heartbeatInterval;
	}

	public long getLastResponseTime() {
		return lastResponseTime;
	}

}
