package com.ctrip.basebiz.phoneclient;

/**
 * Wraps the native alerting event, a kind of AbstractPhoneEvent, exposing its calling, called and
 * device ID strings through PhoneClientJNI accessors. Each class level keeps its own native
 * pointer, and delete frees this level's object when owned before passing on to the parent's
 * delete.
 */
public class AlertingEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public AlertingEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.AlertingEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(AlertingEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_AlertingEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setCalling(String value) {
    PhoneClientJNI.AlertingEvent_calling_set(swigCPtr, this, value);
  }

  public String getCalling() {
    return PhoneClientJNI.AlertingEvent_calling_get(swigCPtr, this);
  }
  
  public void setCalled(String value) {
	    PhoneClientJNI.AlertingEvent_called_set(swigCPtr, this, value);
	  }

	  public String getCalled() {
	    return PhoneClientJNI.AlertingEvent_called_get(swigCPtr, this);
	  }

  /**
   * 当类型转换失败时, 返回 null.
   */
  public static AlertingEvent typeCastPhoneEvent(PhoneEvent pe) {
    // Native code performs the cast; a zero result means the event is some other kind, so null
    // comes back. On success the new wrapper does not own the native object, so deleting it never
    // frees the event's memory.
    long cPtr = PhoneClientJNI.AlertingEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(pe), pe);
    return (cPtr == 0) ? null : new AlertingEvent(cPtr, false);
  }

  public String toString() {
    return PhoneClientJNI.AlertingEvent_toString(swigCPtr, this);
  }

  public void setDeviceID(String value) {
    PhoneClientJNI.AlertingEvent_deviceID_set(swigCPtr, this, value);
  }

  public String getDeviceID() {
    return PhoneClientJNI.AlertingEvent_deviceID_get(swigCPtr, this);
  }

  public AlertingEvent() {
    // The no-argument form creates a native event owned by this wrapper.
    this(PhoneClientJNI.new_AlertingEvent(), true);
  }

}
