/*
 * Checked exception for protocol parse failures; its constructors are package-private, so only
 * code in this package can create it.
 */
package ctrip.android.pushsdk.connect;

/**
 * 协议解析异常
 *
 */
public class ProtocolException extends Exception {
	ProtocolException() {
	}

	ProtocolException(String msg) {
		super(msg);
	}

	ProtocolException(String msg, Throwable tr) {
		super(msg, tr);
	}

	ProtocolException(Throwable tr) {
		super(tr);
	}
}
