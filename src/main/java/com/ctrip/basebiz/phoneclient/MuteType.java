/*
 * Maps native integer codes to the two mute states, NOT_MUTE as 0 and MUTE as 1, assigned by the
 * counter in declaration order.
 */
package com.ctrip.basebiz.phoneclient;

public enum MuteType {
  NOT_MUTE, MUTE;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * For 0 or 1 the index fast path answers directly; any other code, including a negative one,
   * reaches the scan and throws IllegalArgumentException.
   */
  public static MuteType swigToEnum(int swigValue) {
    MuteType[] swigValues = MuteType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (MuteType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MuteType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private MuteType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private MuteType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private MuteType(MuteType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  public static class SwigNext {
    private static int next = 0;

    private SwigNext() {}
  }
}
