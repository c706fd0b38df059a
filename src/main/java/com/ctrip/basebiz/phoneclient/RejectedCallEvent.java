/*
 * Event wrapper for a rejected call, carrying the calling and called numbers, display name, code,
 * device ID and UUI as strings read and written through PhoneClientJNI. It keeps its own handle,
 * while the AbstractPhoneEvent base receives an upcast handle. typeCastPhoneEvent turns a generic
 * PhoneEvent into this type when the cast returns a nonzero handle.
 */
package com.ctrip.basebiz.phoneclient;

public class RejectedCallEvent extends AbstractPhoneEvent {
  /**
   * Handle as this type; the base class stores the upcast one, and the ownership flag used here is
   * the inherited swigCMemOwn.
   */
  private transient long swigCPtr;

  public RejectedCallEvent(long cPtr, boolean cMemoryOwn) {
    // The base is given the handle converted by RejectedCallEvent_SWIGUpcast, while this class
    // keeps the unconverted one.
    super(PhoneClientJNI.RejectedCallEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(RejectedCallEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Frees through delete_RejectedCallEvent when owned and clears the inherited flag first, so
   * super.delete() then runs with ownership already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_RejectedCallEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setCalling(String value) {
    PhoneClientJNI.RejectedCallEvent_calling_set(swigCPtr, this, value);
  }

  public String getCalling() {
    return PhoneClientJNI.RejectedCallEvent_calling_get(swigCPtr, this);
  }

  public void setCalled(String value) {
    PhoneClientJNI.RejectedCallEvent_called_set(swigCPtr, this, value);
  }

  public String getCalled() {
    return PhoneClientJNI.RejectedCallEvent_called_get(swigCPtr, this);
  }

  public void setDisplayName(String value) {
    PhoneClientJNI.RejectedCallEvent_displayName_set(swigCPtr, this, value);
  }

  public String getDisplayName() {
    return PhoneClientJNI.RejectedCallEvent_displayName_get(swigCPtr, this);
  }

  public void setCode(String value) {
    PhoneClientJNI.RejectedCallEvent_code_set(swigCPtr, this, value);
  }

  public String getCode() {
    return PhoneClientJNI.RejectedCallEvent_code_get(swigCPtr, this);
  }

  public void setDeviceID(String value) {
    PhoneClientJNI.RejectedCallEvent_deviceID_set(swigCPtr, this, value);
  }

  public String getDeviceID() {
    return PhoneClientJNI.RejectedCallEvent_deviceID_get(swigCPtr, this);
  }

  public void setUUI(String value) {
    PhoneClientJNI.RejectedCallEvent_UUI_set(swigCPtr, this, value);
  }

  public String getUUI() {
    return PhoneClientJNI.RejectedCallEvent_UUI_get(swigCPtr, this);
  }

  public String toString() {
    // The text comes from RejectedCallEvent_toString rather than from the Java getters.
    return PhoneClientJNI.RejectedCallEvent_toString(swigCPtr, this);
  }

  public static RejectedCallEvent typeCastPhoneEvent(PhoneEvent phoneEvent) {
    // A 0 result becomes null; a nonzero one gets a non-owning wrapper, so deleting that wrapper
    // never frees the event.
    long cPtr = PhoneClientJNI.RejectedCallEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(phoneEvent), phoneEvent);
    return (cPtr == 0) ? null : new RejectedCallEvent(cPtr, false);
  }

  public RejectedCallEvent() {
    // Creates a new event record and takes ownership of it.
    this(PhoneClientJNI.new_RejectedCallEvent(), true);
  }

}
