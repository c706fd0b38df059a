/*
 * Hang-up outcomes numbered purely by declaration order, since no constant passes a value. REJECT
 * gets 0 and each following constant gets one more, up to OTHER at 7.
 */
package com.ctrip.basebiz.phoneclient;

public enum HangupStatus {
  REJECT,
  BUSY,
  NOANSWER,
  CANCEL,
  NORMAL,
  REQUEST_TIMEOUT,
  NOT_FOUND,
  OTHER;

  public final int swigValue() {
    return swigValue;
  }

  public static HangupStatus swigToEnum(int swigValue) {
    HangupStatus[] swigValues = HangupStatus.class.getEnumConstants();
    // Because each value equals its position, this check succeeds for every int from 0 to 7. Any
    // other int finds no match in the loop and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (HangupStatus swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + HangupStatus.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private HangupStatus() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private HangupStatus(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private HangupStatus(HangupStatus swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  public static class SwigNext {
    private static int next = 0;

    private SwigNext() {}
  }
}
