/*
 * Wraps a native incoming-call event as an AbstractPhoneEvent, exposing called, calling, code,
 * deviceID, displayName and UUI as strings read and written through PhoneClientJNI. Each accessor
 * passes the derived pointer plus this object, which keeps the wrapper reachable for the length of
 * the call. The native memory is either allocated and owned by the no-argument constructor or
 * borrowed from another event by typeCastPhoneEvent.
 */
package com.ctrip.basebiz.phoneclient;

public class IncomingCallEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public IncomingCallEvent(long cPtr, boolean cMemoryOwn) {
    // The superclass gets the base-class pointer of the same native object, while swigCPtr keeps
    // the derived one used by this class's accessors.
    super(PhoneClientJNI.IncomingCallEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IncomingCallEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns null when the native cast yields 0, meaning the event is of another kind. Otherwise
   * the wrapper does not own the memory, so deleting it leaves the source event intact.
   */
  public static IncomingCallEvent typeCastPhoneEvent(PhoneEvent event) {
    long cPtr = PhoneClientJNI.IncomingCallEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
    return (cPtr == 0) ? null : new IncomingCallEvent(cPtr, false);
  }

  public void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so repeated calls, including the one from
   * finalize, free at most once. The pointer is then zeroed and the superclass releases its own
   * reference.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_IncomingCallEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setCalled(String value) {
    PhoneClientJNI.IncomingCallEvent_called_set(swigCPtr, this, value);
  }

  public String getCalled() {
    return PhoneClientJNI.IncomingCallEvent_called_get(swigCPtr, this);
  }

  public void setCalling(String value) {
    PhoneClientJNI.IncomingCallEvent_calling_set(swigCPtr, this, value);
  }

  public String getCalling() {
    return PhoneClientJNI.IncomingCallEvent_calling_get(swigCPtr, this);
  }

  public void setCode(String value) {
    PhoneClientJNI.IncomingCallEvent_code_set(swigCPtr, this, value);
  }

  public String getCode() {
    return PhoneClientJNI.IncomingCallEvent_code_get(swigCPtr, this);
  }

  public void setDeviceID(String value) {
    PhoneClientJNI.IncomingCallEvent_deviceID_set(swigCPtr, this, value);
  }

  public String getDeviceID() {
    return PhoneClientJNI.IncomingCallEvent_deviceID_get(swigCPtr, this);
  }

  public void setDisplayName(String value) {
    PhoneClientJNI.IncomingCallEvent_displayName_set(swigCPtr, this, value);
  }

  public String getDisplayName() {
    return PhoneClientJNI.IncomingCallEvent_displayName_get(swigCPtr, this);
  }

  public void setUUI(String value) {
    PhoneClientJNI.IncomingCallEvent_UUI_set(swigCPtr, this, value);
  }

  public String getUUI() {
    return PhoneClientJNI.IncomingCallEvent_UUI_get(swigCPtr, this);
  }

/**
  * To perform a string conversion of the real object's data members
  */
  public String toString() {
    return PhoneClientJNI.IncomingCallEvent_toString(swigCPtr, this);
  }

  public IncomingCallEvent() {
    this(PhoneClientJNI.new_IncomingCallEvent(), true);
  }

}
