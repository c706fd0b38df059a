/*
 * Maps native integer codes to the three audio routes. Each constant takes the next counter value,
 * so LOUDSPEAKER is 0, EARPHONE is 1 and BLUETOOTH is 2.
 */
package com.ctrip.basebiz.phoneclient;

public enum MediaRoute {
  LOUDSPEAKER, EARPHONE, BLUETOOTH;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Code 1 hits the index fast path and returns EARPHONE. A code outside 0 to 2 falls through the
   * scan and throws IllegalArgumentException.
   */
  public static MediaRoute swigToEnum(int swigValue) {
    MediaRoute[] swigValues = MediaRoute.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (MediaRoute swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MediaRoute.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private MediaRoute() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private MediaRoute(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private MediaRoute(MediaRoute swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  public static class SwigNext {
    private static int next = 0;

    private SwigNext() {}
  }
}
