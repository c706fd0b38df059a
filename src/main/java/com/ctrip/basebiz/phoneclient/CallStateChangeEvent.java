package com.ctrip.basebiz.phoneclient;

/**
 * Wraps the native call-state-change event, holding the current state and state change time, both
 * as strings. Accessors forward this level's native pointer to PhoneClientJNI, and delete frees
 * this level's object when owned, then releases the parent level.
 */
public class CallStateChangeEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public CallStateChangeEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.CallStateChangeEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(CallStateChangeEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_CallStateChangeEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setCurrentState(String value) {
    PhoneClientJNI.CallStateChangeEvent_currentState_set(swigCPtr, this, value);
  }

  public String getCurrentState() {
    return PhoneClientJNI.CallStateChangeEvent_currentState_get(swigCPtr, this);
  }

  public void setStateChageTime(String value) {
    PhoneClientJNI.CallStateChangeEvent_stateChageTime_set(swigCPtr, this, value);
  }

  public String getStateChageTime() {
    return PhoneClientJNI.CallStateChangeEvent_stateChageTime_get(swigCPtr, this);
  }

  /**
   * A zero pointer from the native cast means the event is another kind, giving null; otherwise
   * the result is wrapped without ownership, so it never frees the native event.
   */
  public static CallStateChangeEvent typeCastPhoneEvent(PhoneEvent pe) {
    long cPtr = PhoneClientJNI.CallStateChangeEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(pe), pe);
    return (cPtr == 0) ? null : new CallStateChangeEvent(cPtr, false);
  }

  public String toString() {
    return PhoneClientJNI.CallStateChangeEvent_toString(swigCPtr, this);
  }

  public CallStateChangeEvent() {
    // Created with ownership true, so this wrapper frees the native event on delete.
    this(PhoneClientJNI.new_CallStateChangeEvent(), true);
  }

}
