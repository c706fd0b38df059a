/*
 * Mirrors native SDK ability flags. Each constant's value is fetched from PhoneClientJNI while the
 * enum class initializes, so the native methods must be callable at that point.
 */
package com.ctrip.basebiz.phoneclient;

public enum SDKAbility {
  /*
  * 不开启任何附加功能
  */
  None(PhoneClientJNI.None_get()),
  VIS(PhoneClientJNI.VIS_get()),
  ChooseOrder_Manully(PhoneClientJNI.ChooseOrder_Manully_get());

  public final int swigValue() {
    return swigValue;
  }

  public static SDKAbility swigToEnum(int swigValue) {
    SDKAbility[] swigValues = SDKAbility.class.getEnumConstants();
    // The index shortcut only hits when a native value equals its constant's position. Otherwise
    // the loop scans all three constants, and an unmatched value throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SDKAbility swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SDKAbility.class + " with value " + swigValue);
  }

  private SDKAbility() {
    this.swigValue = SwigNext.next++;
  }

  private SDKAbility(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private SDKAbility(SDKAbility swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  public static class SwigNext {
    private static int next = 0;

    private SwigNext() {}
  }
}
