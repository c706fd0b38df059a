/*
 * Java handle for a native record carrying a client UUID, an error code, an int status code and a
 * UCID string. Getters and setters go straight to the native fields through the stored pointer,
 * and the ownership flag decides whether delete() frees the record.
 */
package com.ctrip.basebiz.phoneclient;

public class ErrorTypeAndUUID {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ErrorTypeAndUUID(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ErrorTypeAndUUID obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * This method is synchronized and can be called again. After the first call the pointer is 0, so
   * a later explicit call or the call from finalize skips the native free, and a handle that does
   * not own the record only drops its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_ErrorTypeAndUUID(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void finalize() {
    delete();
  }

  public String getClientUUID() {
    return PhoneClientJNI.ErrorTypeAndUUID_clientUUID_get(swigCPtr, this);
  }

  public ErrorCodeType getErrorCodeType() {
    // Converts through ErrorCodeType.swigToEnum, which throws if the native int matches no
    // constant.
    return ErrorCodeType.swigToEnum(PhoneClientJNI.ErrorTypeAndUUID_errorCodeType_get(swigCPtr, this));
  }

  public int getStatusCodeByPjsip() {
    return PhoneClientJNI.ErrorTypeAndUUID_statusCodeByPjsip_get(swigCPtr, this);
  }

  public String getUCID() {
    return PhoneClientJNI.ErrorTypeAndUUID_UCID_get(swigCPtr, this);
  }

  public void setClientUUID(String value) {
    PhoneClientJNI.ErrorTypeAndUUID_clientUUID_set(swigCPtr, this, value);
  }

  public void setErrorCodeType(ErrorCodeType value) {
    PhoneClientJNI.ErrorTypeAndUUID_errorCodeType_set(swigCPtr, this, value.swigValue());
  }

  public void setStatusCodeByPjsip(int value) {
    PhoneClientJNI.ErrorTypeAndUUID_statusCodeByPjsip_set(swigCPtr, this, value);
  }

  public void setUCID(String value) {
    PhoneClientJNI.ErrorTypeAndUUID_UCID_set(swigCPtr, this, value);
  }

  public ErrorTypeAndUUID() {
    this(PhoneClientJNI.new_ErrorTypeAndUUID(), true);
  }

}
