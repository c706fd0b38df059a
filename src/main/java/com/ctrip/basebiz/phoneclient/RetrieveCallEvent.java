/*
 * Wraps a native retrieve-call event so Java can read and write its called, calling and device ID
 * strings, each through a PhoneClientJNI call on the held native address. Release runs in two
 * layers: this class frees its native object if it owns it, then hands on to the base class's
 * delete.
 */
package com.ctrip.basebiz.phoneclient;

public class RetrieveCallEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public RetrieveCallEvent(long cPtr, boolean cMemoryOwn) {
    // The base class gets the upcast address while this class keeps the raw one. The cMemoryOwn
    // flag goes up as the inherited swigCMemOwn.
    super(PhoneClientJNI.RetrieveCallEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(RetrieveCallEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static RetrieveCallEvent typeCastPhoneEvent(PhoneEvent event) {
    long cPtr = PhoneClientJNI.RetrieveCallEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
    // The native cast returns 0 when the event is another kind, which yields null. A match is
    // wrapped as non-owning, so deleting it never frees the shared event.
    return (cPtr == 0) ? null : new RetrieveCallEvent(cPtr, false);
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free, so the object is freed at most once.
        swigCMemOwn = false;
        PhoneClientJNI.delete_RetrieveCallEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getCalled() {
    return PhoneClientJNI.RetrieveCallEvent_called_get(swigCPtr, this);
  }

  public String getCalling() {
    return PhoneClientJNI.RetrieveCallEvent_calling_get(swigCPtr, this);
  }

  public String getDeviceID() {
    return PhoneClientJNI.RetrieveCallEvent_deviceID_get(swigCPtr, this);
  }

  public void setCalled(String value) {
    PhoneClientJNI.RetrieveCallEvent_called_set(swigCPtr, this, value);
  }

  public void setCalling(String value) {
    PhoneClientJNI.RetrieveCallEvent_calling_set(swigCPtr, this, value);
  }

  public void setDeviceID(String value) {
    PhoneClientJNI.RetrieveCallEvent_deviceID_set(swigCPtr, this, value);
  }

  public String toString() {
    return PhoneClientJNI.RetrieveCallEvent_toString(swigCPtr, this);
  }

  public RetrieveCallEvent() {
    this(PhoneClientJNI.new_RetrieveCallEvent(), true);
  }

}
