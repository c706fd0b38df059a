/*
 * Wraps a connect-call event behind PhoneClientJNI that holds a device ID, calling and called
 * strings, and an int answer indicator. Each accessor reads or writes one field of the event
 * through the handle, so any other wrapper sharing the same pointer sees the change.
 * typeCastPhoneEvent turns a generic PhoneEvent into this type or returns null, and its result
 * never owns the memory.
 */
package com.ctrip.basebiz.phoneclient;

public class ConnectCallEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public ConnectCallEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.ConnectCallEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ConnectCallEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static ConnectCallEvent typeCastPhoneEvent(PhoneEvent src) {
    long cPtr = PhoneClientJNI.ConnectCallEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(src), src);
    return (cPtr == 0) ? null : new ConnectCallEvent(cPtr, false);
  }

  public void finalize() {
    delete();
  }

  /**
   * Releases this level first, then calls super.delete for the base-class handle. The step for
   * this level is skipped when its pointer is already cleared.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_ConnectCallEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setDeviceID(String value) {
    PhoneClientJNI.ConnectCallEvent_deviceID_set(swigCPtr, this, value);
  }

  public String getDeviceID() {
    return PhoneClientJNI.ConnectCallEvent_deviceID_get(swigCPtr, this);
  }

  public void setCalling(String value) {
    PhoneClientJNI.ConnectCallEvent_calling_set(swigCPtr, this, value);
  }

  public String getCalling() {
    return PhoneClientJNI.ConnectCallEvent_calling_get(swigCPtr, this);
  }

  public void setCalled(String value) {
    PhoneClientJNI.ConnectCallEvent_called_set(swigCPtr, this, value);
  }

  public String getCalled() {
    return PhoneClientJNI.ConnectCallEvent_called_get(swigCPtr, this);
  }

  /**
   * The value is passed to the bridge as a plain int; the wrapper applies no range check.
   */
  public void setIsOwerAnswer(int value) {
    PhoneClientJNI.ConnectCallEvent_isOwerAnswer_set(swigCPtr, this, value);
  }

  public int getIsOwerAnswer() {
    return PhoneClientJNI.ConnectCallEvent_isOwerAnswer_get(swigCPtr, this);
  }

  public String toString() {
    return PhoneClientJNI.ConnectCallEvent_toString(swigCPtr, this);
  }

  public ConnectCallEvent() {
    this(PhoneClientJNI.new_ConnectCallEvent(), true);
  }

}
