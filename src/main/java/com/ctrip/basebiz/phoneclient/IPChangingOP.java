/*
 * Maps between native integer codes and the seven constants. Each constant uses the no-argument
 * constructor, so codes run from 0 to 6 in declaration order; for example, IP_CHANGE_OP_COMPLETED
 * is 6.
 */
package com.ctrip.basebiz.phoneclient;

public enum IPChangingOP {
  IP_CHANGE_OP_NULL,
  IP_CHANGE_OP_RESTART_LIS,
  IP_CHANGE_OP_ACC_SHUTDOWN_TP,
  IP_CHANGE_OP_ACC_UPDATE_CONTACT,
  IP_CHANGE_OP_ACC_HANGUP_CALLS,
  IP_CHANGE_OP_ACC_REINVITE_CALLS,
  IP_CHANGE_OP_COMPLETED;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the code as an array index first and accepts it only if that constant's code matches.
   * Otherwise it scans every constant, and a code no constant carries, such as -1 or 7, throws
   * IllegalArgumentException.
   */
  public static IPChangingOP swigToEnum(int swigValue) {
    IPChangingOP[] swigValues = IPChangingOP.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IPChangingOP swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IPChangingOP.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IPChangingOP() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IPChangingOP(int swigValue) {
    this.swigValue = swigValue;
    // Moves the counter past this code, so a later constant without an explicit code continues
    // from it.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IPChangingOP(IPChangingOP swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  public static class SwigNext {
    private static int next = 0;

    private SwigNext() {}
  }
}
