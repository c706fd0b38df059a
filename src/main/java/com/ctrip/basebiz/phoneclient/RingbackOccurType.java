/*
 * Maps native ringback occurrence codes to Java constants and back. Both constants use the
 * no-argument constructor, so SwigNext.next numbers them 0 and 1 in declaration order.
 */
package com.ctrip.basebiz.phoneclient;

public enum RingbackOccurType {
  RINGBACK_ALERTING,
  RINGBACK_OUTCALL;

  public final int swigValue() {
    return swigValue;
  }

  public static RingbackOccurType swigToEnum(int swigValue) {
    RingbackOccurType[] swigValues = RingbackOccurType.class.getEnumConstants();
    // For example, swigToEnum(1) finds RINGBACK_OUTCALL at index 1 with value 1 and returns it
    // directly. Values -1 or 2 fail both the index check and the scan, so they throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (RingbackOccurType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + RingbackOccurType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private RingbackOccurType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private RingbackOccurType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private RingbackOccurType(RingbackOccurType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  public static class SwigNext {
    private static int next = 0;

    private SwigNext() {}
  }
}
