/*
 * Common base for decoded push-protocol packets: each subclass passes its own service code up, and
 * every packet is given version 1.
 */
package ctrip.android.pushsdk.connect;

abstract class BasePackage {
	static final int SERVICE_LOGIN_RESPONSE = 2;
	static final int SERVICE_NO_MESSAGE = 3;
	static final int SERVICE_HEARTBEAT_RESPONSE = 4;
	static final int SERVICE_PUSH_MSG = 6;

	final int service;
	final int version;

	public BasePackage(int service) //子包类在构造函数的service字段赋值，并传递到父类被default方式定义的变量
	{
		this.version = 1;
		this.service = service;
	}
}
