/*
 * Maps connection states to the int codes used across the bridge, and back again. Constants
 * declared without arguments take consecutive codes from a shared counter, so REINIT, CONNECTTED,
 * DISCONNECTTED and UNKNOWN get the codes 0 to 3.
 */
package com.ctrip.basebiz.phoneclient;

public enum ComunicationState {

  REINIT,

  CONNECTTED,
  DISCONNECTTED,
  UNKNOWN;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * The fast path indexes the array directly when a code matches its position; for example, 2
   * finds DISCONNECTTED at once. Otherwise a linear scan runs, and a code that matches no constant
   * throws.
   */
  public static ComunicationState swigToEnum(int swigValue) {
    ComunicationState[] swigValues = ComunicationState.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ComunicationState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ComunicationState.class + " with value " + swigValue);
  }

  private ComunicationState() {
    this.swigValue = SwigNext.next++;
  }

  private ComunicationState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private ComunicationState(ComunicationState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because enum constructors cannot read the enum's own
   * static fields.
   */
  public static class SwigNext {
    private static int next = 0;

    private SwigNext() {}
  }
}
