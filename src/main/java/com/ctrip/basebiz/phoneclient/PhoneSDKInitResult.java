/*
 * Holds the outcome of PhoneSDK.init behind a handle: an ErrorCodeType and an int SIP error code,
 * each read and written through PhoneClientJNI accessors. Instances returned by init own their
 * record and free it through delete or finalize.
 */
package com.ctrip.basebiz.phoneclient;

public class PhoneSDKInitResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PhoneSDKInitResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PhoneSDKInitResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Frees the record only when owned and zeroes the handle, so a second call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_PhoneSDKInitResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setErrorCode(ErrorCodeType value) {
    // A null value throws NullPointerException when swigValue is read.
    PhoneClientJNI.PhoneSDKInitResult_errorCode_set(swigCPtr, this, value.swigValue());
  }

  public ErrorCodeType getErrorCode() {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDKInitResult_errorCode_get(swigCPtr, this));
  }

  public void setSipErrorCode(int value) {
    PhoneClientJNI.PhoneSDKInitResult_sipErrorCode_set(swigCPtr, this, value);
  }

  public int getSipErrorCode() {
    return PhoneClientJNI.PhoneSDKInitResult_sipErrorCode_get(swigCPtr, this);
  }

  public PhoneSDKInitResult() {
    this(PhoneClientJNI.new_PhoneSDKInitResult(), true);
  }

}
