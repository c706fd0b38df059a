/*
 * Lists log levels with int codes assigned in declaration order, from NONE as 0 up to VERBOSE as
 * 6, and maps a code back to its constant.
 */
package com.ctrip.basebiz.phoneclient;

public enum PjsipLogLevel {
  NONE,
  FATAL,
  ERROR,
  WARN,
  INFO,
  DBG,
  VERBOSE;

  @SuppressWarnings("unused")
  public static class SwigNext {
    private static int next = 0;

    private SwigNext() {}
  }

  public final int swigValue() {
    return swigValue;
  }

  public static PjsipLogLevel swigToEnum(int swigValue) {
    // The fast path indexes by the code when it equals the constant's position, so swigToEnum(3)
    // returns WARN. Otherwise it scans every constant, and a code that matches none, such as 7,
    // throws IllegalArgumentException.
    PjsipLogLevel[] swigValues = PjsipLogLevel.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (PjsipLogLevel swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + PjsipLogLevel.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private PjsipLogLevel() {
    // Each constant here takes the next counter value, which is why the codes run from 0 to 6.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PjsipLogLevel(int swigValue) {
    this.swigValue = swigValue;
    // Resetting the counter to swigValue+1 lets later no-argument constants continue numbering
    // after an explicit code.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PjsipLogLevel(PjsipLogLevel swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;
}
