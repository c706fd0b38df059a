/*
 * Lists the phone client's event kinds, each taking its int from a PhoneClientJNI getter while the
 * enum initializes. swigValue() hands that int to native setters such as
 * ErrorTypeAndStatus.setEventIdType, and swigToEnum maps ints read back from native code to
 * constants.
 */
package com.ctrip.basebiz.phoneclient;

public enum EventIdType {
  EVT_INCOMING_CALL(PhoneClientJNI.EVT_INCOMING_CALL_get()),
  EVT_CONNECT_CALL(PhoneClientJNI.EVT_CONNECT_CALL_get()),
  EVT_DISCONNECT_CALL(PhoneClientJNI.EVT_DISCONNECT_CALL_get()),
  EVT_SERVICE_INITIATED(PhoneClientJNI.EVT_SERVICE_INITIATED_get()),
  EVT_ALERTING(PhoneClientJNI.EVT_ALERTING_get()),
  EVT_CALL_FAILURE(PhoneClientJNI.EVT_CALL_FAILURE_get()),
  EVT_AGENT_STATE_CHANGE(PhoneClientJNI.EVT_AGENT_STATE_CHANGE_get()),
  EVT_ORIGINATED_CALL(PhoneClientJNI.EVT_ORIGINATED_CALL_get()),
  EVT_HOLD_CALL(PhoneClientJNI.EVT_HOLD_CALL_get()),
  EVT_RETRIEVE_CALL(PhoneClientJNI.EVT_RETRIEVE_CALL_get()),
  EVT_CONFERENCE_CALL(PhoneClientJNI.EVT_CONFERENCE_CALL_get()),
  EVT_CONNECTION_DISCONNECT(PhoneClientJNI.EVT_CONNECTION_DISCONNECT_get()),
  EVT_PICKUP_CALL(PhoneClientJNI.EVT_PICKUP_CALL_get()),
  EVT_TRANSFER_CALL(PhoneClientJNI.EVT_TRANSFER_CALL_get()),
  EVT_REV_USER_STRING(PhoneClientJNI.EVT_REV_USER_STRING_get()),
  EVT_HEART_BEAT(PhoneClientJNI.EVT_HEART_BEAT_get()),
  EVT_CHECK_CALL_LIST(PhoneClientJNI.EVT_CHECK_CALL_LIST_get()),
  EVT_CHANGE_AUDIOMEDIA_CONF(PhoneClientJNI.EVT_CHANGE_AUDIOMEDIA_CONF_get()),
  EVT_SDK_DESTORYED(PhoneClientJNI.EVT_SDK_DESTORYED_get()),
  EVT_IPADDRESS_CHANGE(PhoneClientJNI.EVT_IPADDRESS_CHANGE_get()),
  EVT_SYS_COMUNICATION(PhoneClientJNI.EVT_SYS_COMUNICATION_get()),
  EVT_DUMP(PhoneClientJNI.EVT_DUMP_get()),
  EVT_REJECTED_CALL(PhoneClientJNI.EVT_REJECTED_CALL_get()),
  EVT_MODIFY_ACCOUNT(PhoneClientJNI.EVT_MODIFY_ACCOUNT_get()),
  EVT_SENDIM(PhoneClientJNI.EVT_SENDIM_get()),
  EVT_IPCHANGE(PhoneClientJNI.EVT_IPCHANGE_get()),
  EVT_CALL_SUMMARY(PhoneClientJNI.EVT_CALL_SUMMARY_get()),
  EVT_CALL_INFO_CHANGE(PhoneClientJNI.EVT_CALL_INFO_CHANGE_get()),
  EVT_CALL_INFO_CHANGE_RAW_DATA(PhoneClientJNI.EVT_CALL_INFO_CHANGE_RAW_DATA_get()),
  EVT_IP_CHANGING(PhoneClientJNI.EVT_IP_CHANGING_get()),
  EVT_INNER(PhoneClientJNI.EVT_INNER_get()),
  EVT_SIP_SIGNAL_SEND(PhoneClientJNI.EVT_SIP_SIGNAL_SEND_get()),
  EVT_SIP_SIGNAL_RECEIVED(PhoneClientJNI.EVT_SIP_SIGNAL_RECEIVED_get()),
  EVT_OPERATION_EXCEPTION(PhoneClientJNI.EVT_OPERATION_EXCEPTION_get()),
  EVT_CALL_STATE_CHANGE(PhoneClientJNI.EVT_CALL_STATE_CHANGE_get()),
  /**
   * EVT_UNKNOWN is an ordinary constant with its own native value. swigToEnum returns it only for
   * that value and does not fall back to it for an int it cannot match.
   */
  EVT_UNKNOWN(PhoneClientJNI.EVT_UNKNOWN_get());

  public final int swigValue() {
    return swigValue;
  }

  public static EventIdType swigToEnum(int swigValue) {
    EventIdType[] swigValues = EventIdType.class.getEnumConstants();
    // Returns directly when the int equals the position of a constant holding it, say index 2
    // holding 2. Otherwise, including for negative ints, the loop below searches every constant.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EventIdType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached only when no constant holds the int, so a native event id outside this list shows up
    // as IllegalArgumentException in converting getters.
    throw new IllegalArgumentException("No enum " + EventIdType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EventIdType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EventIdType(int swigValue) {
    this.swigValue = swigValue;
    // Every constant here passes a value, so after initialization the counter sits one past
    // EVT_UNKNOWN's value.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EventIdType(EventIdType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  public static class SwigNext {
    /**
     * Written only by this enum's constructors during initialization, in declaration order.
     */
    private static int next = 0;

    private SwigNext() {}
  }
}
