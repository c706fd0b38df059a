/*
 * Java view of a native hold-call event with called, calling and device ID strings and a native
 * toString. It keeps its own pointer beside the upcast one held by AbstractPhoneEvent, and
 * typeCastPhoneEvent gets this view from a generic PhoneEvent.
 */
package com.ctrip.basebiz.phoneclient;

public class HoldCallEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public HoldCallEvent(long cPtr, boolean cMemoryOwn) {
    // The base receives the pointer converted by the native upcast, with the same ownership flag.
    super(PhoneClientJNI.HoldCallEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HoldCallEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static HoldCallEvent typeCastPhoneEvent(PhoneEvent phoneEvent) {
    long cPtr = PhoneClientJNI.HoldCallEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(phoneEvent), phoneEvent);
    // A 0 from the native cast means the event is not of this kind, and the method returns null. A
    // match is wrapped without ownership, so deleting the wrapper never frees the event.
    return (cPtr == 0) ? null : new HoldCallEvent(cPtr, false);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The inherited flag is cleared before super.delete() runs, so the base sees the object as
        // not owned.
        swigCMemOwn = false;
        PhoneClientJNI.delete_HoldCallEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public void finalize() {
    delete();
  }

  public String getCalled() {
    return PhoneClientJNI.HoldCallEvent_called_get(swigCPtr, this);
  }

  public String getCalling() {
    return PhoneClientJNI.HoldCallEvent_calling_get(swigCPtr, this);
  }

  public String getDeviceID() {
    return PhoneClientJNI.HoldCallEvent_deviceID_get(swigCPtr, this);
  }

  public void setCalled(String value) {
    PhoneClientJNI.HoldCallEvent_called_set(swigCPtr, this, value);
  }

  public void setCalling(String value) {
    PhoneClientJNI.HoldCallEvent_calling_set(swigCPtr, this, value);
  }

  public void setDeviceID(String value) {
    PhoneClientJNI.HoldCallEvent_deviceID_set(swigCPtr, this, value);
  }

  @Override
  public String toString() {
    return PhoneClientJNI.HoldCallEvent_toString(swigCPtr, this);
  }

  public HoldCallEvent() {
    this(PhoneClientJNI.new_HoldCallEvent(), true);
  }

}
