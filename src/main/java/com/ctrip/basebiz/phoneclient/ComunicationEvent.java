/*
 * Wraps a communication event behind PhoneClientJNI that carries a connection state and a message
 * string. Each getter and setter reads or writes one field through the handle. The state crosses
 * the bridge as its int code: swigValue converts it on write and swigToEnum converts it back on
 * read. As with the other event wrappers, delete clears its own handle and then the base one.
 */
package com.ctrip.basebiz.phoneclient;

public class ComunicationEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public ComunicationEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.ComunicationEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ComunicationEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static ComunicationEvent typeCastPhoneEvent(PhoneEvent src) {
    long cPtr = PhoneClientJNI.ComunicationEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(src), src);
    return (cPtr == 0) ? null : new ComunicationEvent(cPtr, false);
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_ComunicationEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setComunicationState(ComunicationState value) {
    // A null value throws NullPointerException here, before the bridge is called.
    PhoneClientJNI.ComunicationEvent_comunicationState_set(swigCPtr, this, value.swigValue());
  }

  public ComunicationState getComunicationState() {
    // An int code with no matching constant makes swigToEnum throw IllegalArgumentException.
    return ComunicationState.swigToEnum(PhoneClientJNI.ComunicationEvent_comunicationState_get(swigCPtr, this));
  }

  public void setMessage(String value) {
    PhoneClientJNI.ComunicationEvent_message_set(swigCPtr, this, value);
  }

  public String getMessage() {
    return PhoneClientJNI.ComunicationEvent_message_get(swigCPtr, this);
  }

  public String toString() {
    return PhoneClientJNI.ComunicationEvent_toString(swigCPtr, this);
  }

  public ComunicationEvent() {
    this(PhoneClientJNI.new_ComunicationEvent(), true);
  }

}
