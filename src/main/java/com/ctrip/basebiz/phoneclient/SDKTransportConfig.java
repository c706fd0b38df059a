/*
 * Mirrors native transport settings, reading each constant's value from PhoneClientJNI during
 * class initialization. swigToEnum turns a native int back into its constant.
 */
package com.ctrip.basebiz.phoneclient;

public enum SDKTransportConfig {
  UDP(PhoneClientJNI.UDP_get()),
  TCP(PhoneClientJNI.TCP_get()),
  TLS(PhoneClientJNI.TLS_get()),
  BOTH(PhoneClientJNI.BOTH_get());

  public final int swigValue() {
    return swigValue;
  }

  public static SDKTransportConfig swigToEnum(int swigValue) {
    SDKTransportConfig[] swigValues = SDKTransportConfig.class.getEnumConstants();
    // The value is tried first as an array index and accepted only if that constant's stored value
    // matches. Otherwise a linear scan runs, and the method throws if nothing matches.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SDKTransportConfig swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SDKTransportConfig.class + " with value " + swigValue);
  }

  private SDKTransportConfig() {
    this.swigValue = SwigNext.next++;
  }

  private SDKTransportConfig(int swigValue) {
    this.swigValue = swigValue;
    // All four constants use this constructor. It moves SwigNext.next to one past the given value,
    // so any constant built without an argument would continue numbering from there.
    SwigNext.next = swigValue+1;
  }

  private SDKTransportConfig(SDKTransportConfig swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  public static class SwigNext {
    private static int next = 0;

    private SwigNext() {}
  }
}
