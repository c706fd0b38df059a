/*
 * Maps native integer codes to the seven method identifiers, numbered 0 to 6 in declaration order
 * by the counter, so INVITE is 0 and OTHER_METHOD is 6. Lookups go by code, so renaming a constant
 * keeps its value but reordering the constants changes it.
 */
package com.ctrip.basebiz.phoneclient;

public enum MethodIdType {
  INVITE, CANCLE, ACK, BYE, REGITER, OPTIONS, OTHER_METHOD;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Throws IllegalArgumentException rather than returning null for a code no constant carries.
   */
  public static MethodIdType swigToEnum(int swigValue) {
    MethodIdType[] swigValues = MethodIdType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (MethodIdType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MethodIdType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private MethodIdType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private MethodIdType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private MethodIdType(MethodIdType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  public static class SwigNext {
    private static int next = 0;

    private SwigNext() {}
  }
}
