/*
 * Wraps a native address as a plain long without giving Java any view of its contents. getCPtr
 * turns a null wrapper into 0.
 */
package com.ctrip.basebiz.phoneclient;

public class SWIGTYPE_p_universal_phone_sdk__Version {
  private transient long swigCPtr;

  public SWIGTYPE_p_universal_phone_sdk__Version(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_universal_phone_sdk__Version() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_universal_phone_sdk__Version obj) {
    // A null wrapper yields 0, so native code receives a zero address instead of an exception
    // here.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
