/*
 * Maps native integer codes to the two media directions, INPUT as 0 and OUTPUT as 1, both numbered
 * by the SwigNext counter in declaration order.
 */
package com.ctrip.basebiz.phoneclient;

public enum MediaType {
  INPUT, OUTPUT;

  public final int swigValue() {
    return swigValue;
  }

  public static MediaType swigToEnum(int swigValue) {
    MediaType[] swigValues = MediaType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (MediaType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MediaType.class + " with value " + swigValue);
  }

  /**
   * Reads and then increments the counter, so each implicit constant gets the value after its
   * predecessor; the counter starts at 0.
   */
  @SuppressWarnings("unused")
  private MediaType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private MediaType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private MediaType(MediaType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  public static class SwigNext {
    private static int next = 0;

    private SwigNext() {}
  }
}
