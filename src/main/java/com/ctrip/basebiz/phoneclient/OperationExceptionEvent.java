/*
 * Wraps a native event reporting a failed operation, exposing happenTime, operation and reason as
 * strings through PhoneClientJNI. Instances come either from the no-argument constructor, which
 * owns a fresh native object, or from typeCastPhoneEvent, which borrows the memory of an existing
 * PhoneEvent. delete frees native memory only in the owning case and then calls the superclass.
 */
package com.ctrip.basebiz.phoneclient;

public class OperationExceptionEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public OperationExceptionEvent(long cPtr, boolean cMemoryOwn) {
    // The superclass receives the base-class pointer of the same object, while swigCPtr keeps the
    // derived one that the field accessors need.
    super(PhoneClientJNI.OperationExceptionEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(OperationExceptionEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static OperationExceptionEvent typeCastPhoneEvent(PhoneEvent event) {
    long cPtr = PhoneClientJNI.OperationExceptionEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
    return (cPtr == 0) ? null : new OperationExceptionEvent(cPtr, false);
  }

  public void finalize() {
    delete();
  }

  /**
   * Ownership is dropped before freeing, so the free runs at most once across explicit calls and
   * finalize.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_OperationExceptionEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setHappenTime(String value) {
    PhoneClientJNI.OperationExceptionEvent_happenTime_set(swigCPtr, this, value);
  }

  public String getHappenTime() {
    return PhoneClientJNI.OperationExceptionEvent_happenTime_get(swigCPtr, this);
  }

  public void setOperation(String value) {
    PhoneClientJNI.OperationExceptionEvent_operation_set(swigCPtr, this, value);
  }

  public String getOperation() {
    return PhoneClientJNI.OperationExceptionEvent_operation_get(swigCPtr, this);
  }

  public void setReason(String value) {
    PhoneClientJNI.OperationExceptionEvent_reason_set(swigCPtr, this, value);
  }

  public String getReason() {
    return PhoneClientJNI.OperationExceptionEvent_reason_get(swigCPtr, this);
  }

/**
  * To perform a string conversion of the real object's data members
  */
  public String toString() {
    return PhoneClientJNI.OperationExceptionEvent_toString(swigCPtr, this);
  }

  public OperationExceptionEvent() {
    this(PhoneClientJNI.new_OperationExceptionEvent(), true);
  }

}
