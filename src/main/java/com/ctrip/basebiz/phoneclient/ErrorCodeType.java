/*
 * Maps the phone client's native error and result codes to Java constants. Each constant except
 * SUCCESS reads its int from a PhoneClientJNI getter while the enum initializes, and SUCCESS takes
 * the number after the one before it. swigValue() gives the int to pass to native calls, and
 * swigToEnum turns an int from native code back into a constant.
 */
package com.ctrip.basebiz.phoneclient;

public enum ErrorCodeType {
  RSN_EXIST_STATION_LOGIN(PhoneClientJNI.RSN_EXIST_STATION_LOGIN_get()),
  RSN_EXIST_AGENT_LOGIN(PhoneClientJNI.RSN_EXIST_AGENT_LOGIN_get()),
  RSN_INVALID_STATION_NO(PhoneClientJNI.RSN_INVALID_STATION_NO_get()),
  RSN_INVALID_AGENT_NO(PhoneClientJNI.RSN_INVALID_AGENT_NO_get()),
  RSN_INVALID_STATION_STATE(PhoneClientJNI.RSN_INVALID_STATION_STATE_get()),
  RSN_UNKNOWED_LOGIN_ERR(PhoneClientJNI.RSN_UNKNOWED_LOGIN_ERR_get()),
  RSN_WRONG_AGENT_PASSWORD(PhoneClientJNI.RSN_WRONG_AGENT_PASSWORD_get()),
  RSN_MONITOR_DEVICE_ERROR(PhoneClientJNI.RSN_MONITOR_DEVICE_ERROR_get()),
  RSN_INVALID_CALL_ID(PhoneClientJNI.RSN_INVALID_CALL_ID_get()),
  RSN_INVALID_CONNECTION(PhoneClientJNI.RSN_INVALID_CONNECTION_get()),
  RSN_DEVICE_NO_READY(PhoneClientJNI.RSN_DEVICE_NO_READY_get()),
  RSN_FUNCTION_TIMEOUT(PhoneClientJNI.RSN_FUNCTION_TIMEOUT_get()),
  RSN_CALL_STATE_ERROR(PhoneClientJNI.RSN_CALL_STATE_ERROR_get()),
  RSN_SEND_EVENT_ERROR(PhoneClientJNI.RSN_SEND_EVENT_ERROR_get()),
  RSN_MAX_DEVICEID_LENGTH(PhoneClientJNI.RSN_MAX_DEVICEID_LENGTH_get()),
  RSN_ERROR_FUNCTION_CODE(PhoneClientJNI.RSN_ERROR_FUNCTION_CODE_get()),
  RSN_FUNCTION_RESPOND_TIMEOUT(PhoneClientJNI.RSN_FUNCTION_RESPOND_TIMEOUT_get()),
  RSN_NO_DEFINE_FUNCTIONSTEP(PhoneClientJNI.RSN_NO_DEFINE_FUNCTIONSTEP_get()),
  DESTROYING_CLIENT(PhoneClientJNI.DESTROYING_CLIENT_get()),
  RSN_DBSERVER_ERROR(PhoneClientJNI.RSN_DBSERVER_ERROR_get()),
  RSN_LINK_NOT_UP(PhoneClientJNI.RSN_LINK_NOT_UP_get()),
  RSN_EXCEPTION_EXIT(PhoneClientJNI.RSN_EXCEPTION_EXIT_get()),
  RSN_IS_SENDING(PhoneClientJNI.RSN_IS_SENDING_get()),
  RSN_ISNOT_RESPOND(PhoneClientJNI.RSN_ISNOT_RESPOND_get()),
  SWITCHING_NETWORK(PhoneClientJNI.SWITCHING_NETWORK_get()),
  NULL_PARAM(PhoneClientJNI.NULL_PARAM_get()),
  CALL_EXISTS(PhoneClientJNI.CALL_EXISTS_get()),
  RSN_NOT_FOUND(PhoneClientJNI.RSN_NOT_FOUND_get()),
  RSN_BUSY_HERE(PhoneClientJNI.RSN_BUSY_HERE_get()),
  RSN_SC_DECLINE(PhoneClientJNI.RSN_SC_DECLINE_get()),
  RSN_SUCCESS_ALERTING(PhoneClientJNI.RSN_SUCCESS_ALERTING_get()),
  RSN_SUCCESS_CONNECTED(PhoneClientJNI.RSN_SUCCESS_CONNECTED_get()),
  REGISTER_FAILED(PhoneClientJNI.REGISTER_FAILED_get()),
  ILLEGAL_OPERATION(PhoneClientJNI.ILLEGAL_OPERATION_get()),
  AUDIO_INIT_FAILED(PhoneClientJNI.AUDIO_INIT_FAILED_get()),
  SERVICE_UNAVAILABLE(PhoneClientJNI.SERVICE_UNAVAILABLE_get()),
  /**
   * SUCCESS has no argument, so its value comes from SwigNext.next. The constructor for
   * SERVICE_UNAVAILABLE left that counter one past its own value, so if SERVICE_UNAVAILABLE were
   * 40, SUCCESS would be 41.
   */
  SUCCESS;

  public final int swigValue() {
    return swigValue;
  }

  public static ErrorCodeType swigToEnum(int swigValue) {
    ErrorCodeType[] swigValues = ErrorCodeType.class.getEnumConstants();
    // This is the fast path for a value equal to its constant's position: if index 5 holds 5,
    // swigToEnum(5) returns at once. A negative or too-large value goes straight to the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // A linear search covers native values that differ from their position, and the first constant
    // holding the int is returned.
    for (ErrorCodeType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Any int that no constant holds ends here, so getters that convert native ints can throw this
    // exception.
    throw new IllegalArgumentException("No enum " + ErrorCodeType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ErrorCodeType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ErrorCodeType(int swigValue) {
    this.swigValue = swigValue;
    // Leaves the counter one past this value, so a following constant with no argument continues
    // the numbering.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ErrorCodeType(ErrorCodeType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  public static class SwigNext {
    /**
     * A shared counter written only by this enum's constructors as the constants are built in
     * declaration order.
     */
    private static int next = 0;

    private SwigNext() {}
  }
}
