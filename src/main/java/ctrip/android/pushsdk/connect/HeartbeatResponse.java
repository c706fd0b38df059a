package ctrip.android.pushsdk.connect;

/**
 * The server's answer to a heartbeat; it carries nothing beyond its service code.
 */
class HeartbeatResponse extends BasePackage {
	/**
	 * Package-private, so only code in the connect package creates it.
	 */
	HeartbeatResponse() {
		super(SERVICE_HEARTBEAT_RESPONSE);
	}
}
