package com.ctrip.basebiz.phoneclient;

/**
 * Wraps the native raw-data variant of the call-info-change event, holding an integer data type
 * and a data string. Accessors forward this level's native pointer to PhoneClientJNI, and delete
 * frees this level's object when owned, then releases the parent level.
 */
public class CallINFOChangeRawDataEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public CallINFOChangeRawDataEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.CallINFOChangeRawDataEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(CallINFOChangeRawDataEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_CallINFOChangeRawDataEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setData_type(int value) {
    PhoneClientJNI.CallINFOChangeRawDataEvent_data_type_set(swigCPtr, this, value);
  }

  public int getData_type() {
    return PhoneClientJNI.CallINFOChangeRawDataEvent_data_type_get(swigCPtr, this);
  }

  public void setData(String value) {
    PhoneClientJNI.CallINFOChangeRawDataEvent_data_set(swigCPtr, this, value);
  }

  public String getData() {
    return PhoneClientJNI.CallINFOChangeRawDataEvent_data_get(swigCPtr, this);
  }

  /**
   * Null signals that native code could not cast the event to this kind; a successful result is
   * wrapped without ownership, so deleting that wrapper leaves the native event alive.
   */
  public static CallINFOChangeRawDataEvent typeCastPhoneEvent(PhoneEvent pe) {
    long cPtr = PhoneClientJNI.CallINFOChangeRawDataEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(pe), pe);
    return (cPtr == 0) ? null : new CallINFOChangeRawDataEvent(cPtr, false);
  }

  public String toString() {
    return PhoneClientJNI.CallINFOChangeRawDataEvent_toString(swigCPtr, this);
  }

  public CallINFOChangeRawDataEvent() {
    // The wrapper built here owns the new native event.
    this(PhoneClientJNI.new_CallINFOChangeRawDataEvent(), true);
  }

}
