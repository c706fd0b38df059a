/*
 * Maps native operation codes to sixteen operations, each code fetched from PhoneClientJNI while
 * the enum initialises, so the native library must be loadable before this type is first used.
 * Because the codes come from native constants rather than declaration order, they need not match
 * ordinals.
 */
package com.ctrip.basebiz.phoneclient;

public enum OperationType {
  MAKE_CALL(PhoneClientJNI.MAKE_CALL_get()),
  ANSWER(PhoneClientJNI.ANSWER_get()),
  HOLD(PhoneClientJNI.HOLD_get()),
  RETRIEVE(PhoneClientJNI.RETRIEVE_get()),
  HANGUP(PhoneClientJNI.HANGUP_get()),
  TRANSFER(PhoneClientJNI.TRANSFER_get()),
  CONFERENCE(PhoneClientJNI.CONFERENCE_get()),
  GET_DUMP(PhoneClientJNI.GET_DUMP_get()),
  DELETE_CALLS(PhoneClientJNI.DELETE_CALLS_get()),
  UPDATE_CALL_MEDIAS(PhoneClientJNI.UPDATE_CALL_MEDIAS_get()),
  SET_VOLUME(PhoneClientJNI.SET_VOLUME_get()),
  REGISTER(PhoneClientJNI.REGISTER_get()),
  UPDATE_REGISTER(PhoneClientJNI.UPDATE_REGISTER_get()),
  IPCHANGE(PhoneClientJNI.IPCHANGE_get()),
  SET_MUTE(PhoneClientJNI.SET_MUTE_get()),
  SEND_INSTANT_MESSAGE(PhoneClientJNI.SEND_INSTANT_MESSAGE_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * If a code equals its constant's ordinal, the index check returns it at once. Otherwise the
   * loop compares every constant's code, and a code no constant carries throws
   * IllegalArgumentException.
   */
  public static OperationType swigToEnum(int swigValue) {
    OperationType[] swigValues = OperationType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (OperationType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + OperationType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private OperationType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private OperationType(int swigValue) {
    this.swigValue = swigValue;
    // Sets the counter past this code, so a later constant without an explicit code would follow
    // on from it.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private OperationType(OperationType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  public static class SwigNext {
    private static int next = 0;

    private SwigNext() {}
  }
}
