/*
 * Opaque carrier for a native string address. getCPtr gives 0 for a null holder.
 */
package com.ctrip.basebiz.phoneclient;

public class SWIGTYPE_p_std__string {
  private transient long swigCPtr;

  public SWIGTYPE_p_std__string(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(SWIGTYPE_p_std__string obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public SWIGTYPE_p_std__string() {
    swigCPtr = 0;
  }
}
