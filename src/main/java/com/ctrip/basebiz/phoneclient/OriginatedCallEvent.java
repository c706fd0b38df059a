/*
 * Wraps a native originated-call event, exposing the called number and device ID as strings read
 * and written through PhoneClientJNI with the derived pointer. Ownership follows the constructor
 * flag: the no-argument constructor owns a new native object, while typeCastPhoneEvent borrows
 * one.
 */
package com.ctrip.basebiz.phoneclient;

public class OriginatedCallEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public OriginatedCallEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.OriginatedCallEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(OriginatedCallEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns null when the native cast yields 0. Otherwise the wrapper borrows the memory, so the
   * source event must stay alive while the wrapper is in use.
   */
  public static OriginatedCallEvent typeCastPhoneEvent(PhoneEvent event) {
    long cPtr = PhoneClientJNI.OriginatedCallEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
    return (cPtr == 0) ? null : new OriginatedCallEvent(cPtr, false);
  }

  public void finalize() {
    delete();
  }

  /**
   * Clears ownership before the native free so the free runs at most once, then zeroes the pointer
   * and lets the superclass release its reference.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_OriginatedCallEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setCalled(String value) {
    PhoneClientJNI.OriginatedCallEvent_called_set(swigCPtr, this, value);
  }

  public String getCalled() {
    return PhoneClientJNI.OriginatedCallEvent_called_get(swigCPtr, this);
  }

  public void setDeviceID(String value) {
    PhoneClientJNI.OriginatedCallEvent_deviceID_set(swigCPtr, this, value);
  }

  public String getDeviceID() {
    return PhoneClientJNI.OriginatedCallEvent_deviceID_get(swigCPtr, this);
  }

/**
  * To perform a string conversion of the real object's data members
  */
  public String toString() {
    return PhoneClientJNI.OriginatedCallEvent_toString(swigCPtr, this);
  }

  public OriginatedCallEvent() {
    this(PhoneClientJNI.new_OriginatedCallEvent(), true);
  }

}
