/*
 * Exposes a native call-information record to Java through a long handle. Each accessor is a
 * single PhoneClientJNI call that reads or writes one field. Strings cross the boundary as Java
 * String values, and the call state crosses as an int that is mapped to and from CallState.
 * Lifetime follows the same rule as the other wrappers: delete frees the native memory only when
 * this object owns it and then zeroes the handle, and finalize calls delete.
 */
package com.ctrip.basebiz.phoneclient;

public class PhoneCallInfo {
  /**
   * Native address of the record. It is zero after delete, and accessors pass it on unchecked.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PhoneCallInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PhoneCallInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Synchronized so the record is freed at most once. The flag is cleared before the native free,
   * and the handle is reset even when this wrapper was only a view.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_PhoneCallInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int getPjsipCallId() {
    return PhoneClientJNI.PhoneCallInfo_pjsipCallId_get(swigCPtr, this);
  }

  public void setPjsipCallId(int value) {
    PhoneClientJNI.PhoneCallInfo_pjsipCallId_set(swigCPtr, this, value);
  }

  public String getClientUUID() {
    return PhoneClientJNI.PhoneCallInfo_clientUUID_get(swigCPtr, this);
  }

  public void setClientUUID(String value) {
    PhoneClientJNI.PhoneCallInfo_clientUUID_set(swigCPtr, this, value);
  }

  public String getAccount() {
    return PhoneClientJNI.PhoneCallInfo_account_get(swigCPtr, this);
  }

  public void setAccount(String value) {
    PhoneClientJNI.PhoneCallInfo_account_set(swigCPtr, this, value);
  }

  public String getExt() {
    return PhoneClientJNI.PhoneCallInfo_ext_get(swigCPtr, this);
  }

  public void setExt(String value) {
    PhoneClientJNI.PhoneCallInfo_ext_set(swigCPtr, this, value);
  }

  public String getCalling() {
    return PhoneClientJNI.PhoneCallInfo_calling_get(swigCPtr, this);
  }

  public void setCalling(String value) {
    PhoneClientJNI.PhoneCallInfo_calling_set(swigCPtr, this, value);
  }

  public String getCalled() {
    return PhoneClientJNI.PhoneCallInfo_called_get(swigCPtr, this);
  }

  public void setCalled(String value) {
    PhoneClientJNI.PhoneCallInfo_called_set(swigCPtr, this, value);
  }

  public String getStateText() {
    return PhoneClientJNI.PhoneCallInfo_stateText_get(swigCPtr, this);
  }

  public void setStateText(String value) {
    PhoneClientJNI.PhoneCallInfo_stateText_set(swigCPtr, this, value);
  }

  public String getUCID() {
    return PhoneClientJNI.PhoneCallInfo_UCID_get(swigCPtr, this);
  }

  public void setUCID(String value) {
    PhoneClientJNI.PhoneCallInfo_UCID_set(swigCPtr, this, value);
  }

  public String getUui() {
    return PhoneClientJNI.PhoneCallInfo_uui_get(swigCPtr, this);
  }

  public void setUui(String value) {
    PhoneClientJNI.PhoneCallInfo_uui_set(swigCPtr, this, value);
  }

  public boolean getIsUAC() {
    return PhoneClientJNI.PhoneCallInfo_isUAC_get(swigCPtr, this);
  }

  public void setIsUAC(boolean value) {
    PhoneClientJNI.PhoneCallInfo_isUAC_set(swigCPtr, this, value);
  }

  public CallState getCallState() {
    // The native state is read as an int and mapped to its CallState constant by swigToEnum.
    return CallState.swigToEnum(PhoneClientJNI.PhoneCallInfo_callState_get(swigCPtr, this));
  }

  public void setCallState(CallState value) {
    // value.swigValue() is called before the native call, so passing null throws
    // NullPointerException and leaves the field unchanged.
    PhoneClientJNI.PhoneCallInfo_callState_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Creates a fresh native record that this wrapper owns and frees on delete or finalize.
   */
  public PhoneCallInfo() {
    this(PhoneClientJNI.new_PhoneCallInfo(), true);
  }

}
