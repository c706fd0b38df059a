/*
 * Wraps a disconnect event behind PhoneClientJNI holding a hangup status, an int code, a reason
 * string, a device ID, called and calling strings, and a boolean flag. Each accessor maps to one
 * field of the event through the handle. The status is stored as its int code and converted with
 * swigValue and swigToEnum. typeCastPhoneEvent gives a non-owning view of a generic PhoneEvent, or
 * null if the bridge returns 0. delete clears this level before the base class.
 */
package com.ctrip.basebiz.phoneclient;

public class DisconnectEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public DisconnectEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.DisconnectEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(DisconnectEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The result is built with ownership false, so the caller can drop it without freeing the event
   * that src still refers to.
   */
  public static DisconnectEvent typeCastPhoneEvent(PhoneEvent src) {
    long cPtr = PhoneClientJNI.DisconnectEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(src), src);
    return (cPtr == 0) ? null : new DisconnectEvent(cPtr, false);
  }

  public void finalize() {
    delete();
  }

  /**
   * Synchronized so that a direct delete and a finalizer thread cannot both pass the pointer check
   * and free the same object twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_DisconnectEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * A null status fails with NullPointerException before the bridge is reached.
   */
  public void setHangupStatus(HangupStatus value) {
    PhoneClientJNI.DisconnectEvent_hangupStatus_set(swigCPtr, this, value.swigValue());
  }

  public HangupStatus getHangupStatus() {
    return HangupStatus.swigToEnum(PhoneClientJNI.DisconnectEvent_hangupStatus_get(swigCPtr, this));
  }

  public void setCodeNumber(int value) {
    PhoneClientJNI.DisconnectEvent_codeNumber_set(swigCPtr, this, value);
  }

  public int getCodeNumber() {
    return PhoneClientJNI.DisconnectEvent_codeNumber_get(swigCPtr, this);
  }

  public void setReason(String value) {
    PhoneClientJNI.DisconnectEvent_reason_set(swigCPtr, this, value);
  }

  public String getReason() {
    return PhoneClientJNI.DisconnectEvent_reason_get(swigCPtr, this);
  }

  public void setDeviceID(String value) {
    PhoneClientJNI.DisconnectEvent_deviceID_set(swigCPtr, this, value);
  }

  public String getDeviceID() {
    return PhoneClientJNI.DisconnectEvent_deviceID_get(swigCPtr, this);
  }

  public void setCalled(String value) {
    PhoneClientJNI.DisconnectEvent_called_set(swigCPtr, this, value);
  }

  public String getCalled() {
    return PhoneClientJNI.DisconnectEvent_called_get(swigCPtr, this);
  }

  public void setCalling(String value) {
    PhoneClientJNI.DisconnectEvent_calling_set(swigCPtr, this, value);
  }

  public String getCalling() {
    return PhoneClientJNI.DisconnectEvent_calling_get(swigCPtr, this);
  }

  public void setFlag(boolean value) {
    PhoneClientJNI.DisconnectEvent_flag_set(swigCPtr, this, value);
  }

  public boolean getFlag() {
    return PhoneClientJNI.DisconnectEvent_flag_get(swigCPtr, this);
  }

  public String toString() {
    return PhoneClientJNI.DisconnectEvent_toString(swigCPtr, this);
  }

  public DisconnectEvent() {
    this(PhoneClientJNI.new_DisconnectEvent(), true);
  }

}
